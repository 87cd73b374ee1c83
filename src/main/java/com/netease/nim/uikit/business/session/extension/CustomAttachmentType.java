package com.netease.nim.uikit.business.session.extension;

/**
 * 自定义消息
 */

public interface CustomAttachmentType {
    // 消息类型
    int Goods = 7;
}
