package com.telvolia.android.xml;

import com.telvolia.android.bean.XmlConfigGuideBean;
import com.telvolia.android.util.HttpDownloader;

import java.io.InputStream;
import java.io.StringReader;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;
import org.xml.sax.XMLReader;

/**
 * 从网络上获取xml文件
 */

public class GuideSax {

	/**
	 * Namespace aware, so the handler gets each element's local name.
	 * Turns off external general entities, external parameter entities and external DTD loading,
	 * so a document cannot make the parser fetch outside resources. A parser that does not
	 * recognize one of these features throws here, and every caller then returns null.
	 */
	private static SAXParserFactory newParserFactory() throws ParserConfigurationException,
			SAXNotRecognizedException, SAXNotSupportedException {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(true);
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		return factory;
	}
  
	
	/**
	 * Returns null when any step fails, including malformed XML. A well-formed document with no
	 * info elements gives an empty list. The stream is not closed here.
	 */
	public List<XmlConfigGuideBean> readXML(InputStream inputStream){
		List<XmlConfigGuideBean> xmlConfigGuideBeanList = null;
		try {
			// 获得SAXParserFactory实例
			SAXParserFactory factory = newParserFactory();
			// 获得SAXParser实例
			SAXParser parser = factory.newSAXParser();
			// 创建Handler对象
			XMLContentHandler handler = new XMLContentHandler();
			// 开始解析流程...
			parser.parse(inputStream, handler);
			xmlConfigGuideBeanList = handler.getXmlConfigGuideBeanList();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return xmlConfigGuideBeanList;
	}
	
	/**
	 * Gives the same result as readXML(InputStream), but drives the XMLReader directly with the
	 * handler set as its content handler.
	 */
	public List<XmlConfigGuideBean> readXML2(InputStream inputStream){
		List<XmlConfigGuideBean> xmlConfigGuideBeanList = null;
		try {
			// 步骤1：获得SAXParserFactory解析器工厂的一个实例。
		    SAXParserFactory factory =  newParserFactory();
		    // 步骤2:  利用factory产生XMLReader解析器。
		    XMLReader xmlReader = factory.newSAXParser().getXMLReader();
		    // 步骤3: 创建Handler对象
		    XMLContentHandler handler = new XMLContentHandler();
		    // 步骤4: 把Handler对象交给解析器 
		    xmlReader.setContentHandler(handler);
		    // 步骤5: 利用解析器和Handler来解析XML数据
		    xmlReader.parse(new InputSource(inputStream));
		    xmlConfigGuideBeanList = handler.getXmlConfigGuideBeanList();

		} catch (Exception e) {
			 e.printStackTrace();
		}
		return xmlConfigGuideBeanList;
	}
	
	/**
	 * Downloads first, then parses the downloaded text. A failed download or any failure while
	 * parsing returns null.
	 */
	public List<XmlConfigGuideBean> readXML(String url){
		
		HttpDownloader httpDowloader = new HttpDownloader();
		String resultStr = httpDowloader.download(url);
		List<XmlConfigGuideBean> xmlConfigGuideBeanList = null;
		try {
			// 创建Handler对象
			XMLContentHandler handler = new XMLContentHandler();
			// 步骤1：获得SAXParserFactory解析器工厂的一个实例。
		    SAXParserFactory factory =  newParserFactory();
		
		    // 步骤2:  利用factory产生XMLReader解析器。
		    XMLReader xmlReader = factory.newSAXParser().getXMLReader();
		
		    // 步骤3: 把Handler对象交给解析器 
		    xmlReader.setContentHandler(handler);
		
		    // 步骤4: 利用解析器和Handler来解析XML数据
		    xmlReader.parse(new InputSource(new StringReader(resultStr)));
		    xmlConfigGuideBeanList = handler.getXmlConfigGuideBeanList();

		} catch (Exception e) {
			 e.printStackTrace();
		}
		return xmlConfigGuideBeanList;
	}
}
