/*
 * Sample user case: headless, it opens the bundled page.html in the browser that TestBase
 * provides, logs the title and asserts the greeting text through that browser's log.
 */
package example;

import org.junit.Test;
import org.openqa.selenium.By;

import ui.sdk.base.TestBase;
import ui.sdk.config.Data;

public class ExampleTest extends TestBase {

    @Test
    public void opensLocalPage() {
        Data.headless = true;
        init("打开本地页面", true);
        browser.driver.get(ExampleTest.class.getResource("/page.html").toString());
        String greeting = browser.driver.findElement(By.id("greeting")).getText();
        browser.logger.log(1, "页面标题: " + browser.driver.getTitle());
        browser.logger.assertTrue(greeting.equals("Hello SDK"), "页面显示 Hello SDK");
    }
}
