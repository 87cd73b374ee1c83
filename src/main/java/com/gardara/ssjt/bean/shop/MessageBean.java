/*
 * Pairs a store_id with the store_message text for that store, both stored and returned as given,
 * with no null handling.
 */
package com.gardara.ssjt.bean.shop;

public class MessageBean {

    private String store_id;
    private String store_message;

    public String getStore_id() {
        return store_id;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public String getStore_message() {
        return store_message;
    }

    public void setStore_message(String store_message) {
        this.store_message = store_message;
    }
}
