/*
 * Maps the order_info object of an order detail response with Gson: order number and store, times,
 * amounts, a state text, four boolean flags, the receiver in nested ExtendOrderCommonBean and
 * ReciverInfoBean, and two GoodsListBean lists for goods and gifts. Each field is bound by
 * @SerializedName, so Java names can change but the annotated strings must match the response
 * exactly, including the spellings finnshed_time, reciver_name and reciver_info. Absent objects or
 * lists stay null and absent flags stay false.
 */
package com.gardara.ssjt.bean.my;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 订单详情（order_detail 返回的 order_info）
 */
public class OrderDetailBean {
    @SerializedName("order_sn")
    private String orderSn;
    @SerializedName("store_name")
    private String storeName;
    /**
     * Both times are kept as the received Strings; nothing here parses or formats them.
     */
    @SerializedName("add_time")
    private String addTime;
    @SerializedName("finnshed_time")
    private String finnshedTime;
    /**
     * Amount and shipping fee are independent Strings; this class does no arithmetic and does not
     * relate them.
     */
    @SerializedName("order_amount")
    private String orderAmount;
    @SerializedName("shipping_fee")
    private String shippingFee;
    @SerializedName("state_desc")
    private String stateDesc;
    /**
     * The four flags are primitives, so a response that omits a key reads as false, the same as an
     * explicit false.
     */
    @SerializedName("if_lock")
    private boolean ifLock;
    @SerializedName("if_refund_cancel")
    private boolean ifRefundCancel;
    @SerializedName("if_refund_return")
    private boolean ifRefundReturn;
    @SerializedName("if_deliver")
    private boolean ifDeliver;
    /**
     * Null when extend_order_common is absent; reaching the address takes two hops,
     * getExtendOrderCommon().getReciverInfo().getAddress(), and either step may return null.
     */
    @SerializedName("extend_order_common")
    private ExtendOrderCommonBean extendOrderCommon;
    @SerializedName("goods_list")
    private List<GoodsListBean> goodsList;
    /**
     * Null when zengpin_list is absent, so treat null as no gifts.
     */
    @SerializedName("zengpin_list")
    private List<GoodsListBean> zengpinList;//赠品

    public String getOrderSn() {
        return orderSn;
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getFinnshedTime() {
        return finnshedTime;
    }

    public void setFinnshedTime(String finnshedTime) {
        this.finnshedTime = finnshedTime;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public String getShippingFee() {
        return shippingFee;
    }

    public void setShippingFee(String shippingFee) {
        this.shippingFee = shippingFee;
    }

    public String getStateDesc() {
        return stateDesc;
    }

    public void setStateDesc(String stateDesc) {
        this.stateDesc = stateDesc;
    }

    public boolean isIfLock() {
        return ifLock;
    }

    public void setIfLock(boolean ifLock) {
        this.ifLock = ifLock;
    }

    public boolean isIfRefundCancel() {
        return ifRefundCancel;
    }

    public void setIfRefundCancel(boolean ifRefundCancel) {
        this.ifRefundCancel = ifRefundCancel;
    }

    public boolean isIfRefundReturn() {
        return ifRefundReturn;
    }

    public void setIfRefundReturn(boolean ifRefundReturn) {
        this.ifRefundReturn = ifRefundReturn;
    }

    public boolean isIfDeliver() {
        return ifDeliver;
    }

    public void setIfDeliver(boolean ifDeliver) {
        this.ifDeliver = ifDeliver;
    }

    public ExtendOrderCommonBean getExtendOrderCommon() {
        return extendOrderCommon;
    }

    public void setExtendOrderCommon(ExtendOrderCommonBean extendOrderCommon) {
        this.extendOrderCommon = extendOrderCommon;
    }

    public List<GoodsListBean> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<GoodsListBean> goodsList) {
        this.goodsList = goodsList;
    }

    public List<GoodsListBean> getZengpinList() {
        return zengpinList;
    }

    public void setZengpinList(List<GoodsListBean> zengpinList) {
        this.zengpinList = zengpinList;
    }

    /**
     * 收货信息
     */
    public static class ExtendOrderCommonBean {
        /**
         * The receiver name sits on this class itself, while the address lives one level deeper in
         * reciverInfo.
         */
        @SerializedName("reciver_name")
        private String reciverName;
        @SerializedName("reciver_info")
        private ReciverInfoBean reciverInfo;

        public String getReciverName() {
            return reciverName;
        }

        public void setReciverName(String reciverName) {
            this.reciverName = reciverName;
        }

        public ReciverInfoBean getReciverInfo() {
            return reciverInfo;
        }

        public void setReciverInfo(ReciverInfoBean reciverInfo) {
            this.reciverInfo = reciverInfo;
        }
    }

    /**
     * Declared at the top level of OrderDetailBean, not inside ExtendOrderCommonBean; only address
     * is read from reciver_info, and Gson ignores its other keys.
     */
    public static class ReciverInfoBean {
        @SerializedName("address")
        private String address;

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }
    }
}
