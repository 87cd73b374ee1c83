/*
 * Pairs a district's numeric id with its display name; both are set once in the constructor and
 * only read afterwards.
 */
package com.gardara.ssjt.locationchoose.model;

/**
 * 地址选择：区/县（id 与服务器的地区 id 相同）
 */
public class DistrictModel {
    private int cityID;
    private String name;

    public DistrictModel(int cityID, String name) {
        this.cityID = cityID;
        this.name = name;
    }

    public int getCityID() {
        return cityID;
    }

    public String getName() {
        return name;
    }
}
