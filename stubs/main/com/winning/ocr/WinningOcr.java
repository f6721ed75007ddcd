/*
 * Stand-in for the WinningOcr PDF text service, which cannot be had here: it reads the PDF's
 * text with PDFBox.
 */
package com.winning.ocr;

import java.io.File;
import java.io.IOException;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;

public class WinningOcr {

    public static String getWSOutput(String pdfPath) throws IOException {
        try (PDDocument document = PDDocument.load(new File(pdfPath))) {
            return new PDFTextStripper().getText(document);
        }
    }
}
