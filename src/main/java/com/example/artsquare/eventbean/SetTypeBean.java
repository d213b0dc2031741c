package com.example.artsquare.eventbean;

/**
 * Sticky event: the category the type page should open; mess is the category id.
 */
public class SetTypeBean {
    private String mess;

    public SetTypeBean(String mess) {
        this.mess = mess;
    }

    public String getMess() {
        return mess;
    }
}
