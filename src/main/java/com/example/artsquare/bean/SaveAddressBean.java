/*
 * Carries one address to save, with each field set through its setter before the object is sent.
 * It holds the receiver's name and phone, the region split into prov, city and area, the street
 * line and the default flag.
 */
package com.example.artsquare.bean;

/**
 * Body of api/address/save. An empty id adds an address; flag 1 makes it the default.
 */
public class SaveAddressBean {
    private String id;
    private String userId;
    private String receptName;
    private String receptPhone;
    /**
     * prov, city and area are separate strings; none is derived from the others here, so each must
     * be set on its own.
     */
    private String prov;
    private String city;
    private String area;
    private String receptAddress;
    /**
     * An int, so an object whose flag is never set carries 0, not 1, and the address is not saved
     * as the default.
     */
    private int flag;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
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
