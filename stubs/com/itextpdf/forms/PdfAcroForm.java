/*
 * Small replacement for iText's PdfAcroForm (iText itself is not used here): the interactive form
 * of a PdfDocument, handed on to Apache PDFBox.
 */
package com.itextpdf.forms;

import com.itextpdf.forms.fields.PdfFormField;
import com.itextpdf.kernel.pdf.PdfDocument;

import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.pdfbox.pdmodel.PDDocumentCatalog;
import org.apache.pdfbox.pdmodel.interactive.form.PDAcroForm;
import org.apache.pdfbox.pdmodel.interactive.form.PDField;

public class PdfAcroForm {

    private final PDAcroForm acroForm;

    private PdfAcroForm(PDAcroForm acroForm) {
        this.acroForm = acroForm;
    }

    /**
     * The document's form; without one, a new empty form when createIfNotExist, else null.
     */
    public static PdfAcroForm getAcroForm(PdfDocument document, boolean createIfNotExist) {
        PDDocumentCatalog catalog = document.getDocument().getDocumentCatalog();
        PDAcroForm acroForm = catalog.getAcroForm();
        if (acroForm == null) {
            if (!createIfNotExist) {
                return null;
            }
            acroForm = new PDAcroForm(document.getDocument());
            catalog.setAcroForm(acroForm);
        }
        return new PdfAcroForm(acroForm);
    }

    /**
     * Every field of the form by its fully qualified name.
     */
    public Map<String, PdfFormField> getFormFields() {
        Map<String, PdfFormField> fields = new LinkedHashMap<>();
        for (PDField field : acroForm.getFieldTree()) {
            fields.put(field.getFullyQualifiedName(), new PdfFormField(field));
        }
        return fields;
    }
}
