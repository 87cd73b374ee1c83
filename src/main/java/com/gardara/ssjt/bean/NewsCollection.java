/*
 * Parses the news collection response with Gson into a status code, a message and a list of saved
 * news items, each a static nested DataBean. A response without a data key leaves getData()
 * returning null rather than an empty list, so check it before iterating.
 */
package com.gardara.ssjt.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 新闻收藏列表 (act=news&op=collectionList)，删除收藏的返回也用它解析
 */
public class NewsCollection {

    // 这两个接口返回 err_code，也认 error_code
    @SerializedName(value = "err_code", alternate = {"error_code"})
    private String err_code;
    private String msg;
    private List<DataBean> data;

    public String getErr_code() {
        return err_code;
    }

    public void setErr_code(String err_code) {
        this.err_code = err_code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One saved news item; being static, Gson can create it without an outer NewsCollection
     * instance.
     */
    public static class DataBean {
        private String news_id;
        /**
         * Kept as text, not boolean; "true".equals(getIs_del()) tests it and yields false for
         * null.
         */
        private String is_del; // "true" 新闻已被删除
        private String article_title;
        private String subheading;

        public String getNews_id() {
            return news_id;
        }

        public void setNews_id(String news_id) {
            this.news_id = news_id;
        }

        public String getIs_del() {
            return is_del;
        }

        public void setIs_del(String is_del) {
            this.is_del = is_del;
        }

        public String getArticle_title() {
            return article_title;
        }

        public void setArticle_title(String article_title) {
            this.article_title = article_title;
        }

        public String getSubheading() {
            return subheading;
        }

        public void setSubheading(String subheading) {
            this.subheading = subheading;
        }
    }
}
