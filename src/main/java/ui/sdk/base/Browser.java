/*
 * Creates one Selenium browser session for a test. It either launches the hybrid app executable
 * and attaches an Edge driver to its debugging port, or starts Chrome, or (second constructor)
 * attaches Chrome to an instance already running at a given port. Each instance takes a numbered
 * slot from BrowserFlag, and the slot number also names the browser. The slot is returned on
 * construction failure or in quit. BrowsersManager reads and sets inUse to hand out idle browsers.
 */
package ui.sdk.base;

import com.microsoft.edge.seleniumtools.EdgeDriver;
import com.microsoft.edge.seleniumtools.EdgeDriverService;

import org.openqa.selenium.WebDriver;
import org.openqa.selenium.chrome.ChromeDriver;
import org.openqa.selenium.chrome.ChromeOptions;

import ui.sdk.config.Data;
import ui.sdk.constant.Framework;
import ui.sdk.util.Log;
import ui.sdk.util.SdkSystemProcess;
import ui.sdk.util.SdkTools;

public class Browser {

    /**
     * Slot from BrowserFlag, 1 to 30, or 0 when every slot was busy.
     */
    public int brFlag = 0;
    public Boolean inUse = false;
    public Boolean needReCall = true;
    public Boolean needLogin = true;
    public String name = null;
    public String patientName = null;
    public String visitNumber = null;
    public String ghhx=null;

    public Log logger = null;
    public WebDriver driver = null;
    public SdkWebDriver wnwd = null;


    public Browser(String path) {
        this.brFlag=BrowserFlag.getFreeBrowserFlag();
        try {
            this.name="Browser_"+brFlag;
            SdkTools.logger.log("开始创建浏览器"+this.name);
            if (Data.useHybirdApp){
                // The port on this command line must match Data.hybirdAppPort, which Options uses
                // as the debuggerAddress the driver attaches to.
                String startHybirdAppCmd = "cmd /c " +Data.hybirdAppPath+" --remote-debugging-port="+Data.hybirdAppPort;
                System.out.println(startHybirdAppCmd);
                SdkSystemProcess.startExeApp(startHybirdAppCmd);
                System.setProperty("webdriver.edge.driver", Framework.edgeHybirdAppdriver);
                EdgeDriverService service = EdgeDriverService.createDefaultService();
                this.driver = new EdgeDriver(service, Options.getEdgeOptions());
            }else {
                this.driver = new ChromeDriver(Options.getOptions());
            }
            logger = new Log(path + ".html");
            this.inUse=false;
            wnwd = new SdkWebDriver(driver, logger, brFlag);
            // Only a started Chrome window is maximized; the hybrid app window keeps its size.
            if (!Data.useHybirdApp) {
                this.driver.manage().window().maximize();
            }
            wnwd.getScreenShot(path);
            SdkTools.logger.log(1,"创建浏览器成功: " + name);
        } catch (Throwable e) {
            SdkTools.logger.log(this.name+" 创建浏览器失败:"+e.getMessage());
            if (this.driver!=null) {this.driver.quit();}
            BrowserFlag.setFreeBrowserFlag(this.brFlag);
            SdkTools.logger.assertFalse(true,this.name+"create error",e.getMessage());
        }
    }

    /**
     * Attaches to a Chrome already listening on localhost:port instead of starting one, with no
     * maximize or screenshot, and builds SdkWebDriver without the slot number.
     */
    public Browser(String path, String port) {
        this.brFlag=BrowserFlag.getFreeBrowserFlag();
        try {
            this.name="Browser_"+brFlag;
            SdkTools.logger.log("开始创建浏览器"+this.name);
            logger = new Log(path + ".html");
            ChromeOptions options = new ChromeOptions();
            options.setExperimentalOption("debuggerAddress", "localhost:"+port);
            this.driver = new ChromeDriver(options);
            wnwd = new SdkWebDriver(driver, logger);
            SdkTools.logger.log(1,"创建浏览器成功: " + name);
        } catch (Throwable e) {
            SdkTools.logger.log(this.name+" 创建浏览器失败:"+e.getMessage());
            if (this.driver!=null) {this.driver.quit();}
            BrowserFlag.setFreeBrowserFlag(this.brFlag);
            SdkTools.logger.assertFalse(true,this.name+"create error",e.getMessage());
        }
    }

    public void quit() {
        try{
            // The slot is freed before driver.quit, so a failing quit still returns it; 0 means no
            // slot was taken.
            if (brFlag!=0){BrowserFlag.setFreeBrowserFlag(this.brFlag);}
            driver.quit();
        }catch (Throwable e){
            SdkTools.logger.log(this.name+"quit error:"+e.getMessage());
        }
    }

}
