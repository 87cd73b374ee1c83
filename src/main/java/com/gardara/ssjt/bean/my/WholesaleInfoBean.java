/*
 * Holds a review status code and a review remark with plain getters and setters.
 */
package com.gardara.ssjt.bean.my;

/**
 * 批发商信息（wholesaler_info）
 */
public class WholesaleInfoBean {
    /**
     * An int never set is 0, which reads the same as the in-review code.
     */
    private int status;//审核状态 0:审核中 10:通过 20:未通过
    private String reviewremark;//审核备注

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getReviewremark() {
        return reviewremark;
    }

    public void setReviewremark(String reviewremark) {
        this.reviewremark = reviewremark;
    }
}
