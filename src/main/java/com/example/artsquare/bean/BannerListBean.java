/*
 * Holds a parsed banner-list reply: a status code and a list of banners. Each banner has an image
 * address, a type, and one id field for each kind of target. The type decides which id field a
 * caller reads, and the others can be null.
 */
package com.example.artsquare.bean;

import java.util.List;

/**
 * Reply of api/banner/list.
 */
public class BannerListBean {
    private int code;
    /**
     * A list in the reply's order; null if the reply has no data.
     */
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One banner. type 0 opens its own content (id), 1 a work (goodsId), 2 an author (userId),
     * 3 a category (categoryId).
     */
    public static class DataBean {
        private String id;
        /**
         * The address of the banner image.
         */
        private String img;
        /**
         * An int, so a banner without a type reads as 0 and is treated as opening its own content
         * by id.
         */
        private int type;
        private String goodsId;
        private String userId;
        private String categoryId;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(String goodsId) {
            this.goodsId = goodsId;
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
}
