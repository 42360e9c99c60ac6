package biz;

/**
 * Preview of PDF pages as HTML pages for the preview browser.
 */
public class PDFPreview extends TikaPreview {
}
