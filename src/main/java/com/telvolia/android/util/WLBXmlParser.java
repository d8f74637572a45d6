/*
 * Reads an XML file from disk into a BaseAPI bean through XMLParser's parseXml and parseXmlToBean.
 * It then records the root tag name on the bean and clears its error code unless the root is an
 * error element.
 */
package com.telvolia.android.util;

import com.common.tools.xml.XMLParser;
import com.telvolia.android.pojo.api.BaseAPI;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import org.w3c.dom.Element;

public class WLBXmlParser extends XMLParser {

    private static final String TAG = "WLBXmlParser";

    private static WLBXmlParser instance;

    /**
     * Synchronized, so concurrent first calls still create a single instance.
     */
    public static synchronized WLBXmlParser getInstance() {
        if (instance == null) {
            instance = new WLBXmlParser();
        }
        return instance;
    }

    private WLBXmlParser() {
        // do nothing
    }

    public void parseXmlToBean(String xmlFilePath, BaseAPI obj) throws Exception {
        File file = new File(xmlFilePath);
        InputStream is = null;
        try {
            is = new FileInputStream(file);

            Element rootElement = parseXml(is);
            super.parseXmlToBean(rootElement, obj);

            String rootElementTagName = rootElement.getTagName();
            if (rootElementTagName != null) {
                // Only a root named error, ignoring surrounding whitespace, keeps the bean's error
                // code. A root such as response clears it.
                if (!"error".equals(rootElementTagName.trim())) {
                    obj.setErrorCode(null);
                }
            } else {
                obj.setErrorCode(null);
            }
            obj.setRootElement(rootElementTagName);
        } catch (Exception e) {
            e.printStackTrace();
            // The caught exception is logged and replaced by a bare Exception, so callers get no
            // message or cause.
            throw new Exception();
        } finally {

            IOUtil.closeIOStream(is);
        }

    }

}
