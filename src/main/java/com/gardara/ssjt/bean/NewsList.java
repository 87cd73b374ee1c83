/*
 * Holds the news list response as a two-level tree: the top level carries the status code, message
 * and a list of categories, and each category DataBean carries its id, name and its own list of
 * NewsBean items. It has only an error_code field, without the second key name NewsCollection
 * accepts. Neither list is initialised here, so both stay null until set.
 */
package com.gardara.ssjt.bean;

import java.util.List;

/**
 * 新闻分类及新闻列表 (act=news&op=list)，收藏、点赞的返回也用它解析
 */
public class NewsList {

    private String error_code;
    private String msg;
    private List<DataBean> data;

    public String getError_code() {
        return error_code;
    }

    public void setError_code(String error_code) {
        this.error_code = error_code;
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
     * 新闻分类
     */
    public static class DataBean {
        private String ac_id;
        private String ac_name;
        /**
         * Null until set, so check it before iterating a category's news.
         */
        private List<NewsBean> news;

        public String getAc_id() {
            return ac_id;
        }

        public void setAc_id(String ac_id) {
            this.ac_id = ac_id;
        }

        public String getAc_name() {
            return ac_name;
        }

        public void setAc_name(String ac_name) {
            this.ac_name = ac_name;
        }

        public List<NewsBean> getNews() {
            return news;
        }

        public void setNews(List<NewsBean> news) {
            this.news = news;
        }

        /**
         * 一条新闻
         */
        public static class NewsBean {
            /**
             * Same three fields as NewsCollection.DataBean minus is_del, but the two types are
             * distinct and cannot be passed for one another.
             */
            private String news_id;
            private String article_title;
            private String subheading;

            public String getNews_id() {
                return news_id;
            }

            public void setNews_id(String news_id) {
                this.news_id = news_id;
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
}
