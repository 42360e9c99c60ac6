package biz;

/**
 * Preview stub: previewFile returns the name unchanged and previewFile2 returns an empty string.
 */
public class DocxPreview {

	public String previewFile(String filename) throws Exception {

		return filename;
	}

	public String previewFile2(String filename) throws Exception {

		return "";
	}

}
