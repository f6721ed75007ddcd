/*
 * Keeps a background-filled pool of browsers and hands out ones not in use. initBrowsers must run
 * first. It starts a thread that, until Data.testOver, adds one new Browser every two seconds
 * while the list holds fewer than browserNum. getFreeBrowser polls the list every three seconds
 * and marks the first idle browser in use. quitBrowser removes a browser from the pool and quits
 * it.
 */
package ui.sdk.base;

import java.util.ArrayList;
import java.util.List;

import ui.sdk.config.Data;
import ui.sdk.util.SdkTools;

public class BrowsersManager extends Thread {

public List<Browser> browsers = new ArrayList<Browser>();
public boolean initBrowser=false;
public String name="";

	public void initBrowsers(final Integer browserNum) {
		initBrowser=true;
		Thread t = new Thread(new Runnable() {

			@Override
			public void run() {
				while (!Data.testOver) {
					SdkTools.logger.log("--------------Browser_size: " + browsers.size());
					try {
						if (browsers.size() < browserNum) {
							Browser br = new Browser("detail_" + System.currentTimeMillis() + ".html");
							browsers.add(br);
						}
					} catch (Throwable e) {
						SdkTools.logger.log(e.getMessage());
					}
					SdkTools.sleep( 2000);
				}
			SdkTools.logger.log(Data.testOver+"测试结束!!!");
			}
		});
		t.start();
	}

	public Browser getFreeBrowser(String desc) {
		if (!initBrowser){
			// Without the filler thread the list would stay empty and the polling loop below would
			// never return.
			throw new Error("please call initBrowsers first");
		}
		while (true) {
			try {
				SdkTools.logger.log(desc + "---" + browsers.size());
				for (Browser br : browsers) {
					if (!br.inUse) {
						SdkTools.logger.log(1,"获取到浏览器: "+br.name);
						br.inUse = true;
						return br;
					}
				}
				SdkTools.sleep(3000);
			} catch (Throwable e) {
				SdkTools.logger.log("获取浏览器异常:" + e.getMessage());
			}
		}
	}

	public void quitBrowser(Browser br){
		this.browsers.remove(br);
		br.quit();
		SdkTools.logger.log("Browser_size_after_delete :"+ browsers.size());
	}


}
