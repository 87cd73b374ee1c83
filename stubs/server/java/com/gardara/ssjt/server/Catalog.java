// Stand-in for the mall's platform API server (stubs/server), written from the app's callers.
package com.gardara.ssjt.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The catalog every area shares: stores, the three levels of goods categories and the goods
 * (stock and sale counts change as orders are made).
 */
public final class Catalog {
  public final Map<String, JsonObject> stores = new LinkedHashMap<>();
  public final Map<String, JsonObject> goods = new LinkedHashMap<>();
  /** First-level categories, each with its class_list of second- and third-level ones. */
  public final JsonArray categories;

  Catalog(JsonObject seed) {
    for (JsonElement s : seed.getAsJsonArray("stores")) stores.put(Reply.str(s.getAsJsonObject(), "store_id"), s.getAsJsonObject());
    long now = System.currentTimeMillis() / 1000;
    for (JsonElement e : seed.getAsJsonArray("goods")) {
      JsonObject g = e.getAsJsonObject();
      JsonObject xianshi = g.getAsJsonObject("xianshi");
      // the seed gives the hours left; the app counts down to a Unix time in seconds
      if (xianshi != null) xianshi.addProperty("end_time", String.valueOf(now + xianshi.get("end_hours").getAsLong() * 3600));
      goods.put(Reply.str(g, "goods_id"), g);
    }
    categories = seed.getAsJsonArray("categories");
  }

  public JsonObject goods(String goodsId) {
    return goods.get(goodsId);
  }

  public JsonObject store(String storeId) {
    return stores.get(storeId);
  }

  /** The goods page (https: the app appends {@code &token=..}) and reads goods_id from it. */
  public static String goodsUrl(String goodsId) {
    return MallServer.PAGES + "//wap/tmpl/product_detail.html?goods_id=" + goodsId;
  }

  public static String storeUrl(String storeId) {
    return MallServer.PAGES + "//wap/tmpl/store.html?store_id=" + storeId;
  }

  /** "xianshi" while its time runs, else "groupbuy" when the goods has one, else "". */
  public String promotionType(JsonObject g) {
    JsonObject xianshi = g.getAsJsonObject("xianshi");
    if (xianshi != null && Long.parseLong(Reply.str(xianshi, "end_time")) > System.currentTimeMillis() / 1000) return "xianshi";
    return g.has("groupbuy") ? "groupbuy" : "";
  }

  public String promotionPrice(JsonObject g) {
    String type = promotionType(g);
    return type.isEmpty() ? "" : Reply.str(g.getAsJsonObject(type), type + "_price");
  }

  /** The chosen spec as the cart and orders show it, e.g. "颜色:红色"; "" without specs. */
  public String specText(JsonObject g) {
    JsonObject spec = g.getAsJsonObject("goods_spec");
    if (spec == null) return "";
    StringBuilder values = new StringBuilder();
    for (Map.Entry<String, JsonElement> v : spec.entrySet()) values.append(values.length() == 0 ? "" : " ").append(v.getValue().getAsString());
    return Reply.str(g.getAsJsonObject("spec_name"), "9") + ":" + values;
  }
}
