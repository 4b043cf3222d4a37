package com.valvirex.android.rest.model;

import java.io.Serializable;

/**
 * A device configuration change as a notification carries it: name/value pairs.
 */
public class ChangeNemoConfigData implements Serializable {

    private java.util.List<KVConfig> config;

    public java.util.List<KVConfig> getConfig() {
        return config;
    }

    public void setConfig(java.util.List<KVConfig> config) {
        this.config = config;
    }

    /**
     * One configuration entry.
     */
    public static class KVConfig implements Serializable {

        private String name;
        private String value;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
