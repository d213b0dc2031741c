/*
 * Holds a ranked author list: a code at the top and a list of DataBean under data, with no message
 * field and no page wrapper. There is no rank number field, so the rank is the list order itself.
 */
package com.example.artsquare.bean;

import java.util.List;

/**
 * Reply of api/rank/list: the authors of a city in rank order.
 */
public class RankBean {
    private int code;
    /**
     * Null until setData runs. setData keeps the given list itself, so reordering that list
     * changes the rank order read back.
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
     * One author.
     */
    public static class DataBean {
        private String id;
        private String nickName;
        private String photo;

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
    }
}
