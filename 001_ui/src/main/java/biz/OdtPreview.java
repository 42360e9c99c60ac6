package biz;

/**
 * Preview of OpenDocument text (odt) files, one page as HTML pages for the preview browser.
 */
public class OdtPreview extends TikaPreview {
}
