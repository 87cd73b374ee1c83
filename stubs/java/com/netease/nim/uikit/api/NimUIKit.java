// Plain stand-in for NetEase's NIM UIKit (com.netease.nim.uikit): the kit's registry of message
// views. An app registers a holder class for its own attachment type; the kit makes one of that
// holder to show each message with such an attachment.
package com.netease.nim.uikit.api;

import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.HashMap;
import java.util.Map;

public class NimUIKit {
    private static final Map<Class<? extends MsgAttachment>, Class<? extends MsgViewHolderBase>> holders = new HashMap<>();

    public static void registerMsgItemViewHolder(Class<? extends MsgAttachment> attach,
                                                 Class<? extends MsgViewHolderBase> viewHolder) {
        holders.put(attach, viewHolder);
    }

    /** A new holder of the class registered for the message's attachment, as the message list makes it. */
    public static MsgViewHolderBase createViewHolder(IMMessage message, BaseMultiItemFetchLoadAdapter adapter) {
        try {
            return holders.get(message.getAttachment().getClass()).getConstructor(BaseMultiItemFetchLoadAdapter.class).newInstance(adapter);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
