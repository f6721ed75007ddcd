/*
 * Tests SdkWebDriverExpand's PDF helpers. WnPrinter fills a doPDF save dialog, found by its exact
 * title, by unticking the open-in-browser box and entering the target path, and returns false when
 * no such dialog is showing. getPdfContentByOcr returns a PDF's text, checked against a one-line
 * PDF built with PDFBox.
 */
package ui.sdk.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.junit.Test;

public class SdkWebDriverExpandTest {

    @Test
    public void fillsDoPdfSaveDialog() throws Exception {
        // createTempFile leaves an empty file at the path; WnPrinter is expected to remove it.
        File pdf = File.createTempFile("printed", ".pdf");
        JCheckBox openInBrowser = new JCheckBox("在游览器中打开 PDF(&O)", true);
        // Names stand for the control IDs the helper addresses: Button4 is the checkbox and Edit1
        // the path field.
        openInBrowser.setName("Button4");
        JTextField path = new JTextField(40);
        path.setName("Edit1");
        JPanel panel = new JPanel();
        panel.add(openInBrowser);
        panel.add(path);
        JFrame dialog = new JFrame("doPDF - 保存PDF文件");
        dialog.add(panel);
        dialog.pack();
        // Only windows that are showing are searched, so the frame must be visible before
        // WnPrinter runs.
        dialog.setVisible(true);
        try {
            assertTrue(new SdkWebDriverExpand().WnPrinter(pdf.getPath()));
            assertFalse(pdf.exists());
            assertFalse(openInBrowser.isSelected());
            assertEquals(pdf.getPath(), path.getText());
        } finally {
            dialog.dispose();
        }
    }

    @Test
    public void noSaveDialogReturnsFalse() {
        assertFalse(new SdkWebDriverExpand().WnPrinter(new File("target", "none.pdf").getPath()));
    }

    @Test
    public void readsPdfText() throws Exception {
        File pdf = File.createTempFile("text", ".pdf");
        try (PDDocument document = new PDDocument()) {
            PDPage page = new PDPage();
            document.addPage(page);
            try (PDPageContentStream content = new PDPageContentStream(document, page)) {
                content.beginText();
                content.setFont(PDType1Font.HELVETICA, 12);
                // Text goes at x 50, y 700 in PDF points, near the top of PDFBox's default
                // letter-size page.
                content.newLineAtOffset(50, 700);
                content.showText("Hello PDF");
                content.endText();
            }
            document.save(pdf);
        }
        assertEquals("Hello PDF", new SdkWebDriverExpand().getPdfContentByOcr(pdf.getPath()).trim());
    }
}
