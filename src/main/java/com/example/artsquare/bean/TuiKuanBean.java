package com.example.artsquare.bean;

/**
 * Body of api/order/refund/apply. img is comma-joined proof image URLs; type 0 asks for a refund,
 * 1 for a return.
 */
public class TuiKuanBean {
    private String amount;
    private String img;
    private String orderId;
    private String refundReason;
    private int type;
    private String userId;

    public TuiKuanBean(String amount, String img, String orderId, String refundReason, int type, String userId) {
        this.amount = amount;
        this.img = img;
        this.orderId = orderId;
        this.refundReason = refundReason;
        this.type = type;
        this.userId = userId;
    }
}
