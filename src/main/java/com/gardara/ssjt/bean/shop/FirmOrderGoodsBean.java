/*
 * Holds one goods line of an order being confirmed: name, image, price, bought count, promotion
 * type and price, a lower limit, and a wholesale price with its start quantity. Every value is a
 * String with a plain getter and setter, and no field is computed from another, so choosing
 * between goods_price, promotion_price and goods_wholesale_price happens outside this class.
 */
package com.gardara.ssjt.bean.shop;

/**
 * 确认订单中一个店铺下的商品（act=goods&op=list 的 goods_info）
 */
public class FirmOrderGoodsBean {

    private String goods_name;
    private String goods_img;
    private String goods_price;
    /**
     * Compare this with lower_limit or goods_wholesale_startnum only after parsing both to
     * numbers, because as Strings "10" sorts before "9".
     */
    private String goods_count;//购买数量
    private String promotion_type;
    private String promotion_price;
    private String lower_limit;
    private String goods_wholesale_price;
    private String goods_wholesale_startnum;

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_img() {
        return goods_img;
    }

    public void setGoods_img(String goods_img) {
        this.goods_img = goods_img;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }

    public String getGoods_count() {
        return goods_count;
    }

    public void setGoods_count(String goods_count) {
        this.goods_count = goods_count;
    }

    public String getPromotion_type() {
        return promotion_type;
    }

    public void setPromotion_type(String promotion_type) {
        this.promotion_type = promotion_type;
    }

    public String getPromotion_price() {
        return promotion_price;
    }

    public void setPromotion_price(String promotion_price) {
        this.promotion_price = promotion_price;
    }

    public String getLower_limit() {
        return lower_limit;
    }

    public void setLower_limit(String lower_limit) {
        this.lower_limit = lower_limit;
    }

    public String getGoods_wholesale_price() {
        return goods_wholesale_price;
    }

    public void setGoods_wholesale_price(String goods_wholesale_price) {
        this.goods_wholesale_price = goods_wholesale_price;
    }

    public String getGoods_wholesale_startnum() {
        return goods_wholesale_startnum;
    }

    public void setGoods_wholesale_startnum(String goods_wholesale_startnum) {
        this.goods_wholesale_startnum = goods_wholesale_startnum;
    }
}
