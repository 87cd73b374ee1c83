/*
 * Serialises a custom message as a JSON object holding the numeric type fixed at construction and
 * the data object each subclass packs.
 */
package com.netease.nim.uikit.business.session.extension;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

/**
 * 自定义消息的基类: 消息类型加上子类的数据
 */
public abstract class CustomAttachment implements MsgAttachment {
    private final int type;

    /**
     * The constructor is package-private, so subclasses must live in this package.
     */
    CustomAttachment(int type) {
        this.type = type;
    }

    protected abstract void parseData(JSONObject data);

    protected abstract JSONObject packData();

    /** For example {"type":7,"data":{"goods_id":"1",...}}. */
    @Override
    public String toJson(boolean send) {
        JSONObject json = new JSONObject();
        json.put("type", type);
        json.put("data", packData());
        return json.toJSONString();
    }
}
