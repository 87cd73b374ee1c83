// Stand-in for the mall's platform API server (stubs/server), written from the app's callers.
package com.gardara.ssjt.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import okhttp3.mockwebserver.MockResponse;

/** Each member's cart (act=cart). */
public final class CartModule {
  private final Mall mall;
  /** member_id to the cart's lines, in the order they were added. */
  public final Map<String, List<Line>> carts = new HashMap<>();

  /** One goods (SKU) in a cart. */
  public static final class Line {
    public final String goodsId;
    public int quantity;

    public Line(String goodsId, int quantity) {
      this.goodsId = goodsId;
      this.quantity = quantity;
    }
  }

  CartModule(Mall mall) {
    this.mall = mall;
    mall.route("cart", "info", this::info);
  }

  public List<Line> cart(User user) {
    List<Line> lines = carts.get(user.memberId);
    if (lines == null) carts.put(user.memberId, lines = new ArrayList<>());
    return lines;
  }

  /** token; the cart grouped by store: brandId, brandName, products. */
  MockResponse info(Request req) {
    User user = req.user();
    if (user == null) return Reply.notLoggedIn(req);
    Catalog catalog = mall.catalog;
    Map<String, JsonArray> byStore = new LinkedHashMap<>();
    for (Line line : cart(user)) {
      JsonObject g = catalog.goods(line.goodsId);
      String storeId = Reply.str(g, "store_id");
      if (!byStore.containsKey(storeId)) byStore.put(storeId, new JsonArray());
      byStore.get(storeId).add(Reply.obj("productId", line.goodsId, "productName", g.get("goods_name"),
          "productPrice", g.get("goods_price"), "productQty", String.valueOf(line.quantity),
          "productPicUrl", g.get("goods_image"), "productStocks", g.get("goods_storage"),
          "goodsNorms", catalog.specText(g), "goods_url", Catalog.goodsUrl(line.goodsId),
          "promotion_type", catalog.promotionType(g), "promotion_price", catalog.promotionPrice(g),
          "lower_limit", Reply.str(g.getAsJsonObject("xianshi"), "lower_limit"),
          "upper_limit", Reply.str(g.getAsJsonObject("groupbuy"), "upper_limit"),
          "original_goods_wholesale_price", Reply.str(g, "goods_wholesale_price"),
          "original_goods_wholesale_startnum", Reply.str(g, "goods_wholesale_startnum")));
    }
    JsonArray data = new JsonArray();
    for (Map.Entry<String, JsonArray> s : byStore.entrySet()) {
      data.add(Reply.obj("brandId", s.getKey(), "brandName", catalog.store(s.getKey()).get("store_name"), "products", s.getValue()));
    }
    return Reply.ok(data);
  }
}
