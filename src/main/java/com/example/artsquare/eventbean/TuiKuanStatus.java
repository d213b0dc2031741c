package com.example.artsquare.eventbean;

/**
 * Event after an order or refund request: "0" on success ("10" after a refusal, "20" after an
 * agreement), else the server's message.
 */
public class TuiKuanStatus {
    private String status;

    public TuiKuanStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }
}
