/*
 * SAX handler that collects one bean per info element, each holding the trimmed text of the menu
 * element inside it. The callbacks share handler state: startDocument creates the buffer and list,
 * startElement clears the buffer and opens a bean at info, characters gathers text, and endElement
 * stores the menu text and closes the bean when info ends. Read the result through
 * geXmlConfigMobileBankHiedeOrShowBean after parsing returns.
 */
package com.telvolia.android.xml;

import com.telvolia.android.bean.XmlConfigMobileBankHiedeOrShowBean;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/** 
 * 解析首页标签显示和隐藏的xml文件: <config><info><menu>1</menu></info></config>
 */

public class XMLHideOrShowTabContentHandler extends DefaultHandler {

	/**
	 * Element names are compared against qName, which every SAX reader fills, whether or not it
	 * is namespace aware.
	 */
	static final String strInfo = "info";
	static final String strMenu = "menu";
	
    /**
     * The bean of the info element currently being parsed; null outside one.
     */
    XmlConfigMobileBankHiedeOrShowBean mXmlBean;
    /**
     * Created in startDocument, so it is null before any parse.
     */
    private List<XmlConfigMobileBankHiedeOrShowBean> mXmlBeanList;
    public List<XmlConfigMobileBankHiedeOrShowBean> geXmlConfigMobileBankHiedeOrShowBean(){
    	return mXmlBeanList;
    }
 
    /**
     * Text gathered since the last start tag; SAX may deliver one text node in several characters
     * calls, so the pieces are appended.
     */
    private StringBuffer builder;
   
    @Override
    public void characters(char[] ch, int start, int length)
		    throws SAXException {
	    builder.append(ch, start, length);
    }
 
    @Override
    public void endElement(String uri, String localName, String qName)
		    throws SAXException {
	    // menu is read only inside an info element.
	    if (qName.equals(strMenu) && mXmlBean != null) {
	    	// trim drops the indentation and line breaks around the value, so "\n  1\n" is stored
	    	// as "1".
	    	mXmlBean.setMenu(builder.toString().trim());
	    }
    	
    	if (qName.equals(strInfo)) {
    		// The bean is added even when it had no menu element; resetting it to null stops a
    		// later menu outside any info from being stored.
    		mXmlBeanList.add(mXmlBean);
    		mXmlBean = null;
    	}
    }
 
    @Override
    public void startDocument() throws SAXException {
	    builder = new StringBuffer();
	    // A new list for each parse, so reusing the handler for a second document does not change
	    // a list handed out earlier.
	    mXmlBeanList = new ArrayList<XmlConfigMobileBankHiedeOrShowBean>();
    }
 
    @Override
    public void startElement(String uri, String localName, String qName,
		    Attributes attributes) throws SAXException {
    	// 每当解析到一个新的节点的时候，StringBuffer都需要清空一下
    	builder.setLength(0);
    	if (qName.equals(strInfo)) {
    		mXmlBean = new XmlConfigMobileBankHiedeOrShowBean();
		}
    }
 
}
