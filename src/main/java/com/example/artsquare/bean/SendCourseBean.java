/*
 * Carries one course to save, built through the setters before it is sent. Its name differs by one
 * letter from SendCouseBean, which holds the reply of the course detail instead.
 */
package com.example.artsquare.bean;

/**
 * Body of api/course/sale/save. detailImg is comma-joined image URLs; an empty id adds a course.
 */
public class SendCourseBean {
    private String id;
    private String name;
    /**
     * A double here while SendCouseBean gives price as text, so an edited course needs its price
     * parsed; for example, Double.parseDouble("30") gives 30.0. A price never set goes out as 0.0.
     */
    private double price;
    private String detail;
    private String detailImg;
    /**
     * img and video are single strings, while detailImg joins many images with commas.
     */
    private String img;
    private String video;
    private String userId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getDetailImg() {
        return detailImg;
    }

    public void setDetailImg(String detailImg) {
        this.detailImg = detailImg;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
