/*
 * Pairs a WebDriver with the Log that receives that browser's messages, plus an integer brFlag.
 * getScreenShot takes the page as PNG bytes and writes them into Framework.saveShotPath. It then
 * logs an img tag that names the file without a folder, so the tag resolves when the log file sits
 * in that same capture folder.
 */
package ui.sdk.base;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.openqa.selenium.OutputType;
import org.openqa.selenium.TakesScreenshot;
import org.openqa.selenium.WebDriver;

import ui.sdk.constant.Framework;
import ui.sdk.util.Log;
import ui.sdk.util.SdkTools;

/**
 * A browser's driver together with its own log.
 */
public class SdkWebDriver {

    public WebDriver driver = null;
    public Log logger = null;
    public int brFlag = 0;

    public SdkWebDriver(WebDriver driver, Log logger, int brFlag) {
        this.driver = driver;
        this.logger = logger;
        this.brFlag = brFlag;
    }

    public SdkWebDriver(WebDriver driver, Log logger) {
        this(driver, logger, 0);
    }

    /**
     * 浏览器截图, 保存为 saveShotPath 下的 PNG 文件并显示在该浏览器的日志中
     */
    public void getScreenShot(String name) throws IOException {
        // Characters that are awkward in file names become '-', and a millisecond stamp keeps
        // repeated names apart; for example, 'a/b' gives 'a-b_<millis>.png'.
        String fileName = name.replaceAll("[\\\\/:*?\"'<>|#]", "-") + "_" + System.currentTimeMillis() + ".png";
        byte[] png = ((TakesScreenshot) driver).getScreenshotAs(OutputType.BYTES);
        // Files.write does not create folders, so the capture folder must exist first.
        SdkTools.creatDic(Framework.saveShotPath);
        Files.write(Paths.get(Framework.saveShotPath, fileName), png);
        logger.log(3, "截图: " + name + "\n<img src='" + fileName + "' width='60%'/>");
    }
}
