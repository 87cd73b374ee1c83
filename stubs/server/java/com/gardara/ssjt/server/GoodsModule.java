// Stand-in for the mall's platform API server (stubs/server), written from the app's callers.
package com.gardara.ssjt.server;

import com.google.gson.JsonObject;
import okhttp3.mockwebserver.MockResponse;

/** The goods area and its web page. */
public final class GoodsModule {
  private final Mall mall;

  GoodsModule(Mall mall) {
    this.mall = mall;
    mall.page("/wap/tmpl/product_detail.html", this::page);
  }

  /** product_detail.html?goods_id=..: the goods from the catalog, with its store. */
  MockResponse page(Request req) {
    Catalog catalog = mall.catalog;
    JsonObject g = catalog.goods(req.param("goods_id"));
    if (g == null) return Reply.html("商品详情", "<p>商品不存在</p>");
    JsonObject store = catalog.store(Reply.str(g, "store_id"));
    String promotion = catalog.promotionPrice(g);
    String storeLink = "store.html?store_id=" + Reply.str(store, "store_id");
    return Reply.html("商品详情", "<img src=\"" + Reply.str(g, "goods_image") + "\" width=\"100%\">"
        + "<h3 id=\"goods_name\">" + Reply.esc(Reply.str(g, "goods_name")) + "</h3>"
        + "<p>" + Reply.esc(Reply.str(g, "goods_jingle")) + "</p>"
        + "<p id=\"goods_price\">￥" + (promotion.isEmpty() ? Reply.str(g, "goods_price")
            : promotion + " <s>￥" + Reply.str(g, "goods_price") + "</s>") + "</p>"
        + "<p>" + Reply.esc(catalog.specText(g)) + "</p>"
        + "<p>库存：" + Reply.str(g, "goods_storage") + "件 销量：" + Reply.str(g, "goods_salenum") + "</p>"
        + "<p><a id=\"store\" href=\"" + storeLink + "\">" + Reply.esc(Reply.str(store, "store_name")) + "</a></p>"
        + "<script>function jump_store(){location.href='" + storeLink + "';}</script>");
  }
}
