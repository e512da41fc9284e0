// Stand-in for xUtils 2's multipart FileBody (not served here): a file with its MIME type, sent
// by HttpUtils as one multipart/form-data part.
package com.lidroid.xutils.http.client.multipart.content;

import java.io.File;

public class FileBody {
	private final File file;
	private final String mimeType;

	public FileBody(File file, String mimeType) {
		this.file = file;
		this.mimeType = mimeType;
	}

	public File getFile() {
		return file;
	}

	public String getMimeType() {
		return mimeType;
	}
}
