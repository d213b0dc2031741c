package com.example.artsquare.bean;

/**
 * Event after an address delete: status "10" on success, else the server's message. The older
 * goods server's save reply is also read into it (success is code 200).
 */
public class DelBean {
    private String status;
    private int code;

    public DelBean(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    public int getCode() {
        return code;
    }
}
