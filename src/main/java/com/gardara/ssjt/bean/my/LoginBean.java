/*
 * Holds the login response: member id, member name and an electronic flag, plus two nested beans
 * that Gson builds from the user_info and wholesaler_info objects in the same JSON.
 */
package com.gardara.ssjt.bean.my;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * 登录成功的数据实体
 */
public class LoginBean {
    @SerializedName("member_id")
    private String memberId;//会员id
    @SerializedName("member_name")
    private String memberName;//会员昵称
    @SerializedName("is_electronic")
    private String isElectronic;//是否是电子卖品
    /**
     * A nested object is parsed only if its key is present. When the response lacks user_info or
     * wholesaler_info, the matching field stays null, so check it before reading through it.
     */
    @SerializedName("user_info")
    private UserInfoBean userInfoBean;//零售商实体
    @SerializedName("wholesaler_info")
    private WholesaleInfoBean wholesaleInfoBean;//批发商实体

    public static LoginBean objectFromData(String str) {

        return new Gson().fromJson(str, LoginBean.class);
    }

    //获取会员昵称
    public String getMemberName() {
        return memberName;
    }
    //设置会员昵称
    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }
    //获取会员id
    public String getMemberId() {
        return memberId;
    }
    //设置会员id
    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }
    //获取会员是否是电子卖品
    public String getIsElectronic() {
        return isElectronic;
    }
    //设置会员是否是电子卖品
    public void setIsElectronic(String isElectronic) {
        this.isElectronic = isElectronic;
    }
     //获取零售商实体
    public UserInfoBean getUserInfoBean() {
        // Returns the held instance itself, so changes made through it show up in this bean.
        return userInfoBean;
    }
    //设置零售商实体
    public void setUserInfoBean(UserInfoBean userInfoBean) {
        this.userInfoBean = userInfoBean;
    }
    //获取批发商实体
    public WholesaleInfoBean getWholesaleInfoBean() {return wholesaleInfoBean;}
    //设置批发商实体
    public void setWholesaleInfoBean(WholesaleInfoBean wholesaleInfoBean) {
        this.wholesaleInfoBean = wholesaleInfoBean;
    }

}
