/*
 * Abstract base for pager items built from a database row. initWithCursor copies each column into
 * fields that come in English, traditional and simplified variants, and the getters choose one
 * variant through the superclass getStringInLanguage. Subclasses supply getModuleName, which
 * getImageFileName uses as a folder prefix. getImageFileName and getImageUrl both start from the
 * language-chosen key visual, so their results change with the current language.
 */
package com.telvolia.android.pojo;

import android.database.Cursor;

import com.telvolia.android.Constants;

/**
 * ViewPager的项目基类
 *
 *
 */
public abstract class ViewPagerItem extends VO {
    private static final long serialVersionUID = 2176493501318976946L;

    protected String code;

    protected String title_en;
    protected String title_tc;
    protected String title_sc;

    protected String key_visuals_en;
    protected String key_visuals_sc;
    protected String key_visuals_tc;

    protected String content_en;
    protected String content_tc;
    protected String content_sc;

    protected String detailContent_en;
    protected String detailContent_tc;
    protected String detailContent_sc;

    protected String hotline;
    protected String hotline_display;

    protected String start_date;
    protected String end_date;
    protected String create_date;

    protected String phoneTitle_en;
    protected String phoneTitle_tc;
    protected String phoneTitle_sc;



    /**
     * The cursor must already be on the row to read. Several column names differ from the field
     * names: start_date comes from available_start_date, create_date from create_datetime, and the
     * phone titles from hotline_title_*. Renaming a column therefore means editing the string
     * here, not the field.
     */
    public void initWithCursor(Cursor cursor) {
        this.code = super.getStringByColumnName(cursor, "code");
        this.title_en = super.getStringByColumnName(cursor, "title_en");
        this.title_tc = super.getStringByColumnName(cursor, "title_tc");
        this.title_sc = super.getStringByColumnName(cursor, "title_sc");
        this.key_visuals_en = super.getStringByColumnName(cursor, "key_visuals_en");
        this.key_visuals_tc = super.getStringByColumnName(cursor, "key_visuals_tc");
        this.key_visuals_sc = super.getStringByColumnName(cursor, "key_visuals_sc");
        this.content_en = super.getStringByColumnName(cursor, "content_en");
        this.content_tc = super.getStringByColumnName(cursor, "content_tc");
        this.content_sc = super.getStringByColumnName(cursor, "content_sc");
        this.detailContent_en = super.getStringByColumnName(cursor, "detail_content_en");
        this.detailContent_tc = super.getStringByColumnName(cursor, "detail_content_tc");
        this.detailContent_sc = super.getStringByColumnName(cursor, "detail_content_sc");
        this.hotline = super.getStringByColumnName(cursor, "hotline");
        this.hotline_display = super.getStringByColumnName(cursor, "hotline_display");
        this.start_date = super.getStringByColumnName(cursor, "available_start_date");
        this.end_date = super.getStringByColumnName(cursor, "available_end_date");
        this.create_date = super.getStringByColumnName(cursor, "create_datetime");

        this.phoneTitle_en = super.getStringByColumnName(cursor, "hotline_title_en");
        this.phoneTitle_tc = super.getStringByColumnName(cursor, "hotline_title_tc");
        this.phoneTitle_sc = super.getStringByColumnName(cursor, "hotline_title_sc");

    }

    /**
     * 模块名称（键名）
     *
     * @return 模块名称（键名）
     */
    public abstract String getModuleName();

    /**
     * 编码
     *
     * @return 编码
     */
    public String getCode() {
        return this.code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * 热线（主）
     *
     * @return 热线（主）
     */
    public String getHotline() {
        return this.hotline;
    }

    public void setHotline(String hotline) {
        this.hotline = hotline;
    }

    /**
     * 热线（客户端显示用）
     *
     * @return 热线（客户端显示用）
     */
    public String getHotlineDisplay() {
        return this.hotline_display;
    }

    public void setHotlineDisplay(String hotline_display) {
        this.hotline_display = hotline_display;
    }

    /**
     * 优惠有效期开始
     *
     * @return 优惠有效期开始
     */
    public String getStartDate() {
        return this.start_date;
    }

    public void setStartDate(String start_date) {
        this.start_date = start_date;
    }

    /**
     * 优惠有效期结束
     *
     * @return 优惠有效期结束
     */
    public String getEndDate() {
        return this.end_date;
    }

    public void setEndDate(String end_date) {
        this.end_date = end_date;
    }

    /**
     * 创建时间
     *
     * @return 创建时间
     */
    public String getCreateDate() {
        return this.create_date;
    }

    public void setCreateDate(String create_date) {
        this.create_date = create_date;
    }

    /**
     * 标题
     *
     * @return 标题
     */
    public String getTitle() {
        // Arguments go in the order English, traditional, simplified. The getters below follow the
        // same order.
        return super.getStringInLanguage(title_en, title_tc, title_sc);
    }

    /**
     * 关键点图片
     *
     * @return 关键点图片
     */
    public String getKeyVisuals() {
        return super.getStringInLanguage(key_visuals_en, key_visuals_tc, key_visuals_sc);
    }

    /**
     * 内容
     *
     * @return 内容
     */
    public String getContent() {
        return super.getStringInLanguage(content_en, content_tc, content_sc);
    }

    /**
     * 详细内容
     *
     * @return 详细内容
     */
    public String getDetailContent() {
        return super.getStringInLanguage(detailContent_en, detailContent_tc, detailContent_sc);
    }

    /**
     * 热线标题
     *
     * @return 热线标题
     */
    public String getPhoneTitle() {
        return super.getStringInLanguage(phoneTitle_en, phoneTitle_tc, phoneTitle_sc);
    }
    /**
     * 图片文件名称
     * @return 图片文件名
     */
    public final String getImageFileName(){
        String imageFileName = null;
        String keyVisuals = this.getKeyVisuals();
        // 图片URL存在
        if (keyVisuals != null) {
            // "images/" is searched first, so a path containing both markers is cut after
            // "images/".
            int i = keyVisuals.indexOf("images/");
            if (i == -1) {
                i = keyVisuals.indexOf("Mobile/");
            }
            // A null module name gives "null/" instead of throwing.
            imageFileName = this.getModuleName() + "/";
            if (i != -1) {
                imageFileName = imageFileName + keyVisuals.substring(i + 7);
            } else {
                imageFileName = imageFileName + keyVisuals;
            }
        }
        return imageFileName;
    }

    /**
     * 获得图片地址
     *
     * @return 图片地址
     */
    public final String getImageUrl() {
        String imageUrl = this.getKeyVisuals();
        // 图片URL存在，判断是否已经有HTTP或者HTTPS
        if (imageUrl != null) {
            boolean hasHTTPPrefix = imageUrl.startsWith("http://");
            boolean hasHTTPSPrefix = imageUrl.startsWith("https://");
            // 如果没有，添加图片地址前缀
            if (!hasHTTPPrefix && !hasHTTPSPrefix) {
                imageUrl = Constants.URL_IMAGE_PREFIX + imageUrl;
            }
        }
        return imageUrl;
    }

    /**
     * 获取标题英文字段
     * @return 标题英文字段
     */
    public final String getTitleEn(){
        // Always returns the English title, whatever the current language, unlike getTitle.
        return this.title_en;
    }
}
