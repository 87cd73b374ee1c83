/*
 * Holds one refund or return application as plain fields with getters and setters and no logic of
 * its own. Every value, amounts, times and flags included, is kept as a String, and goods_list
 * carries the RefundListSubItemBean entries of that application.
 */
package com.gardara.ssjt.bean.my;

import java.util.List;

/**
 * 退换货申请列表项 (act=order&op=refundlist 的 data 数组元素)
 */
public class RefundListItemBean {
    private String refund_id;//退款id
    private String order_id;//订单id
    private String store_name;//店铺名称
    private String seller_state;//处理状态
    /**
     * Kept as text, so it must be parsed before adding or comparing amounts; as Strings, "10.00"
     * sorts before "9.00".
     */
    private String refund_amount;//退款金额
    private String add_time;//申请时间
    /**
     * These three flags are Strings, so a check for "2" or "1" must compare contents with equals
     * rather than ==, and a null value matches neither.
     */
    private String return_type;//"2" 退货
    private String fahuobtn;//"1" 显示发货按钮
    private String yanchibtn;//"1" 显示延迟收货按钮
    /**
     * Stays null until setGoods_list runs, and the getter returns that same list, so loops over it
     * need a null check.
     */
    private List<RefundListSubItemBean> goods_list;//商品

    public String getRefund_id() {
        return refund_id;
    }

    public void setRefund_id(String refund_id) {
        this.refund_id = refund_id;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getStore_name() {
        return store_name;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    public String getSeller_state() {
        return seller_state;
    }

    public void setSeller_state(String seller_state) {
        this.seller_state = seller_state;
    }

    public String getRefund_amount() {
        return refund_amount;
    }

    public void setRefund_amount(String refund_amount) {
        this.refund_amount = refund_amount;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getReturn_type() {
        return return_type;
    }

    public void setReturn_type(String return_type) {
        this.return_type = return_type;
    }

    public String getFahuobtn() {
        return fahuobtn;
    }

    public void setFahuobtn(String fahuobtn) {
        this.fahuobtn = fahuobtn;
    }

    public String getYanchibtn() {
        return yanchibtn;
    }

    public void setYanchibtn(String yanchibtn) {
        this.yanchibtn = yanchibtn;
    }

    public List<RefundListSubItemBean> getGoods_list() {
        return goods_list;
    }

    public void setGoods_list(List<RefundListSubItemBean> goods_list) {
        this.goods_list = goods_list;
    }
}
