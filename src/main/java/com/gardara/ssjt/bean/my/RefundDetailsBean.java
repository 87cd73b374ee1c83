/*
 * Holds the refund detail of an order as plain fields: number, reason, amount, and the states and
 * messages of seller, platform and buyer. Every value is a String except pic_list, a list of image
 * addresses. There is no logic; states stay raw text, so a caller that shows a label must map them
 * itself.
 */
package com.gardara.ssjt.bean.my;

import java.util.ArrayList;

/**
 * 退款详情 (act=order&op=refunddetail 的 data)
 */
public class RefundDetailsBean {
    private String refund_sn;//退款编号
    private String reason_info;//退款原因
    /**
     * Amount as text; parse it before any arithmetic.
     */
    private String refund_amount;//退款金额
    /**
     * Seller and platform states are separate fields and neither value is interpreted here.
     */
    private String seller_state;//商家审核状态
    private String seller_message;//商家备注
    private String admin_state;//平台确认状态
    private String admin_message;//平台备注
    private String buyer_message;//退款说明
    /**
     * Declared as ArrayList rather than List, so setPic_list needs an ArrayList; null until set,
     * so guard loops and size checks.
     */
    private ArrayList<String> pic_list;//凭证图片地址

    public String getRefund_sn() {
        return refund_sn;
    }

    public void setRefund_sn(String refund_sn) {
        this.refund_sn = refund_sn;
    }

    public String getReason_info() {
        return reason_info;
    }

    public void setReason_info(String reason_info) {
        this.reason_info = reason_info;
    }

    public String getRefund_amount() {
        return refund_amount;
    }

    public void setRefund_amount(String refund_amount) {
        this.refund_amount = refund_amount;
    }

    public String getSeller_state() {
        return seller_state;
    }

    public void setSeller_state(String seller_state) {
        this.seller_state = seller_state;
    }

    public String getSeller_message() {
        return seller_message;
    }

    public void setSeller_message(String seller_message) {
        this.seller_message = seller_message;
    }

    public String getAdmin_state() {
        return admin_state;
    }

    public void setAdmin_state(String admin_state) {
        this.admin_state = admin_state;
    }

    public String getAdmin_message() {
        return admin_message;
    }

    public void setAdmin_message(String admin_message) {
        this.admin_message = admin_message;
    }

    public String getBuyer_message() {
        return buyer_message;
    }

    public void setBuyer_message(String buyer_message) {
        this.buyer_message = buyer_message;
    }

    public ArrayList<String> getPic_list() {
        return pic_list;
    }

    public void setPic_list(ArrayList<String> pic_list) {
        this.pic_list = pic_list;
    }
}
