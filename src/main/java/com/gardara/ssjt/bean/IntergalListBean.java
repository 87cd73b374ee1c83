/*
 * Carries six String fields (id, name, price, image, points, storage), and every getter and setter
 * replaces null with an empty string, so none of these getters ever returns null to a caller.
 */
package com.gardara.ssjt.bean;

/**
 * 积分商品兑换的实体
 */

public class IntergalListBean {

    private String pgoods_id;
    private String pgoods_name;
    /**
     * Price and points are both kept as text; nothing in this class converts them or checks that
     * they hold numbers.
     */
    private String pgoods_price;
    private String pgoods_image;
    private String pgoods_points;
    /**
     * To test stock, parse the text: "0" gives 0 through Integer.parseInt, but an unset field
     * comes back as an empty string and makes parseInt throw NumberFormatException.
     */
    private String pgoods_storage;

    public String getPgoods_storage() {
        return pgoods_storage == null ? "" : pgoods_storage;
    }

    public void setPgoods_storage(String pgoods_storage) {
        this.pgoods_storage = pgoods_storage == null ? "" : pgoods_storage;
    }

    public String getPgoods_price() {
        return pgoods_price == null ? "" : pgoods_price;
    }

    public void setPgoods_price(String pgoods_price) {
        this.pgoods_price = pgoods_price == null ? "" : pgoods_price;
    }

    public String getPgoods_name() {
        return pgoods_name == null ? "" : pgoods_name;
    }

    public void setPgoods_name(String pgoods_name) {
        this.pgoods_name = pgoods_name == null ? "" : pgoods_name;
    }

    public String getPgoods_image() {
        return pgoods_image == null ? "" : pgoods_image;
    }

    public void setPgoods_image(String pgoods_image) {
        this.pgoods_image = pgoods_image == null ? "" : pgoods_image;
    }

    public String getPgoods_id() {
        return pgoods_id == null ? "" : pgoods_id;
    }

    public void setPgoods_id(String pgoods_id) {
        this.pgoods_id = pgoods_id == null ? "" : pgoods_id;
    }

    public String getPgoods_points() {
        return pgoods_points == null ? "" : pgoods_points;
    }

    public void setPgoods_points(String pgoods_points) {
        this.pgoods_points = pgoods_points == null ? "" : pgoods_points;
    }
}
