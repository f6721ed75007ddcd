/*
 * Static helpers shared across the SDK: OS detection, sleeping, folder creation and recursive
 * cleanup, and UTF-8 file writing. saveCaseToReport builds on writeToFile to grow the HTML report
 * by one row per case. The static logger is the fallback log that other utilities write to.
 */
package ui.sdk.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import ui.sdk.constant.Framework;

public class SdkTools {

	// 默认日志, 写入 Framework.logFilePath
	public static Log logger = new Log();

	public static boolean isWindowsOS() {
		return System.getProperty("os.name").toLowerCase().startsWith("win");
	}

	public static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			// Restoring the interrupt flag lets callers still see the interruption; the sleep
			// simply ends early.
			Thread.currentThread().interrupt();
		}
	}

	public static void creatDic(String path) {
		new File(path).mkdirs();
	}

	// 清空 userDir/temp, 各浏览器的用户数据目录在其中
	public static void cleanTempFileDir() {
		File[] files = new File(Framework.userDir + Framework.fileSeparator + "temp").listFiles();
		if (files != null) {
			for (File f : files) {
				deleteFile(f);
			}
		}
	}

	/**
	 * Depth-first: children go before the folder itself, because File.delete cannot remove a
	 * folder that still has contents.
	 */
	private static void deleteFile(File file) {
		File[] files = file.listFiles();
		if (files != null) {
			for (File f : files) {
				deleteFile(f);
			}
		}
		file.delete();
	}

	// append 为 true 时追加写入, newLine 为 true 时在内容后换行; 目录不存在时先创建
	public static void writeToFile(String path, String content, boolean append, boolean newLine) {
		File file = new File(path);
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		// With append false, FileOutputStream truncates the file; an IOException is printed rather
		// than thrown.
		try (Writer writer = new OutputStreamWriter(new FileOutputStream(file, append), StandardCharsets.UTF_8)) {
			writer.write(newLine ? content + "\n" : content);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static String getCurrentTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	// 报告文件不存在时先写表头, 再追加一行用例结果
	public static void saveCaseToReport(String file, Map<String, String> caseInfo) {
		// The header is written only when the file is absent, so removing report.html starts a new
		// table. Cell values are inserted as given, without HTML escaping.
		if (!new File(file).exists()) {
			writeToFile(file, Framework.htmlStyle + "<table>" + Framework.commonCaseTableHead, false, true);
		}
		String row = "<tr class='" + caseInfo.get("CLASS") + "' onclick=\"" + caseInfo.get("ONCLICK") + "\">"
				+ "<td>" + caseInfo.get("CASE_NAME") + "</td><td>" + caseInfo.get("RESULT") + "</td>"
				+ "<td>" + caseInfo.get("START") + "</td><td>" + caseInfo.get("END") + "</td>"
				+ "<td>" + caseInfo.get("ERRMSG") + "</td></tr>";
		writeToFile(file, row, true, true);
	}
}
