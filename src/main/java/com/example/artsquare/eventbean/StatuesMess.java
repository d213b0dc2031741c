package com.example.artsquare.eventbean;

/**
 * Event: the after-sale kind picked, "1" refund or "2" return.
 */
public class StatuesMess {
    private String s;

    public StatuesMess(String s) {
        this.s = s;
    }

    public String getS() {
        return s;
    }
}
