/*
 * Reads one work from the older goods server: code, then data with title, price, freight, freight
 * type, category id and name, detail text, a list of images and a list of videos. Its fields use
 * snake_case names and keep prices as text, unlike the newer detail reply, so the two types cannot
 * stand in for each other. Images and videos come as lists of small objects rather than plain
 * strings, so a caller takes each one's url, or its video and firstUrl, before showing it.
 */
package com.example.artsquare.bean;

import java.util.List;

/**
 * Reply of the older goods server's detail request (success is code 200).
 */
public class GetOneBean {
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
     * The work under "data".
     */
    public static class DataBean {
        private String title;
        /**
         * Text such as "120.00", so parse it before any arithmetic.
         */
        private String price;
        /**
         * freight and freight_type are both text. Nothing here ties them together or parses either
         * one.
         */
        private String freight;
        private String freight_type;
        private String category_id;
        private String category_name;
        private String detaile;
        /**
         * Null when no images were set. Both null and an empty list must be handled before calling
         * get(0), which throws on an empty list.
         */
        private List<ImgBean> img;
        /**
         * Each entry pairs a video with its own cover image, so no index matching between two
         * lists is needed.
         */
        private List<VideoBean> video;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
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

        public String getFreight_type() {
            return freight_type;
        }

        public void setFreight_type(String freight_type) {
            this.freight_type = freight_type;
        }

        public String getCategory_id() {
            return category_id;
        }

        public void setCategory_id(String category_id) {
            this.category_id = category_id;
        }

        public String getCategory_name() {
            return category_name;
        }

        public void setCategory_name(String category_name) {
            this.category_name = category_name;
        }

        public String getDetaile() {
            return detaile;
        }

        public void setDetaile(String detaile) {
            this.detaile = detaile;
        }

        public List<ImgBean> getImg() {
            return img;
        }

        public void setImg(List<ImgBean> img) {
            this.img = img;
        }

        public List<VideoBean> getVideo() {
            return video;
        }

        public void setVideo(List<VideoBean> video) {
            this.video = video;
        }

        /**
         * One image.
         */
        public static class ImgBean {
            private String url;

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }

        /**
         * One video and its cover image.
         */
        public static class VideoBean {
            private String firstUrl;
            private String video;

            public String getFirstUrl() {
                return firstUrl;
            }

            public void setFirstUrl(String firstUrl) {
                this.firstUrl = firstUrl;
            }

            public String getVideo() {
                return video;
            }

            public void setVideo(String video) {
                this.video = video;
            }
        }
    }
}
