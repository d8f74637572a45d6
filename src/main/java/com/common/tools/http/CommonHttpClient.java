/*
 * Sends a GET built from a base URL, query parameters, headers and an optional redirect handler,
 * using a new Apache DefaultHttpClient for each call. The body goes either to a file or into
 * memory. Both get methods go through execute, which checks the network, appends the parameters,
 * rejects replies that are not 2xx and copies the entity into the OutputStream it is given.
 * Parameters and headers build up across calls and are never removed, so one instance sends them
 * again on every request. Subclasses change the connection settings by overriding
 * setDefaultParams, which the constructor calls.
 */
package com.common.tools.http;

import android.content.Context;

import com.common.tools.util.CommonUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.RedirectHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * HTTP GET of one URL, with the added parameters in its query string; the body is saved to a
 * file or returned as a stream.
 */
public class CommonHttpClient {

	protected String url;
	protected Context context;
	protected HttpParams httpParams;

	/**
	 * Kept in the order added; the same name may appear more than once, and each copy is sent.
	 */
	private List<NameValuePair> params = new ArrayList<NameValuePair>();
	private List<NameValuePair> headers = new ArrayList<NameValuePair>();
	private RedirectHandler redirectHandler;

	public CommonHttpClient(String url, Context context) {
		this.url = url;
		this.context = context;
		// Created before setDefaultParams, which subclasses override to fill it.
		this.httpParams = new BasicHttpParams();
		setDefaultParams();
	}

	/**
	 * Connection and read timeouts of 30 s.
	 */
	protected void setDefaultParams() {
		HttpConnectionParams.setConnectionTimeout(httpParams, 1000 * 30);
		HttpConnectionParams.setSoTimeout(httpParams, 1000 * 30);
	}

	/**
	 * Adds a query parameter as String.valueOf(value); a null value is left out.
	 */
	public void addParam(String name, Object value) {
		if (value != null) {
			params.add(new BasicNameValuePair(name, String.valueOf(value)));
		}
	}

	public void addHeader(String name, String value) {
		headers.add(new BasicNameValuePair(name, value));
	}

	public void setRedirectHandler(RedirectHandler redirectHandler) {
		this.redirectHandler = redirectHandler;
	}

	/**
	 * Sends the GET and writes the body to filePath (its folders are made).
	 *
	 * @throws InvalidNetworkException when the device has no network
	 * @throws ConnectionException when the request fails or the status is not 2xx
	 */
	public void get(String filePath) throws ConnectionException, InvalidNetworkException {
		// FileOutputStream replaces an existing file, so a failure after some bytes arrived leaves
		// only those bytes in it.
		File file = new File(filePath);
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		OutputStream os = null;
		try {
			os = new FileOutputStream(file);
			execute(os);
		} catch (IOException e) {
			throw new ConnectionException(e);
		} finally {
			// This method opened the stream, so it closes it here. A ConnectionException thrown by
			// execute passes through the catch, and the stream is still closed on every path.
			close(os);
		}
	}

	/**
	 * Sends the GET and returns the whole body, read into memory.
	 */
	public InputStream get() throws ConnectionException, InvalidNetworkException {
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		execute(os);
		return new ByteArrayInputStream(os.toByteArray());
	}

	@SuppressWarnings("deprecation")
	private void execute(OutputStream os) throws ConnectionException, InvalidNetworkException {
		if (!CommonUtil.isNetworkAvailable(context)) {
			throw new InvalidNetworkException();
		}
		String requestUrl = url;
		if (!params.isEmpty()) {
			// The URL may already carry a query string (e.g. "...?version=").
			requestUrl += (url.indexOf('?') == -1 ? "?" : "&") + URLEncodedUtils.format(params, "UTF-8");
		}
		DefaultHttpClient client = new DefaultHttpClient(httpParams);
		if (redirectHandler != null) {
			client.setRedirectHandler(redirectHandler);
		}
		InputStream is = null;
		try {
			HttpGet request = new HttpGet(requestUrl);
			for (NameValuePair header : headers) {
				request.addHeader(header.getName(), header.getValue());
			}
			HttpResponse response = client.execute(request);
			int statusCode = response.getStatusLine().getStatusCode();
			if (statusCode < 200 || statusCode >= 300) {
				// Thrown inside the try but not an IOException, so the catch skips it; the finally
				// still closes the stream and releases the connection.
				throw new ConnectionException("HTTP " + statusCode + " " + requestUrl);
			}
			HttpEntity entity = response.getEntity();
			// A reply with no entity writes nothing and still counts as success.
			if (entity != null) {
				is = entity.getContent();
				byte[] buffer = new byte[8192];
				int n;
				while ((n = is.read(buffer)) != -1) {
					os.write(buffer, 0, n);
				}
			}
		} catch (IOException e) {
			throw new ConnectionException(e);
		} finally {
			close(is);
			// Each call owns its client, so shutting its manager down frees the connection after
			// every request, whether it succeeded or failed.
			client.getConnectionManager().shutdown();
		}
	}

	/**
	 * Swallows a failing close after printing it, so cleanup never replaces the exception already
	 * on its way out.
	 */
	private static void close(java.io.Closeable stream) {
		if (stream != null) {
			try {
				stream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

}
