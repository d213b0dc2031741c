/*
 * Holds one of the user's courses as a code and a DataBean with its name, price, text, images and
 * video. It is the read side of SendCourseBean, whose name differs by one letter.
 */
package com.example.artsquare.bean;

import java.util.List;

/**
 * Reply of api/course/sale/detail: one of the user's own courses.
 */
public class SendCouseBean {
    private int code;
    /**
     * Null until set, so check it before reading the course.
     */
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
     * The course under "data".
     */
    public static class DataBean {
        private String id;
        private String name;
        /**
         * Text, while SendCourseBean takes a double, so parse it before sending it back; a string
         * that is not a number makes Double.parseDouble throw NumberFormatException.
         */
        private String price;
        private String detail;
        /**
         * img is one string and imgList a list; they are filled separately, and either may be
         * null.
         */
        private String img;
        private List<String> imgList;
        private String video;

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

        public List<String> getImgList() {
            return imgList;
        }

        public void setImgList(List<String> imgList) {
            this.imgList = imgList;
        }

        public String getVideo() {
            return video;
        }

        public void setVideo(String video) {
            this.video = video;
        }
    }
}
