/*
 * Holds the city list reply: a status code and the city names as plain strings, kept in the order
 * they were set.
 */
package com.example.artsquare.bean;

import java.util.List;

/**
 * Reply of api/city/list: the city names.
 */
public class CityListBean {
    private int code;
    private List<String> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<String> getData() {
        return data;
    }

    public void setData(List<String> data) {
        this.data = data;
    }
}
