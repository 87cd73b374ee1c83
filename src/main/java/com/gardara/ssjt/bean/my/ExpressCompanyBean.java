/*
 * Holds one courier company's id and name; @SerializedName binds eName to the key e_name, so the
 * Java field can be renamed without breaking parsing.
 */
package com.gardara.ssjt.bean.my;

import com.google.gson.annotations.SerializedName;

/**
 * 快递公司
 */
public class ExpressCompanyBean {
    @SerializedName("id")
    private String id;
    @SerializedName("e_name")
    private String eName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEName() {
        return eName;
    }

    public void setEName(String eName) {
        this.eName = eName;
    }
}
