/*
 * Maps the goods info response to an object with Gson. Four fields take their JSON keys from
 * @SerializedName, while goods_storage and seller_info have no annotation and are matched by field
 * name, so renaming those two breaks parsing. The nested SellerInfoBean is filled from the
 * seller_info object; goods_norms has no field here, so Gson skips it.
 */
package com.gardara.ssjt.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 商品信息（act=goods&op=info 的 data），规格列表 goods_norms 由调用者另行解析
 */
public class GoodsBean {

    @SerializedName("goods_id")
    private String goodsId;
    @SerializedName("goods_name")
    private String goodsName;
    @SerializedName("goods_img")
    private String goodsImg;
    @SerializedName("goods_price")
    private String goodsPrice;
    /**
     * Stock is a String; parse it before comparing it with a quantity, and expect null when the
     * key is absent.
     */
    private String goods_storage;
    /**
     * Null when the response lacks seller_info, so check it before calling getYunxinAccid().
     */
    private SellerInfoBean seller_info;

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsImg() {
        return goodsImg;
    }

    public void setGoodsImg(String goodsImg) {
        this.goodsImg = goodsImg;
    }

    public String getGoodsPrice() {
        return goodsPrice;
    }

    public void setGoodsPrice(String goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public String getGoods_storage() {
        return goods_storage;
    }

    public void setGoods_storage(String goods_storage) {
        this.goods_storage = goods_storage;
    }

    public SellerInfoBean getSeller_info() {
        return seller_info;
    }

    public void setSeller_info(SellerInfoBean seller_info) {
        this.seller_info = seller_info;
    }

    /**
     * 卖家信息，云信账号用于在线聊天
     */
    public static class SellerInfoBean {
        /**
         * The annotation fixes the key yunxin_accid, so this field can be renamed without changing
         * parsing.
         */
        @SerializedName("yunxin_accid")
        private String yunxinAccid;

        public String getYunxinAccid() {
            return yunxinAccid;
        }

        public void setYunxinAccid(String yunxinAccid) {
            this.yunxinAccid = yunxinAccid;
        }
    }
}
