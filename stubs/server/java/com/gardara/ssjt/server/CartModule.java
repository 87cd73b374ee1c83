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
    mall.route("cart", "add", this::add);
    mall.route("cart", "update", this::update);
    mall.route("cart", "delete", this::delete);
  }

  public List<Line> cart(User user) {
    List<Line> lines = carts.get(user.memberId);
    if (lines == null) carts.put(user.memberId, lines = new ArrayList<>());
    return lines;
  }

  /** The member's line of that goods, or null. */
  public Line line(User user, String goodsId) {
    for (Line line : cart(user)) if (line.goodsId.equals(goodsId)) return line;
    return null;
  }

  /** Why that quantity of the goods can't be bought (cart or order), or null. */
  static String quantityError(Catalog catalog, JsonObject g, int quantity) {
    if (quantity < 1) return "购买数量必须大于0";
    if (quantity > Integer.parseInt(Reply.str(g, "goods_storage"))) return "库存不足";
    String upper = "groupbuy".equals(catalog.promotionType(g)) ? Reply.str(g.getAsJsonObject("groupbuy"), "upper_limit") : "";
    if (!upper.isEmpty() && quantity > Integer.parseInt(upper)) return "不能大于限购数量";
    return null;
  }

  /** token, goods_id, quantity (price and norms are the popup's texts, not trusted): adds to the goods' line. */
  MockResponse add(Request req) {
    User user = req.user();
    if (user == null) return Reply.notLoggedIn(req);
    JsonObject g = mall.catalog.goods(req.param("goods_id"));
    if (g == null) return Reply.error("商品不存在");
    Line line = line(user, req.param("goods_id"));
    int quantity = req.intParam("quantity", 0);
    int total = quantity + (line == null ? 0 : line.quantity);
    String error = quantity < 1 ? "购买数量必须大于0" : quantityError(mall.catalog, g, total);
    if (error != null) return Reply.error(error);
    if (line == null) cart(user).add(new Line(req.param("goods_id"), quantity));
    else line.quantity += quantity;
    return Reply.ok("加入购物车成功", null);
  }

  /** token, goods_id, quantity; data[0].productPrice, the price the cart row starts from. */
  MockResponse update(Request req) {
    User user = req.user();
    if (user == null) return Reply.notLoggedIn(req);
    Line line = line(user, req.param("goods_id"));
    if (line == null) return Reply.error("购物车中没有该商品");
    JsonObject g = mall.catalog.goods(line.goodsId);
    int quantity = req.intParam("quantity", 0);
    String error = quantityError(mall.catalog, g, quantity);
    if (error != null) return Reply.error(error);
    line.quantity = quantity;
    JsonArray data = new JsonArray();
    data.add(Reply.obj("productId", line.goodsId, "productPrice", g.get("goods_price"), "productQty", String.valueOf(quantity)));
    return Reply.ok("修改成功", data);
  }

  /** token, productId. */
  MockResponse delete(Request req) {
    User user = req.user();
    if (user == null) return Reply.notLoggedIn(req);
    Line line = line(user, req.param("productId"));
    if (line == null) return Reply.error("购物车中没有该商品");
    cart(user).remove(line);
    return Reply.ok("删除成功", null);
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
