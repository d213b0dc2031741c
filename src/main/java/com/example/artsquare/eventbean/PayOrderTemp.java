package com.example.artsquare.eventbean;

/**
 * Event after a payment: "1" on success, else the server's message.
 */
public class PayOrderTemp {
    private String s;

    public PayOrderTemp(String s) {
        this.s = s;
    }

    public String getS() {
        return s;
    }
}
