// Stand-in for the mall's platform API server (stubs/server), written from the app's callers.
package com.gardara.ssjt.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import okhttp3.mockwebserver.MockResponse;

/** The goods categories (act=category) and the goods lists by category or keyword (act=search). */
public final class CategoryModule {
  private final Mall mall;

  CategoryModule(Mall mall) {
    this.mall = mall;
    mall.route("category", "", this::tree);
    mall.route("category", "goods", this::goods);
    mall.route("search", "index", this::goods);
  }

  /** No op: the three levels, first-level entries with their class_list. */
  MockResponse tree(Request req) {
    return Reply.ok(mall.catalog.categories.deepCopy());
  }

  /**
   * The goods of gc_id (any level) or whose name holds keyword, within price_from..price_to, whose
   * store offers every service in ci ("1_3_"), sorted by key (1 sales, 2 clicks, 3 price; order 1
   * ascending, else descending; "" as listed), page curpage of page.
   */
  MockResponse goods(Request req) {
    String gcId = req.param("gc_id");
    double from = number(req.param("price_from"), 0);
    double to = number(req.param("price_to"), Double.MAX_VALUE);
    List<String> services = new ArrayList<>(Arrays.asList(req.param("ci").split("_")));
    services.remove("");
    List<JsonObject> list = new ArrayList<>();
    for (JsonObject g : mall.catalog.goods.values()) {
      boolean match = req.param("act").equals("search") ? Reply.str(g, "goods_name").contains(req.param("keyword").trim())
          : gcId.equals(Reply.str(g, "gc_id_1")) || gcId.equals(Reply.str(g, "gc_id_2")) || gcId.equals(Reply.str(g, "gc_id_3"));
      double price = number(Reply.str(g, "goods_price"), 0);
      JsonArray offered = mall.catalog.store(Reply.str(g, "store_id")).getAsJsonArray("services");
      boolean served = true;
      for (String s : services) served &= offered.contains(new JsonPrimitive(s));
      if (match && price >= from && price <= to && served) list.add(g);
    }
    String field = req.param("key").equals("1") ? "goods_salenum" : req.param("key").equals("2") ? "goods_click"
        : req.param("key").equals("3") ? "goods_price" : null;
    if (field != null) {
      Comparator<JsonObject> by = Comparator.comparingDouble(g -> number(Reply.str(g, field), 0));
      list.sort(req.param("order").equals("1") ? by : by.reversed());
    }
    JsonArray data = new JsonArray();
    for (JsonObject g : Reply.page(list, req.intParam("curpage", 1), req.intParam("page", 10))) {
      String id = Reply.str(g, "goods_id");
      data.add(Reply.obj("goods_id", id, "goods_name", g.get("goods_name"), "goods_salenum", g.get("goods_salenum"),
          "goods_price", g.get("goods_price"), "goods_image_url", g.get("goods_image"), "goods_url", Catalog.goodsUrl(id)));
    }
    return Reply.ok(data);
  }

  /** The text as a number; a missing or unreadable one is the default. */
  private static double number(String text, double missing) {
    try {
      return Double.parseDouble(text.trim());
    } catch (NumberFormatException e) {
      return missing;
    }
  }
}
