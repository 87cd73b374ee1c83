// Stand-in for the mall's platform API server (stubs/server), written from the app's callers.
package com.gardara.ssjt.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import okhttp3.mockwebserver.MockResponse;

/**
 * The goods area: goods info with its specs, the favourite goods and stores, and the goods page,
 * whose favourite link the app catches by its URL (mact=goods_favortes&mop=..).
 */
public final class GoodsModule {
  private final Mall mall;

  GoodsModule(Mall mall) {
    this.mall = mall;
    mall.page("/wap/tmpl/product_detail.html", this::page);
    mall.route("goods", "info", this::info);
    mall.route("user", "favoritegoods", this::favorite);
    mall.route("user", "delfavoritegoods", this::unfavorite);
    mall.route("user", "favoritestore", this::favoriteStore);
  }

  /** product_detail.html?goods_id=..&token=..: the goods from the catalog, with its store. */
  MockResponse page(Request req) {
    Catalog catalog = mall.catalog;
    JsonObject g = catalog.goods(req.param("goods_id"));
    if (g == null) return Reply.html("商品详情", "<p>商品不存在</p>");
    JsonObject store = catalog.store(Reply.str(g, "store_id"));
    String promotion = catalog.promotionPrice(g);
    String storeLink = withToken(req, "store.html?store_id=" + Reply.str(store, "store_id"));
    User user = req.user();
    mall.favorites.viewed(user, Reply.str(g, "goods_id"));
    return Reply.html("商品详情", "<img src=\"" + Reply.str(g, "goods_image") + "\" width=\"100%\">"
        + "<h3 id=\"goods_name\">" + Reply.esc(Reply.str(g, "goods_name")) + "</h3>"
        + "<p>" + Reply.esc(Reply.str(g, "goods_jingle")) + "</p>"
        + "<p id=\"goods_price\">￥" + (promotion.isEmpty() ? Reply.str(g, "goods_price")
            : promotion + " <s>￥" + Reply.str(g, "goods_price") + "</s>") + "</p>"
        + "<p>" + Reply.esc(catalog.specText(g)) + "</p>"
        + "<p>库存：" + Reply.str(g, "goods_storage") + "件 销量：" + Reply.str(g, "goods_salenum") + "</p>"
        + collectLink("product_detail.html?goods_id=" + Reply.str(g, "goods_id") + "&mact=goods_favortes",
            user != null && user.favoriteGoods.contains(Reply.str(g, "goods_id")), "not_collect", "collect")
        + "<p><a id=\"store\" href=\"" + storeLink + "\">" + Reply.esc(Reply.str(store, "store_name")) + "</a></p>"
        + "<script>function jump_store(){location.href='" + storeLink + "';}</script>");
  }

  /** A link of the page to another page, with the page's token so that it knows the member too. */
  static String withToken(Request req, String link) {
    return req.param("token").isEmpty() ? link : link + "&token=" + req.param("token");
  }

  /**
   * The favourite link: mop=addOp while not a favourite, else mop=removeOp. The app makes the call
   * and then runs change_collect_style(), which flips the link.
   */
  static String collectLink(String href, boolean favourite, String addOp, String removeOp) {
    return "<p><a id=\"collect\" href=\"" + href + "&mop=" + (favourite ? removeOp : addOp) + "\">"
        + (favourite ? "已收藏" : "收藏") + "</a></p><script>function change_collect_style(){"
        + "var a=document.getElementById('collect'),add=a.href.indexOf('mop=" + addOp + "')>0;"
        + "a.href=a.href.replace(/mop=\\w+/,'mop='+(add?'" + removeOp + "':'" + addOp + "'));"
        + "a.innerHTML=add?'已收藏':'收藏';}</script>";
  }

  /**
   * goods_id; the goods (GoodsBean), its seller's IM account, and its specs (goods_norms): the
   * goods of the same goods_commonid, each named by its own goods_name.
   */
  MockResponse info(Request req) {
    JsonObject g = mall.catalog.goods(req.param("goods_id"));
    if (g == null) return Reply.error("商品不存在");
    JsonArray norms = new JsonArray();
    for (JsonObject n : mall.catalog.goods.values()) {
      if (Reply.str(n, "goods_commonid").equals(Reply.str(g, "goods_commonid"))) norms.add(norm(n));
    }
    JsonObject store = mall.catalog.store(Reply.str(g, "store_id"));
    JsonObject data = norm(g);
    data.add("seller_info", Reply.obj("store_id", store.get("store_id"), "store_name", store.get("store_name"),
        "yunxin_accid", store.get("yunxin_accid")));
    data.add("goods_norms", norms);
    return Reply.ok(data);
  }

  private JsonObject norm(JsonObject g) {
    Catalog catalog = mall.catalog;
    return Reply.obj("goods_id", g.get("goods_id"), "goods_commonid", g.get("goods_commonid"),
        "store_id", g.get("store_id"), "goods_name", g.get("goods_name"), "goods_img", g.get("goods_image"),
        "goods_price", g.get("goods_price"), "goods_storage", g.get("goods_storage"),
        "promotion_type", catalog.promotionType(g), "promotion_price", catalog.promotionPrice(g),
        "lower_limit", Reply.str(g.getAsJsonObject("xianshi"), "lower_limit"),
        "goods_wholesale_price", g.get("goods_wholesale_price"),
        "goods_wholesale_startnum", g.get("goods_wholesale_startnum"));
  }

  /** token, goods_id (one, or the cart's chosen ones joined by commas). */
  MockResponse favorite(Request req) {
    User user = req.user();
    if (user == null) return Reply.notLoggedIn(req);
    String[] ids = req.param("goods_id").split(",");
    for (String id : ids) if (mall.catalog.goods(id) == null) return Reply.error("商品不存在");
    for (String id : ids) if (!user.favoriteGoods.contains(id)) user.favoriteGoods.add(id);
    return Reply.ok("收藏成功", null);
  }

  /** token, goods_id. */
  MockResponse unfavorite(Request req) {
    User user = req.user();
    if (user == null) return Reply.notLoggedIn(req);
    if (!user.favoriteGoods.remove(req.param("goods_id"))) return Reply.error("该商品未收藏");
    return Reply.ok("已取消收藏", null);
  }

  /** token, store_id. The store page's favourite link sends this op in both its states, so it toggles. */
  MockResponse favoriteStore(Request req) {
    User user = req.user();
    if (user == null) return Reply.notLoggedIn(req);
    String id = req.param("store_id");
    if (mall.catalog.store(id) == null) return Reply.error("店铺不存在");
    if (user.favoriteStores.remove(id)) return Reply.ok("已取消收藏", null);
    user.favoriteStores.add(id);
    return Reply.ok("收藏成功", null);
  }
}
