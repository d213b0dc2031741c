/*
 * Carries one work to save, built through the setters before it is sent. Every field is a String,
 * numbers included, so price and freight travel as text.
 */
package com.example.artsquare.bean;

/**
 * Body of api/goods/sale/save. img and detailImg are comma-joined image URLs; an empty id adds a work.
 * categoryId is the chosen category; an empty one keeps the work's category.
 */
public class SaveSaleBean {
    private String id;
    private String name;
    private String price;
    /**
     * Text here, while SaleInfoBean gives freight as a double, so an edited value must be
     * converted when it is moved across; for example, String.valueOf(8.0) gives "8.0".
     */
    private String freight;
    private String detail;
    /**
     * img and detailImg are one string each: a list such as [a, b] becomes "a,b", so a URL that
     * itself holds a comma would split into two parts.
     */
    private String img;
    private String detailImg;
    private String userId;
    private String categoryId;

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

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getFreight() {
        return freight;
    }

    public void setFreight(String freight) {
        this.freight = freight;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getDetailImg() {
        return detailImg;
    }

    public void setDetailImg(String detailImg) {
        this.detailImg = detailImg;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }
}
