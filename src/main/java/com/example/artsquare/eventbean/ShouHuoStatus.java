package com.example.artsquare.eventbean;

/**
 * Event after a receipt or refund-done request: "0" on success, else the server's message.
 */
public class ShouHuoStatus {
    private String status;

    public ShouHuoStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }
}
