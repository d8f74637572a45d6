/*
 * Collects XmlConfigGuideBean objects from SAX events, one per info element. startDocument creates
 * the text buffer and the result list, so a parser must drive this handler from the start of a
 * document before getXmlConfigGuideBeanList returns anything but null. startElement clears the
 * buffer and, at info, opens a new bean; characters appends text; endElement copies the buffered
 * text into the bean field named by the closing tag, and at the end of info adds the bean to the
 * list. Tags are matched by localName, which needs a namespace-aware parser such as the one
 * GuideSax configures.
 */
package com.telvolia.android.xml;

import com.telvolia.android.bean.XmlConfigGuideBean;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/** 
 * 解析通知时要发送的xml文件信息
 */

public class XMLContentHandler extends DefaultHandler {
    
	String tagName = null;    

	static final String strInfo = "info";
	static final String strversion = "version";
	static final String strimageUrlEn = "imageUrlEn";
	static final String strimageUrlSc = "imageUrlSc";
	static final String strimageUrlTc = "imageUrlTc";
	static final String strimageSize = "imageSize";
	/**
	 * Matched exactly as spelled, so the element must be named swtich.
	 */
	static final String strswtich = "swtich";
	
    XmlConfigGuideBean mXmlConfGuideBean ;
    private List<XmlConfigGuideBean> mXmlConfGuideBeanList;
    public List<XmlConfigGuideBean> getXmlConfigGuideBeanList(){
    	return mXmlConfGuideBeanList;
    }
 
    private StringBuffer builder;
   
    /**
     * 得到一段 xml 文件的元素内容, 该方法会被多次执行!!!
     * @param ch 要解析的字符串
     * @param start 开始下标
     * @param length 长度 
     * @see org.xml.sax.helpers.DefaultHandler#characters(char[], int, int)
     */
    @Override
    public void characters(char[] ch, int start, int length)
		    throws SAXException {
	    	if (tagName != null) {
	    		String data = new String(ch, start, length);
	    	}
	    // The parser may split one text run across several calls, so text is appended; for
	    // example, a value delivered as "img" and then ".png" yields "img.png" at the end tag.
	    builder.append(ch, start, length);
    }
    /** 
     * 结束一个文档的解析
     * 《=== 结束时最后一个执行的方法 ===》
     * @see org.xml.sax.helpers.DefaultHandler#endDocument()
     */
    @Override
    public void endDocument() throws SAXException {
    	super.endDocument();   
    }
 
    /**
     * 结束某个元素的解析
     * @param uri
     * @param localName
     * @param qName 当前解析的元素的标签名称
     * @see org.xml.sax.helpers.DefaultHandler#endElement(java.lang.String,
     *      java.lang.String, java.lang.String)
     * 
     */
    @Override
    public void endElement(String uri, String localName, String qName)
		    throws SAXException {
	    
	    // These child tags are expected inside info, because the bean exists only between info's
	    // start and end tags.
	    if(localName.equals(strimageUrlEn)){
			mXmlConfGuideBean.setImageUrlEn(builder.toString());
		}else if (localName.equals(strimageUrlSc)) {
			mXmlConfGuideBean.setImageUrlSc(builder.toString());
		}else if (localName.equals(strimageUrlTc)) {
			mXmlConfGuideBean.setImageUrlTc(builder.toString());
		}else if (localName.equals(strimageSize)) {
			mXmlConfGuideBean.setImageSize(builder.toString());
		}else if (localName.equals(strswtich)) {
			mXmlConfGuideBean.setSwtich(builder.toString());
		}
    	
    	if (localName.equals(strInfo)) {
    		mXmlConfGuideBeanList.add(mXmlConfGuideBean);
    		// Clearing the bean keeps later tags from changing an entry that is already in the
    		// list.
    		mXmlConfGuideBean = null;
    		this.tagName = null;
    	}
    	
    }
 
    /** 
     * 开始XML文档解析
     * 《=== 开始时第一个执行的方法 ===》
     * 例如这里, 在此处初始化了 builder，结果集
     */
    @Override
    public void startDocument() throws SAXException {
    	// 初始化StringBuffer 这方法还是很关键的...
	    builder = new StringBuffer();
	    // 实例化结果集
	    mXmlConfGuideBeanList = new ArrayList<XmlConfigGuideBean>();
    }
 
    /**
     * 开始解析某个元素
     * @param uri
     * @param localName
     * @param qName 当前解析的元素标签
     * @param attributes 元素的属性
     * @see org.xml.sax.helpers.DefaultHandler#startElement(java.lang.String,
     *      java.lang.String, java.lang.String, org.xml.sax.Attributes)
     */
    @Override
    public void startElement(String uri, String localName, String qName,
		    Attributes attributes) throws SAXException {
    	// 每当解析到一个新的节点的时候，StringBuffer都需要清空一下
    	builder.setLength(0);
    	this.tagName = localName;
    	   	
    	if (localName.equals(strInfo)) {
    		//xml info node
    		mXmlConfGuideBean = new XmlConfigGuideBean();
    		
			// 遍历info节点的属性，第一个属性作为版本号
			for (int i = 0; i < attributes.getLength(); i++) {
				// Only attribute index 0 becomes the version: for <info version="3" lang="en">
				// reported in that order, the version is "3", and an info with no attributes
				// leaves the version unset.
				if (i == 0) {
					mXmlConfGuideBean.setVersion(attributes.getValue(i));
				}
			}
		}
    }
    
    
    
    public void printout(){
    	System.out.println("name:");
    }
    
 
}
