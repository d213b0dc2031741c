/*
 * Carries a password reset: the new password, the SMS code, the image code with its codeKey, and
 * the phone. Unlike ChangeCode it has no userId field, so the phone and the codes are all it holds
 * to tie the request to an account.
 */
package com.example.artsquare.bean;

/**
 * Body of api/user/forgetpwd; password is the new one.
 */
public class ForgetCode {
    private String code;
    private String codeKey;
    private String imgcode;
    private String password;
    private String phone;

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
}
