// Stand-in for AndBase (com.ab.http.AbRequestParams): not the library, only what this app calls.
package com.ab.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Form fields of a POST made by {@link AbHttpUtil}.
 */
public class AbRequestParams {

	private final Map<String, String> mParams = new LinkedHashMap<String, String>();

	/**
	 * @param source the fields, or null for none
	 */
	public AbRequestParams(Map<String, String> source) {
		if (source != null) {
			mParams.putAll(source);
		}
	}

	/** The fields as an application/x-www-form-urlencoded body. */
	String toFormBody() throws UnsupportedEncodingException {
		StringBuilder body = new StringBuilder();
		for (Map.Entry<String, String> e : mParams.entrySet()) {
			if (body.length() > 0) {
				body.append('&');
			}
			body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
		}
		return body.toString();
	}
}
