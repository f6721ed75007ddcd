/*
 * Sends log output to three places at once: the console, an HTML file and an in-memory string.
 * Every public method ends in the four-argument log, which prints, writes through
 * SdkTools.writeToFile and appends to allContent. The status and box variants first wrap the
 * content in a styled, timestamped HTML block. The assertions log a failure block and then throw
 * an Error.
 */
package ui.sdk.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import ui.sdk.constant.Framework;

public class Log {
	public String fileName = "default_log.html";  //  xxxx.html
	public String logPath = Framework.logFilePath;  // 文件的完整路径+文件名 xxx/xxx/xxx/xxx.html
	/**
	 * Grows with every call, the style header included, and is never trimmed.
	 */
	public String allContent="";       // 存放着 全部 日志信息
	

	
	/**
	 * Writes the style header with console printing off and the append flag false, so the file at
	 * logPath begins with the header.
	 */
	public Log(){
		log(Framework.htmlStyle,false,true,false);
	}
	
	
	
	public Log(String path){
		resetPath(path);
	}

	public void resetPath(String path) {
		// Characters not allowed in file names become "-" and "#" becomes "井", so "a/b:c#1"
		// becomes "a-b-c井1". The file goes under the screenshot directory, not
		// Framework.logFilePath.
		this.fileName =path.replace("\\", "-").replace("/", "-").replace(":", "-").replace("*", "-").replace("?", "-").replace("\"", "-").replace("'", "-").replace("<", "-").replace(">", "-").replace("|", "-").replace("#", "井");

		this.logPath =Framework.saveShotPath+Framework.fileSeparator+this.fileName;
		log(Framework.htmlStyle,false,true,false);

	}
	
	// log(content) ==   log(content,true,true,true)   终端打印，文件追加写入+内存追加
	public void log(String content)    {
		log(content,true,true,true);
	}

	// p 是否在 终端打印，f 是否在 文件写入，a 文件末尾追加写，不覆盖
	public void log(String content,boolean p,boolean f,boolean a)    {
		if(content==null){
			content="null";
		}
		//1.终端打印
		if(p){
			System.out.println(content);
		}
		//2.文件写
		if(f){
			SdkTools.writeToFile(logPath,content,a,true);
		}
		//3.内存更新
		this.allContent+=content+"\n";
	}


	// 1:suc  2:fail  3:gray  其他:不加样式
	public void log(int statu,String content) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy_MMdd_HH:mm:ss", Locale.getDefault());
		String time = formatter.format(new Date(System.currentTimeMillis()));
		if(content==null){
			content="null";
		}
		// Content over the limit is replaced by a notice giving the limit, so the original text is
		// kept nowhere.
		if(content.length()>Framework.logPrintMaxNub){
			content="内容长度超过"+Framework.logPrintMaxNub+",不保存";
		}
		// Status values other than 1, 2 and 3 pass the content through with no box or timestamp.
		if(statu==1){
			content ="<div class='suc box'><pre>" + content + " </pre><flag>" + time + "   ✔  </flag></div>";
		}else if(statu==2){
			content ="<div class='fail box'><pre>" + content + " </pre><flag>" + time + "   ×  </flag></div>";
		}else if(statu==3){
			content ="<div class='gray box'><pre>" + content + " </pre><flag>" + time + "   ?  </flag></div>";
		}
		log(content);
	}
	
	public void boxLog(int statu,String title, List<Object> contentList) {

		String content="";
		for(Object c:contentList) {
			// Each element gets a leading newline, so the joined text starts with one; an empty
			// list gives empty content.
			content+="\n"+c;
		}

		boxLog(statu,title,content);
	}


	public void boxLog(int statu,String title, String content) {

		SimpleDateFormat formatter = new SimpleDateFormat("yyyy_MMdd_HH:mm:ss", Locale.getDefault());
		String time = formatter.format(new Date(System.currentTimeMillis()));
		if(content==null){
			content="null";
		}
		if(content.length()> Framework.logPrintMaxNub){
			content="内容长度超过"+Framework.logPrintMaxNub+",不保存";
		}
		if(statu==1){
			content ="<details class='suc box' ><summary><pre>" + title + "</pre><flag>" + time + "   ✔ </flag></summary><pre>" + content + "</pre></details>";
		}else if(statu==2){
			content ="<details class='fail box' ><summary><pre>" + title + "</pre><flag>" + time + "   × </flag></summary><pre>" + content + "</pre></details>";
		}else{
			content ="<details class='gray box' ><summary><pre>" + title + "</pre><flag>" + time + "   ? </flag></summary><pre>" + content + "</pre></details>";
		}
		log(content);
	}

	
	// ------------断言 --------------



	// 条件为 true 时记录错误并抛出
	public void assertFalse(Boolean b, String msg){
		if(b){
			log(2,msg);
			// Error rather than Exception, so a catch of Exception will not stop it, but a catch
			// of Throwable will.
			throw new Error(msg);
		}
	}


	// 条件为 true 时记录错误并抛出 + box title
	public void assertFalse(Boolean b,String title, String msg){
		if(b){
			boxLog(2,title,msg);
			throw new Error(title+":\n"+msg);
		}
	}

	// 条件为 false 时记录错误并抛出
	public void assertTrue(Boolean b, String msg){
		if(!b){
			log(2,msg);
			throw new Error(msg);
		}
	}



	// 条件为 false 时记录错误并抛出 + box title
	public void assertTrue(Boolean b,String title, String msg){
		if(!b){
			boxLog(2,title,msg);
			throw new Error(title+":\n"+msg);
		}
	}



}
