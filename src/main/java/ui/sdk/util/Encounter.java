/*
 * Loads patient registration records from a text file into a shared static queue and hands them
 * out one at a time. getNewEncounter calls init on first use, and init parses each line read by
 * readFileLineAsList into a four-item list. Later calls remove entries from the front, so each
 * record is handed out at most once, in file order.
 */
package ui.sdk.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import ui.sdk.config.Data;
import ui.sdk.constant.Framework;

public class Encounter {
	public static String patientInfoFilePath=Framework.userDir+Framework.fileSeparator+"encounter.txt";
	/**
	 * Each inner list holds four strings in the order the trailing comment gives. The list stays
	 * null until loaded, and it also stays null while loading from file is switched off.
	 */
	public static ArrayList<ArrayList<String>> encounterList = null;  // patientName ghxh patid ghhx

	// 从文件读取挂号数据，仅在列表未加载时执行一次，以 # 开头的行忽略
	public static void init() {
		if(Data.getEncounterFromFile && encounterList==null) {
			encounterList=new ArrayList<>();
			ArrayList<String> lines =readFileLineAsList(patientInfoFilePath);
			for(int i=0;i<lines.size();i++) {
				if(!lines.get(i).startsWith("#")) {
					// Each line needs at least four comma-separated key=value fields, or the split
					// indexing throws. Example: "name=X,ghxh=12,patid=34,ghhx=007" gives [X, 12,
					// 34, 7].
					String patientName=lines.get(i).split(",")[0].split("=")[1];
					String ghxh=lines.get(i).split(",")[1].split("=")[1];
					String patid=lines.get(i).split(",")[2].split("=")[1];
					// Passing the value through Integer drops leading zeros, and a non-numeric
					// value throws NumberFormatException.
					String ghhx=Integer.valueOf(lines.get(i).split(",")[3].split("=")[1]).toString();
					ArrayList<String> encounterInfo=new ArrayList<>();
					encounterInfo.add(patientName);
					encounterInfo.add(ghxh);
					encounterInfo.add(patid);
					encounterInfo.add(ghhx);
					encounterList.add(encounterInfo);
				}
			}
		}
	}

	public synchronized static ArrayList<String> getNewEncounter() {
		// When Data.getEncounterFromFile is false, init leaves the list null and this returns null
		// on every call.
		if(encounterList==null) {
			init();
		}
		if (encounterList!=null && encounterList.size()>0) {
			ArrayList<String> encounterInfo =encounterList.get(0);
			SdkTools.logger.log(3, "读取挂号数据："+encounterInfo);
			encounterList.remove(0);
			return  encounterInfo;
		} else {
			return null;
		}
	}


	public static ArrayList<String>  readFileLineAsList(String filepath ) {
		File file = new File(filepath);
		ArrayList<String> lineList=new ArrayList<>();

		FileInputStream fis = null;
		InputStreamReader isr = null;
		BufferedReader br = null;

		// On any read error the stack trace is printed and the lines read so far, possibly none,
		// are returned.
		try {
			fis = new FileInputStream(file);
			isr = new InputStreamReader(fis, "UTF-8");
			br = new BufferedReader(isr);
			String line = null;
			while ((line = br.readLine()) != null) {
				lineList.add(line);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			try { if (br!=null)  { br.close();  } }catch (Throwable tr) { tr.printStackTrace(); }
			try { if (isr!=null) { isr.close(); } }catch (Throwable tr) { tr.printStackTrace(); }
			try { if (fis!=null) { fis.close(); } }catch (Throwable tr) { tr.printStackTrace(); }
		}
		return  lineList;
	}

}
