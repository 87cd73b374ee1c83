/*
 * Carries one store's id, name, logo address and credit with plain getters and setters; nothing
 * here checks or converts the values.
 */
package com.gardara.ssjt.bean.my;

/**
 * 店铺（收藏的店铺、搜索结果、店铺列表），字段名与接口返回的 JSON 键一致
 */
public class StoreCollectionBean {
    private String store_id;//店铺id
    private String store_name;//店铺名称
    private String store_logo;//店铺logo地址
    /**
     * The only int here, so it reads 0 when never set, while the String fields read null.
     */
    private int store_credit;//店铺信用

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

    public String getStore_logo() {
        return store_logo;
    }

    public void setStore_logo(String store_logo) {
        this.store_logo = store_logo;
    }

    public int getStore_credit() {
        return store_credit;
    }

    public void setStore_credit(int store_credit) {
        this.store_credit = store_credit;
    }
}
