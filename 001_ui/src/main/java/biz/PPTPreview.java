package biz;

/**
 * Preview of ppt slides as HTML pages for the preview browser.
 */
public class PPTPreview extends TikaPreview {
}
