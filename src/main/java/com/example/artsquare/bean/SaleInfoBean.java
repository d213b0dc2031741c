/*
 * Holds the detail of one work as a top-level code and a data object. The current fields sit
 * directly in DataBean, and the older shape is nested as GoodsInfo, so a reader checks which part
 * is filled. Until they are set, object fields are null and the numbers are 0.
 */
package com.example.artsquare.bean;

import java.util.List;

/**
 * Reply of api/goods/sale/detail: one of the user's own works, to edit it. The older goods server
 * answered with goodsInfo instead.
 */
public class SaleInfoBean {
    private int code;
    /**
     * Null until set, so check it before reading the work.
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
     * The object under "data".
     */
    public static class DataBean {
        private String name;
        /**
         * Price is text while freight below is a double, so a price such as 12.50 stays the exact
         * string "12.50" and must be parsed before it can be added to freight.
         */
        private String price;
        /**
         * A primitive, so it reads 0.0 both when the reply gives zero and when the key is absent.
         */
        private double freight;
        private String detail;
        /**
         * img and imgList are two separate lists of image strings. Neither is filled from the
         * other, so each must be read on its own, and either may be null.
         */
        private List<String> img;
        private List<String> imgList;
        /**
         * The older shape of the work; null when the reply has no goodsInfo key.
         */
        private GoodsInfo goodsInfo;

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

        public double getFreight() {
            return freight;
        }

        public void setFreight(double freight) {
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

        public GoodsInfo getGoodsInfo() {
            return goodsInfo;
        }

        public void setGoodsInfo(GoodsInfo goodsInfo) {
            this.goodsInfo = goodsInfo;
        }

        /**
         * A work as the older goods server described it.
         */
        public static class GoodsInfo {
            /**
             * A single image string here, unlike the img list of DataBean.
             */
            private String img;
            private String title;
            /**
             * sellPrice and price are two separate texts; nothing here relates one to the other or
             * checks them.
             */
            private String sellPrice;
            private String price;
            private String specif;
            private String style;
            private String materials;

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getSellPrice() {
                return sellPrice;
            }

            public void setSellPrice(String sellPrice) {
                this.sellPrice = sellPrice;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getSpecif() {
                return specif;
            }

            public void setSpecif(String specif) {
                this.specif = specif;
            }

            public String getStyle() {
                return style;
            }

            public void setStyle(String style) {
                this.style = style;
            }

            public String getMaterials() {
                return materials;
            }

            public void setMaterials(String materials) {
                this.materials = materials;
            }
        }
    }
}
