/*
 * Reads an image code: code and message, then data with the image as Base64 text and its codeKey.
 * The codeKey is the value that the bind, change and reset bodies carry next to the typed imgcode.
 * It has to be kept from this reply until that body is built.
 */
package com.example.artsquare.bean;

/**
 * Reply of api/user/imgcode: an image code as Base64 and the key that names it.
 */
public class ImgCodeBean {
    private int code;
    private String message;
    private DataBean data;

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
        private String imgBase64;
        private String codeKey;

        public String getImgBase64() {
            return imgBase64;
        }

        public void setImgBase64(String imgBase64) {
            this.imgBase64 = imgBase64;
        }

        public String getCodeKey() {
            return codeKey;
        }

        public void setCodeKey(String codeKey) {
            this.codeKey = codeKey;
        }
    }
}
