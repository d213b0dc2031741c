package com.dckj.android.autotrader.bean;

import java.util.List;

/**
 * A city of assets/cityjson.json: its code, name and areas.
 */
public class CCodePO {
    private String code;
    private String name;
    private List<AddressInfoPO> area;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public List<AddressInfoPO> getArea() {
        return area;
    }
}
