/*
 * Holds six String values for one home-page entry, each null until its setter runs and returned
 * exactly as stored.
 */
package com.gardara.ssjt.bean;

public class HomePagerBean {
    private String img_on;
    private String img_url;
    /**
     * Both prices are text, so any sum, difference or comparison first needs parsing, and a null
     * value, which is the default, must be checked before that.
     */
    private String now_price;
    private String price;
    private String text_title;
    private String time;

    public String getImg_on() {
        return img_on;
    }

    public void setImg_on(String img_on) {
        this.img_on = img_on;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getNow_price() {
        return now_price;
    }

    public void setNow_price(String now_price) {
        this.now_price = now_price;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getText_title() {
        return text_title;
    }

    public void setText_title(String text_title) {
        this.text_title = text_title;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
