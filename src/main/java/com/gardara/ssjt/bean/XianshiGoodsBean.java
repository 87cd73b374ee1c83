/*
 * Holds one limited-time discount item: name, regular price, discount price, image URL, link and
 * end time, all Strings with plain accessors.
 */
package com.gardara.ssjt.bean;

/**
 * 首页限时打折商品，end_time 为结束时间（秒级时间戳）
 */
public class XianshiGoodsBean {

    private String goods_name;
    private String goods_price;
    private String xianshi_price;
    private String image_url;
    private String goods_url;
    /**
     * Seconds, so multiply by 1000 before comparing with System.currentTimeMillis(); do it in
     * long, since 1700000000 × 1000 overflows int.
     */
    private String end_time;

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

    public String getXianshi_price() {
        return xianshi_price;
    }

    public void setXianshi_price(String xianshi_price) {
        this.xianshi_price = xianshi_price;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getGoods_url() {
        return goods_url;
    }

    public void setGoods_url(String goods_url) {
        this.goods_url = goods_url;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }
}
