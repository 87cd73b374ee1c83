/*
 * Holds the member's profile and counters as plain strings with getters and setters. Unlike the
 * other beans here it has no Gson annotations and no parse method. Its field names are written in
 * snake_case, and the accessor names copy that spelling.
 */
package com.gardara.ssjt.bean.my;

public class MyInfoBean {
    /**
     * 本月金额
     */
    private String available_predeposit;
    /**
     * 累计金额
     */
    private String freeze_predeposit;

    /**
     * Counts such as this one are strings, so numeric display or arithmetic needs a parse by the
     * caller, and a count that was never set is null rather than 0.
     */
    private String goods_collect_num;
    /**
     * Area info and the default address are separate strings; nothing here builds one from the
     * other.
     */
    private String member_areainfo;
    /**
     * 头像
     */
    private String member_avatar;
    /**
     * The cart, message and site-message counts are independent fields; this class computes no
     * total from them.
     */
    private String member_cart_num;
    private String member_default_address;
    private String member_msg_num;
    /**
     * 会员名称
     */
    private String member_name;
    /**
     * 积分
     */
    private String member_points;
    /**
     * 性别
     */
    private String member_sex;
    private String member_site_msg_num;
    /**
     * 会员真实姓名
     */
    private String member_truename;
    /**
     * The store collect count is kept apart from goods_collect_num, and the two are never added
     * together here.
     */
    private String store_collect_num;

    public String getAvailable_predeposit() {
        // Returns the stored string untouched, with no currency formatting or rounding.
        return available_predeposit;
    }

    public void setAvailable_predeposit(String available_predeposit) {
        this.available_predeposit = available_predeposit;
    }

    public String getFreeze_predeposit() {
        return freeze_predeposit;
    }

    public void setFreeze_predeposit(String freeze_predeposit) {
        this.freeze_predeposit = freeze_predeposit;
    }

    public String getGoods_collect_num() {
        return goods_collect_num;
    }

    public void setGoods_collect_num(String goods_collect_num) {
        this.goods_collect_num = goods_collect_num;
    }

    public String getMember_areainfo() {
        return member_areainfo;
    }

    public void setMember_areainfo(String member_areainfo) {
        this.member_areainfo = member_areainfo;
    }

    public String getMember_avatar() {
        // Returns whatever avatar string was set, with no URL resolution and no default image.
        return member_avatar;
    }

    public void setMember_avatar(String member_avatar) {
        this.member_avatar = member_avatar;
    }

    public String getMember_cart_num() {
        return member_cart_num;
    }

    public void setMember_cart_num(String member_cart_num) {
        this.member_cart_num = member_cart_num;
    }

    public String getMember_default_address() {
        return member_default_address;
    }

    public void setMember_default_address(String member_default_address) {
        this.member_default_address = member_default_address;
    }

    public String getMember_msg_num() {
        return member_msg_num;
    }

    public void setMember_msg_num(String member_msg_num) {
        this.member_msg_num = member_msg_num;
    }

    public String getMember_name() {
        return member_name;
    }

    public void setMember_name(String member_name) {
        this.member_name = member_name;
    }

    public String getMember_points() {
        // Points are held as text, so comparing two values as strings orders them by characters
        // rather than size; for example, "90" sorts after "100".
        return member_points;
    }

    public void setMember_points(String member_points) {
        this.member_points = member_points;
    }

    public String getMember_sex() {
        // The sex value is kept as the raw string; nothing here maps it to a label.
        return member_sex;
    }

    public void setMember_sex(String member_sex) {
        this.member_sex = member_sex;
    }

    public String getMember_site_msg_num() {
        return member_site_msg_num;
    }

    public void setMember_site_msg_num(String member_site_msg_num) {
        this.member_site_msg_num = member_site_msg_num;
    }

    public String getMember_truename() {
        return member_truename;
    }

    public void setMember_truename(String member_truename) {
        this.member_truename = member_truename;
    }

    public String getStore_collect_num() {
        return store_collect_num;
    }

    public void setStore_collect_num(String store_collect_num) {
        this.store_collect_num = store_collect_num;
    }
}
