/*
 * Shared helper for report tests that turns a PDF response into plain text.
 */
package com.melreno.grupopignataro.config.reports;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;
import com.melreno.grupopignataro.ApiTest;

import org.springframework.test.web.servlet.MvcResult;

/**
 * Report tests: posts a document to a report endpoint and reads the PDF it answers back as text.
 */
public abstract class PdfApiTest extends ApiTest {

    /**
     * Posts the body, checks that a PDF came back, and returns the text of every page.
     */
    protected String postPdfText(String path, String body) throws Exception {
        MvcResult result = postJson(path, body);
        // The status and type are checked first, so an error body fails here with a clear message
        // instead of inside PdfReader.
        assertEquals(200, result.getResponse().getStatus());
        assertEquals("application/pdf", result.getResponse().getContentType());
        PdfReader reader = new PdfReader(result.getResponse().getContentAsByteArray());
        StringBuilder text = new StringBuilder();
        // PDF pages are numbered from 1, so the loop runs from 1 to getNumberOfPages inclusive.
        for (int page = 1; page <= reader.getNumberOfPages(); page++) {
            // A newline separates pages, so text at the end of one page does not run into the
            // next.
            text.append(new PdfTextExtractor(reader).getTextFromPage(page)).append('\n');
        }
        return text.toString();
    }
}
