package com.telvolia.android.service;

import android.content.Context;

import com.common.tools.http.CommonHttpClient;
import com.common.tools.log.Log;
import com.common.tools.util.FileUtil;
import com.telvolia.android.R;
import com.telvolia.android.pojo.api.BaseAPI;
import com.telvolia.android.util.DebugUtil;
import com.telvolia.android.util.IOUtil;
import com.telvolia.android.util.WLBXmlParser;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.ProtocolException;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.impl.client.DefaultRedirectHandler;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HttpContext;
import org.apache.log4j.Logger;

/**
 * HTTP client that saves each response to a cache file and parses it into a BaseAPI object. It can
 * also install a redirect handler that rebuilds the Location URL in encoded form.
 */
public class WLBHttpClient extends CommonHttpClient {

    private static final String TAG = "WLBHttpClient";

    URI encodeURI = null;

    Logger logger = DebugUtil.getLogger();

    public WLBHttpClient(String url, Context context) {
        super(url, context);
    }

    /**
     * Fetches super.url into a cache file named after the object's class, parses it into object
     * and sets the success flag. A null or blank error code counts as success. Any exception marks
     * the request failed and sets the network error text. The cache file is deleted on every path.
     */
    public void postAndParseXml(BaseAPI object) {
        // Creates the Cache_XML/ folder first so that the per-class file under it can be created.
        FileUtil.createCacheFile("Cache_XML/", super.context);
        String filePath = FileUtil.createCacheFile("Cache_XML/" + object.getClass().getName(), super.context);
        try {
            Log.e(TAG, super.url);
            get(filePath);
            // Must run before parsing, because a bare '&' in the response would otherwise be read
            // as the start of an XML entity.
            escapeFile(filePath);
            WLBXmlParser.getInstance().parseXmlToBean(filePath, object);
            String errorCode = object.getErrorCode();
            if (errorCode == null || "".equals(errorCode.trim())) {
                object.setRequestSuccess(true);
            } else {
                object.setRequestSuccess(false);
                object.getErrorMsgEn();
                object.getErrorMsgCn();
                object.getErrorMsgSc();
                Log.w(TAG, "Request fail, detail: " + object.getErrorMessage());
            }
        } catch (Exception e) {
            object.setRequestSuccess(false);
            object.setNetworkConnectErrorMessage(context.getString(R.string.tips_network_connect_error));
            e.printStackTrace();
        } finally {
            FileUtil.deleteFile(filePath);
        }
    }

    /**
     * Rewrites the file in place with every '&' replaced by "&amp;". The text goes through a
     * sibling ".temp" file, which is then renamed over the source. A null or missing file is a
     * no-op. Line breaks come out as the platform separator, because readLine strips them and
     * newLine writes them back.
     */
    public void escapeFile(String fileName) throws IOException {
        if (null == fileName) {
            return;
        }
        File source = new File(fileName);
        if (!source.exists()) {
            return;
        }
        String strpath = fileName + ".temp";
        File target = new File(strpath);
        FileReader fr = new FileReader(source);
        BufferedReader br = new BufferedReader(fr);
        FileWriter fw = new FileWriter(target);
        BufferedWriter bw = new BufferedWriter(fw);

        String aLine = "";
        while((aLine = br.readLine()) != null) {
            aLine = aLine.replaceAll("&", "&amp;");
            bw.write(aLine);
            bw.newLine();
        }
        bw.flush();
        IOUtil.closeIOStream(bw);
        IOUtil.closeIOStream(fw);
        IOUtil.closeIOStream(br);
        IOUtil.closeIOStream(fr);

        //删除源文件
        source.delete();
        //把转化过的文件重命名
        target.renameTo(source);
    }

    @Override
    protected void setDefaultParams() {
        // Both timeouts are 60 s (1000 ms × 60).
        HttpConnectionParams.setConnectionTimeout(httpParams, 1000 * 60); // 设置连接超时
        HttpConnectionParams.setSoTimeout(httpParams, 1000 * 60);         // 设置请求超时
        HttpConnectionParams.setSocketBufferSize(httpParams, 8192);       // IO缓冲区
        HttpClientParams.setRedirecting(httpParams, true);
    }

    /**
     * Installs a handler that keeps an absolute Location that is already a valid URI as it is, so
     * its percent escapes are not quoted again, and rebuilds any other absolute Location with the
     * multi-argument URI constructor, which quotes characters such as spaces. A Location that is
     * absent, relative or cannot be parsed goes to the default handling, which resolves a relative
     * one and fails on the rest.
     */
    public void enableEncodeRedirectUrl() {
        setRedirectHandler(new DefaultRedirectHandler() {
            @Override
            public URI getLocationURI(HttpResponse response, HttpContext context) throws ProtocolException {
                Header uriHeader = response.getFirstHeader("Location");
                if (uriHeader != null) {
                    String stringURI = uriHeader.getValue();
                    if (stringURI != null) {
                        try {
                            URL url = new URL(stringURI);
                            try {
                                encodeURI = new URI(stringURI);
                            } catch (URISyntaxException e) {
                                encodeURI = new URI(
                                        url.getProtocol(),
                                        url.getUserInfo(),
                                        url.getHost(),
                                        url.getPort(),
                                        url.getPath(),
                                        url.getQuery(),
                                        url.getRef()
                                );
                            }
                            return encodeURI;
                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                        } catch (URISyntaxException e) {
                            e.printStackTrace();
                        }
                    }
                }
                return super.getLocationURI(response, context);
            }
        });
    }

    /**
     * Holds a value only after the handler from enableEncodeRedirectUrl has converted a redirect.
     */
    public String getUrl() {
        return encodeURI.toString();
    }

    private void closeStream(Closeable object) {
        if (null != object) {
            try {
                object.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
