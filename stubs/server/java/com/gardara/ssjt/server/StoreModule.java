// Stand-in for the mall's platform API server (stubs/server), written from the app's callers.
package com.gardara.ssjt.server;

import com.google.gson.JsonObject;
import okhttp3.mockwebserver.MockResponse;

/** The stores area and the store page. */
public final class StoreModule {
  private final Mall mall;

  StoreModule(Mall mall) {
    this.mall = mall;
    mall.page("/wap/tmpl/store.html", this::page);
  }

  /**
   * store.html?store_id=..&token=..: the store, its favourite link (mact=shop_favorite&mop=..) and
   * its goods, each linking to its goods page.
   */
  MockResponse page(Request req) {
    String storeId = req.param("store_id");
    JsonObject store = mall.catalog.store(storeId);
    if (store == null) return Reply.html("店铺", "<p>店铺不存在</p>");
    StringBuilder goods = new StringBuilder();
    for (JsonObject g : mall.catalog.goods.values()) {
      if (!Reply.str(g, "store_id").equals(storeId)) continue;
      goods.append("<li><a href=\"").append(GoodsModule.withToken(req, "product_detail.html?goods_id=" + Reply.str(g, "goods_id")))
          .append("\">").append(Reply.esc(Reply.str(g, "goods_name"))).append("</a> ￥").append(Reply.str(g, "goods_price")).append("</li>");
    }
    String name = Reply.str(store, "store_name");
    User user = req.user();
    return Reply.html(name, "<img src=\"" + Reply.str(store, "store_logo") + "\" width=\"64\">"
        + "<h3 id=\"store_name\">" + Reply.esc(name) + "</h3><p>" + Reply.esc(Reply.str(store, "store_description")) + "</p>"
        + GoodsModule.collectLink("store.html?store_id=" + storeId + "&mact=shop_favorite",
            user != null && user.favoriteStores.contains(storeId), "store_notcollect", "store_collect")
        + "<ul>" + goods + "</ul>");
  }
}
