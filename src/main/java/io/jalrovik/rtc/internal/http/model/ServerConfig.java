/*
 * Holds a set of server addresses and settings as plain string properties, plus nested types for
 * per-address connection checks and the report built from them. Every member is a field with a
 * getter and setter that store and return values as given, with no parsing, validation or copying.
 * ConnectionTest entries carry an address, index, timeout and a Test holding a result string.
 * TestCommit and ResultCommit hold an address, result and reason per address, and a
 * sequence-numbered list of those. Nothing here links ConnectionTest to TestCommit, so building a
 * ResultCommit from the tests is up to callers; toString gives a one-line dump for logging.
 */
package io.jalrovik.rtc.internal.http.model;

import java.util.ArrayList;
import java.util.Map;

/**
 * A mutable bean with an implicit no-arg constructor. Any property not set stays at its field
 * default: null for most strings and the empty string for the few initialised below.
 */
public class ServerConfig {
   /**
    * Has a getter and setter but is not part of the toString output, so its value never shows in a
    * logged dump.
    */
   private String matrixApplicationServer;

   private String serviceLine;
   private String vodBrokerHost;
   private String vodPub;
   private String vodUpload;
   private String logServer;
   private String appDownload;
   private String officialSite;
   private String bbs;
   private String faq;
   private String newFetaure;
   private String shopping;
   private String accessServer;
   private String ipeiban;
   private String opennemos;
   private String imageUpload;
   private String albumServerClearPrefix;
   private String nemoConfigPageUrl;
   private String nemoConfigHelpPageUrl;
   private String featurenemo;
   private String pstnOutNumbers;
   private String liveCustomerService;
   private String stunserver;
   private String cloudMeetingRoom;
   private String nemoNumberHelpUrl;
   /**
    * tos and the URL fields below start as the empty string, so their getters return "" rather
    * than null until a setter runs. Passing null to a setter still stores null.
    */
   private String tos = "";

   private String sharingServerUrl = "";
   private String liveEntryUrl = "";
   private String appInviteMeetingUrl = "";
   private String appShareCenterUrl = "";

   private String webServerUrl = "";

   private String conferenceControlUrl = "";

   private String meetingControlMemebersUrl = "";
   private String imWebServerUrl;
   private String userSignatureUrl;

   /**
    * Ordered list of addresses to probe. It stays null until setConnectionTest is called, so
    * callers must check for null before iterating.
    */
   private ArrayList<ConnectionTest> connectionTest;

   private String whiteBoard;

   /**
    * Key to value map kept alongside the typed fields. It is null until set and is not included in
    * toString.
    */
   private Map<String,Object> serverConfigMap;
   /**
    * Aggregate of test outcomes: a type code, a sequence number and one TestCommit per probed
    * address.
    */
   public static class ResultCommit {
      /**
       * Starts at 1 and keeps that value unless setType overrides it; sequence and test start at 0
       * and null.
       */
      private int type = 1;

      private int sequence;
      private ArrayList<TestCommit> test;

      public int getSequence() {
         return sequence;
      }

      /**
       * Returns the stored list itself, so adding to it changes this commit's contents.
       */
      public ArrayList<TestCommit> getTest() {
         return test;
      }

      public int getType() {
         return type;
      }

      public void setSequence(int sequence) {
         this.sequence = sequence;
      }

      public void setTest(ArrayList<TestCommit> test) {
         this.test = test;
      }

      public void setType(int type) {
         this.type = type;
      }
   }

   /**
    * One address to probe: addr, its position index, a timeout and the Test holding what came
    * back.
    */
   public static class ConnectionTest {
      /**
       * Result labels kept as string constants. No code in these model classes assigns or compares
       * them, so they take effect only where callers use them with Test.result or
       * TestCommit.result.
       */
      public static final String SUCCESS = "OK";
      public static final String FAIL = "FAILURE";
      public static final String UNPARSABLE_RESPONSE = "UNPARSABLE_RESPONSE";
      public static final String TIMEOUT = "TIMEOUT";
      public static final String UNREACHABLE = "UNREACHABLE";

      private String addr;
      private int index;
      /**
       * Plain int with no unit stated here; it is 0 until set.
       */
      private int timeout;
      private Test test;

      public String getAddr() {
         return addr;
      }

      public int getIndex() {
         return index;
      }

      /**
       * May be null when no Test was set; toString then prints test='null'.
       */
      public Test getTest() {
         return test;
      }

      public int getTimeout() {
         return timeout;
      }

      public void setAddr(String addr) {
         this.addr = addr;
      }

      public void setIndex(int index) {
         this.index = index;
      }

      public void setTest(Test test) {
         this.test = test;
      }

      public void setTimeout(int timeout) {
         this.timeout = timeout;
      }

      @Override
      public String toString() {
         // Leaves out index, so two entries that differ only by position print the same. The test
         // value is rendered through Test.toString and wrapped in quotes. For example, addr a,
         // timeout 5 and result OK give ConnectionTest{addr='a', timeout=5,
         // test='Test{result='OK'}'}.
         return "ConnectionTest{" +
                 "addr='" + addr + '\'' +
                 ", timeout=" + timeout +
                 ", test='" + test + '\'' +
                 '}';
      }

      /**
       * Wrapper around a single result string, so the result sits one level below its
       * ConnectionTest.
       */
      public static class Test {
         private String result;

         public String getResult() {
            return result;
         }

         public void setResult(String result) {
            this.result = result;
         }

         @Override
         public String toString() {
            return "Test{" +
                    "result='" + result + '\'' +
                    '}';
         }
      }
   }

   /**
    * Per-address line of a ResultCommit: address, result and reason strings, all null until set.
    * None of them is checked against the ConnectionTest constants.
    */
   public static class TestCommit {
      private String addr;
      private String reason;
      private String result;

      public String getAddr() {
         return addr;
      }

      public String getReason() {
         return reason;
      }

      public String getResult() {
         return result;
      }

      public void setAddr(String addr) {
         this.addr = addr;
      }

      public void setReason(String reason) {
         this.reason = reason;
      }

      public void setResult(String result) {
         this.result = result;
      }
   }

   /**
    * Declared after the nested types but an ordinary property of the outer class. It is 0 until
    * setId is called and is printed first by toString.
    */
   private long id;

   public String getAccessServer() {
      return accessServer;
   }

   public String getAlbumServerClearPrefix() {
      return albumServerClearPrefix;
   }

   public String getAppDownload() {
      return appDownload;
   }

   public String getAppInviteMeetingUrl() {
      return appInviteMeetingUrl;
   }

   public String getAppShareCenterUrl() {
      return appShareCenterUrl;
   }

   public String getBbs() {
      return bbs;
   }

   public String getCloudMeetingRoom() {
      return cloudMeetingRoom;
   }

   public String getConferenceControlUrl() {
      return conferenceControlUrl;
   }

   /**
    * Returns the live list, not a copy, so edits by the caller change this config.
    */
   public ArrayList<ConnectionTest> getConnectionTest() {
      return connectionTest;
   }

   public String getFaq() {
      return faq;
   }

   public String getFeaturenemo() {
      return featurenemo;
   }

   public long getId() {
      return id;
   }

   public String getImWebServerUrl() {
      return imWebServerUrl;
   }

   public String getImageUpload() {
      return imageUpload;
   }

   public String getIpeiban() {
      return ipeiban;
   }

   public String getLiveCustomerService() {
      return liveCustomerService;
   }

   public String getLiveEntryUrl() {
      return liveEntryUrl;
   }

   public String getLogServer() {
      return logServer;
   }

   public String getMatrixApplicationServer() {
      return matrixApplicationServer;
   }

   public String getMeetingControlMemebersUrl() {
      return meetingControlMemebersUrl;
   }

   public String getNemoConfigHelpPageUrl() {
      return nemoConfigHelpPageUrl;
   }

   public String getNemoConfigPageUrl() {
      return nemoConfigPageUrl;
   }

   public String getNemoNumberHelpUrl() {
      return nemoNumberHelpUrl;
   }

   public String getNewFetaure() {
      return newFetaure;
   }

   public String getOfficialSite() {
      return officialSite;
   }

   public String getOpennemos() {
      return opennemos;
   }

   public String getPstnOutNumbers() {
      return pstnOutNumbers;
   }

   /**
    * Returns the stored map reference, so callers see and cause changes in the same map.
    */
   public Map<String, Object> getServerConfigMap() {
      return serverConfigMap;
   }

   public String getServiceLine() {
      return serviceLine;
   }

   public String getSharingServerUrl() {
      return sharingServerUrl;
   }

   public String getShopping() {
      return shopping;
   }

   public String getStunserver() {
      return stunserver;
   }

   public String getTos() {
      return tos;
   }

   public String getUserSignatureUrl() {
      return userSignatureUrl;
   }

   public String getVodBrokerHost() {
      return vodBrokerHost;
   }

   public String getVodPub() {
      return vodPub;
   }

   public String getVodUpload() {
      return vodUpload;
   }

   public String getWebServerUrl() {
      return webServerUrl;
   }

   public String getWhiteBoard() {
      return whiteBoard;
   }

   public void setAccessServer(String accessServer) {
      this.accessServer = accessServer;
   }

   public void setAlbumServerClearPrefix(String albumServerClearPrefix) {
      this.albumServerClearPrefix = albumServerClearPrefix;
   }

   public void setAppDownload(String appDownload) {
      this.appDownload = appDownload;
   }

   public void setAppInviteMeetingUrl(String appInviteMeetingUrl) {
      this.appInviteMeetingUrl = appInviteMeetingUrl;
   }

   public void setAppShareCenterUrl(String appShareCenterUrl) {
      this.appShareCenterUrl = appShareCenterUrl;
   }

   public void setBbs(String bbs) {
      this.bbs = bbs;
   }

   public void setCloudMeetingRoom(String cloudMeetingRoom) {
      this.cloudMeetingRoom = cloudMeetingRoom;
   }

   public void setConferenceControlUrl(String conferenceControlUrl) {
      this.conferenceControlUrl = conferenceControlUrl;
   }

   /**
    * Keeps the caller's list reference rather than copying it.
    */
   public void setConnectionTest(ArrayList<ConnectionTest> connectionTest) {
      this.connectionTest = connectionTest;
   }

   public void setFaq(String faq) {
      this.faq = faq;
   }

   public void setFeaturenemo(String featurenemo) {
      this.featurenemo = featurenemo;
   }

   public void setId(long id) {
      this.id = id;
   }

   public void setImWebServerUrl(String imWebServerUrl) {
      this.imWebServerUrl = imWebServerUrl;
   }

   public void setImageUpload(String imageUpload) {
      this.imageUpload = imageUpload;
   }

   public void setIpeiban(String ipeiban) {
      this.ipeiban = ipeiban;
   }

   public void setLiveCustomerService(String liveCustomerService) {
      this.liveCustomerService = liveCustomerService;
   }

   public void setLiveEntryUrl(String liveEntryUrl) {
      this.liveEntryUrl = liveEntryUrl;
   }

   public void setLogServer(String logServer) {
      this.logServer = logServer;
   }

   public void setMatrixApplicationServer(String matrixApplicationServer) {
      this.matrixApplicationServer = matrixApplicationServer;
   }

   public void setMeetingControlMemebersUrl(String meetingControlMemebersUrl) {
      this.meetingControlMemebersUrl = meetingControlMemebersUrl;
   }

   public void setNemoConfigHelpPageUrl(String nemoConfigHelpPageUrl) {
      this.nemoConfigHelpPageUrl = nemoConfigHelpPageUrl;
   }

   public void setNemoConfigPageUrl(String nemoConfigPageUrl) {
      this.nemoConfigPageUrl = nemoConfigPageUrl;
   }

   public void setNemoNumberHelpUrl(String nemoNumberHelpUrl) {
      this.nemoNumberHelpUrl = nemoNumberHelpUrl;
   }

   public void setNewFetaure(String newFetaure) {
      this.newFetaure = newFetaure;
   }

   public void setOfficialSite(String officialSite) {
      this.officialSite = officialSite;
   }

   public void setOpennemos(String opennemos) {
      this.opennemos = opennemos;
   }

   public void setPstnOutNumbers(String pstnOutNumbers) {
      this.pstnOutNumbers = pstnOutNumbers;
   }

   /**
    * Stores the caller's map reference, so later changes to that map show through
    * getServerConfigMap.
    */
   public void setServerConfigMap(Map<String, Object> serverConfigMap) {
      this.serverConfigMap = serverConfigMap;
   }

   public void setServiceLine(String serviceLine) {
      this.serviceLine = serviceLine;
   }

   public void setSharingServerUrl(String sharingServerUrl) {
      this.sharingServerUrl = sharingServerUrl;
   }

   public void setShopping(String shopping) {
      this.shopping = shopping;
   }

   public void setStunserver(String stunserver) {
      this.stunserver = stunserver;
   }

   /**
    * Accepts null, which replaces the empty-string default.
    */
   public void setTos(String tos) {
      this.tos = tos;
   }

   public void setUserSignatureUrl(String userSignatureUrl) {
      this.userSignatureUrl = userSignatureUrl;
   }

   public void setVodBrokerHost(String vodBrokerHost) {
      this.vodBrokerHost = vodBrokerHost;
   }

   public void setVodPub(String vodPub) {
      this.vodPub = vodPub;
   }

   public void setVodUpload(String vodUpload) {
      this.vodUpload = vodUpload;
   }

   public void setWebServerUrl(String webServerUrl) {
      this.webServerUrl = webServerUrl;
   }

   public void setWhiteBoard(String whiteBoard) {
      this.whiteBoard = whiteBoard;
   }

   @Override
   public String toString() {
      // Concatenates the fields in a fixed order starting with id; only fields named here appear.
      // String values are quoted, while connectionTest, whiteBoard and userSignatureUrl are not,
      // and null values print as null. connectionTest uses ArrayList's toString, so each entry
      // appears as its ConnectionTest.toString inside brackets.
      return "ServerConfig{" +
              "id=" + id +
              ", serviceLine='" + serviceLine + '\'' +
              ", vodBrokerHost='" + vodBrokerHost + '\'' +
              ", vodPub='" + vodPub + '\'' +
              ", vodUpload='" + vodUpload + '\'' +
              ", logServer='" + logServer + '\'' +
              ", appDownload='" + appDownload + '\'' +
              ", officialSite='" + officialSite + '\'' +
              ", bbs='" + bbs + '\'' +
              ", faq='" + faq + '\'' +
              ", newFetaure='" + newFetaure + '\'' +
              ", shopping='" + shopping + '\'' +
              ", accessServer='" + accessServer + '\'' +
              ", ipeiban='" + ipeiban + '\'' +
              ", opennemos='" + opennemos + '\'' +
              ", imageUpload='" + imageUpload + '\'' +
              ", albumServerClearPrefix='" + albumServerClearPrefix + '\'' +
              ", nemoConfigPageUrl='" + nemoConfigPageUrl + '\'' +
              ", nemoConfigHelpPageUrl='" + nemoConfigHelpPageUrl + '\'' +
              ", featurenemo='" + featurenemo + '\'' +
              ", pstnOutNumbers='" + pstnOutNumbers + '\'' +
              ", liveCustomerService='" + liveCustomerService + '\'' +
              ", stunserver='" + stunserver + '\'' +
              ", cloudMeetingRoom='" + cloudMeetingRoom + '\'' +
              ", nemoNumberHelpUrl='" + nemoNumberHelpUrl + '\'' +
              ", tos='" + tos + '\'' +
              ", sharingServerUrl='" + sharingServerUrl + '\'' +
              ", liveEntryUrl='" + liveEntryUrl + '\'' +
              ", appInviteMeetingUrl='" + appInviteMeetingUrl + '\'' +
              ", appShareCenterUrl='" + appShareCenterUrl + '\'' +
              ", webServerUrl='" + webServerUrl + '\'' +
              ", conferenceControlUrl='" + conferenceControlUrl + '\'' +
              ", meetingControlMemebersUrl='" + meetingControlMemebersUrl + '\'' +
              ", connectionTest=" + connectionTest +
              ", whiteBoard=" + whiteBoard +
              ", userSignatureUrl="+userSignatureUrl+
              '}';
   }
}
