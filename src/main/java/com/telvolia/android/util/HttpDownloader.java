package com.telvolia.android.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * @className: HttpDownloader
 * @description: http 下载
 */
public class HttpDownloader {
    /**
     * Holds the last URL opened by this instance, since both download and getInputStreamFormUrl
     * reassign it.
     */
    private URL url = null;

    /**
     * @methodsName: download
     * @description: 根据URL下载文本内容，以字符串返回
     * @param: [urlStr]
     * @return: java.lang.String
     */
    public String download(String urlStr) {
        // Lines are appended without separators, so "a\nb" comes back as "ab". On any failure,
        // null is returned.
        StringBuffer sb = new StringBuffer();
        String line = null;
        BufferedReader buffer = null;
        try {
            url = new URL(urlStr);
            HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
            /**
             * 使用InputStreamReader将获取到的字节流转换为字符流，然后使用BufferedReader来包装，
             * 在内存中过积累以方便读取
             */
            buffer = new BufferedReader(new InputStreamReader(urlConn
                    .getInputStream()));
            /**
             * 将读取到的内容逐一取出来添加到字符串缓冲区中
             */
            while ((line = buffer.readLine()) != null) {
                sb.append(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                buffer.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }



    /**
     * @methodsName: downFile
     * @description: 文件下载，返回 1 表示文件已存在，0 表示成功，-1 表示失败
     * @param: [urlStr, path, fileName]
     * @return: int
     */
    public int downFile(String urlStr, String path, String fileName) {
        InputStream inputStream = null;
        try {
            FileUtils fileUtils = new FileUtils();
            // Path and name are joined by plain concatenation, so path needs its trailing
            // separator. An existing file returns 1 without contacting the server.
            if (fileUtils.isFileExist(path + fileName)) {
                return 1;
            } else {
                // The stream is opened only when no file exists, and it is closed in the finally
                // block after writing.
                inputStream = getInputStreamFormUrl(urlStr);
                File resultFile = fileUtils.write2SDFromInput(path, fileName,
                        inputStream);
                if (resultFile == null) {
                    return -1;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        } finally {
            try {
                inputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Reached only when write2SDFromInput returned a file.
        return 0;
    }

    /**
     * @methodsName getInputStreamFormUrl
     * @description 从URL中获取文件流
     * @param urlStr
     * @return
     * @throws MalformedURLException
     * @throws IOException
     */
    private InputStream getInputStreamFormUrl(String urlStr)
            throws MalformedURLException, IOException {
        // The caller owns the returned stream and must close it.
        url = new URL(urlStr);
        HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
        return urlConn.getInputStream();
    }
}
