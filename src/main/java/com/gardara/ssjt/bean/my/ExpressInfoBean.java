/*
 * Holds one courier entry (code, name and URL) that objectFromData parses from JSON, exposed
 * through getters and setters.
 */
package com.gardara.ssjt.bean.my;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * 物流信息
 */
public class ExpressInfoBean {
    @SerializedName("e_code")
    private String eCode;
    @SerializedName("e_name")
    private String eName;
    @SerializedName("e_url")
    private String eUrl;

    public static ExpressInfoBean objectFromData(String str) {

        return new Gson().fromJson(str, ExpressInfoBean.class);
    }

    /**
     * The accessor names capitalize the leading e. Gson maps fields by their SerializedName keys,
     * not by these method names, so renaming the methods leaves parsing unchanged.
     */
    public String getECode() {
        return eCode;
    }

    public void setECode(String eCode) {
        this.eCode = eCode;
    }

    public String getEName() {
        return eName;
    }

    public void setEName(String eName) {
        this.eName = eName;
    }

    public String getEUrl() {
        return eUrl;
    }

    public void setEUrl(String eUrl) {
        this.eUrl = eUrl;
    }

}
