/*
 * Small replacement for iText's PdfFont (iText itself is not used here): a TrueType font program
 * that PdfDocument.addFont loads into a document as an Apache PDFBox Type 0 font (Identity-H).
 */
package com.itextpdf.kernel.font;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDType0Font;

public class PdfFont {

    private final byte[] fontProgram;
    private PDFont font;

    PdfFont(byte[] fontProgram) {
        this.fontProgram = fontProgram;
    }

    public void load(PDDocument document) throws IOException {
        font = PDType0Font.load(document, new ByteArrayInputStream(fontProgram), true);
    }

    /**
     * The font loaded into the document, or null before PdfDocument.addFont.
     */
    public PDFont getFont() {
        return font;
    }
}
