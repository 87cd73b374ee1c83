/*
 * Holds one goods line of a refund application: name, price, quantity and image address, all
 * Strings with plain getters and setters.
 */
package com.gardara.ssjt.bean.my;

/**
 * 退换货申请中的商品
 */
public class RefundListSubItemBean {
    private String goods_name;//商品名称
    /**
     * Price and quantity are text, so a line total needs both parsed to numbers first; a null or
     * non-numeric value makes that parsing fail.
     */
    private String goods_price;//商品价格
    private String goods_num;//商品数量
    private String goods_image;//商品图片地址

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

    public String getGoods_num() {
        return goods_num;
    }

    public void setGoods_num(String goods_num) {
        this.goods_num = goods_num;
    }

    public String getGoods_image() {
        return goods_image;
    }

    public void setGoods_image(String goods_image) {
        this.goods_image = goods_image;
    }
}
