/*
 * Holds upgrade text for three locales in separate beans and picks the title or description for
 * the locale that LanguageManager reports. getDesc and getTitle select a bean the same way: a
 * Chinese language is narrowed to its country code, that code is matched by substring against the
 * bean keys, and English is the fallback for any other language. When the chosen bean is absent
 * the result is an empty string, not the text of another locale.
 */
package com.valvirex.android.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.valvirex.android.activity.business.language.LanguageManager;

import java.io.Serializable;

public class AppUpgradeResponse implements Serializable,Parcelable{

    private EnUSBean en_US;
    private ZhCNBean zh_CN;
    private ZhTWBean zh_TW;

    protected AppUpgradeResponse(Parcel in) {
    }

    public static final Creator<AppUpgradeResponse> CREATOR = new Creator<AppUpgradeResponse>() {
        @Override
        public AppUpgradeResponse createFromParcel(Parcel in) {
            return new AppUpgradeResponse(in);
        }

        @Override
        public AppUpgradeResponse[] newArray(int size) {
            return new AppUpgradeResponse[size];
        }
    };

    /**
     * Example: locale zh-TW gives language zh, so the country TW is used instead; TW is not in
     * zh_CN but is in zh_TW, so zh_TW's desc is returned. Locale fr-FR keeps fr, matches none of
     * the three keys and falls to en_US. Matching uses contains, so a short code such as en
     * matches en_US.
     */
    public String getDesc() {
        String currentLanguage = LanguageManager.get().getmLocale().getLanguage();
        if ("zh".equalsIgnoreCase(currentLanguage)) {
            currentLanguage = LanguageManager.get().getmLocale().getCountry();
        }
        // For a Chinese locale this now holds the country, so CN selects zh_CN; for any other
        // locale it holds the language code.
        boolean containCh = "zh_CN".contains(currentLanguage);
        String description = "";
        if(containCh){
            if (null != zh_CN){
                description = zh_CN.getDesc();
            }
        }else if("zh_TW".contains(currentLanguage)){
            if (null != zh_TW){
                description = zh_TW.getDesc();
            }
        }else if("en_US".contains(currentLanguage)){
            if (null != en_US){
                description = en_US.getDesc();
            }
        }else {
            if (null != en_US){
                description = en_US.getDesc();
            }
        }
        return description;
    }

    public EnUSBean getEn_US() {
        return en_US;
    }

    /**
     * Chooses the bean exactly as getDesc does and returns that bean's title, or an empty string
     * when the bean is null.
     */
    public String getTitle() {
        String currentLanguage = LanguageManager.get().getmLocale().getLanguage();
        if ("zh".equalsIgnoreCase(currentLanguage)) {
            currentLanguage = LanguageManager.get().getmLocale().getCountry();
        }
        boolean containCh = "zh_CN".contains(currentLanguage);
        String description = "";
        if(containCh){
            if (null != zh_CN){
                description = zh_CN.getTitle();
            }
        }else if("zh_TW".contains(currentLanguage)){
            if (null != zh_TW){
                description = zh_TW.getTitle();
            }
        }else if("en_US".contains(currentLanguage)){
            if (null != en_US){
                description = en_US.getTitle();
            }
        }else {
            if (null != en_US){
                description = en_US.getTitle();
            }
        }
        return description;
    }

    public ZhCNBean getZh_CN() {
        return zh_CN;
    }

    public ZhTWBean getZh_TW() {
        return zh_TW;
    }

    public void setEn_US(EnUSBean en_US) {
        this.en_US = en_US;
    }

    public void setZh_CN(ZhCNBean zh_CN) {
        this.zh_CN = zh_CN;
    }

    public void setZh_TW(ZhTWBean zh_TW) {
        this.zh_TW = zh_TW;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    /**
     * The three locale beans are identical desc and title holders; a bean whose fields were never
     * set returns null, and getDesc and getTitle pass that null through unchanged.
     */
    public static class EnUSBean {

        private String desc;
        private String title;

        public String getDesc() {
            return desc;
        }

        public String getTitle() {
            return title;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    public static class ZhCNBean {

        private String desc;
        private String title;

        public String getDesc() {
            return desc;
        }

        public String getTitle() {
            return title;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    public static class ZhTWBean {

        private String desc;
        private String title;

        public String getDesc() {
            return desc;
        }

        public String getTitle() {
            return title;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }


}
