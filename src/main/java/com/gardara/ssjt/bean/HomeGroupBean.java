/*
 * Holds one group-buy item for the home page: name, group-buy price, image URL and link, all
 * Strings with plain accessors and no checks.
 */
package com.gardara.ssjt.bean;

/**
 * 首页抢购推荐的商品
 */
public class HomeGroupBean {

    private String goods_name;
    /**
     * Only the group-buy price is carried; there is no regular price field to compare it with.
     */
    private String groupbuy_price;
    private String image_url;
    private String goods_url;

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGroupbuy_price() {
        return groupbuy_price;
    }

    public void setGroupbuy_price(String groupbuy_price) {
        this.groupbuy_price = groupbuy_price;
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
}
