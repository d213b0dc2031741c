/*
 * A plain holder with a getter and a setter for each field. Unset strings stay null and score
 * stays 0 until setScore is called.
 */
package com.example.artsquare.act;

/**
 * Body of api/course/buy/evaluate: a buyer's evaluation of a course; score is 1 to 5.
 */
public class EvaluateBeans {
    private String content;
    private String userId;
    private String goodsId;
    private String orderId;
    /**
     * 0 lies outside the 1-to-5 range, so a caller must set score before sending the body.
     */
    private int score;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }
}
