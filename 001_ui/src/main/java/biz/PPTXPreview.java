package biz;

/**
 * Preview of pptx slides as HTML pages for the preview browser.
 */
public class PPTXPreview extends TikaPreview {
}
