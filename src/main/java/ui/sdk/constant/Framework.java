/*
 * Fixes the on-disk layout of a run, rooted at the working directory (user.dir). A result folder
 * holds the report, the default log and a capture folder for per-case logs and screenshots.
 * Alongside it are the driver executable paths and the HTML head that log and report files begin
 * with.
 */
package ui.sdk.constant;

import java.io.File;

/**
 * Paths and constants of the SDK.
 */
public class Framework {
	public static final String userDir = System.getProperty("user.dir");
	public static final String fileSeparator = File.separator;

	// 结果目录, 其下 capture 目录存放各用例的日志文件和截图
	public static final String resultFilePath = userDir + fileSeparator + "result";
	public static final String saveShotPath = resultFilePath + fileSeparator + "capture";
	public static final String savereportFile = resultFilePath + fileSeparator + "report.html";
	public static final String logFilePath = resultFilePath + fileSeparator + "default_log.html";

	/**
	 * Shared CSS prefix: suc, fail and gray colour log boxes, and passCase and failCase colour
	 * report rows. The tests expect log files to start with exactly this string.
	 */
	public static final String htmlStyle = "<!DOCTYPE html><html><head><meta charset='UTF-8'><style>\n"
			+ ".box{margin:4px;padding:4px 8px;border-radius:4px;} .box pre{display:inline;white-space:pre-wrap;}\n"
			+ ".suc{background:#dff0d8;} .fail{background:#f2dede;} .gray{background:#eeeeee;}\n"
			+ "flag{float:right;color:#666666;} details summary{cursor:pointer;}\n"
			+ "table{border-collapse:collapse;} th,td{border:1px solid #999999;padding:2px 6px;}\n"
			+ ".passCase{background:#dff0d8;} .failCase{background:#f2dede;cursor:pointer;}\n"
			+ "</style></head><body>\n";
	public static final int logPrintMaxNub = 10000;

	public static boolean autoReport = true;
	/**
	 * Written once at the top of the report table by SdkTools.saveCaseToReport; its five columns
	 * line up with the five cells of each case row.
	 */
	public static final String commonCaseTableHead = "<tr><th>用例名称</th><th>结果</th><th>开始时间</th><th>结束时间</th><th>错误信息</th></tr>";
	// ScreenShot 截图文件名的前缀
	public static String currentCaseName = "case";

	public static final String chromedriverChrome = userDir + fileSeparator + "driver" + fileSeparator + "chromedriver_chrome.exe";
	public static final String chromedriverChromeForLinux = "/usr/bin/chromedriver";
	public static final String edgeHybirdAppdriver = userDir + fileSeparator + "driver" + fileSeparator + "msedgedriver.exe";
}
