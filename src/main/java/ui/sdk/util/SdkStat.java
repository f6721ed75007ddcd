/*
 * Keeps a statistics text file in the working directory. StatInit empties it by deleting and
 * recreating it, and StatBuild appends one timestamped line per call, creating the file first if
 * needed.
 */
package ui.sdk.util;

import java.io.File;
import java.io.IOException;

import ui.sdk.constant.Framework;

public class SdkStat {

	public static String statFilePath = Framework.userDir+Framework.fileSeparator+"Stat.txt";

	public static void StatInit(){
		File statFile = new File(statFilePath);
		if (statFile.exists()) {//已存在则先删除文件
			statFile.delete();
		}
		try {
			statFile.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void StatBuild(String text){
		//1.文件是否存在
		File statFile = new File(statFilePath);
		if (!statFile.exists()) {//不存在则创建文件
			try {
				statFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
				// If the file cannot be created, the text is dropped and only the stack trace is
				// printed.
				return;
			}
		}
		//2.追加写入统计文件
		SdkTools.writeToFile(statFilePath,SdkTools.getCurrentTime()+" "+text,true,true);

	}

}
