/*
 * Holds one parsed address reply: a status code and a nested record with the recipient's name and
 * phone, the province, city and area parts, the street address and a flag. The class has only
 * getters and setters and applies no checks or defaults.
 */
package com.example.artsquare.bean;

/**
 * Reply of api/address/detail: one address, with province, city and area apart.
 * flag 1 marks the default address.
 */
public class AddressInfoBean {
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
        private String receptName;
        private String receptPhone;
        /**
         * Province, city and area arrive as three separate strings, and no joined form is built
         * here.
         */
        private String prov;
        private String city;
        private String area;
        private String receptAddress;
        /**
         * An int, so a reply without this field reads as 0 and the address is not treated as the
         * default one.
         */
        private int flag;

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

        public String getProv() {
            return prov;
        }

        public void setProv(String prov) {
            this.prov = prov;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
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
