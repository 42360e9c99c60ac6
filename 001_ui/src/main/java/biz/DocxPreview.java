package biz;

/**
 * Preview of Word (docx) files as one HTML page; previewFile2 returns an empty string.
 */
public class DocxPreview extends TikaPreview {

	public String previewFile(String filename) throws Exception {

		return super.previewFile(filename);
	}

	public String previewFile2(String filename) throws Exception {

		return "";
	}

}
