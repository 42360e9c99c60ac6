package biz;

/**
 * Preview of xls and xlsx sheets as HTML pages for the preview browser.
 */
public class ExcelPreview extends TikaPreview {
}
