/*
 * Pairs a fee string with a store_id; both are stored and returned exactly as given, with no
 * parsing.
 */
package com.gardara.ssjt.bean.shop;

public class FirmOrderYfBean {

    private String fee;
    private String store_id;

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getStore_id() {
        return store_id;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }
}
