// Stand-in for xUtils 2's HttpUtils (not served here): real HTTP with the JDK's HttpURLConnection,
// each request on its own worker thread, every callback posted to the main looper.
// send POSTs the RequestParams (form-encoded UTF-8, multipart/form-data when a file is added);
// download writes the response body to a file, reporting onLoading short of the end as it goes and
// current == total exactly once, last. An unreachable server or an HTTP status of 300 or more is a failure.
// download's autoResume/autoRename are not supported (the app passes false for both).
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.http.client.multipart.content.FileBody;

import org.apache.http.params.CoreConnectionPNames;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.UUID;

public class HttpUtils {
	private volatile int connectTimeout = 15 * 1000;
	private volatile int readTimeout = 15 * 1000;
	private long currentHttpCacheExpiry;

	/** Sets the connect and the read timeout. */
	public HttpUtils configTimeout(int timeout) {
		connectTimeout = timeout;
		readTimeout = timeout;
		return this;
	}

	/** Kept only: this stand-in caches nothing. */
	public HttpUtils configCurrentHttpCacheExpiry(long currentExpiry) {
		currentHttpCacheExpiry = currentExpiry;
		return this;
	}

	/** The stand-in's client: only its parameters, of which the two timeouts take effect. */
	public HttpClient getHttpClient() {
		return new HttpClient();
	}

	public class HttpClient {
		public HttpParams getParams() {
			return new HttpParams();
		}
	}

	public class HttpParams {
		public HttpParams setParameter(String name, Object value) {
			if (CoreConnectionPNames.SO_TIMEOUT.equals(name)) {
				readTimeout = (Integer) value;
			} else if (CoreConnectionPNames.CONNECTION_TIMEOUT.equals(name)) {
				connectTimeout = (Integer) value;
			}
			return this;
		}
	}

	/**
	 * Returns nothing, where xUtils 2 returns an HttpHandler through which the caller can cancel
	 * the request; here neither send nor download can be cancelled once called.
	 */
	public void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
			final RequestCallBack<String> callBack) {
		// Each call starts a new thread, so any number of requests run at once, where xUtils 2
		// queues them on a small shared thread pool.
		new Thread("HttpUtils send") {
			@Override
			public void run() {
				HttpURLConnection conn = null;
				try {
					conn = open(url);
					conn.setRequestMethod(method.name());
					conn.setDoOutput(true);
					if (params != null && !params.getFileParams().isEmpty()) {
						writeMultipart(conn, params);
					} else {
						writeForm(conn, params);
					}
					checkStatus(conn);
					InputStream in = conn.getInputStream();
					ByteArrayOutputStream body = new ByteArrayOutputStream();
					copy(in, body, null);
					in.close();
					success(callBack, body.toString("UTF-8"));
				} catch (IOException e) {
					failure(callBack, e);
				} finally {
					if (conn != null) conn.disconnect();
				}
			}
		}.start();
	}

	public void download(final String url, final String target, boolean autoResume, boolean autoRename,
			final RequestCallBack<File> callBack) {
		new Thread("HttpUtils download") {
			@Override
			public void run() {
				HttpURLConnection conn = null;
				try {
					conn = open(url);
					checkStatus(conn);
					final long total = conn.getContentLengthLong();
					File file = new File(target);
					File dir = file.getAbsoluteFile().getParentFile();
					if (dir != null) dir.mkdirs();
					InputStream in = conn.getInputStream();
					OutputStream out = new FileOutputStream(file);
					long written;
					try {
						written = copy(in, out, new Progress() {
							long last;

							@Override
							public void onCopied(long current) {
								long now = System.currentTimeMillis();
								// Progress goes out at most once per 100 ms, a fixed interval that
								// no callback can change, where xUtils 2 throttles by the
								// callback's own rate, 1000 ms unless set.
								if (now - last >= 100 && current != total) {
									last = now;
									loading(callBack, total, current);
								}
							}
						});
					} finally {
						out.close();
						in.close();
					}
					// the last report always has current == total (total unknown: the size written)
					loading(callBack, total < 0 ? written : total, written);
					success(callBack, file);
				} catch (IOException e) {
					failure(callBack, e);
				} finally {
					if (conn != null) conn.disconnect();
				}
			}
		}.start();
	}

	private HttpURLConnection open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(connectTimeout);
		conn.setReadTimeout(readTimeout);
		conn.setUseCaches(false);
		return conn;
	}

	private static void checkStatus(HttpURLConnection conn) throws IOException {
		int status = conn.getResponseCode();
		if (status >= 300) {
			throw new IOException(status + " " + conn.getResponseMessage());
		}
	}

	private static void writeForm(HttpURLConnection conn, RequestParams params) throws IOException {
		StringBuilder form = new StringBuilder();
		if (params != null) {
			for (String[] p : params.getBodyParams()) {
				if (form.length() > 0) form.append('&');
				form.append(URLEncoder.encode(p[0], "UTF-8")).append('=')
						.append(URLEncoder.encode(p[1] == null ? "" : p[1], "UTF-8"));
			}
		}
		byte[] bytes = form.toString().getBytes("UTF-8");
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		conn.setFixedLengthStreamingMode(bytes.length);
		OutputStream out = conn.getOutputStream();
		out.write(bytes);
		out.close();
	}

	private static void writeMultipart(HttpURLConnection conn, RequestParams params) throws IOException {
		String boundary = UUID.randomUUID().toString();
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		conn.setChunkedStreamingMode(8192);
		OutputStream out = conn.getOutputStream();
		for (String[] p : params.getBodyParams()) {
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + p[0]
					+ "\"\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n").getBytes("UTF-8"));
			out.write((p[1] == null ? "" : p[1]).getBytes("UTF-8"));
			out.write("\r\n".getBytes("UTF-8"));
		}
		for (Map.Entry<String, FileBody> f : params.getFileParams().entrySet()) {
			File file = f.getValue().getFile();
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + f.getKey()
					+ "\"; filename=\"" + file.getName() + "\"\r\nContent-Type: " + f.getValue().getMimeType()
					+ "\r\n\r\n").getBytes("UTF-8"));
			InputStream in = new FileInputStream(file);
			try {
				copy(in, out, null);
			} finally {
				in.close();
			}
			out.write("\r\n".getBytes("UTF-8"));
		}
		out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
		out.close();
	}

	private interface Progress {
		void onCopied(long current);
	}

	private static long copy(InputStream in, OutputStream out, Progress progress) throws IOException {
		byte[] buf = new byte[8192];
		long current = 0;
		int n;
		while ((n = in.read(buf)) != -1) {
			out.write(buf, 0, n);
			current += n;
			if (progress != null) progress.onCopied(current);
		}
		return current;
	}

	private static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}

	private static <T> void success(final RequestCallBack<T> callBack, final T result) {
		post(new Runnable() {
			@Override
			public void run() {
				callBack.onSuccess(new ResponseInfo<T>(result));
			}
		});
	}

	private static void loading(final RequestCallBack<?> callBack, final long total, final long current) {
		post(new Runnable() {
			@Override
			public void run() {
				callBack.onLoading(total, current, false);
			}
		});
	}

	private static void failure(final RequestCallBack<?> callBack, final IOException e) {
		post(new Runnable() {
			@Override
			public void run() {
				callBack.onFailure(new HttpException(e.getMessage(), e), e.toString());
			}
		});
	}
}
