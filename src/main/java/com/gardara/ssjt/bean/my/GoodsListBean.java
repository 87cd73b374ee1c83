/*
 * Maps one goods line of an order detail with Gson, each field bound to its snake_case JSON key by
 * @SerializedName. OrderDetailBean uses this one type for both its goods list and its gift list,
 * so a change here affects both. Price and count stay Strings.
 */
package com.gardara.ssjt.bean.my;

import com.google.gson.annotations.SerializedName;

/**
 * 订单详情中的商品（goods_list、zengpin_list）
 */
public class GoodsListBean {
    @SerializedName("goods_name")
    private String goodsName;
    @SerializedName("goods_price")
    private String goodsPrice;
    /**
     * Count as text; a line total needs this and goodsPrice both parsed, e.g. "2" and "9.90" give
     * 19.80.
     */
    @SerializedName("goods_num")
    private String goodsNum;
    @SerializedName("image_240_url")
    private String image240Url;
    @SerializedName("goods_type_cn")
    private String goodsTypeCn;
    @SerializedName("app_goods_url")
    private String appGoodsUrl;

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsPrice() {
        return goodsPrice;
    }

    public void setGoodsPrice(String goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public String getGoodsNum() {
        return goodsNum;
    }

    public void setGoodsNum(String goodsNum) {
        this.goodsNum = goodsNum;
    }

    public String getImage240Url() {
        return image240Url;
    }

    public void setImage240Url(String image240Url) {
        this.image240Url = image240Url;
    }

    public String getGoodsTypeCn() {
        return goodsTypeCn;
    }

    public void setGoodsTypeCn(String goodsTypeCn) {
        this.goodsTypeCn = goodsTypeCn;
    }

    public String getAppGoodsUrl() {
        return appGoodsUrl;
    }

    public void setAppGoodsUrl(String appGoodsUrl) {
        this.appGoodsUrl = appGoodsUrl;
    }
}
