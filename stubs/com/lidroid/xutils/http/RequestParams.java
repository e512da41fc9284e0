// Stand-in for xUtils 2's RequestParams (not served here): the body parameters HttpUtils.send
// posts, form-encoded, or as multipart/form-data once a file is added.
package com.lidroid.xutils.http;

import com.lidroid.xutils.http.client.multipart.content.FileBody;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RequestParams {
	private final List<String[]> bodyParams = new ArrayList<String[]>();
	private final Map<String, FileBody> fileParams = new LinkedHashMap<String, FileBody>();

	public void addBodyParameter(String name, String value) {
		bodyParams.add(new String[] { name, value });
	}

	public void addBodyParameter(String name, File file, String mimeType) {
		fileParams.put(name, new FileBody(file, mimeType));
	}

	public List<String[]> getBodyParams() {
		return bodyParams;
	}

	public Map<String, FileBody> getFileParams() {
		return fileParams;
	}
}
