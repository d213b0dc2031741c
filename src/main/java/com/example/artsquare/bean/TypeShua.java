package com.example.artsquare.bean;

/**
 * Event: the works/courses tab picked on a profile, "0" works or "1" courses.
 */
public class TypeShua {
    private String type;

    public TypeShua(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
