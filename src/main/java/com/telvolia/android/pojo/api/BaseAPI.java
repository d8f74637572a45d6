/*
 * Base for API responses. Error text and code come from the en, cn, sc and code attributes of the
 * root element. requestSuccess and rootElement carry no mapping, so they hold only what is set
 * through their setters. getErrorMessage picks the language text and puts the code in front of it.
 * setNetworkConnectErrorMessage fills every field with code "999", which getErrorMessage then
 * leaves out of the prefix.
 */
package com.telvolia.android.pojo.api;

import com.common.tools.xml.XmlMapping;
import com.telvolia.android.Constants;
import com.telvolia.android.pojo.VO;

/**
 * API返回的VO基类
 *
 *
 */
public class BaseAPI extends VO {
    @XmlMapping(tagPath=".", attributeName="en")
    private String errorMsgEn;
    @XmlMapping(tagPath=".", attributeName="cn")
    private String errorMsgCn;
    @XmlMapping(tagPath=".", attributeName="sc")
    private String errorMsgSc;
    @XmlMapping(tagPath=".", attributeName="code")
    private String errorCode;

    /**
     * Not filled from XML; it stays false until setRequestSuccess(true) is called.
     */
    private boolean requestSuccess;// 表示请求是否发送并回应
    private String rootElement;

    private static final long serialVersionUID = 5900070616542390464L;

    public boolean isRequestSuccess() {
        return requestSuccess;
    }

    public void setRequestSuccess(boolean requestSuccess) {
        this.requestSuccess = requestSuccess;
    }

    public String getErrorCode() {
        return errorCode;
    }

    /**
     * Trims values passed through this setter, so " 105 " is stored as "105". This lets the prefix
     * and the "999" comparison work on padded codes.
     */
    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
        if (this.errorCode != null) {
            this.errorCode = this.errorCode.trim();
        }
    }

    public String getErrorMsgEn() {
        return errorMsgEn;
    }

    public void setErrorMsgEn(String errorMsg) {
        this.errorMsgEn = errorMsg;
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

    /**
     * Uses the static Constants.getStringInLanguage rather than this class's override. For
     * example, code "105" with text "Invalid" gives "105 - Invalid". Code "999", an empty code or
     * a null code gives just "Invalid". A null message with code "105" gives "105 - null".
     */
    public String getErrorMessage() {
        String msg = Constants.getStringInLanguage(errorMsgEn, errorMsgCn, errorMsgSc);
        // 如果有错误代码，把错误代码加入前面，使用减号连接
        if (errorCode != null && !errorCode.equals("") && !errorCode.equals("999")) {
            msg = String.format("%s - %s", errorCode, msg);
        }
        return msg;
    }

    /**
     * Writes the same text in every language, so the message reads the same whatever the language.
     * The "999" code keeps a code prefix off it.
     */
    public void setNetworkConnectErrorMessage(String msgStr) {
        errorCode = "999";
        errorMsgCn = msgStr;
        errorMsgEn = msgStr;
        errorMsgSc = msgStr;
    }
    public String getRootElement() {
        return rootElement;
    }

    public void setRootElement(String rootElement) {
        this.rootElement = rootElement;

    }

    /**
     * Any language other than English or traditional Chinese, including a null result from
     * getLanguage, falls through to the simplified string.
     */
    @Override
    protected String getStringInLanguage(String engStr, String tradStr, String simpStr){
        Constants.Language lang = getLanguage();
        String str;
        if (lang == Constants.Language.English) {
            str = engStr;
        } else if (lang == Constants.Language.TranditionalChinese) {
            str = tradStr;
        } else {
            str = simpStr;
        }
        return str;
    }

}
