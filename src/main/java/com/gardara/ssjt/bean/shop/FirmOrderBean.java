/*
 * Holds one store's section of an order: store id, name and url, a sub_total_fee kept as text, the
 * goods_info list of that store's goods, a focus flag, a fell value and the buyer's store_message.
 * Fields are stored and returned as given, with no parsing and no null handling.
 */
package com.gardara.ssjt.bean.shop;

import java.util.List;

public class FirmOrderBean {

    private String store_id;
    private String store_name;
    private String store_url;
    private String sub_total_fee;
    private String fell;
    private boolean focus;
    /**
     * Getter and setter hand over the list reference itself, so a caller that changes the returned
     * list changes this bean's list.
     */
    private List<FirmOrderGoodsBean> goods_info;
    private String store_message;//卖家留言

    public String getStore_id() {
        return store_id;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public String getStore_name() {
        return store_name;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    public String getStore_url() {
        return store_url;
    }

    public void setStore_url(String store_url) {
        this.store_url = store_url;
    }

    public String getSub_total_fee() {
        return sub_total_fee;
    }

    public void setSub_total_fee(String sub_total_fee) {
        this.sub_total_fee = sub_total_fee;
    }

    public List<FirmOrderGoodsBean> getGoods_info() {
        return goods_info;
    }

    public void setGoods_info(List<FirmOrderGoodsBean> goods_info) {
        this.goods_info = goods_info;
    }

    public String getFell() {
        return fell;
    }

    public void setFell(String fell) {
        this.fell = fell;
    }

    public boolean isFocus() {
        return focus;
    }

    public void setFocus(boolean focus) {
        this.focus = focus;
    }

    public String getStore_message() {
        return store_message;
    }

    public void setStore_message(String store_message) {
        this.store_message = store_message;
    }
}
