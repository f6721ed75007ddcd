package ui.sdk.config;

/**
 * Run settings; a caller sets them in code before use.
 */
public class Data {
	// 混合应用(hybrid app)模式: 以 cmd /c 启动应用, 再用 EdgeDriver 以 WebView 方式连接
	public static boolean useHybirdApp = false;
	public static String hybirdAppPath = "";
	public static String hybirdAppPort = "9222";

	/**
	 * Static and shared by the whole JVM, so a test that sets it also affects every test that runs
	 * after it.
	 */
	public static boolean headless = false;
	// 置为 true 时浏览器池停止补充浏览器
	public static boolean testOver = false;
	// 用例结束后关闭浏览器
	public static boolean closeBrowser = true;
	// 从 encounter.txt 读取挂号数据
	public static boolean getEncounterFromFile = false;
}
