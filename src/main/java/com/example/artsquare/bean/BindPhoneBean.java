/*
 * Holds the fields sent to bind a phone number: the SMS code, the image code with the codeKey that
 * names that image, the phone, the city, the chosen category ids and the user id. Every field is a
 * String with a plain getter and setter. Nothing is checked here, and a field never set stays
 * null.
 */
package com.example.artsquare.bean;

/**
 * Body of api/user/bindphone. code is the SMS code; categoryId the chosen category ids, comma-joined.
 */
public class BindPhoneBean {
    private String city;
    private String code;
    private String codeKey;
    private String imgcode;
    private String phone;
    /**
     * Kept as one string, so picking ids 3 and 7 gives "3,7". Nothing here splits or checks it.
     */
    private String categoryId;
    private String userId;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCodeKey() {
        return codeKey;
    }

    public void setCodeKey(String codeKey) {
        this.codeKey = codeKey;
    }

    public String getImgcode() {
        return imgcode;
    }

    public void setImgcode(String imgcode) {
        this.imgcode = imgcode;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
