/*
 * Runs each JUnit test method and writes a pass or fail row to the report right after the first
 * attempt. A failed test is rerun up to retryCount times. The counters are static and shared by
 * every runner instance, and failedAttempts goes back to 0 after each retry sequence. JUnit sees a
 * failure only when every retry fails, while the report row reflects only the first attempt.
 */
package ui.sdk.base;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Ignore;
import org.junit.internal.AssumptionViolatedException;
import org.junit.internal.runners.model.EachTestNotifier;
import org.junit.runner.Description;
import org.junit.runner.notification.RunNotifier;
import org.junit.runners.BlockJUnit4ClassRunner;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.junit.runners.model.Statement;

import ui.sdk.config.Data;
import ui.sdk.constant.Framework;
import ui.sdk.util.SdkTools;

public class TestRunner2 extends BlockJUnit4ClassRunner {
    /**
     * With retryCount at 0 the retry loop never runs and the first failure goes straight to JUnit.
     */
    public static int retryCount = 0;
    public static int failedAttempts = 0;
    public static String errDetail = null;

    public TestRunner2(Class<?> clazz) throws InitializationError {
       super(clazz);
    }

    @Override
    protected void runChild(final FrameworkMethod method, RunNotifier notifier) {
    	SdkTools.logger.log("TestRunner2 runChild");
        Description description = describeChild(method);
        if (method.getAnnotation(Ignore.class) != null) {
            notifier.fireTestIgnored(description);
        } else {
            // methodBlock wraps the method with its @Before and @After steps, so every attempt,
            // including reruns, also runs setUp and tearDown.
            runTestUnit(methodBlock(method), description, notifier);
        }
    }

    protected final void runTestUnit(final Statement statement, Description description, RunNotifier notifier) {
    	SdkTools.logger.log("TestRunner2 runTestUnit");
    	EachTestNotifier eachNotifier = new EachTestNotifier(notifier, description);
    	eachNotifier.fireTestStarted();

    	try {
    		statement.evaluate();
			// Reached only on success; writing the row also quits the shared browser when
			// closeBrowser is set.
			writeCaseToReport(true,"");
  		}catch (AssumptionViolatedException e) {
			// A failed assumption skips the case: no report row and no retry.
			eachNotifier.addFailedAssumption(e);
  		}catch (Throwable e) {
			e.printStackTrace();
			writeCaseToReport(false,e.getMessage());
			System.out.println("Throwable,retry");
  			// The failure row is written first, so with closeBrowser set a rerun starts with
  			// TestBase.browser already null.
  			retry(eachNotifier, statement, e);
  		} finally {
  			eachNotifier.fireTestFinished();
  		 }
  	}

    public void retry(EachTestNotifier notifier, Statement statement, Throwable currentThrowable) {
    	SdkTools.logger.log("TestRunner2 retry");
    	Throwable caughtThrowable = currentThrowable;
        // With retryCount 2: the first rerun fails (failedAttempts 1), the second fails (2), then
        // 2 > 2 is false, so the counter resets and the last error goes to JUnit. A success at any
        // point resets the counter and returns without reporting a failure.
        while (retryCount > failedAttempts) {
            System.out.println("@retry "+ (failedAttempts+1) +" count");
            try {
                statement.evaluate();
                failedAttempts = 0;
                return;
            } catch (Throwable t) {
                failedAttempts++;
                caughtThrowable = t;
            }
        }
        failedAttempts = 0;
        notifier.addFailure(caughtThrowable);
    }

	public void writeCaseToReport(Boolean suc,String Msg){
        if(Framework.autoReport) {
            // START is formatted only when the table has a time column; otherwise the row keeps
            // the raw milliseconds.
            if (Framework.commonCaseTableHead.contains("开始时间")||Framework.commonCaseTableHead.contains("结束时间")) {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy_MMdd_HH:mm:ss", Locale.getDefault());
                String endTime = formatter.format(new Date(System.currentTimeMillis()));
                String startTime = formatter.format(new Date(Long.valueOf(TestBase.currentCase.get("START"))));
                TestBase.currentCase.put("START", startTime);
                TestBase.currentCase.put("END", endTime);
            }

            TestBase.currentCase.put("RESULT", (suc ? "通过" : "不通过"));
            TestBase.currentCase.put("CLASS", (suc ? "TABLEID passCase" : "TABLEID failCase"));
            TestBase.currentCase.put("ERRMSG", (Msg==null ? "null" : Msg));
            // The row's click action opens the browser's log file under capture/, or is NONE when
            // no browser exists.
            TestBase.currentCase.put("ONCLICK", (TestBase.browser!=null ? "window.open('capture/"+TestBase.browser.logger.fileName+"')" :"NONE"));
            SdkTools.saveCaseToReport(Framework.savereportFile,TestBase.currentCase);
        }

        // 关闭浏览器
        if ((TestBase.browser != null) && (Data.closeBrowser)) {
            TestBase.browser.quit();
            TestBase.browser = null;
        }
    }
}
