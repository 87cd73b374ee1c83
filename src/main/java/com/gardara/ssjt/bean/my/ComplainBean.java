/*
 * Holds one complaint record parsed from JSON. objectFromData hands the text to Gson, which fills
 * each field from the key named in its SerializedName annotation, and the getters and setters then
 * read or overwrite those fields one at a time. Every field is a String, so ids, state codes and
 * datetimes arrive as text and any arithmetic or date handling has to parse them first. The fields
 * fall into three groups that the accessors do not link: the original complaint, the accused
 * party's appeal, and the handling steps with their final result. No method here checks one field
 * against another.
 */
package com.gardara.ssjt.bean.my;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * 投诉数据实体
 */
public class ComplainBean {
    /**
     * Gson writes straight into the private fields by reflection rather than calling the setters,
     * so a key missing from the JSON leaves its field null; expect null from any getter in this
     * class.
     */
    @SerializedName("complain_id")
    private String complainId;//投诉id
    /**
     * This stays text even when the server sends a JSON number, because Gson's String adapter
     * returns a number token as its text instead of failing.
     */
    @SerializedName("order_id")
    private String orderId;//订单id
    @SerializedName("order_goods_id")
    private String orderGoodsId;//订单商品表id
    @SerializedName("accuser_id")
    private String accuserId;//投诉人id
    @SerializedName("accuser_name")
    private String accuserName;//投诉人名称
    @SerializedName("accused_id")
    private String accusedId;//被诉人id
    @SerializedName("accused_name")
    private String accusedName;//被诉人名称
    /**
     * The subject id and its content text arrive side by side under the same two keys
     * ComplainSubjectBean uses, so a subject read here can be matched to one of those beans by id.
     */
    @SerializedName("complain_subject_id")
    private String complainSubjectId;//投诉主题
    @SerializedName("complain_subject_content")
    private String complainSubjectContent;//投诉主题内容
    @SerializedName("complain_content")
    private String complainContent;//投诉内容
    /**
     * The three numbered picture fields and complains_img further down are separate keys; Gson
     * fills each one on its own, and nothing here derives one from the others.
     */
    @SerializedName("complain_pic1")
    private String complainPic1;//投诉图片1
    @SerializedName("complain_pic2")
    private String complainPic2;//投诉图片2
    @SerializedName("complain_pic3")
    private String complainPic3;//投诉图片3
    /**
     * Datetimes are stored exactly as received, with no format applied or checked, so comparing or
     * sorting them needs parsing by the caller.
     */
    @SerializedName("complain_datetime")
    private String complainDatetime;//投诉添加时间
    /**
     * Only a single latest-handler id and time are held; earlier handling steps are not kept in
     * this object.
     */
    @SerializedName("complain_handle_member_id")
    private String complainHandleMemberId;//投诉最新处理人
    @SerializedName("complain_handle_datetime")
    private String complainHandleDatetime;//投诉最新处理时间
    /**
     * The appeal fields repeat the complaint's layout of content plus three pictures, with
     * appeal_img at the end matching complains_img.
     */
    @SerializedName("appeal_message")
    private String appealMessage;//申诉内容
    @SerializedName("appeal_pic1")
    private String appealPic1;//申诉图片1
    @SerializedName("appeal_pic2")
    private String appealPic2;//申诉图片2
    @SerializedName("appeal_pic3")
    private String appealPic3;//申诉图片3
    /**
     * The final-handling trio is separate from the latest-handling pair above; both can be filled
     * in one record, and neither getter falls back to the other.
     */
    @SerializedName("final_handle_message")
    private String finalHandleMessage;//最终处理意见
    @SerializedName("final_handle_datetime")
    private String finalHandleDatetime;//最终处理时间
    @SerializedName("final_handle_member_id")
    private String finalHandleMemberId;//最终处理人
    /**
     * The state and active flag are plain codes to this class; no constants are defined for them,
     * so their meaning lives wherever they are compared.
     */
    @SerializedName("complain_state")
    private String complainState;//投诉状态
    @SerializedName("complain_active")
    private String complainActive;//投诉有效状态
    @SerializedName("appeal_datetime")
    private String appealDatetime;//申诉时间
    @SerializedName("complains_img")
    private String complainsImg;//投诉图片
    @SerializedName("appeal_img")
    private String appealImg;//申诉图片

    /**
     * Each call builds a new Gson instance and parses the whole string into a fresh bean.
     * Malformed JSON makes Gson throw JsonSyntaxException, which is not caught here, and a null
     * argument yields null. Keys in the input that match no annotation are ignored.
     */
    public static ComplainBean objectFromData(String str) {

        return new Gson().fromJson(str, ComplainBean.class);
    }
    //获取complain_id
    public String getComplainId() {
        // Returns the stored reference with no copy and no default, so an absent complain_id gives
        // null.
        return complainId;
    }
    //设置complain_id
    public void setComplainId(String complainId) {
        // Setters only change this object in memory; they accept null and neither validate nor
        // re-serialize anything.
        this.complainId = complainId;
    }
    //获取order_id
    public String getOrderId() {
        return orderId;
    }
    //设置order_id
    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
    //获取order_goods_id
    public String getOrderGoodsId() {
        return orderGoodsId;
    }
    //设置order_goods_id
    public void setOrderGoodsId(String orderGoodsId) {
        this.orderGoodsId = orderGoodsId;
    }
    //获取accuser_id
    public String getAccuserId() {
        return accuserId;
    }
    //设置accuser_id
    public void setAccuserId(String accuserId) {
        this.accuserId = accuserId;
    }
    //获取accuser_name
    public String getAccuserName() {
        return accuserName;
    }
    //设置accuser_name
    public void setAccuserName(String accuserName) {
        this.accuserName = accuserName;
    }
    //获取accused_id
    public String getAccusedId() {
        return accusedId;
    }
    //设置accused_id
    public void setAccusedId(String accusedId) {
        this.accusedId = accusedId;
    }
    //获取accused_name
    public String getAccusedName() {
        return accusedName;
    }
    //设置accused_name
    public void setAccusedName(String accusedName) {
        this.accusedName = accusedName;
    }
    //获取complain_subject_content
    public String getComplainSubjectContent() {
        return complainSubjectContent;
    }
    //设置complain_subject_content
    public void setComplainSubjectContent(String complainSubjectContent) {
        this.complainSubjectContent = complainSubjectContent;
    }
    //获取complain_subject_id
    public String getComplainSubjectId() {
        return complainSubjectId;
    }
    //设置complain_subject_id
    public void setComplainSubjectId(String complainSubjectId) {
        this.complainSubjectId = complainSubjectId;
    }
    //获取complain_content
    public String getComplainContent() {
        return complainContent;
    }
    //设置complain_content
    public void setComplainContent(String complainContent) {
        this.complainContent = complainContent;
    }
    //获取complain_pic1
    public String getComplainPic1() {
        return complainPic1;
    }
    //设置complain_pic1
    public void setComplainPic1(String complainPic1) {
        this.complainPic1 = complainPic1;
    }
    //获取complain_pic2
    public String getComplainPic2() {
        return complainPic2;
    }
    //设置complain_pic2
    public void setComplainPic2(String complainPic2) {
        this.complainPic2 = complainPic2;
    }
    //获取complain_pic3
    public String getComplainPic3() {
        return complainPic3;
    }
    //设置complain_pic3
    public void setComplainPic3(String complainPic3) {
        this.complainPic3 = complainPic3;
    }
    //获取complain_datetime
    public String getComplainDatetime() {
        return complainDatetime;
    }
    //设置complain_datetime
    public void setComplainDatetime(String complainDatetime) {
        this.complainDatetime = complainDatetime;
    }
    //获取complain_handle_datetime
    public String getComplainHandleDatetime() {
        return complainHandleDatetime;
    }
    //设置complain_handle_datetime
    public void setComplainHandleDatetime(String complainHandleDatetime) {
        this.complainHandleDatetime = complainHandleDatetime;
    }
    //获取complain_handle_member_id
    public String getComplainHandleMemberId() {
        return complainHandleMemberId;
    }
    //设置complain_handle_member_id
    public void setComplainHandleMemberId(String complainHandleMemberId) {
        this.complainHandleMemberId = complainHandleMemberId;
    }
    //获取appeal_message
    public String getAppealMessage() {
        return appealMessage;
    }
    //设置appeal_message
    public void setAppealMessage(String appealMessage) {
        this.appealMessage = appealMessage;
    }
    //获取appeal_datetime
    public String getAppealDatetime() {
        return appealDatetime;
    }
    //设置appeal_datetime
    public void setAppealDatetime(String appealDatetime) {
        this.appealDatetime = appealDatetime;
    }
    //获取appeal_pic1
    public String getAppealPic1() {
        return appealPic1;
    }
    //设置appeal_pic1
    public void setAppealPic1(String appealPic1) {
        this.appealPic1 = appealPic1;
    }
    //获取appeal_pic2
    public String getAppealPic2() {
        return appealPic2;
    }
    //设置appeal_pic2
    public void setAppealPic2(String appealPic2) {
        this.appealPic2 = appealPic2;
    }
    //获取appeal_pic3
    public String getAppealPic3() {
        return appealPic3;
    }
    //设置appeal_pic3
    public void setAppealPic3(String appealPic3) {
        this.appealPic3 = appealPic3;
    }
    //获取final_handle_message
    public String getFinalHandleMessage() {
        return finalHandleMessage;
    }
    //设置final_handle_message
    public void setFinalHandleMessage(String finalHandleMessage) {
        this.finalHandleMessage = finalHandleMessage;
    }
    //获取final_handle_datetime
    public String getFinalHandleDatetime() {
        return finalHandleDatetime;
    }
    //设置final_handle_datetime
    public void setFinalHandleDatetime(String finalHandleDatetime) {
        this.finalHandleDatetime = finalHandleDatetime;
    }
  //获取final_handle_member_id
     public String getFinalHandleMemberId() {
        return finalHandleMemberId;
      }
     //设置final_handle_member_id
    public void setFinalHandleMemberId(String finalHandleMemberId) {
        this.finalHandleMemberId = finalHandleMemberId;
     }
    //获取complain_state
    public String getComplainState() {
        // Returned as the raw parsed string, so compare it with equals rather than ==.
        return complainState;
    }
    //设置complain_state
    public void setComplainState(String complainState) {
        this.complainState = complainState;
    }
    //获取complain_active
    public String getComplainActive() {
        return complainActive;
    }
    //设置complain_active
    public void setComplainActive(String complainActive) {
        this.complainActive = complainActive;
    }
    //获取complains_img
   public String getComplainsImg() {
       return complainsImg;
   }
    //设置complains_img
    public void setComplainsImg(String complainsImg) {
        this.complainsImg = complainsImg;
    }
    //获取appeal_img
    public String getAppealImg() {
        return appealImg;
    }
    //设置appeal_img
    public void setAppealImg(String appealImg) {
        this.appealImg = appealImg;
    }
}
