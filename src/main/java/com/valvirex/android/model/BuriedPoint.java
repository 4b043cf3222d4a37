/*
 * Models one analytics event: a BuriedPoint carries a message version, a device string and a list
 * of StatesBean entries, and each entry's value is a string. The static getBuriedPoint factory
 * picks how to fill that value from the event name. It either stores the caller's content string
 * as-is, or serializes a ValueBean through JsonUtil. ValueBean nests the Beauty and Filter holders
 * for callers that fill them through setters.
 */
package com.valvirex.android.model;

import io.jalrovik.rtc.utils.JsonUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BuriedPoint implements Serializable {
    /**
     * Every instance starts at "0.0.1", whether built by the factory or directly; only setMsgVer
     * changes it.
     */
    private String msgVer = "0.0.1";
    /**
     * getBuriedPoint never assigns this, so it stays null until setDevice is called.
     */
    private String device;
    /**
     * In an object returned by getBuriedPoint this list holds exactly one StatesBean.
     */
    private List<StatesBean> states;


    /**
     * Builds a single state whose value depends on event. For "callIn" the value is ValueBean JSON
     * carrying the three call arguments. For "content" it is ValueBean JSON carrying only
     * contentType. For "backgroundAndBeauy" it is the raw content string. Any other event, null
     * included, gets JSON of a ValueBean holding only defaults. For example, event "callIn" with
     * callType "a", audioMute "1" and videoMute "0" serializes a ValueBean whose callType,
     * audioMute and videoMute are "a", "1" and "0"; the content argument is ignored.
     */
    public static BuriedPoint getBuriedPoint(String event, String content, String callType, String audioMute, String videoMute) {
        BuriedPoint buriedPoint = new BuriedPoint();
        List<StatesBean> stateBeans = new ArrayList<>();
        StatesBean bean = new StatesBean();
        ValueBean bean1 = new ValueBean();
        // The literal comes first, so a null event just fails the test instead of throwing, and
        // matching is case-sensitive.
        if (("callIn").equals(event)) {
            bean1.setAudioMute(audioMute);
            bean1.setVideoMute(videoMute);
            bean1.setCallType(callType);
        }
        // Only contentType is set here; callType and both mute arguments are ignored for this
        // event.
        if (("content").equals(event)) {
            bean1.setContentType(content);
        }
        // In this branch bean1 is discarded, so the caller must already pass content in its final
        // string form; no JSON wrapping is added.
        if (("backgroundAndBeauy").equals(event)) {
            bean.setValue(content);

        } else {
            // Reached for every event other than "backgroundAndBeauy". For an unrecognised event,
            // bean1 still has all its defaults: languageSelection false and the object fields
            // null.
            bean.setValue(JsonUtil.toJson(bean1));
        }
        // The state's name is never set here and stays null, while its version keeps its "1.0"
        // default.
        stateBeans.add(bean);
        buriedPoint.setStates(stateBeans);
        return buriedPoint;
    }

    public String getDevice() {
        return device;
    }

    public String getMsgVer() {
        return msgVer;
    }

    public List<StatesBean> getStates() {
        return states;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public void setMsgVer(String msgVer) {
        this.msgVer = msgVer;
    }

    public void setStates(List<StatesBean> states) {
        this.states = states;
    }


    /**
     * Payload whose JSON form becomes a StatesBean value. getBuriedPoint only ever sets callType,
     * audioMute, videoMute and contentType; the remaining fields are reachable only through the
     * setters.
     */
    public static class ValueBean implements Serializable {
        private String eventType;
        private String callType;
        private String videoMute;
        private String audioMute;
        private String contentType;
        private String appName;
        private String action;
        private String callUri;

        private String scene;
        private String meetingId;
        /**
         * A primitive, so it defaults to false rather than null, unlike every other field in this
         * class.
         */
        private boolean languageSelection;

        private String background;

        /**
         * Null until setBeauty is called; getBuriedPoint never sets it.
         */
        private Beauty beauty;


        /**
         * Null until setFilter is called; getBuriedPoint never sets it.
         */
        private Filter filter;

        public String getAction() {
            return action;
        }

        public String getAppName() {
            return appName;
        }

        public String getAudioMute() {
            return audioMute;
        }

        public String getBackground() {
            return background;
        }

        public Beauty getBeauty() {
            return beauty;
        }

        public String getCallType() {
            return callType;
        }

        public String getCallUri() {
            return callUri;
        }

        public String getContentType() {
            return contentType;
        }

        public String getEventType() {
            return eventType;
        }

        public Filter getFilter() {
            return filter;
        }

        public String getMeetingId() {
            return meetingId;
        }

        public String getScene() {
            return scene;
        }

        public String getVideoMute() {
            return videoMute;
        }

        public boolean isLanguageSelection() {
            return languageSelection;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }

        public void setAudioMute(String audioMute) {
            this.audioMute = audioMute;
        }

        public void setBackground(String background) {
            this.background = background;
        }

        public void setBeauty(Beauty beauty) {
            this.beauty = beauty;
        }

        public void setCallType(String callType) {
            this.callType = callType;
        }

        public void setCallUri(String callUri) {
            this.callUri = callUri;
        }

        public void setContentType(String contentType) {
            this.contentType = contentType;
        }

        public void setEventType(String eventType) {
            this.eventType = eventType;
        }

        public void setFilter(Filter filter) {
            this.filter = filter;
        }

        public void setLanguageSelection(boolean languageSelection) {
            this.languageSelection = languageSelection;
        }

        public void setMeetingId(String meetingId) {
            this.meetingId = meetingId;
        }

        public void setScene(String scene) {
            this.scene = scene;
        }

        public void setVideoMute(String videoMute) {
            this.videoMute = videoMute;
        }

        /**
         * Plain holder with one string per named filter, all null by default. It contains no logic
         * and is filled only by callers through its setters.
         */
        public static class Filter {

            private String campus;
            private String concise;
            private String dark;
            private String dawn;
            private String dream;
            private String elegant;
            private String exquisite;
            private String galaxy;
            private String highlight;
            private String lightLuxury;
            private String natural;
            private String nostalgia;
            private String peaceful;
            private String pure;
            private String rain;
            private String refreshing;
            private String retro;
            private String soft;
            private String warmth;
            private String youth;

            public String getCampus() {
                return campus;
            }

            public String getConcise() {
                return concise;
            }

            public String getDark() {
                return dark;
            }

            public String getDawn() {
                return dawn;
            }

            public String getDream() {
                return dream;
            }

            public String getElegant() {
                return elegant;
            }

            public String getExquisite() {
                return exquisite;
            }

            public String getGalaxy() {
                return galaxy;
            }

            public String getHighlight() {
                return highlight;
            }

            public String getLightLuxury() {
                return lightLuxury;
            }

            public String getNatural() {
                return natural;
            }

            public String getNostalgia() {
                return nostalgia;
            }

            public String getPeaceful() {
                return peaceful;
            }

            public String getPure() {
                return pure;
            }

            public String getRain() {
                return rain;
            }

            public String getRefreshing() {
                return refreshing;
            }

            public String getRetro() {
                return retro;
            }

            public String getSoft() {
                return soft;
            }

            public String getWarmth() {
                return warmth;
            }

            public String getYouth() {
                return youth;
            }

            public void setCampus(String campus) {
                this.campus = campus;
            }

            public void setConcise(String concise) {
                this.concise = concise;
            }

            public void setDark(String dark) {
                this.dark = dark;
            }

            public void setDawn(String dawn) {
                this.dawn = dawn;
            }

            public void setDream(String dream) {
                this.dream = dream;
            }

            public void setElegant(String elegant) {
                this.elegant = elegant;
            }

            public void setExquisite(String exquisite) {
                this.exquisite = exquisite;
            }

            public void setGalaxy(String galaxy) {
                this.galaxy = galaxy;
            }

            public void setHighlight(String highlight) {
                this.highlight = highlight;
            }

            public void setLightLuxury(String lightLuxury) {
                this.lightLuxury = lightLuxury;
            }

            public void setNatural(String natural) {
                this.natural = natural;
            }

            public void setNostalgia(String nostalgia) {
                this.nostalgia = nostalgia;
            }

            public void setPeaceful(String peaceful) {
                this.peaceful = peaceful;
            }

            public void setPure(String pure) {
                this.pure = pure;
            }

            public void setRain(String rain) {
                this.rain = rain;
            }

            public void setRefreshing(String refreshing) {
                this.refreshing = refreshing;
            }

            public void setRetro(String retro) {
                this.retro = retro;
            }

            public void setSoft(String soft) {
                this.soft = soft;
            }

            public void setWarmth(String warmth) {
                this.warmth = warmth;
            }

            public void setYouth(String youth) {
                this.youth = youth;
            }
        }

        /**
         * Plain holder of four string settings, all null by default and set only through the
         * setters.
         */
        public static class Beauty {


            private String original;
            private String smooth;
            private String whiten;
            private String blush;

            public String getBlush() {
                return blush;
            }

            public String getOriginal() {
                return original;
            }

            public String getSmooth() {
                return smooth;
            }

            public String getWhiten() {
                return whiten;
            }

            public void setBlush(String blush) {
                this.blush = blush;
            }

            public void setOriginal(String original) {
                this.original = original;
            }

            public void setSmooth(String smooth) {
                this.smooth = smooth;
            }

            public void setWhiten(String whiten) {
                this.whiten = whiten;
            }
        }
    }

    /**
     * One state entry. Its value holds either a raw caller string or a JsonUtil-serialized
     * ValueBean, depending on the event passed to getBuriedPoint.
     */
    public static class StatesBean implements Serializable {

        private String name;
        private String value;
        /**
         * Defaults to "1.0" independently of BuriedPoint.msgVer; the two version strings are never
         * linked.
         */
        private String version = "1.0";

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }

        public String getVersion() {
            return version;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public void setVersion(String version) {
            this.version = version;
        }
    }
}
