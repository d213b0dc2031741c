/*
 * Carries a password change: the new password with the SMS code, the image code and its codeKey,
 * the phone and the user id, all as Strings. One shape serves both the login and the pay password
 * requests. Which password changes depends on where the caller sends it, not on any field here.
 */
package com.example.artsquare.bean;

/**
 * Body of api/user/changepwd and api/user/changepaypwd; password is the new one.
 */
public class ChangeCode {
    private String code;
    private String codeKey;
    private String imgcode;
    private String password;
    private String phone;
    private String userId;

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

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
