/*
 * Saves the current page as a PDF at filePath by answering the print dialog and the PDF save
 * dialog with keystrokes and window commands, and reads a PDF's text through an OCR call.
 * WnPrinter first deletes any old file and returns false if no Robot can be made. It waits up to
 * about five seconds for the Print window and confirms it with Enter. It then waits up to about
 * ten seconds for the save window, unchecks its open-in-browser box, types the path and presses
 * Enter.
 */
package ui.sdk.base;

import com.winning.ocr.WinningOcr;

import java.awt.AWTException;
import java.awt.Robot;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;

import superman411.uitest.SuperAutoItX;

public class SdkWebDriverExpand {
    public boolean WnPrinter(String filePath){
        File file = new File(filePath);

        if (file.exists()) {

            file.delete();
        }
        Robot robot = null;
        try {
            robot = new Robot();
        } catch (AWTException e) {
            System.out.println(1);
            return false;
        }


        /**
         * 先在打印窗口回车确认，再在 doPDF 保存窗口中取消“在游览器中打开”，
         * 填入保存路径后回车保存
         */


        SuperAutoItX x = new SuperAutoItX();
        // Ten tries at 500 ms each; if Print never appears, the method still goes on to wait for
        // the save window.
        int c = 10;
        while (!x.winExists("Print")) {
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (--c <= 0) {
                break;
            }
        }
        if (x.winExists("Print")) {
            x.winActivate("Print");
            robot.keyPress(KeyEvent.VK_ENTER);
            robot.keyRelease(KeyEvent.VK_ENTER);
        }


        c = 20;
        while (!x.winExists("doPDF - 保存PDF文件")) {
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (--c <= 0) {
                break;
            }
        }

        if (!x.winExists("doPDF - 保存PDF文件")) {
            // false here only means the save window never appeared; true does not confirm the file
            // was written.
            return false;
        }
        x.winActivate("doPDF - 保存PDF文件");

        // 取消在游览器中打开
        x.controlCommandUncheck("doPDF - 保存PDF文件", "在游览器中打开 PDF(&O)", "Button4");


        // 输入保存路径
        x.controlSend("doPDF - 保存PDF文件", "", "Edit1", filePath);

        robot.keyPress(KeyEvent.VK_ENTER);
        robot.keyRelease(KeyEvent.VK_ENTER);

        return true;
    }

    public String getPdfContentByOcr(String pdfFilePath) throws IOException, InterruptedException {
        return WinningOcr.getWSOutput(pdfFilePath);
    }
}
