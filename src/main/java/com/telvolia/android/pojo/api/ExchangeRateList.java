/*
 * Exchange rates parsed from XML in two groups. B holds notes (cash) rates and T holds telegraphic
 * transfer rates. Each group's Ccy children become ExchangeRateVO items, and the group's time
 * attribute becomes that group's timestamp. The accessors pass values through unchanged, so notes
 * and transfer data stay separate and callers pick which group to show.
 */
package com.telvolia.android.pojo.api;

import com.common.tools.xml.XmlMapping;

import java.util.List;

/**
 * 外汇兑换结果列表
 *
 *
 */
public class ExchangeRateList extends BaseAPI {

    private static final long serialVersionUID = 6953888395840290005L;
    /** 现钞汇率 */
    @XmlMapping(tagPath = "B/Ccy", type = XmlMapping.TYPE_COLLECTION, genericType = "com.telvolia.android.pojo.api.ExchangeRateVO")
    private List<ExchangeRateVO> notesRates;

    /** 现钞汇率获取时间 */
    @XmlMapping(tagPath = "B", attributeName = "time")
    private String notesRatesTimestamp;


    /** 电汇汇率 */
    @XmlMapping(tagPath = "T/Ccy", type = XmlMapping.TYPE_COLLECTION, genericType = "com.telvolia.android.pojo.api.ExchangeRateVO")
    private List<ExchangeRateVO> ttRates;

    /** 电汇汇率获取时间 */
    @XmlMapping(tagPath = "T", attributeName = "time")
    private String ttRatesTimestamp;

    public List<ExchangeRateVO> getTtRates() {
        return ttRates;
    }

    public void setTtRates(List<ExchangeRateVO> ttRates) {
        this.ttRates = ttRates;
    }

    /**
     * The timestamp is kept as the raw attribute text. Nothing here parses it or applies a time
     * zone.
     */
    public String getTtRatesTimestamp() {
        return ttRatesTimestamp;
    }

    public void setTtRatesTimestamp(String ttRatesTimestamp) {
        this.ttRatesTimestamp = ttRatesTimestamp;
    }

    public String getNotesRatesTimestamp() {
        return notesRatesTimestamp;
    }

    public void setNotesRatesTimestamp(String notesRatesTimestamp) {
        this.notesRatesTimestamp = notesRatesTimestamp;
    }

    public List<ExchangeRateVO> getNotesRates() {
        return notesRates;
    }

    public void setNotesRates(List<ExchangeRateVO> notesRates) {
        this.notesRates = notesRates;
    }
}
