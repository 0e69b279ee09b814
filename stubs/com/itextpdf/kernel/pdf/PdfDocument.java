/*
 * Small replacement for iText's PdfDocument (iText itself is not used here): a PDF read from a
 * PdfReader and changed with Apache PDFBox, then saved to the PdfWriter when it closes.
 */
package com.itextpdf.kernel.pdf;

import com.itextpdf.kernel.font.PdfFont;

import java.io.Closeable;
import java.io.IOException;
import java.io.UncheckedIOException;

import org.apache.pdfbox.pdmodel.PDDocument;

public class PdfDocument implements Closeable {

    private final PDDocument document;
    private final PdfWriter writer;
    private boolean closed;

    public PdfDocument(PdfReader reader, PdfWriter writer) throws IOException {
        this.document = PDDocument.load(reader.getInputStream());
        this.writer = writer;
    }

    /**
     * Loads the font into this document, embedding the glyphs that the document shows.
     */
    public void addFont(PdfFont font) throws IOException {
        font.load(document);
    }

    public PDDocument getDocument() {
        return document;
    }

    /**
     * Saves the document to the writer's file, which embeds the glyphs of the added fonts that
     * the document shows, and closes both; a second call does nothing.
     */
    @Override
    public void close() {
        if (closed) {
            return;
        }
        closed = true;
        try {
            document.save(writer.getOutputStream());
            document.close();
            writer.close();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
