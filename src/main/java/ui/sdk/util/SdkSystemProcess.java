/*
 * Starts and kills external programs, using taskkill on Windows and pkill elsewhere; an
 * IOException goes to SdkTools' default log instead of being thrown.
 */
package ui.sdk.util;

import java.io.IOException;

public class SdkSystemProcess {

	// 启动程序, 不等待其结束
	public static void startExeApp(String cmd) {
		try {
			Runtime.getRuntime().exec(cmd);
		} catch (IOException e) {
			SdkTools.logger.log("启动程序失败: " + cmd + " " + e.getMessage());
		}
	}

	// 按进程名精确结束进程
	public static void stopExeApp(String exeName) {
		// The array form passes exeName as a single argument, so a name containing spaces is not
		// split.
		String[] cmd = SdkTools.isWindowsOS()
				? new String[] {"taskkill", "/F", "/IM", exeName}
				: new String[] {"pkill", "-x", exeName};
		try {
			Runtime.getRuntime().exec(cmd).waitFor();
		} catch (IOException e) {
			SdkTools.logger.log("结束进程失败: " + exeName + " " + e.getMessage());
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
