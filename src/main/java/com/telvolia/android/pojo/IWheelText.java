package com.telvolia.android.pojo;

/**
 * 用于提供车轮控件的文字
 *
 *
 */
public interface IWheelText {
    /**
     * 文字
     *
     * @return 文字
     */
    String getLocalizedText();
}
