/*
 * Pairs one refund reason's id with its text, both Strings with plain getters and setters and no
 * checks.
 */
package com.gardara.ssjt.bean.shop;

/**
 * 退款原因 (act=order&op=refundreason 的 data 数组元素)
 */
public class ReasonsRefundBean {
    private String reason_id;//原因id
    private String reason_info;//原因内容

    public String getReason_id() {
        return reason_id;
    }

    public void setReason_id(String reason_id) {
        this.reason_id = reason_id;
    }

    public String getReason_info() {
        return reason_info;
    }

    public void setReason_info(String reason_info) {
        this.reason_info = reason_info;
    }
}
