/*
 * Holds just an image URL and a goods link for one hot item, both Strings; there is no name or
 * price field.
 */
package com.gardara.ssjt.bean;

/**
 * 首页热卖商品
 */
public class HotGoodsBean {

    private String image_url;
    private String goods_url;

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
}
