/*
 * Thin wrapper that fills one iText PDF form field with a value, using a given font and font size.
 */
package com.calrenor.pd.dj.common.module.introduceLetter.util;

import com.itextpdf.forms.fields.PdfFormField;
import com.itextpdf.kernel.font.PdfFont;

import java.io.IOException;

/**
 * PDF表单填写
 */
public class PdfUtil {

    /**
     * 以给定字体和字号填写表单域
     */
    public static void setField(PdfFormField field, PdfFont font, int fontSize, String value) throws IOException {
        field.setValue(value, font, fontSize);
    }
}
