/*
 * Holds the agreement reply as a code and a DataBean whose one field, protocol, is the HTML text.
 */
package com.example.artsquare.bean;

/**
 * Reply of api/setting/protocol: the user agreement (HTML).
 */
public class XieYiBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * The object under "data".
     */
    public static class DataBean {
        /**
         * Raw HTML rather than plain text, so showing it as-is would also show its tags.
         */
        private String protocol;

        public String getProtocol() {
            return protocol;
        }

        public void setProtocol(String protocol) {
            this.protocol = protocol;
        }
    }
}
