// Stand-in for the mall's platform API server (stubs/server), written from the app's callers.
package com.gardara.ssjt.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import okhttp3.mockwebserver.MockResponse;

/**
 * The home page (act=home): banners, ad, recommended and hot goods from the seed's "home",
 * time-limited and group-buy goods from the catalog.
 */
public final class HomeModule {
  private final Mall mall;

  HomeModule(Mall mall) {
    this.mall = mall;
    mall.route("home", "info", this::info);
  }

  MockResponse info(Request req) {
    Catalog catalog = mall.catalog;
    JsonObject home = mall.seed.getAsJsonObject("home");
    JsonArray scroll = new JsonArray();
    for (JsonElement b : home.getAsJsonArray("scroll_list")) scroll.add(banner(b.getAsJsonObject()));
    JsonArray xianshi = new JsonArray();
    JsonArray groupbuy = new JsonArray();
    for (JsonObject g : catalog.goods.values()) {
      String id = Reply.str(g, "goods_id");
      String type = catalog.promotionType(g);
      if (type.equals("xianshi")) {
        xianshi.add(Reply.obj("goods_id", id, "goods_name", g.get("goods_name"), "goods_price", g.get("goods_price"),
            "xianshi_price", catalog.promotionPrice(g), "image_url", g.get("goods_image"),
            "goods_url", Catalog.goodsUrl(id), "end_time", g.getAsJsonObject("xianshi").get("end_time")));
      } else if (type.equals("groupbuy")) {
        groupbuy.add(Reply.obj("goods_id", id, "goods_name", g.get("goods_name"), "groupbuy_price", catalog.promotionPrice(g),
            "image_url", g.get("goods_image"), "goods_url", Catalog.goodsUrl(id)));
      }
    }
    return Reply.ok(Reply.obj("scroll_list", scroll, "ad", banner(home.getAsJsonObject("ad")),
        "recommend_goods", goodsList(home.getAsJsonArray("recommend")), "hot_goods", goodsList(home.getAsJsonArray("hot")),
        "xianshi_goods", xianshi, "groupbuy_goods", groupbuy));
  }

  private static JsonObject banner(JsonObject b) {
    return Reply.obj("image_url", b.get("image_url"), "goods_url", Catalog.goodsUrl(Reply.str(b, "goods_id")));
  }

  private JsonArray goodsList(JsonArray ids) {
    JsonArray list = new JsonArray();
    for (JsonElement id : ids) {
      JsonObject g = mall.catalog.goods(id.getAsString());
      list.add(Reply.obj("goods_id", id, "goods_name", g.get("goods_name"), "goods_price", g.get("goods_price"),
          "image_url", g.get("goods_image"), "goods_url", Catalog.goodsUrl(id.getAsString())));
    }
    return list;
  }
}
