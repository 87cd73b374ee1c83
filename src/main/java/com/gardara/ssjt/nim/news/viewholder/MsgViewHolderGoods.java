/*
 * Shows a goods card in a chat message with name, thumbnail and price. Tapping it opens the
 * product detail page in a web activity, and it can build a share link for a product id.
 * bindContentView reads the GoodsAttachment from the message and registers this holder as its
 * share listener, so share requests from the attachment land here. goodsAttachment is set only
 * during binding, so onItemClick relies on bindContentView having run first.
 */
package com.gardara.ssjt.nim.news.viewholder;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.netease.nim.uikit.business.session.extension.GoodsAttachment;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.gardara.ssjt.R;
import com.gardara.ssjt.activity.shop.GoodsNewsWebActivity;
import com.gardara.ssjt.share.ShareUtils;

public class MsgViewHolderGoods extends MsgViewHolderBase implements GoodsAttachment.OnShareListener{

    private GoodsAttachment goodsAttachment;

    private TextView goodsName;

    private TextView price;

    private ImageView thumbImg;

    public MsgViewHolderGoods(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.msg_goods_item;
    }

    @Override
    protected void inflateContentView() {
        goodsName = (TextView) findViewById(R.id.goods_name);
        thumbImg = (ImageView) findViewById(R.id.thumb_img);
        price = (TextView) findViewById(R.id.price);
    }

    @Override
    protected void bindContentView() {
        // Received messages get a dark name and money-coloured price; sent messages use white for
        // both.
        int nameColor = R.color.white;
        if (isReceivedMessage()){
            nameColor = R.color.colorUnSelectedIcon;
            goodsName.setTextColor(context.getResources().getColor(nameColor));
            price.setTextColor(context.getResources().getColor(R.color.money_color));
        } else {
            goodsName.setTextColor(context.getResources().getColor(R.color.white));
            price.setTextColor(context.getResources().getColor(R.color.white));
        }
        // The cast requires every message bound here to carry a GoodsAttachment; any other
        // attachment type throws ClassCastException.
        goodsAttachment = (GoodsAttachment) message.getAttachment();
        // Re-registered on every bind, so the attachment reports shares to whichever holder bound
        // it last.
        goodsAttachment.setOnShareListener(this);

        goodsName.setText(goodsAttachment.getGoodsName());
        Glide.with(context).load(goodsAttachment.getGoodsImgUrl()).into(thumbImg);
        // The price string is shown as given, after the yuan sign; e.g. "25.00" displays "￥25.00".
        price.setText("￥" + goodsAttachment.getGoodsPrice());
    }

    @Override
    protected void onItemClick() {
        // The goods id is substituted into the product-detail address, which is passed as "url"
        // with a fixed page title.
        String goodsUrl = String.format("https://shop.example//wap/tmpl/product_detail.html?goods_id=%s",
                goodsAttachment.getGoodsId());
        Intent mIntent = new Intent(context,GoodsNewsWebActivity.class);
        mIntent.putExtra("url",goodsUrl);
        mIntent.putExtra("title","商品详情");
        context.startActivity(mIntent);
    }

    @Override
    public void share(String title, String id) {
        // Same address pattern as onItemClick, but it is built from the given id and shared with
        // the given title.
        String goodsUrl = String.format("https://shop.example//wap/tmpl/product_detail.html?goods_id=%s", id);
        ShareUtils.onOneKeyShare(context, title, goodsUrl);
    }
}
