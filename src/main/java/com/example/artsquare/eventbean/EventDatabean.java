package com.example.artsquare.eventbean;

/**
 * Event: a banner asks for a category; carries the category id.
 */
public class EventDatabean {
    private String categoryId;

    public EventDatabean(String categoryId) {
        this.categoryId = categoryId;
    }
}
