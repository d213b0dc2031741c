/*
 * Holds WeChat's answer to the token request: an int errcode and the access_token string.
 */
package com.example.artsquare.bean;

/**
 * Reply of WeChat's access token request.
 */
public class WeiXinInfoBean {
    /**
     * 0 until set, the same as a zero errcode sent in the reply.
     */
    private int errcode;
    private String access_token;

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }
}
