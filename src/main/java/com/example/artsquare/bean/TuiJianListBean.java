/*
 * Holds the recommendation reply as a code and a flat list of DataBean users, with no page layer
 * between them.
 */
package com.example.artsquare.bean;

import java.util.List;

/**
 * Reply of api/user/list: the users recommended beside an author.
 */
public class TuiJianListBean {
    private int code;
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
     * One user.
     */
    public static class DataBean {
        /**
         * id, nickName, photo and detail are Strings, each null when the reply lacks its key.
         */
        private String id;
        private String nickName;
        private String photo;
        private String detail;
        /**
         * Kept as text, so ordering by it needs parsing first: as strings, "10" sorts before "9".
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
}
