/*
 * Builds driver options for the two browser kinds that Browser starts. For Chrome it points the
 * driver property at the Windows or Linux driver binary. It then either attaches to the hybrid
 * app's debugging port or hides the automation switch, gives each session its own profile
 * directory, and adds headless flags when configured. For Edge it sets the driver path and, in
 * hybrid mode, WebView use at the same port.
 */
package ui.sdk.base;

import com.microsoft.edge.seleniumtools.EdgeOptions;

import java.util.Collections;

import org.openqa.selenium.chrome.ChromeOptions;

import ui.sdk.config.Data;
import ui.sdk.constant.Framework;
import ui.sdk.util.SdkTools;

public class Options {
    static ChromeOptions getOptions() {

        if (SdkTools.isWindowsOS()){
            System.setProperty("webdriver.chrome.driver", Framework.chromedriverChrome);
        }else {
            System.setProperty("webdriver.chrome.driver", Framework.chromedriverChromeForLinux);
        }
        ChromeOptions options = new ChromeOptions();
        if (Data.useHybirdApp) {
            options.setExperimentalOption("debuggerAddress", "localhost:"+Data.hybirdAppPort);
        } else {
            options.setExperimentalOption("useAutomationExtension", false);
            options.setExperimentalOption("excludeSwitches", Collections.singletonList("enable-automation"));
        }

        // The millisecond timestamp makes the profile and cache directory unique per call, for
        // example userDir/temp/xtest_temp_data_1700000000000, so sessions created in different
        // milliseconds don't share a profile.
        String cacheDir=Framework.userDir +Framework.fileSeparator+ "temp" + Framework.fileSeparator + "xtest_temp_data" + "_" + System.currentTimeMillis();
        options.addArguments("user-data-dir=" + cacheDir);
        options.addArguments("disk-cache-dir=" + cacheDir);

        // In headless mode the window size is fixed at 2560 by 1080.
        if (Data.headless) {
            options.addArguments("--headless");
            options.addArguments("--no-sandbox");
            options.addArguments("--disable-dev-shm-usage");
            options.addArguments("--disable-gpu");
            options.addArguments("--window-size=2560,1080");
        }
        return options;

    }

    static EdgeOptions getEdgeOptions(){
        System.setProperty("webdriver.edge.driver", Framework.edgeHybirdAppdriver);
        EdgeOptions options = new EdgeOptions();
        if (Data.useHybirdApp){
            options.setUseWebView(true);
            options.setExperimentalOption("debuggerAddress", "localhost:" + Data.hybirdAppPort);
        }
        return options;
    }
}
