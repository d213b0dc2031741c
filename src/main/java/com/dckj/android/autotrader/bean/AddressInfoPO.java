package com.dckj.android.autotrader.bean;

/**
 * A province, city or area of assets/cityjson.json: its code and name. The address pickers show
 * the name.
 */
public class AddressInfoPO {
    private String code;
    private String name;

    public AddressInfoPO(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
