/*
 * Reads one work's details: code, then data with id, name, price, freight, detail text, two image
 * lists, a share URL and the buy and collect flags. Price and freight are text, so parse them
 * before adding: "100" and "8" give 108.0 as numbers but "1008" when joined as strings. img and
 * imgList are separate lists with no stated relation, so neither can stand in for the other.
 */
package com.example.artsquare.bean;

import java.util.List;

/**
 * Reply of api/goods/detail: one work. buy 0 offers it, 1 hides the buy button, 2 shows it bought;
 * collect is 1 when the user collected it.
 */
public class GoodsInfoBean {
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
        private String price;
        private String freight;
        private String detail;
        private List<String> img;
        private List<String> imgList;
        /**
         * Null when no share URL was set.
         */
        private String shareUrl;
        /**
         * An unset value stays 0, the same as an offered work, so a missing flag reads as on
         * offer.
         */
        private int buy;
        /**
         * Only 1 means collected. Any other value, 0 included, reads as not collected.
         */
        private int collect;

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

        public List<String> getImg() {
            return img;
        }

        public void setImg(List<String> img) {
            this.img = img;
        }

        public List<String> getImgList() {
            return imgList;
        }

        public void setImgList(List<String> imgList) {
            this.imgList = imgList;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public void setShareUrl(String shareUrl) {
            this.shareUrl = shareUrl;
        }

        public int getBuy() {
            return buy;
        }

        public void setBuy(int buy) {
            this.buy = buy;
        }

        public int getCollect() {
            return collect;
        }

        public void setCollect(int collect) {
            this.collect = collect;
        }
    }
}
