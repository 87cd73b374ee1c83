/*
 * Holds one tracking entry as a time string and its text; Serializable, so instances or lists of
 * them can go into an Intent extra or Bundle.
 */
package com.gardara.ssjt.bean.my;

import java.io.Serializable;

/**
 * 物流跟踪的一条记录
 */
public class ExpressBean implements Serializable {
    private String time;//时间
    private String content;//内容

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
