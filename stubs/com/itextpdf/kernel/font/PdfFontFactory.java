/*
 * Small replacement for iText's PdfFontFactory (iText itself is not used here): fonts from
 * TrueType bytes. With Apache PDFBox such a font is always a Type 0 font in Identity-H, embedded
 * as a subset of the glyphs shown, so the encoding and the cache flag change nothing.
 */
package com.itextpdf.kernel.font;

public final class PdfFontFactory {

    public enum EmbeddingStrategy {
        PREFER_EMBEDDED
    }

    private PdfFontFactory() {
    }

    public static PdfFont createFont(byte[] fontProgram, String encoding, EmbeddingStrategy embeddingStrategy, boolean cached) {
        return new PdfFont(fontProgram);
    }
}
