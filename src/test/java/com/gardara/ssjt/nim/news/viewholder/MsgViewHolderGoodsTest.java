/*
 * Builds the chat screen for seller "seller1" with a logged-in member, then creates and binds the
 * goods-card holder through NimUIKit, as the kit does for a received message. It checks the card's
 * name, text colour and ￥-prefixed price. A click must start a page whose "url" extra is the
 * product URL, and GoodsNewsWebActivity must load that URL with the token appended. share on the
 * attachment must start a chooser that wraps a send intent whose text contains the same URL.
 */
package com.gardara.ssjt.nim.news.viewholder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import com.gardara.ssjt.AppCase;
import com.gardara.ssjt.R;
import com.gardara.ssjt.activity.shop.GoodsNewsWebActivity;
import com.gardara.ssjt.activity.shop.ImWebActivity;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.session.extension.GoodsAttachment;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import org.junit.Test;
import org.robolectric.Robolectric;

public class MsgViewHolderGoodsTest extends AppCase {
  @Test
  public void goodsCardShowsTheGoodsOpensItsPageAndSharesIt() throws Exception {
    login("13800000001");
    ImWebActivity chat = Robolectric.buildActivity(ImWebActivity.class, new Intent().putExtra("tid", "seller1"))
        .setup().get();
    GoodsAttachment goods = new GoodsAttachment();
    goods.setGoodsId("101");
    goods.setGoodsName("纯棉圆领T恤 红色");
    goods.setGoodsPrice("59.00");
    goods.setGoodsImgUrl("http://www.mall.example/data/upload/goods/101.png");
    // the holder the app registered, made and bound as the kit shows a received message
    View card = NimUIKit.createViewHolder(() -> goods, new BaseMultiItemFetchLoadAdapter())
        .bind((ViewGroup) chat.findViewById(R.id.activity_im_web), () -> goods, true);
    TextView name = card.findViewById(R.id.goods_name);
    assertEquals("纯棉圆领T恤 红色", name.getText().toString());
    assertEquals(Color.parseColor("#666666"), name.getCurrentTextColor());
    assertEquals("￥59.00", ((TextView) card.findViewById(R.id.price)).getText().toString());

    card.performClick();
    Intent intent = shadowOf(chat).getNextStartedActivity();
    String url = "https://shop.example//wap/tmpl/product_detail.html?goods_id=101";
    assertEquals(url, intent.getStringExtra("url"));
    GoodsNewsWebActivity page = Robolectric.buildActivity(GoodsNewsWebActivity.class, intent).setup().get();
    WebView web = page.findViewById(R.id.webView);
    // The page adds "&token=" and its TOKEN to the given URL before loading it.
    assertEquals(url + "&token=" + page.TOKEN, shadowOf(web).getLastLoadedUrl());

    goods.share("纯棉圆领T恤 红色", "101");
    // The chooser is started on the chat activity, though share is called on the attachment.
    Intent chooser = shadowOf(chat).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    // The chooser carries the inner send intent in EXTRA_INTENT.
    Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, send.getAction());
    assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(url));
  }
}
