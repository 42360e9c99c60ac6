package biz;

/**
 * Preview of Word (doc) files, one page as HTML pages for the preview browser.
 */
public class DocPreview extends TikaPreview {
}
