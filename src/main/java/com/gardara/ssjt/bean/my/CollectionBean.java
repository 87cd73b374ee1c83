/*
 * Holds one favourite goods item as five Strings with plain accessors and no checks. It has the
 * same fields as MyHistoryBean but is a separate type, so a list of one cannot be passed where the
 * other is expected.
 */
package com.gardara.ssjt.bean.my;

/**
 * 收藏的商品，字段名与接口返回的 JSON 键一致
 */
public class CollectionBean {
    private String goods_name;//商品名称
    private String goods_price;//价格
    private String goods_salenum;//销量
    private String goods_image_url;//图片地址
    /**
     * Any goods_id must be read out of this string; there is no separate id field.
     */
    private String goods_url;//商品页面地址，带 goods_id

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }

    public String getGoods_salenum() {
        return goods_salenum;
    }

    public void setGoods_salenum(String goods_salenum) {
        this.goods_salenum = goods_salenum;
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
