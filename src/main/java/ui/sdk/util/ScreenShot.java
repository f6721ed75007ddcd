/*
 * Captures the screen area reported by the default toolkit with AWT's Robot and saves it as a PNG.
 * The file is named after the current case, or written to a path the caller gives. Failures, such
 * as having no display, are printed and logged and never thrown.
 */
package ui.sdk.util;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import ui.sdk.constant.Framework;

/**
 * 截屏的类，有屏幕截取相关的方法
 */
public class ScreenShot {

	public static void takeShot(int index){
		takeShot(String.valueOf(index));
	}

	public static void takeShot(String fileName){
		try {
			// 获取屏幕的区域(即要截取的区域，全屏)
			Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
			Rectangle rect = new Rectangle(0, 0, screenSize.width, screenSize.height);

			// 调用Robot，并调用接口截取屏幕
			Robot robot = new Robot();
			BufferedImage bufImage = robot.createScreenCapture(rect);
			// 存储图片的名称
			String saveFilePath = Framework.saveShotPath + Framework.fileSeparator +Framework.currentCaseName +"_"+ fileName + ".png";
			// 写入图片
			ImageIO.write(bufImage, "PNG", new File(saveFilePath));
		} catch (Throwable e) {
			e.printStackTrace();
			SdkTools.logger.log("截图失败, message="+e.getMessage());
		}

	}

	// 全屏截图，保存到指定的文件路径
	public static void takeShotFinish(String filePath){
		try {
			Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
			Rectangle rect = new Rectangle(0, 0, screenSize.width, screenSize.height);
			Robot robot = new Robot();
			BufferedImage bufImage = robot.createScreenCapture(rect);
			ImageIO.write(bufImage, "PNG", new File(filePath));
		} catch (Throwable e) {
			e.printStackTrace();
			SdkTools.logger.log("截图失败, message="+e.getMessage());
		}

	}
}
