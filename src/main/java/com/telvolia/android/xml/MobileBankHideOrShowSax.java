/*
 * Parses XML into a list of XmlConfigMobileBankHiedeOrShowBean through
 * XMLHideOrShowTabContentHandler, taking a stream, a string, or a stream that is first read fully
 * into memory. Each method builds its own reader and handler, so calls share no state. In every
 * method the reader has external entities and external DTD loading turned off before parse runs.
 * Any exception is printed and yields null instead of a list.
 */
package com.telvolia.android.xml;

import com.telvolia.android.bean.XmlConfigMobileBankHiedeOrShowBean;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;
import org.xml.sax.XMLReader;

/**
 * 首页中的标签显示和隐藏的兼容 
 */

public class MobileBankHideOrShowSax {

	/**
	 * Must run before parse to take effect; a reader that does not recognize one of these features
	 * throws, and the callers catch that and return null.
	 */
	private static void disableExternalEntities(XMLReader xmlReader)
			throws SAXNotRecognizedException, SAXNotSupportedException {
		xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
		xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		xmlReader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
	}

	public List<XmlConfigMobileBankHiedeOrShowBean> readXML(InputStream inputStream){
		
		List<XmlConfigMobileBankHiedeOrShowBean> mXmlBeanList = null;
		
		try {
		    SAXParserFactory saxFactory =  SAXParserFactory.newInstance();

		    XMLReader xmlReader = saxFactory.newSAXParser().getXMLReader();

		    XMLHideOrShowTabContentHandler xmlContentHandler = new XMLHideOrShowTabContentHandler();

		    xmlReader.setContentHandler(xmlContentHandler);

		    disableExternalEntities(xmlReader);
		    xmlReader.parse(new InputSource(inputStream));
		    
		    // The handler's list is read only after parse returns normally; a parse failure skips
		    // this line and the method returns null.
		    mXmlBeanList = xmlContentHandler.geXmlConfigMobileBankHiedeOrShowBean();

		    
			} catch (Exception e) {
				e.printStackTrace();
			}
		return mXmlBeanList;
	}
	
	public List<XmlConfigMobileBankHiedeOrShowBean> readXML(String dataStr){
		List<XmlConfigMobileBankHiedeOrShowBean> mXmlBeanList = null;
		
		try {
		    SAXParserFactory saxFactory =  SAXParserFactory.newInstance();

		    XMLReader xmlReader = saxFactory.newSAXParser().getXMLReader();
		    
		    XMLHideOrShowTabContentHandler xmlContentHandler = new XMLHideOrShowTabContentHandler();

		    xmlReader.setContentHandler(xmlContentHandler);

		    disableExternalEntities(xmlReader);
		    // getBytes uses the platform default charset; a null dataStr throws
		    // NullPointerException here, and the method returns null.
		    xmlReader.parse(new InputSource(new ByteArrayInputStream(dataStr.getBytes())));
		    
		    mXmlBeanList = xmlContentHandler.geXmlConfigMobileBankHiedeOrShowBean();
		    
			} catch (Exception e) {
				e.printStackTrace();
			}
		return mXmlBeanList;
	}
	
	//先把流中的数据全部读出，再进行解析
	public List<XmlConfigMobileBankHiedeOrShowBean> readXMLByInputStream(InputStream inputStream) {
		List<XmlConfigMobileBankHiedeOrShowBean> mXmlBeanList = null;
		
		try {
		    SAXParserFactory saxFactory =  SAXParserFactory.newInstance();

		    XMLReader xmlReader = saxFactory.newSAXParser().getXMLReader();

		    XMLHideOrShowTabContentHandler xmlContentHandler = new XMLHideOrShowTabContentHandler();

		    xmlReader.setContentHandler(xmlContentHandler);
		    
		    ByteArrayOutputStream baos = new ByteArrayOutputStream();
		    
			byte[] buffer = new byte[1024];
			int n = -1;
			// Copies the stream in 1024-byte chunks until read returns -1; the caller's stream is
			// read to its end but is not closed here.
			while ((n = inputStream.read(buffer)) != -1) {
				baos.write(buffer, 0, n);
			}
		    
			//数据都读完了，关闭流
			baos.close();
		    
		    // 利用解析器和Handler来解析XML数据
		    disableExternalEntities(xmlReader);
		    // The collected bytes are decoded to a String and encoded again with the platform
		    // default charset before the parser sees them.
		    xmlReader.parse(new InputSource(new ByteArrayInputStream(new String(baos.toByteArray()).getBytes())));
		    
		    mXmlBeanList = xmlContentHandler.geXmlConfigMobileBankHiedeOrShowBean();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return mXmlBeanList;
	}
	
}
