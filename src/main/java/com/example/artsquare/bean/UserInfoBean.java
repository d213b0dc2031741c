/*
 * Holds one user's profile as a code and a DataBean with the personal fields, the shop fields and
 * the follow state. The same type reads the edit reply, so both calls fill the same fields.
 */
package com.example.artsquare.bean;

/**
 * Reply of api/user/info (also of api/user/edit). follow is "1" when the asking user follows
 * this one, else "0".
 */
public class UserInfoBean {
    private int code;
    /**
     * Null until set, so check it before reading the profile.
     */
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
        private String id;
        private String nickName;
        private String detail;
        /**
         * shopName and shopImg are separate strings, each null when the reply lacks its key.
         */
        private String shopName;
        private String photo;
        private String shopImg;
        private String audio;
        /**
         * A String, so test it with "1".equals(follow): == compares references, and a null follow
         * would make follow.equals throw.
         */
        private String follow;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getDetail() {
            return detail;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }

        public String getShopName() {
            return shopName;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public String getShopImg() {
            return shopImg;
        }

        public void setShopImg(String shopImg) {
            this.shopImg = shopImg;
        }

        public String getAudio() {
            return audio;
        }

        public void setAudio(String audio) {
            this.audio = audio;
        }

        public String getFollow() {
            return follow;
        }

        public void setFollow(String follow) {
            this.follow = follow;
        }
    }
}
