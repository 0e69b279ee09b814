/*
 * Small replacement for iText's PdfFormField (iText itself is not used here): a text field of a
 * form, whose value and appearance Apache PDFBox writes.
 */
package com.itextpdf.forms.fields;

import com.itextpdf.kernel.font.PdfFont;

import java.io.IOException;

import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.interactive.form.PDAcroForm;
import org.apache.pdfbox.pdmodel.interactive.form.PDField;
import org.apache.pdfbox.pdmodel.interactive.form.PDVariableText;

public class PdfFormField {

    private final PDField field;

    public PdfFormField(PDField field) {
        this.field = field;
    }

    /**
     * Sets the value, shown in the font and size given: the font joins the form's resources, keeps
     * the value's glyphs for embedding, and the field's appearance is drawn anew.
     */
    public PdfFormField setValue(String value, PdfFont font, float fontSize) throws IOException {
        PDAcroForm acroForm = field.getAcroForm();
        PDResources resources = acroForm.getDefaultResources();
        if (resources == null) {
            resources = new PDResources();
            acroForm.setDefaultResources(resources);
        }
        COSName fontName = resources.add(font.getFont());
        ((PDVariableText) field).setDefaultAppearance("/" + fontName.getName() + " " + fontSize + " Tf 0 g");
        if (value != null) {
            value.codePoints().forEach(font.getFont()::addToSubset);
        }
        field.setValue(value);
        return this;
    }
}
