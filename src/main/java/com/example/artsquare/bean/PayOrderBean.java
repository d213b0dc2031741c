/*
 * Request body of five text fields, filled through setters before sending; nothing here checks a
 * field or gives it a default.
 */
package com.example.artsquare.bean;

/**
 * Body of api/goods/order/submit.
 */
public class PayOrderBean {
    private String addressId;
    /**
     * Kept as text, not an int, so turn a number into its string form before calling setCount; for
     * example, 2 becomes "2".
     */
    private String count;
    private String goodsId;
    private String userId;
    /**
     * Stays null unless setRemark runs.
     */
    private String remark;

    public String getAddressId() {
        return addressId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
