/*
 * Holds one message of a complaint conversation, parsed from JSON by objectFromData and then read
 * or changed through plain getters and setters. complainId links each message to a complaint of
 * the ComplainBean shape, which uses the same complain_id key. Every field except isBuyer is a
 * String, and isBuyer is the only int.
 */
package com.gardara.ssjt.bean.my;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * 投诉沟通数据实体
 */
public class ComplainTalkBean {
    @SerializedName("talk_id")
    private String talkId;//沟通id
    @SerializedName("complain_id")
    private String complainId;//投诉id
    @SerializedName("talk_member_id")
    private String talkMemberId;//会话人id
    @SerializedName("talk_member_name")
    private String talkMemberName;//会话人姓名
    /**
     * Member type and talk state are raw codes with no constants defined here, so callers compare
     * the strings themselves.
     */
    @SerializedName("talk_member_type")
    private String talkMemberType;//会话人类型
    @SerializedName("talk_content")
    private String talkContent;//会话内容
    @SerializedName("talk_state")
    private String talkState;//对话状态
    @SerializedName("talk_admin")
    private String talkAdmin;//对话管理员
    @SerializedName("talk_datetime")
    private String talkDatetime;//会话时间
    /**
     * Because this is an int, a missing or null is_buyer key leaves it at 0, the same as an
     * explicit 0. Gson also reads a quoted number such as "1" into it, but a non-numeric string
     * makes parsing throw.
     */
    @SerializedName("is_buyer")
    private int isBuyer;

    /**
     * Builds a new Gson per call; malformed JSON throws JsonSyntaxException, which is not caught
     * here.
     */
    public static ComplainTalkBean objectFromData(String str) {

        return new Gson().fromJson(str, ComplainTalkBean.class);
    }
    //获取talk_id
    public String getTalkId() {
        return talkId;
    }
    //设置talk_id
    public void setTalkId(String talkId) {
        this.talkId = talkId;
    }
    //获取complain_id
    public String getComplainId() {
        return complainId;
    }
    //设置complain_id
    public void setComplainId(String complainId) {
        this.complainId = complainId;
    }
    //获取talk_member_id
    public String getTalkMemberId() {
        return talkMemberId;
    }
    //设置talk_member_id
    public void setTalkMemberId(String talkMemberId) {
        this.talkMemberId = talkMemberId;
    }
    //获取talk_member_name
    public String getTalkMemberName() {
        return talkMemberName;
    }
    //设置talk_member_name
    public void setTalkMemberName(String talkMemberName) {
        this.talkMemberName = talkMemberName;
    }
    //获取talk_member_type
    public String getTalkMemberType() {
        return talkMemberType;
    }
    //设置talk_member_type
    public void setTalkMemberType(String talkMemberType) {
        this.talkMemberType = talkMemberType;
    }
    //获取talk_content
    public String getTalkContent() {
        return talkContent;
    }
    //设置talk_content
    public void setTalkContent(String talkContent) {
        this.talkContent = talkContent;
    }
    //获取talk_state
    public String getTalkState() {
        return talkState;
    }
    //设置talk_state
    public void setTalkState(String talkState) {
        this.talkState = talkState;
    }
    //获取talk_admin
    public String getTalkAdmin() {
        return talkAdmin;
    }
    //设置talk_admin
    public void setTalkAdmin(String talkAdmin) {
        this.talkAdmin = talkAdmin;
    }
    //获取talk_datetime
    public String getTalkDatetime() {
        return talkDatetime;
    }
    //设置talk_datetime
    public void setTalkDatetime(String talkDatetime) {
        this.talkDatetime = talkDatetime;
    }

    /**
     * Callers get this flag as a number, unlike the string flags used in the other beans.
     */
    public int getIsBuyer() {
        return isBuyer;
    }

    public void setIsBuyer(int isBuyer) {
        this.isBuyer = isBuyer;
    }
}
