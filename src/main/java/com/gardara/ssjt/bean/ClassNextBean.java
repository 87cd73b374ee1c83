/*
 * Carries one goods entry of a category listing as five String fields with plain accessors and no
 * logic. Sale count and price stay text, so a caller that sorts or sums them must parse them and
 * handle null or non-numeric values.
 */
package com.gardara.ssjt.bean;

/**
 * 分类商品列表的商品
 */
public class ClassNextBean {

    private String goods_name;
    private String goods_salenum;
    private String goods_price;
    private String goods_image_url;
    /**
     * Kept as an opaque string; nothing here extracts an id from it.
     */
    private String goods_url;

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_salenum() {
        return goods_salenum;
    }

    public void setGoods_salenum(String goods_salenum) {
        this.goods_salenum = goods_salenum;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }

    public String getGoods_image_url() {
        return goods_image_url;
    }

    public void setGoods_image_url(String goods_image_url) {
        this.goods_image_url = goods_image_url;
    }

    public String getGoods_url() {
        return goods_url;
    }

    public void setGoods_url(String goods_url) {
        this.goods_url = goods_url;
    }
}
