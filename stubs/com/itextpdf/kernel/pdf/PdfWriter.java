/*
 * Small replacement for iText's PdfWriter (iText itself is not used here): the file a PdfDocument
 * is written to when it closes. The writing is handed on to Apache PDFBox by PdfDocument.
 */
package com.itextpdf.kernel.pdf;

import java.io.Closeable;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class PdfWriter implements Closeable {

    private final OutputStream outputStream;

    public PdfWriter(String filename) throws FileNotFoundException {
        this.outputStream = new FileOutputStream(filename);
    }

    OutputStream getOutputStream() {
        return outputStream;
    }

    @Override
    public void close() throws IOException {
        outputStream.close();
    }
}
