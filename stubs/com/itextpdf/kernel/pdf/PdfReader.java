/*
 * Small replacement for iText's PdfReader (iText itself is not used here): the source of the PDF a
 * PdfDocument opens with Apache PDFBox.
 */
package com.itextpdf.kernel.pdf;

import java.io.InputStream;

public class PdfReader {

    private final InputStream inputStream;

    public PdfReader(InputStream inputStream) {
        this.inputStream = inputStream;
    }

    InputStream getInputStream() {
        return inputStream;
    }
}
