package com.example.artsquare.eventbean;

/**
 * Event after a follow request: "1" when it succeeded, "2" when not.
 */
public class EvResh {
    private String s;

    public EvResh(String s) {
        this.s = s;
    }
}
