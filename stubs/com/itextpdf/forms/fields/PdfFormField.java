/*
 * Small replacement for iText's PdfFormField (iText itself is not used here): a text field of a
 * form, whose value and appearance Apache PDFBox writes.
 */
package com.itextpdf.forms.fields;

import com.itextpdf.kernel.font.PdfFont;

import java.io.IOException;

import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.cos.COSObject;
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
     * Sets the value, shown in the font and size given: the font joins the form's resources as an
     * indirect object cached with the loaded font, so that the appearance is drawn with that font
     * whatever fonts the machine has; the value's glyphs are kept for embedding, and the field's
     * appearance is drawn anew.
     */
    public PdfFormField setValue(String value, PdfFont font, float fontSize) throws IOException {
        PDAcroForm acroForm = field.getAcroForm();
        if (acroForm.getDefaultResources() == null) {
            acroForm.setDefaultResources(new PDResources());
        }
        PDResources resources = acroForm.getDefaultResources();
        COSName fontName = resources.add(font.getFont());
        COSDictionary fonts = resources.getCOSObject().getCOSDictionary(COSName.FONT);
        if (!(fonts.getItem(fontName) instanceof COSObject)) {
            COSObject indirect = new COSObject(font.getFont().getCOSObject());
            fonts.setItem(fontName, indirect);
            resources.getResourceCache().put(indirect, font.getFont());
        }
        ((PDVariableText) field).setDefaultAppearance("/" + fontName.getName() + " " + fontSize + " Tf 0 g");
        if (value != null) {
            value.codePoints().forEach(font.getFont()::addToSubset);
        }
        field.setValue(value);
        return this;
    }
}
