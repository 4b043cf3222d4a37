package com.valvirex.android.model;

import java.io.Serializable;

/**
 * One network test the server configuration asks for (ServerConfigResponse.connectionTest): the
 * address to probe, its timeout, the expected result and the retry settings.
 */
public class ConnectTest implements Serializable {

    private String addr;
    private int index;
    private int timeout;
    private TestDataBean testDataBean;
    private Accessories accessories;

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public TestDataBean getTestDataBean() {
        return testDataBean;
    }

    public void setTestDataBean(TestDataBean testDataBean) {
        this.testDataBean = testDataBean;
    }

    public Accessories getAccessories() {
        return accessories;
    }

    public void setAccessories(Accessories accessories) {
        this.accessories = accessories;
    }

    /**
     * What a successful probe answers.
     */
    public static class TestDataBean implements Serializable {

        private String result;

        public String getResult() {
            return result;
        }

        public void setResult(String result) {
            this.result = result;
        }
    }

    /**
     * Retry settings of the probe.
     */
    public static class Accessories implements Serializable {

        private int retry_count;

        public int getRetry_count() {
            return retry_count;
        }

        public void setRetry_count(int retry_count) {
            this.retry_count = retry_count;
        }
    }
}
