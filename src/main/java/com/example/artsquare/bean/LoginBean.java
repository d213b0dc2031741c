/*
 * Holds a parsed login reply: the code and message at the top, and the user's id, photo and nick
 * name one level down in DataBean, reached through getData().
 */
package com.example.artsquare.bean;

/**
 * Reply of api/user/login: the logged-in user.
 */
public class LoginBean {
    private int code;
    private String message;
    /**
     * Null until setData runs, so code that reads the user must check it first.
     */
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
        /**
         * Kept as text, not a number, so compare ids with equals.
         */
        private String id;
        /**
         * Kept as the text received; nothing here loads or checks it.
         */
        private String photo;
        private String nickName;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }
    }
}
