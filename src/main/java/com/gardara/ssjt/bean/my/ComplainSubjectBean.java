/*
 * Holds one complaint subject that objectFromData parses from JSON, plus a separate state string
 * that starts at "0" and is not tied to any annotated key.
 */
package com.gardara.ssjt.bean.my;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * 投诉主题数据实体
 */
public class ComplainSubjectBean {
    @SerializedName("complain_subject_id")
    private String complainSubjectId;//主题id
    @SerializedName("complain_subject_content")
    private String complainSubjectContent;//主题内容
    @SerializedName("complain_subject_desc")
    private String complainSubjectDesc;//主题描述
    @SerializedName("complain_subject_state")
    private String complainSubjectState;//主题状态

    /**
     * Parses the same way as the other beans. The class has an implicit no-arg constructor, so
     * Gson runs the field initializers, and state keeps "0" unless the JSON sets it.
     */
    public static ComplainSubjectBean objectFromData(String str) {

        return new Gson().fromJson(str, ComplainSubjectBean.class);
    }

    public String getComplainSubjectId() {
        return complainSubjectId;
    }

    public void setComplainSubjectId(String complainSubjectId) {
        this.complainSubjectId = complainSubjectId;
    }

    public String getComplainSubjectContent() {
        return complainSubjectContent;
    }

    public void setComplainSubjectContent(String complainSubjectContent) {
        this.complainSubjectContent = complainSubjectContent;
    }

    public String getComplainSubjectDesc() {
        return complainSubjectDesc;
    }

    public void setComplainSubjectDesc(String complainSubjectDesc) {
        this.complainSubjectDesc = complainSubjectDesc;
    }

    public String getComplainSubjectState() {
        return complainSubjectState;
    }

    public void setComplainSubjectState(String complainSubjectState) {
        this.complainSubjectState = complainSubjectState;
    }

    /**
     * This field has no SerializedName, so Gson matches it to a JSON key spelled exactly state. It
     * is separate from complainSubjectState, and neither setter changes the other.
     */
    private String state = "0";

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
