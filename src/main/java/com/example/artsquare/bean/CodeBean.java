package com.example.artsquare.bean;

/**
 * Plain reply (code and message) of the captcha, SMS and password requests.
 */
public class CodeBean {
    private int code;
    private String message;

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
}
