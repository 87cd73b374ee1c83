// Stand-in for the mall's platform API server (stubs/server), written from the app's callers.
package com.gardara.ssjt.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import okhttp3.mockwebserver.MockResponse;

/**
 * The member's favourite goods and stores (User.favoriteGoods/favoriteStores), the goods pages
 * viewed (footprints), and the store lists; every list pages by curpage and page.
 */
public final class FavoritesModule {
  private final Mall mall;
  /** Goods ids each member viewed, newest first, by member id. */
  public final Map<String, LinkedList<String>> footprints = new HashMap<>();

  FavoritesModule(Mall mall) {
    this.mall = mall;
    mall.route("user", "favoritegoodslist", this::favoriteGoodsList);
    mall.route("user", "favoritestorelist", this::favoriteStoreList);
    mall.route("user", "footprint", this::footprint);
    mall.route("store", "store_list", this::storeList);
    mall.route("store", "info", this::storeInfo);
  }

  /** A goods page served to the member is a footprint. */
  public void viewed(User user, String goodsId) {
    if (user == null || mall.catalog.goods(goodsId) == null) return;
    LinkedList<String> ids = footprints.computeIfAbsent(user.memberId, k -> new LinkedList<>());
    ids.remove(goodsId);
    ids.addFirst(goodsId);
  }

  /** token, curpage, page; newest favourite first. */
  MockResponse favoriteGoodsList(Request req) {
    User user = req.user();
    if (user == null) return Reply.notLoggedIn(req);
    List<String> ids = new ArrayList<>(user.favoriteGoods);
    Collections.reverse(ids);
    return Reply.ok(goodsList(Reply.page(ids, req.intParam("curpage", 1), req.intParam("page", 10))));
  }

  /** token, curpage, page. */
  MockResponse favoriteStoreList(Request req) {
    User user = req.user();
    if (user == null) return Reply.notLoggedIn(req);
    List<String> ids = new ArrayList<>(user.favoriteStores);
    Collections.reverse(ids);
    return Reply.ok(storeList(Reply.page(ids, req.intParam("curpage", 1), req.intParam("page", 10))));
  }

  /** token, curpage, page; the goods pages viewed, newest first. */
  MockResponse footprint(Request req) {
    User user = req.user();
    if (user == null) return Reply.notLoggedIn(req);
    List<String> ids = footprints.getOrDefault(user.memberId, new LinkedList<>());
    return Reply.ok(goodsList(Reply.page(ids, req.intParam("curpage", 1), req.intParam("page", 10))));
  }

  /** curpage, keyword (in the store's name); the app sends no page size. */
  MockResponse storeList(Request req) {
    List<String> ids = new ArrayList<>();
    for (JsonObject s : mall.catalog.stores.values()) {
      if (Reply.str(s, "store_name").contains(req.param("keyword").trim())) ids.add(Reply.str(s, "store_id"));
    }
    return Reply.ok(storeList(Reply.page(ids, req.intParam("curpage", 1), 10)));
  }

  /** curpage, page: every store. */
  MockResponse storeInfo(Request req) {
    List<String> ids = new ArrayList<>(mall.catalog.stores.keySet());
    return Reply.ok(storeList(Reply.page(ids, req.intParam("curpage", 1), req.intParam("page", 10))));
  }

  private JsonArray goodsList(List<String> ids) {
    JsonArray list = new JsonArray();
    for (String id : ids) {
      JsonObject g = mall.catalog.goods(id);
      list.add(Reply.obj("goods_id", id, "goods_name", g.get("goods_name"), "goods_price", g.get("goods_price"),
          "goods_salenum", g.get("goods_salenum"), "goods_image_url", g.get("goods_image"), "goods_url", Catalog.goodsUrl(id)));
    }
    return list;
  }

  private JsonArray storeList(List<String> ids) {
    JsonArray list = new JsonArray();
    for (String id : ids) {
      JsonObject s = mall.catalog.store(id);
      list.add(Reply.obj("store_id", id, "store_name", s.get("store_name"), "store_logo", s.get("store_logo"),
          "store_credit", s.get("store_credit")));
    }
    return list;
  }
}
