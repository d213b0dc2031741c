/*
 * Flat holder of five text fields, with no nesting and no code or message, built by calling its
 * setters.
 */
package com.example.artsquare.bean;

/**
 * A user row of the "show all" list, filled from TypeListBean or TuiJianListBean rows.
 */
public class MdataBean {
    private String id;
    private String nickName;
    private String photo;
    private String detail;
    /**
     * Kept as text, so a string comparison puts "10" before "9"; parse it first if you need
     * numeric order.
     */
    private String sort;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }
}
