/*
 * Holds the result of a version check parsed from XML. Each field is filled from a child element
 * of wlb/VersionChecking through its XmlMapping path. getMessage picks one of the three notice
 * texts for the current language. Through BaseAPI's getStringInLanguage, any language other than
 * English or traditional Chinese gets the simplified text.
 */
package com.telvolia.android.pojo.api;

import com.common.tools.xml.XmlMapping;

/**
 * API中APP版本信息
 *
 *
 */
public class APPVersionVO extends BaseAPI {

    private static final long serialVersionUID = 1L;

    /**
     * Tag paths are matched exactly, including case. A response with different element names
     * leaves the field unset.
     */
    @XmlMapping(tagPath = "wlb/VersionChecking/version")
    private String version;

    @XmlMapping(tagPath = "wlb/VersionChecking/messageTC")
    private String messageTC;

    @XmlMapping(tagPath = "wlb/VersionChecking/messageSC")
    private String messageSC;

    @XmlMapping(tagPath = "wlb/VersionChecking/messageEN")
    private String messageEN;

    @XmlMapping(tagPath = "wlb/VersionChecking/url")
    private String url;

    /**
     * 版本（客户端）
     *
     * @return 版本（客户端）
     */
    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * 通知信息（繁体中文）（客户端）
     *
     * @return 通知信息（繁体中文）（客户端）
     */
    public String getMessageTC() {
        return messageTC;
    }

    public void setMessageTC(String messageTC) {
        this.messageTC = messageTC;
    }

    /**
     * 通知信息（简体中文）（客户端）
     *
     * @return 通知信息（简体中文）（客户端）
     */
    public String getMessageSC() {
        return messageSC;
    }

    public void setMessageSC(String messageSC) {
        this.messageSC = messageSC;
    }

    /**
     * 通知信息（英文）（客户端）
     *
     * @return 通知信息（英文）（客户端）
     */
    public String getMessageEN() {
        return messageEN;
    }

    public void setMessageEN(String messageEN) {
        this.messageEN = messageEN;
    }

    /**
     * 通知信息（客户端）
     *
     * @return 通知信息（客户端）
     */
    public String getMessage() {
        // Field order matches the parameters English, traditional, simplified. The result is null
        // if the chosen language's element was absent, even when another language has text.
        return super.getStringInLanguage(messageEN, messageTC, messageSC);
    }

    /**
     * 安装URL
     *
     * @return 安装URL
     */
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
