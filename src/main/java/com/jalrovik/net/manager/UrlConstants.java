/*
 * Holds the constants used to build API addresses: host choices with their base URLs, REST path
 * prefixes keyed by version names, cache keys built from those names, ports, schemes, and platform
 * and parameter names. As members of an interface, each nested enum and interface is implicitly
 * public static, and each field is public static final. The two enums pair a short name with a
 * value, and CacheKeys builds on the same names. Renaming a HostNames or RestVersionNames string
 * therefore changes both the enum's key and its cache key.
 */
package com.jalrovik.net.manager;

/**
 * 所有接口相关的常量全部放到这里。
 */
public interface UrlConstants {


    /**
     * 接口的服务器host
     */
    enum XyHost {
        CLOUD(HostNames.HOST_CLOUD, HostUrls.CLOUD_URL),
        PRIVATE(HostNames.HOST_PRIVATE, HostUrls.PRIVATE_URL),
        DEV(HostNames.HOST_DEV, HostUrls.DEV_URL),
        /**
         * EMPTY, LOG and VOD_BROKER all carry an empty string as their value.
         */
        EMPTY(HostNames.HOST_EMPTY, HostUrls.EMPTY_URL),
        LOG(HostNames.HOST_LOG, HostUrls.LOG_URL),
        VOD_BROKER(HostNames.HOST_VOD_BROKER, HostUrls.LOG_URL),
        ;


        /**
         * Set from HostNames rather than from the constant itself, though each current pair spells
         * the same, e.g. HOST_CLOUD is "CLOUD".
         */
        private String name;

        private String value;


        XyHost(String name, String value) {
            this.name = name;
            this.value = value;
        }

        /**
         * Returns the HostNames key, e.g. "DEV" for DEV, not the base URL.
         */
        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * rest前辍名
     */
    enum XyRest {
        /**
         * Each prefix pairs a RestVersionNames key with a relative path from ApiPaths, e.g. V3
         * with api/rest/v3. EMPTY's path is a single space rather than an empty string.
         */
        EMPTY(RestVersionNames.VERSION_EMPTY, ApiPaths.SPACE),
        V1(RestVersionNames.VERSION_V1, ApiPaths.REST_V1),
        V2(RestVersionNames.VERSION_V2, ApiPaths.REST_V2),
        V3(RestVersionNames.VERSION_V3, ApiPaths.REST_V3),
        V3_EN(RestVersionNames.VERSION_V3_EN, ApiPaths.REST_V3_EN),
        V4(RestVersionNames.VERSION_V4, ApiPaths.REST_V4),
        V4_EN(RestVersionNames.VERSION_V4_EN, ApiPaths.REST_V4_EN),
        V5(RestVersionNames.VERSION_V5, ApiPaths.REST_V5),
        V6(RestVersionNames.VERSION_V6, ApiPaths.REST_V6),
        VOD_V3(RestVersionNames.VERSION_VOD_V3, ApiPaths.VOD_V3),
        /**
         * CONSOLE_V1 maps to api/rest/external/v1/en and INTERNAL_V1 to api/rest/v1/en, so these
         * names do not follow the path text.
         */
        CONSOLE_V1(RestVersionNames.VERSION_CONSOLE_V1, ApiPaths.EXTERNAL_V1_EN),
        EXTERNAL_V1(RestVersionNames.VERSION_EXTERNAL_V1, ApiPaths.EXTERNAL_V1),
        INTERNAL_V1(RestVersionNames.VERSION_INTERNAL_V1, ApiPaths.REST_V1_EN),
        COLLECTION_V1(RestVersionNames.VERSION_COLLECTION_V1, ApiPaths.COLLECTION_V1),
        NO_VERSION(RestVersionNames.VERSION_NO_VERSION, ApiPaths.REST),
        /**
         * This path starts with page/ rather than api/.
         */
        OVER_MEETING_V2(RestVersionNames.VERSION_OVER_MEETING_V2, ApiPaths.OVER_MEETING_V2_PAGE),
        AGGREGATION_CLIENT_V1(RestVersionNames.VERSION_AGGREGATION_CLIENT_V1, ApiPaths.CSS_V1),
        CLIENT_CONFIG(RestVersionNames.VERSION_CLIENT_CONFIG, ApiPaths.CLIENT_CONFIG_V3),

        /**
         * Apart from EMPTY, only IM_REST, VOD_V3 and OVER_MEETING_V2 have paths that start outside
         * api/.
         */
        IM_REST(RestVersionNames.VERSION_IM_REST, ApiPaths.IM_REST),
        IAUTH_V5_EN(RestVersionNames.VERSION_IAUTH_V5_EN, ApiPaths.IAUTH_V5_EN),
        ;

        /**
         * The version key from RestVersionNames, which CacheKeys also uses after the
         * "RestVersion:" prefix.
         */
        private String version;
        /**
         * Relative path without a leading slash, returned by getValue.
         */
        private String value;

        XyRest(String version, String value) {
            this.version = version;
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        /**
         * Returns the version key, e.g. "V3_EN", while getValue returns the path api/rest/v3/en.
         */
        public String getVersion() {
            return version;
        }
    }

    /**
     * Standard default ports: 443 for HTTPS and 80 for HTTP.
     */
    interface Ports {


        int HTTPS_PORT = 443;
        int HTTP_PORT = 80;
    }

    /**
     * Relative REST paths with no leading or trailing slash, so a separator must be added when
     * joining one to a host.
     */
    interface ApiPaths {
        String SPACE = " ";
        String REST_V1 = "api/rest/v1";
        String REST_V2 = "api/rest/v2";
        String REST_V3 = "api/rest/v3";
        String REST_V4 = "api/rest/v4";
        String REST_V5 = "api/rest/v5";
        String REST_V6 = "api/rest/v6";
        String REST_V3_EN = "api/rest/v3/en";
        String REST_V4_EN = "api/rest/v4/en";
        String VOD_V3 = "vod/v3";

        //控制台
        String EXTERNAL_V1_EN = "api/rest/external/v1/en";
        String EXTERNAL_V1 = "api/rest/external/v1";
        String REST_V1_EN = "api/rest/v1/en";
        //无版本号，不带斜杠
        String REST = "api/rest";


        String CLIENT_CONFIG_V3 = "api/rest/clientConfg/v3";

        String OVER_MEETING_V2_PAGE = "page/api/rest/v2";
        String CSS_V1 = "api/rest/css/v1";
        //im接口
        String IM_REST = "im/api/rest";

        String IAUTH_V5_EN = "api/rest/iauth/v5/en";

        String COLLECTION_V1 = "api/rest/collection/v1";

    }

    /**
     * Base URLs that include the scheme and have no trailing slash. EMPTY_URL and LOG_URL are
     * empty strings, and no XyHost entry uses MATRIX_URL.
     */
    interface HostUrls {

        String CLOUD_URL = "https://cloud.meetcloud.example";
        String PRIVATE_URL = "https://private.meetcloud.example";
        String DEV_URL = "https://dev.meetcloud.example";
        String EMPTY_URL = "";
        String LOG_URL = "";
        String MATRIX_URL = "https://matrix.meetcloud.example";
    }

    /**
     * Each cache key is a category name, a colon and an enum key, e.g. HostName:CLOUD or
     * RestVersion:V3, so each host or version gets its own key.
     */
    interface CacheKeys {
        String SEPARATOR = ":";
        /**
         * Prefix for the six host keys below, one for each XyHost entry.
         */
        String HOST_NAME_KEY = "HostName";
        /**
         * @see HostUrls#CLOUD_URL
         */
        String HOST_NAME_CLOUD_KEY = HOST_NAME_KEY + SEPARATOR + HostNames.HOST_CLOUD;
        /**
         * @see HostUrls#PRIVATE_URL
         */
        String HOST_NAME_PRIVATE_KEY = HOST_NAME_KEY + SEPARATOR + HostNames.HOST_PRIVATE;
        /**
         * @see HostUrls#DEV_URL
         */
        String HOST_NAME_DEV_KEY = HOST_NAME_KEY + SEPARATOR + HostNames.HOST_DEV;
        /**
         * @see HostUrls#EMPTY_URL
         */
        String HOST_NAME_VOD_BROKER_KEY = HOST_NAME_KEY + SEPARATOR + HostNames.HOST_VOD_BROKER;
        /**
         * @see HostUrls#EMPTY_URL
         */
        String HOST_NAME_EMPTY_KEY = HOST_NAME_KEY + SEPARATOR + HostNames.HOST_EMPTY;
        /**
         * @see HostUrls#EMPTY_URL
         */
        String HOST_NAME_LOG_KEY = HOST_NAME_KEY + SEPARATOR + HostNames.HOST_LOG;

        /**
         * Each XyRest entry has one version key below, built as "RestVersion:" plus its version
         * name, e.g. RestVersion:V4_EN.
         */
        String REST_VERSION_KEY = "RestVersion";
        /**
         * @see ApiPaths#SPACE
         */
        String REST_VERSION_EMPTY_KEY = REST_VERSION_KEY + SEPARATOR + RestVersionNames.VERSION_EMPTY;
        /**
         * @see ApiPaths#REST_V3
         */
        String REST_VERSION_V3_KEY = REST_VERSION_KEY + SEPARATOR + RestVersionNames.VERSION_V3;
        /**
         * @see ApiPaths#REST_V2
         */
        String REST_VERSION_V2_KEY = REST_VERSION_KEY + SEPARATOR + RestVersionNames.VERSION_V2;
        /**
         * @see ApiPaths#REST_V1
         */
        String REST_VERSION_V1_KEY = REST_VERSION_KEY + SEPARATOR + RestVersionNames.VERSION_V1;
        /**
         * @see ApiPaths#REST_V3_EN
         */
        String REST_VERSION_V3_EN_KEY = REST_VERSION_KEY + SEPARATOR + RestVersionNames.VERSION_V3_EN;
        /**
         * @see ApiPaths#REST_V4
         */
        String REST_VERSION_V4_KEY = REST_VERSION_KEY + SEPARATOR + RestVersionNames.VERSION_V4;
        /**
         * @see ApiPaths#REST_V4_EN
         */
        String REST_VERSION_V4_EN_KEY = REST_VERSION_KEY + SEPARATOR + RestVersionNames.VERSION_V4_EN;
        /**
         * @see ApiPaths#REST_V5
         */
        String REST_VERSION_V5_KEY = REST_VERSION_KEY + SEPARATOR + RestVersionNames.VERSION_V5;

        /**
         * @see ApiPaths#REST_V6
         */
        String REST_VERSION_V6_KEY = REST_VERSION_KEY + SEPARATOR + RestVersionNames.VERSION_V6;
        /**
         * @see ApiPaths#VOD_V3
         */
        String REST_VERSION_VOD_V3_KEY = REST_VERSION_KEY + SEPARATOR + RestVersionNames.VERSION_VOD_V3;
        /**
         * @see ApiPaths#EXTERNAL_V1_EN
         */
        String REST_VERSION_CONSOLE_V1_KEY = REST_VERSION_KEY + SEPARATOR + RestVersionNames.VERSION_CONSOLE_V1;
        /**
         * @see ApiPaths#EXTERNAL_V1
         */
        String REST_VERSION_EXTERNAL_V1_KEY = REST_VERSION_KEY + SEPARATOR + RestVersionNames.VERSION_EXTERNAL_V1;
        /**
         * @see ApiPaths#REST_V1_EN
         */
        String REST_VERSION_INTERNAL_V1_KEY = REST_VERSION_KEY + SEPARATOR + RestVersionNames.VERSION_INTERNAL_V1;
        /**
         * @see ApiPaths#REST
         */
        String REST_VERSION_NO_VERSION_KEY = REST_VERSION_KEY + SEPARATOR + RestVersionNames.VERSION_NO_VERSION;
        /**
         * @see ApiPaths#CLIENT_CONFIG_V3
         */
        String REST_VERSION_CLIENT_CONFIG_KEY = REST_VERSION_KEY + SEPARATOR + RestVersionNames.VERSION_CLIENT_CONFIG;
        /**
         * @see ApiPaths#OVER_MEETING_V2_PAGE
         */
        String REST_VERSION_OVER_MEETING_V2_KEY = REST_VERSION_KEY + SEPARATOR + RestVersionNames.VERSION_OVER_MEETING_V2;

        /**
         * @see ApiPaths#CSS_V1
         */
        String REST_VERSION_KEY_AGGREGATION_CLIENT_V1 = REST_VERSION_KEY + SEPARATOR + RestVersionNames.VERSION_AGGREGATION_CLIENT_V1;

        /**
         * @see ApiPaths#IM_REST
         */
        String REST_VERSION_KEY_IM_REST = REST_VERSION_KEY + SEPARATOR + RestVersionNames.VERSION_IM_REST;
        /**
         * @see ApiPaths#IAUTH_V5_EN
         */
        String REST_VERSION_KEY_IAUTH_V5_EN = REST_VERSION_KEY + SEPARATOR + RestVersionNames.VERSION_IAUTH_V5_EN;
        /**
         * @see ApiPaths#COLLECTION_V1
         */
        String REST_VERSION_KEY_COLLECTION_V1 = REST_VERSION_KEY + SEPARATOR + RestVersionNames.VERSION_COLLECTION_V1;

        /**
         * A plain key, without the colon scheme the other keys use.
         */
        String SIGN_KEY = "SignKey";
    }

    /**
     * Key strings for XyHost; HOST_MATRIX has no XyHost entry.
     */
    interface HostNames {
        String HOST_CLOUD = "CLOUD";
        String HOST_PRIVATE = "PRIVATE";
        String HOST_DEV = "DEV";
        String HOST_VOD_BROKER = "VOD_BROKER";
        String HOST_EMPTY = "EMPTY";
        String HOST_LOG = "LOG";
        String HOST_MATRIX = "MATRIX";

    }

    /**
     * Version key strings shared by XyRest and CacheKeys; they are identifiers, not path text.
     */
    interface RestVersionNames {


        String VERSION_EMPTY = "EMPTY";
        String VERSION_V1 = "V1";
        String VERSION_V2 = "V2";
        String VERSION_V3 = "V3";
        String VERSION_V3_EN = "V3_EN";
        String VERSION_V4 = "V4";
        String VERSION_V4_EN = "V4_EN";
        String VERSION_V5 = "V5";
        String VERSION_V6 = "V6";
        String VERSION_VOD_V3 = "VOD_V#3";
        String VERSION_CONSOLE_V1 = "CONSOLE_V1";
        String VERSION_EXTERNAL_V1 = "EXTERNAL_V1";
        String VERSION_INTERNAL_V1 = "INTERNAL_V1";
        String VERSION_NO_VERSION = "NO_VERSION";
        String VERSION_CLIENT_CONFIG = "CLIENT_CONFIG";
        String VERSION_OVER_MEETING_V2 = "OVER_MEETING_V2";
        String VERSION_AGGREGATION_CLIENT_V1 = "AGGREGATION_CLIENT_V1";
        String VERSION_IM_REST = "IM_REST";
        String VERSION_IAUTH_V5_EN = "IAUTH_V5_EN";
        String VERSION_COLLECTION_V1 = "COLLECTION_V1";
    }

    /**
     * Scheme names without the :// separator, which SCHEME_SEPARATOR supplies when joining, e.g.
     * "https" + "://" + host.
     */
    interface WsSchemes {

        String WS = "ws";
        String WSS = "wss";
    }

    interface HttpSchemes {
        String HTTP = "http";
        String HTTPS = "https";
    }

    interface PlatformNames {
        String ANDROID = "android";
    }

    interface ParamKeys {
        String SECURITY_KEY = "securityKey";
        String PLATFORM = "platform";
        String CUSTOMIZED_KEY = "customized_key";
    }


    //URL 前缀分隔符
    String SCHEME_SEPARATOR = "://";
}
