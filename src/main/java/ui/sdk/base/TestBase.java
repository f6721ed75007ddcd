/*
 * Base class for JUnit test classes run by TestRunner2, holding one shared static browser and a
 * static map that describes the current case for the report. beforeClass stops leftover browser
 * and app processes, creates the result and screenshot folders and starts statistics. Each test
 * calls init to reset the case record and to open or reuse a browser. tearDown takes a screenshot
 * after each test, and afterClass cleans temp files and quits the browser when closeBrowser is
 * set.
 */
package ui.sdk.base;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;

import ui.sdk.config.Data;
import ui.sdk.constant.Framework;
import ui.sdk.util.SdkStat;
import ui.sdk.util.SdkSystemProcess;
import ui.sdk.util.SdkTools;

@RunWith(TestRunner2.class)
public class TestBase {
	public static Browser browser = null;
	/**
	 * START holds epoch milliseconds as text until TestRunner2 may rewrite it as a formatted time.
	 */
	public static Map<String, String> currentCase = new HashMap<>();


	public void init(String description, Boolean openBrowser){
		SdkStat.StatBuild(description);
		currentCase = new HashMap<>();
		currentCase.put("CASE_NAME", description);
		currentCase.put("START", String.valueOf(System.currentTimeMillis()));
        if (openBrowser) {
            // With closeBrowser, quits the browser this one replaces, such as one a retried case opened.
            if ((browser != null) && (Data.closeBrowser)) { browser.quit(); }
            browser = new Browser(description);
        }else{
            // When the browser is reused, only its log is pointed at a file named after the new
            // case.
            if(browser!=null) { browser.logger.resetPath(description + ".html"); }
        }
    }

	@Before
	public void setUp() throws Exception {
		// In hybrid mode, running browser and app processes are stopped before each test.
		if (Data.useHybirdApp){
            SdkSystemProcess.stopExeApp("chrome.exe");
            SdkSystemProcess.stopExeApp("Win60.exe");
            SdkSystemProcess.stopExeApp("Win6.0.exe");
        }
	}

	@After
	public void tearDown() throws Exception {
        if (browser != null) {
            System.out.println("tearDown,截图");
            try {
                browser.wnwd.getScreenShot("用例结束");
            }catch (Throwable e){
                System.err.println("用例结束,截图失败");
            }
        }
	}

	@AfterClass
	public static void afterClass() {
		SdkTools.cleanTempFileDir();
		//关闭浏览器
        if ((browser != null) && (Data.closeBrowser)) {
            browser.quit();
        }

		SdkStat.StatBuild("测试执行完成");
	}

	@BeforeClass
	public static void beforeClass() {
	    SdkSystemProcess.stopExeApp("chrome.exe");
        SdkSystemProcess.stopExeApp("Win60.exe");
        SdkSystemProcess.stopExeApp("chromedriver_chrome.exe");
		SdkTools.creatDic(Framework.resultFilePath);
		SdkTools.creatDic(Framework.saveShotPath);
		try {
			// A cleanup failure is only logged and does not stop the class from starting.
			SdkTools.cleanTempFileDir();
		}catch (Throwable e){
			SdkTools.logger.log("删除临时文件报错: "+e.getMessage());
		}
		SdkStat.StatInit();
		SdkStat.StatBuild("测试即将开始执行");
    }
}
