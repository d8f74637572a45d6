/*
 * Registers a device for push notifications and reads back its notification settings from a web
 * service over HTTP. Each public call packs lang, type, tswitch, device_id and device_token into
 * an array, builds a query URL through generateURL and sends it through makeHttpRequest with GET,
 * which returns the parsed JSON body or null. AddNotiLatestOffers and ChangeNotiLatestOffers
 * return the body's result string, or fail when no usable response arrives, and getPushNotif turns
 * the data.info array into PushNotifBean objects. A shared instance comes from getInstance.
 */
package com.telvolia.android.manager;

import android.util.Log;

import com.telvolia.android.Constants;
import com.telvolia.android.bean.PushNotifBean;
import com.telvolia.android.util.DebugUtil;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WASManager {
	Logger logger = DebugUtil.getLogger();

	private static final String TAG = "WASManager";
	private final static String URL_BASE_ID = Constants.PUSH_NOTI_DEVICES_REGI_URL;
	private static WASManager mWas;
	private final static String KEY_NOTI_ID = "reg.do";
	private final static String KEY_NOTI_LANG = "lang";
	private final static String KEY_NOTI_TYPE = "type";
	private final static String KEY_NOTI_SWITCH = "tswitch";
	private final static String KEY_NOTI_DEVICE_TOKEN = "device_token";
	private final static String KEY_NOTI_DEVICE_ID = "device_id";

	/**
	 * Creates the instance on the first call and returns the same one afterwards.
	 */
	public static WASManager getInstance() {
		if (mWas == null) {
			mWas = new WASManager();
		}
		return mWas;
	}

	public String AddNotiLatestOffers(int cmdType, String lang, String type, String tswitch, String device_id,
			String device_token) {
		// Stays fail when the request or parse yields null or when the body has no result field.
		String stuts = "fail";

		String[] params = { lang, type, tswitch, device_id, device_token };
		String url = generateURL(cmdType, params);

		// 回傳JSON
		JSONObject jreqResult = makeHttpRequest(url, "GET", cmdType, params);
		if (jreqResult != null) {
			try {
				stuts = jreqResult.getString("result");
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return stuts;
	}

	/**
	 * Sends exactly the same GET request as AddNotiLatestOffers; the two differ only in name.
	 */
	public String ChangeNotiLatestOffers(int cmdType, String lang, String type, String tswitch, String device_id,
			String device_token) {
		String stuts = "fail";

		String[] params = { lang, type, tswitch, device_id, device_token };
		String url = generateURL(cmdType, params);

		// 回傳JSON
		JSONObject jreqResult = makeHttpRequest(url, "GET", cmdType, params);
		if (jreqResult != null) {
			try {
				stuts = jreqResult.getString("result");
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return stuts;
	}

	public List<PushNotifBean> getPushNotif(int cmdType, String lang, String type, String tswitch, String device_id,
			String device_token) {
		List<PushNotifBean> list = new ArrayList<PushNotifBean>();

		String[] params = { lang, type, tswitch, device_id, device_token };
		String url = generateURL(cmdType, params);

		// 回傳JSON
		JSONObject jreqResult = makeHttpRequest(url, "GET", cmdType, params);
		// A missing data or info field or a bad entry throws, and the catch returns null, dropping
		// entries already built; null is also returned when no JSON came back, so callers must
		// tell null apart from an empty list.
		try {
			if (jreqResult != null) {
				JSONArray jreqlist = jreqResult.getJSONObject("data").getJSONArray("info");

				for (int i = 0; i < jreqlist.length(); i++) {
					PushNotifBean info = new PushNotifBean();
					info.setPushNotiLanguage(jreqlist.getJSONObject(i).getString("lang"));
					info.setPushNotiType(jreqlist.getJSONObject(i).getString("type"));
					info.setPushNotiSwitch(jreqlist.getJSONObject(i).getInt("tswitch"));
					info.setPushNotiDeviceId(jreqlist.getJSONObject(i).getString("device_id"));
					info.setPushNotiDeviceToken(jreqlist.getJSONObject(i).getString("device_token"));

					list.add(info);
				}
				return list;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}

	/**
	 * Appends the base URL, funname and the first three params as lang, type and tswitch; cmdType
	 * is not read here.
	 */
	private StringBuffer baseURL(StringBuffer url, String funname, int cmdType, String... params) {
		url.append(URL_BASE_ID + funname);
		url.append("?");
		url.append(KEY_NOTI_LANG);
		url.append("=");
		url.append(params[0]);
		url.append("&");
		url.append(KEY_NOTI_TYPE);
		url.append("=");
		url.append(params[1]);
		url.append("&");
		url.append(KEY_NOTI_SWITCH);
		url.append("=");
		url.append(params[2]);

		return url;
	}

	private StringBuffer basePostURL(StringBuffer url, String funname) {
		url.append(URL_BASE_ID + funname);

		return url;
	}

	private String generateURL(int cmdType, String... params) {
		StringBuffer url = new StringBuffer();

		// Type 1 sends only lang, type and tswitch; type 2 also sends device_id and device_token;
		// any other value leaves the buffer empty.
		switch (cmdType) {
		case 1:
			baseURL(url, KEY_NOTI_ID, cmdType, params);
			break;

		case 2:
			baseURL(url, KEY_NOTI_ID, cmdType, params);
			url.append("&");
			url.append(KEY_NOTI_DEVICE_ID);
			url.append("=");
			url.append(params[3]);
			url.append("&");
			url.append(KEY_NOTI_DEVICE_TOKEN);
			url.append("=");
			url.append(params[4]);
			break;
		}
		Log.d(TAG, "URL=" + url);
		// The log above shows the URL before escaping. The replacements also touch parameter
		// names, so device_id goes out as device%5Fid, and a value such as en-GB becomes en%2DGB.
		return url.toString().replace(" ", "%20").replace("-", "%2D").replace("_", "%5F");
	}

	public JSONObject makeHttpRequest(String url, String method, int cmdType, String... params) {
		InputStream is = null;
		String json = "";
		JSONObject jObj = null;

		try {
			// POST is handled only for cmdType 2, sending the five params as a UTF-8 form body;
			// other cmdTypes send nothing and return null.
			if (method.equals("POST")) {
				switch (cmdType) {
				case 2:
					DefaultHttpClient httpClient = new DefaultHttpClient();
					HttpPost httpPost = new HttpPost(url);
					HttpParams httpparams = new BasicHttpParams();

					// Timeouts are in milliseconds: 12 s to obtain a pooled connection and to
					// connect, and 60 s of socket inactivity while reading.
					ConnManagerParams.setTimeout(httpparams, 12000);
					HttpConnectionParams.setConnectionTimeout(httpparams, 12000);
					HttpConnectionParams.setSoTimeout(httpparams, 60000);
					httpPost.setParams(httpparams);
					List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
					paramsList.add(new BasicNameValuePair("lang", params[0]));
					paramsList.add(new BasicNameValuePair("type", params[1]));
					paramsList.add(new BasicNameValuePair("tswitch", params[2]));
					paramsList.add(new BasicNameValuePair("device_id", params[3]));
					paramsList.add(new BasicNameValuePair("device_token", params[4]));

					httpPost.setEntity(new UrlEncodedFormEntity(paramsList, "UTF-8"));

					HttpResponse httpResponse = httpClient.execute(httpPost);
					// 取得回應代碼
					if (httpResponse.getStatusLine().getStatusCode() == 200) {
						HttpEntity httpEntity = httpResponse.getEntity();
						if (httpEntity != null) {
							// 取得回應內容
							is = httpEntity.getContent();
						}
					}
					break;
				}
			} else if (method.equals("GET")) {
				DefaultHttpClient httpClient = new DefaultHttpClient();
				HttpGet httpGet = new HttpGet(url);
				HttpParams httpparams = new BasicHttpParams();
				ConnManagerParams.setTimeout(httpparams, 12000);
				HttpConnectionParams.setConnectionTimeout(httpparams, 12000);
				HttpConnectionParams.setSoTimeout(httpparams, 60000);
				httpGet.setParams(httpparams);
				HttpResponse httpResponse = httpClient.execute(httpGet);
				// 取得回應代碼
				if (httpResponse.getStatusLine().getStatusCode() == 200) {
					HttpEntity httpEntity = httpResponse.getEntity();
					if (httpEntity != null) {
						// 取得回應內容
						is = httpEntity.getContent();
					}
				}
			}
		} catch (Exception e) {
			// Network and protocol errors are only printed; is stays null and the method returns
			// null.
			e.printStackTrace();
		}

		// A non-200 status or an empty entity also leaves is null, so each of these failures ends
		// as a null return.
		if (is != null) {
			try {
				BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"), 8);
				StringBuilder sb = new StringBuilder();

				String line = null;
				while ((line = reader.readLine()) != null) {
					// Lines are rejoined with newlines, which the JSON parser treats as
					// whitespace.
					sb.append(line + "\n");
				}
				is.close();
				json = sb.toString();
			} catch (Exception e) {
				Log.e("Buffer Error", "Error converting result " + e.toString());
			}

			// If reading failed, json is still empty, the parse throws and null is returned.
			try {
				jObj = new JSONObject(json);
				Log.d("JSON Parser", "jObj " + jObj);
			} catch (JSONException e) {
				Log.e("JSON Parser", "Error parsing data " + e.toString());
			}
		}

		return jObj;
	}

}
