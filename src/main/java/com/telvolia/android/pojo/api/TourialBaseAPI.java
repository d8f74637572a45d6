/*
 * Base response type that adds a version, an error code, and English, Traditional Chinese and
 * Simplified Chinese error messages, all read from root attributes through XmlMapping.
 * getErrorMessage picks the message for the current language and prefixes the code.
 * setNetworkConnectErrorMessage fills every language with one message under code 999, which
 * getErrorMessage leaves without a prefix. requestSuccess and rootElement have no XML mapping and
 * change only through their setters.
 */
package com.telvolia.android.pojo.api;

import com.common.tools.xml.XmlMapping;
import com.telvolia.android.Constants;

public class TourialBaseAPI extends BaseAPI {
	private static final long serialVersionUID = 5900070616542390466L;

	@XmlMapping(tagPath=".",attributeName="version")
	private String version;
	
	@XmlMapping(tagPath=".", attributeName="code")
    private String errorCode;
    @XmlMapping(tagPath=".", attributeName="en")
    private String errorMsgEn;
    @XmlMapping(tagPath=".", attributeName="cn")
    private String errorMsgCn;
    @XmlMapping(tagPath=".", attributeName="sc")
    private String errorMsgSc;
	
	private boolean requestSuccess;
	private String rootElement;

	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}

    public boolean isRequestSuccess() {
        return requestSuccess;
    }
    public void setRequestSuccess(boolean requestSuccess) {
        this.requestSuccess = requestSuccess;
    }
    public String getErrorCode() {
        return errorCode;
    }
    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
        // Trimmed so that a padded " 999 " still matches the 999 check in getErrorMessage.
        if (this.errorCode != null) {
        	this.errorCode = this.errorCode.trim();
		}
    }
    public String getErrorMsgEn() {
        return errorMsgEn;
    }
    public void setErrorMsgEn(String errorMsgEn) {
        this.errorMsgEn = errorMsgEn;
    }
    public String getErrorMsgCn() {
        return errorMsgCn;
    }
    public void setErrorMsgCn(String errorMsgCn) {
        this.errorMsgCn = errorMsgCn;
    }
    
    public String getErrorMsgSc() {
        return errorMsgSc;
    }
    public void setErrorMsgSc(String errorMsgSc) {
        this.errorMsgSc = errorMsgSc;
    }
    public String getErrorMessage() {
    	String msg = Constants.getStringInLanguage(this.errorMsgEn, this.errorMsgCn, this.errorMsgSc);
    	// Adds the prefix only for a non-empty code other than 999. For example, code "E01" with
    	// message "Timeout" gives "E01 - Timeout".
    	if (this.errorCode != null && !this.errorCode.equals("") 
    			&& !this.errorCode.equals("999")) {
    		msg = String.format("%s - %s", this.errorCode, msg);
    	}
        return msg;
    }
    public void setNetworkConnectErrorMessage(String msg) {
        this.errorCode  = "999";
        this.errorMsgCn = msg;
        this.errorMsgEn = msg;
        this.errorMsgSc = msg;
    }
    public String getRootElement() {
    	 return rootElement;
    }
    public void setRootElement(String rootElement) {
    	 this.rootElement = rootElement;
    }
    /**
     * Chooses by getLanguage(). English and Traditional Chinese return their own argument, and any
     * other language falls back to sc. getErrorMessage calls the Constants helper, not this
     * method.
     */
    protected String getStringInLanguage(String en , String tc, String sc){
        String result;
        if(getLanguage() == Constants.Language.English){
            result = en;
        }else if(getLanguage() == Constants.Language.TranditionalChinese){
            result = tc;
        }else{
            result = sc;
        }
        return result;
    }
}
