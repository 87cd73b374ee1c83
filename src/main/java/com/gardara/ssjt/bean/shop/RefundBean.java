/*
 * Carries the image, name, bought count and price of one goods item for a refund request, as
 * Strings with plain getters and setters.
 */
package com.gardara.ssjt.bean.shop;

import java.io.Serializable;

/**
 * 申请退款的商品
 */
public class RefundBean implements Serializable {
    private String goods_img;//商品图片
    private String goods_name;//商品名称
    private String goods_num;//购买数量
    private String goods_price;//商品价格

    public String getGoods_img() {
        return goods_img;
    }

    public void setGoods_img(String goods_img) {
        this.goods_img = goods_img;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_num() {
        return goods_num;
    }

    public void setGoods_num(String goods_num) {
        this.goods_num = goods_num;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }
}
