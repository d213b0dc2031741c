/*
 * Holds one order line for display: the user's name and image URL, the work's image URL and name,
 * a count and a price. goodsNum is an int while goodsPrice is text, so a line total needs the
 * price parsed first; for example, 2 × "35.50" gives 71.0.
 */
package com.example.artsquare.bean;

/**
 * An order line handed to AfterMarketWithImageActivity as JSON.
 */
public class GoodsBean {
    private String userName;
    private String userImageUrl;
    private String goodsImageUrl;
    private String goodsName;
    private int goodsNum;
    /**
     * Text, not a number, and nothing here checks its format.
     */
    private String goodsPrice;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserImageUrl() {
        return userImageUrl;
    }

    public void setUserImageUrl(String userImageUrl) {
        this.userImageUrl = userImageUrl;
    }

    public String getGoodsImageUrl() {
        return goodsImageUrl;
    }

    public void setGoodsImageUrl(String goodsImageUrl) {
        this.goodsImageUrl = goodsImageUrl;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public int getGoodsNum() {
        return goodsNum;
    }

    public void setGoodsNum(int goodsNum) {
        this.goodsNum = goodsNum;
    }

    public String getGoodsPrice() {
        return goodsPrice;
    }

    public void setGoodsPrice(String goodsPrice) {
        this.goodsPrice = goodsPrice;
    }
}
