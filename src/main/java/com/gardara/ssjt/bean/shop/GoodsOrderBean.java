/*
 * Holds one order-list entry in a single shape for two kinds of order. The camelCase fields
 * describe a shop order with its products list, while the point_* fields, state_desc and prodlist
 * describe an exchange order paid in points. Nothing links the two groups, so for a given entry
 * one group may stay null; all values are Strings with plain getters and setters.
 */
package com.gardara.ssjt.bean.shop;

import java.util.List;

/**
 * 订单列表的一项：商城订单（act=order&op=index）或积分兑换订单（act=pointshop&op=pointsorder）
 */
public class GoodsOrderBean {
    private String orderId;//订单id
    /**
     * Kept beside orderAllState with no link in code: by the two field comments, orderAllState
     * "20" and "30" both fall under orderState "2", but nothing here keeps the two in step.
     */
    private String orderState;//订单状态 1待付款 2待发货或待收货 3已完成 4已取消
    private String orderAllState;//订单状态码 10待付款 20待发货 30待收货 40已完成 0已取消
    private String evaluationState;//评价状态 0未评价
    private String orderPrice;//订单金额
    private String shippingFee;//运费
    private String shopName;//店铺名称
    /**
     * products belongs to shop orders and prodlist to exchange orders; both hold
     * GoodsOrderItemBean and stay null until their setters run.
     */
    private List<GoodsOrderItemBean> products;//商品
    private String point_orderid;//兑换订单id
    private String point_ordersn;//兑换订单编号
    /**
     * Points total as text; parse it before summing or comparing.
     */
    private String point_allpoint;//所需积分
    private String point_orderstate;//兑换订单状态
    private String state_desc;//状态描述
    private List<GoodsOrderItemBean> prodlist;//兑换的商品

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderState() {
        return orderState;
    }

    public void setOrderState(String orderState) {
        this.orderState = orderState;
    }

    public String getOrderAllState() {
        return orderAllState;
    }

    public void setOrderAllState(String orderAllState) {
        this.orderAllState = orderAllState;
    }

    public String getEvaluationState() {
        return evaluationState;
    }

    public void setEvaluationState(String evaluationState) {
        this.evaluationState = evaluationState;
    }

    public String getOrderPrice() {
        return orderPrice;
    }

    public void setOrderPrice(String orderPrice) {
        this.orderPrice = orderPrice;
    }

    public String getShippingFee() {
        return shippingFee;
    }

    public void setShippingFee(String shippingFee) {
        this.shippingFee = shippingFee;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public List<GoodsOrderItemBean> getProducts() {
        return products;
    }

    public void setProducts(List<GoodsOrderItemBean> products) {
        this.products = products;
    }

    public String getPoint_orderid() {
        return point_orderid;
    }

    public void setPoint_orderid(String point_orderid) {
        this.point_orderid = point_orderid;
    }

    public String getPoint_ordersn() {
        return point_ordersn;
    }

    public void setPoint_ordersn(String point_ordersn) {
        this.point_ordersn = point_ordersn;
    }

    public String getPoint_allpoint() {
        return point_allpoint;
    }

    public void setPoint_allpoint(String point_allpoint) {
        this.point_allpoint = point_allpoint;
    }

    public String getPoint_orderstate() {
        return point_orderstate;
    }

    public void setPoint_orderstate(String point_orderstate) {
        this.point_orderstate = point_orderstate;
    }

    public String getState_desc() {
        return state_desc;
    }

    public void setState_desc(String state_desc) {
        this.state_desc = state_desc;
    }

    public List<GoodsOrderItemBean> getProdlist() {
        return prodlist;
    }

    public void setProdlist(List<GoodsOrderItemBean> prodlist) {
        this.prodlist = prodlist;
    }
}
