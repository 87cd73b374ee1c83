/*
 * Holds a member's avatar and mobile number as two Strings with plain getters and setters; both
 * are null until set.
 */
package com.gardara.ssjt.bean.my;

/**
 * 零售商信息（登录返回的 user_info）
 */
public class UserInfoBean {
    private String member_avatar;//头像
    private String member_mobile;//手机号

    public String getMember_avatar() {
        return member_avatar;
    }

    public void setMember_avatar(String member_avatar) {
        this.member_avatar = member_avatar;
    }

    public String getMember_mobile() {
        return member_mobile;
    }

    public void setMember_mobile(String member_mobile) {
        this.member_mobile = member_mobile;
    }
}
