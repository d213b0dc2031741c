package com.example.artsquare.bean;

/**
 * Reply of api/course/sale/detail: one of the user's own courses.
 */
public class SendCouseBean {
    /**
     * The course under "data".
     */
    public static class DataBean {
    }
}
