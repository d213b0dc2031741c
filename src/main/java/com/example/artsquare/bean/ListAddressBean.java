/*
 * Holds a parsed address-list reply. The status code and message sit at the top, and the addresses
 * come as a list of DataBean, each carrying the recipient's name, phone and address plus the flag.
 */
package com.example.artsquare.bean;

import java.util.List;

/**
 * Reply of api/address/list; api/address/save answers with code and message only.
 */
public class ListAddressBean {
    private int code;
    private String message;
    /**
     * Stays null until setData runs. setData keeps the given list itself, not a copy, so later
     * changes to that list show through getData.
     */
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One address; flag 1 marks the default.
     */
    public static class DataBean {
        /**
         * Kept as text, so compare ids with equals, not ==.
         */
        private String id;
        private String receptName;
        private String receptPhone;
        private String receptAddress;
        /**
         * An int that reads 0 when the setter never runs, so an address with no flag does not
         * count as the default; only the value 1 marks it.
         */
        private int flag;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getReceptName() {
            return receptName;
        }

        public void setReceptName(String receptName) {
            this.receptName = receptName;
        }

        public String getReceptPhone() {
            return receptPhone;
        }

        public void setReceptPhone(String receptPhone) {
            this.receptPhone = receptPhone;
        }

        public String getReceptAddress() {
            return receptAddress;
        }

        public void setReceptAddress(String receptAddress) {
            this.receptAddress = receptAddress;
        }

        public int getFlag() {
            return flag;
        }

        public void setFlag(int flag) {
            this.flag = flag;
        }
    }
}
