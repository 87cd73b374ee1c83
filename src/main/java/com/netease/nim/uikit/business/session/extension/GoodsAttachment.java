/*
 * Carries goods details as a custom attachment whose type is CustomAttachmentType.Goods: parseData
 * reads four strings out of a JSON object and packData writes the same four fields back under the
 * same keys, so packing and then parsing returns the same values. Setters fill the fields before
 * packing, and share hands its arguments to whatever OnShareListener was set last.
 */
package com.netease.nim.uikit.business.session.extension;

import com.alibaba.fastjson.JSONObject;

/**
 * 自定义消息
 */

public class GoodsAttachment extends CustomAttachment {
    /**
     * parseData and packData both use these keys, so changing one here changes what is written and
     * what is read alike; data packed under any other key reads back as null.
     */
    private final String NAME = "goods_name";
    private final String GOODS_THUM_URL = "goods_img_url";
    private final String GOODS_ID = "goods_id";
    private final String GOODS_PRICE = "goods_price";
    private String goodsName;
    private String goodsImgUrl;
    private String goodsId;
    private String goodsPrice;
    private OnShareListener onShareListener;

    public GoodsAttachment() {
        super(CustomAttachmentType.Goods);
    }

    @Override
    protected void parseData(final JSONObject data) {
        // fastjson's getString yields null for an absent key, so a missing field leaves its value
        // null instead of throwing.
        goodsName = data.getString(NAME);
        goodsImgUrl = data.getString(GOODS_THUM_URL);
        goodsId = data.getString(GOODS_ID);
        goodsPrice = data.getString(GOODS_PRICE);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put(NAME, goodsName);
        data.put(GOODS_THUM_URL, goodsImgUrl);
        data.put(GOODS_ID, goodsId);
        data.put(GOODS_PRICE, goodsPrice);

        return data;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsImgUrl() {
        return goodsImgUrl;
    }

    public void setGoodsImgUrl(String goodsImgUrl) {
        this.goodsImgUrl = goodsImgUrl;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsPrice() {
        return goodsPrice;
    }

    public void setGoodsPrice(String goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    /**
     * Calls onShareListener directly; until setOnShareListener has supplied a non-null listener,
     * this throws NullPointerException.
     */
    public void share(String title, String id) {
        onShareListener.share(title, id);
    }

    public void setOnShareListener(OnShareListener onShareListener) {
        this.onShareListener = onShareListener;
    }

    public interface OnShareListener {
        void share(String title, String id);
    }
}
