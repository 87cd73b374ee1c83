/*
 * Carries order_id and pay_sn as given, while pointprod_arr is normalized so it never reads as
 * null.
 */
package com.gardara.ssjt.bean.shop;

public class OrderBean {

    private String order_id;
    private String pay_sn;
    private String pointprod_arr;

    public String getPointprod_arr() {
        // Normalized on both get and set, so an unset field and a null passed to the setter both
        // read as "".
        return pointprod_arr==null?"":pointprod_arr;
    }

    public void setPointprod_arr(String pointprod_arr) {
        this.pointprod_arr = pointprod_arr==null?"":pointprod_arr;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getPay_sn() {
        return pay_sn;
    }

    public void setPay_sn(String pay_sn) {
        this.pay_sn = pay_sn;
    }


}
