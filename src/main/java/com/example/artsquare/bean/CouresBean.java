/*
 * Reads a course's details: code, then data with the name, price, detail text, cover image, video,
 * image list, evaluation count, latest evaluation and the like, collect and buy flags. The latest
 * evaluation reuses the record type of the evaluation page, so the detail screen and the
 * evaluation list share one shape. Unlike the list replies, price is a String here, so a caller
 * parses it before any arithmetic.
 */
package com.example.artsquare.bean;

import java.util.List;

/**
 * Reply of api/course/detail. id is the user id of the course's owner; buy 1 means bought, 2 hides
 * the buy button; like and collect are 1 when set. evaluate is the latest evaluation, or null.
 */
public class CouresBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * The object under "data".
     */
    public static class DataBean {
        private String id;
        private String name;
        /**
         * Text such as "19.90". Double.parseDouble gives 19.9 and throws on text that is not a
         * number.
         */
        private String price;
        private String detail;
        private String img;
        private String video;
        private List<String> imgList;
        /**
         * Counts all evaluations, while evaluate holds at most one. A count of 12 still comes with
         * a single record below.
         */
        private int evaluateCount;
        /**
         * Null when the course has no evaluation, so check it before reading its fields.
         */
        private EvaluateBean.DataBean.RecordsBean evaluate;
        private int like;
        private int collect;
        /**
         * Only 1 and 2 have a stated meaning. 0, the int default for an unset field, falls outside
         * both.
         */
        private int buy;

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

        public String getVideo() {
            return video;
        }

        public void setVideo(String video) {
            this.video = video;
        }

        public List<String> getImgList() {
            return imgList;
        }

        public void setImgList(List<String> imgList) {
            this.imgList = imgList;
        }

        public int getEvaluateCount() {
            return evaluateCount;
        }

        public void setEvaluateCount(int evaluateCount) {
            this.evaluateCount = evaluateCount;
        }

        public EvaluateBean.DataBean.RecordsBean getEvaluate() {
            return evaluate;
        }

        public void setEvaluate(EvaluateBean.DataBean.RecordsBean evaluate) {
            this.evaluate = evaluate;
        }

        public int getLike() {
            return like;
        }

        public void setLike(int like) {
            this.like = like;
        }

        public int getCollect() {
            return collect;
        }

        public void setCollect(int collect) {
            this.collect = collect;
        }

        public int getBuy() {
            return buy;
        }

        public void setBuy(int buy) {
            this.buy = buy;
        }
    }
}
