/*
 * Request body of seven text fields set through setters. Nothing here fills, trims or checks any
 * of them, so unset fields stay null.
 */
package com.example.artsquare.bean;

/**
 * Body of api/user/edit.
 */
public class RepostInfo {
    /**
     * audio, photo and shopImg are plain strings, not file contents; this class does no loading.
     */
    private String audio;
    private String detail;
    private String nickName;
    private String shopName;
    private String shopImg;
    private String photo;
    /**
     * This class has no tie to LoginBean, so the caller must copy userId in.
     */
    private String userId;

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getShopImg() {
        return shopImg;
    }

    public void setShopImg(String shopImg) {
        this.shopImg = shopImg;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
