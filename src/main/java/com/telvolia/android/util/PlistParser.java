/*
 * Fetches a property list over HTTP and turns it into an NSDictionary. The context/URL overloads
 * build a WLBHttpClient, add any parameters, call get() and pass the stream to the stream
 * overload, which parses it with PropertyListParser. Connection and network failures become
 * ConnectionErrorException, while parse failures and roots that are not dictionaries give null
 * instead.
 */
package com.telvolia.android.util;

import android.content.Context;
import android.util.Log;

import com.common.tools.http.ConnectionException;
import com.common.tools.http.InvalidNetworkException;
import com.dd.plist.NSDictionary;
import com.dd.plist.NSObject;
import com.dd.plist.PropertyListParser;
import com.telvolia.android.exceptions.ConnectionErrorException;
import com.telvolia.android.service.WLBHttpClient;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

/**
 * @className: PlistParser
 * @description:plist文件解析类
 *
 */
public final class PlistParser {

    private PlistParser() {
        // disable this
    }

    private static final String TAG = "PlistParser";

    public static NSDictionary parser(Context context, String url) throws ConnectionErrorException {
        // Passes null params, so the parameter loop in the full overload is skipped.
        return parser(context, url, null);
    }

    /**
     * @methodsName: parser
     * @description: 从服务器获得数据，用WLBHttpClient
     * @param: [context, url, params]
     * @return: com.dd.plist.NSDictionary
     */
    public static NSDictionary parser(Context context, String url,
                                      Map<String, Object> params) throws ConnectionErrorException {

        WLBHttpClient httpClient = new WLBHttpClient(url, context);
        InputStream inputStream = null;
        NSDictionary nDictionary = null;

        try {
            // A null map means no parameters; each key is added with its value as stored in the
            // map.
            if (params != null) {
                for (String param : params.keySet()) {
                    httpClient.addParam(param, params.get(param));
                }
            }
            // If get() returns null, the stream overload returns null without parsing.
            inputStream = httpClient.get();
            nDictionary = parser(inputStream);

        } catch (ConnectionException e) {
            e.printStackTrace();
            // Both catch blocks keep only the exception's toString text in
            // ConnectionErrorException, so callers handle one exception type.
            throw new ConnectionErrorException(e.toString());

        } catch (InvalidNetworkException e) {
            e.printStackTrace();
            throw new ConnectionErrorException(e.toString());

        } finally {
            // This also runs on the exception paths where parsing never started.
            IOUtil.closeIOStream(inputStream);
        }

        return nDictionary;
    }

    /**
     * @methodsName: parser
     * @description: 返plist中的NSDictionary
     * @param: [inputStream]
     * @return: com.dd.plist.NSDictionary
     */
    public static NSDictionary parser(InputStream inputStream) {
        NSObject obj;
        NSDictionary nsDictionary = null;
        if (inputStream == null) {
            return nsDictionary;
        }
        try {
            obj = PropertyListParser.parse(inputStream);

            // A valid plist whose root is an array or scalar is not returned; the result stays
            // null.
            if (obj instanceof NSDictionary) {
                nsDictionary = (NSDictionary) obj;
            }
        } catch (Exception e) {
            // Parse errors are only logged, so malformed data gives null rather than an exception.
            e.printStackTrace();
        } finally {
            // The stream is closed here, so callers must not read from it again.
            IOUtil.closeIOStream(inputStream);
        }
        return nsDictionary;
    }

    /**
     * @methodsName: checkFileFormat
     * @description: 检测文件的格式
     * @param: [is]
     * @return: void
     */
    private static void checkFileFormat(InputStream is) throws IOException {
        // Reads up to eight bytes, then reset() rewinds, so the stream must support mark/reset
        // with its mark at the start. A short read leaves zero bytes, which trim() strips.
        byte[] magic = new byte[8];
        is.read(magic);
        is.reset();
        String magic_string = new String(magic).trim();
        Log.d(TAG, "File Header >> " + magic_string);
        // Any header other than these two is only logged as a warning and nothing is thrown.
        if (magic_string.startsWith("bplist00")) {
            Log.d(TAG, "No problem, it's binary plist format.");
        } else if (magic_string.startsWith("<?xml")) {
            Log.d(TAG, "No problem, it's xml format.");
        } else {
            Log.w(TAG, "Oh, I don't know what its format.");
        }
    }

}
