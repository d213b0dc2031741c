package com.example.artsquare.eventbean;

/**
 * Event asking the main and goods screens to close, e.g. when the login has run out.
 */
public class FinishOrderBean {
    private String s;

    public FinishOrderBean(String s) {
        this.s = s;
    }
}
