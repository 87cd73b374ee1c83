// Stand-in for the mall's platform API server (stubs/server), written from the app's callers.
package com.gardara.ssjt.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import okhttp3.mockwebserver.MockResponse;

/**
 * Confirm order and pay: the goods bought by store (act=goods&op=list), their shipping fee
 * (act=order&op=shippingfee), the order submit (act=order&op=add, one order a store, from the cart
 * or bought now) and the bank's pay page (act=pay&op=pay). Payment is billing: the pay page never
 * pays and says the orders are unpaid; only a test marks an order paid.
 */
public final class CheckoutModule {
  private final Mall mall;

  CheckoutModule(Mall mall) {
    this.mall = mall;
    mall.route("goods", "list", this::goods);
    mall.route("order", "shippingfee", this::shippingFee);
    mall.route("order", "add", this::add);
    mall.route("pay", "pay", this::pay);
  }

  /** goods_id and goods_num, joined by commas in the same order, as store_id to goods_id to count; null if they don't match. */
  private Map<String, Map<String, Integer>> bought(Request req) {
    String[] ids = req.param("goods_id").split(","), nums = req.param("goods_num").split(",");
    if (ids.length != nums.length) return null;
    Map<String, Map<String, Integer>> byStore = new LinkedHashMap<>();
    for (int i = 0; i < ids.length; i++) {
      JsonObject g = mall.catalog.goods(ids[i]);
      if (g == null || !nums[i].matches("\\d+")) return null;
      String storeId = Reply.str(g, "store_id");
      if (!byStore.containsKey(storeId)) byStore.put(storeId, new LinkedHashMap<String, Integer>());
      byStore.get(storeId).merge(ids[i], Integer.parseInt(nums[i]), Integer::sum);
    }
    return byStore;
  }

  private JsonObject address(User user, String addressId) {
    for (JsonObject a : mall.address.addresses(user)) if (Reply.str(a, "address_id").equals(addressId)) return a;
    return null;
  }

  /** A store's shipping fee: the highest goods_freight of its goods bought. */
  private String fee(Map<String, Integer> goods) {
    double fee = 0;
    for (String id : goods.keySet()) fee = Math.max(fee, Double.parseDouble(Reply.str(mall.catalog.goods(id), "goods_freight")));
    return String.format(Locale.ROOT, "%.2f", fee);
  }

  /** The unit price the app shows for that count: promotion, else wholesale for an approved wholesaler, else goods_price. */
  private String unitPrice(User user, JsonObject g, int count) {
    Catalog catalog = mall.catalog;
    String type = catalog.promotionType(g);
    if (type.equals("groupbuy") || type.equals("xianshi")
        && count >= Integer.parseInt(Reply.str(g.getAsJsonObject("xianshi"), "lower_limit"))) return catalog.promotionPrice(g);
    int start = Integer.parseInt(Reply.str(g, "goods_wholesale_startnum"));
    if (type.isEmpty() && user.wholesaler != null && "10".equals(Reply.str(user.wholesaler, "status"))
        && start > 0 && count >= start && Double.parseDouble(Reply.str(g, "goods_wholesale_price")) > 0) {
      return Reply.str(g, "goods_wholesale_price");
    }
    return Reply.str(g, "goods_price");
  }

  /** token, goods_id, goods_num; the goods by store (FirmOrderBean with goods_info). */
  MockResponse goods(Request req) {
    if (req.user() == null) return Reply.notLoggedIn(req);
    Map<String, Map<String, Integer>> bought = bought(req);
    if (bought == null) return Reply.error("商品不存在");
    Catalog catalog = mall.catalog;
    JsonArray data = new JsonArray();
    for (Map.Entry<String, Map<String, Integer>> s : bought.entrySet()) {
      JsonArray goods = new JsonArray();
      for (Map.Entry<String, Integer> e : s.getValue().entrySet()) {
        JsonObject g = catalog.goods(e.getKey());
        goods.add(Reply.obj("goods_id", e.getKey(), "goods_name", g.get("goods_name"), "goods_img", g.get("goods_image"),
            "goods_price", g.get("goods_price"), "goods_count", String.valueOf(e.getValue()),
            "promotion_type", catalog.promotionType(g), "promotion_price", catalog.promotionPrice(g),
            "lower_limit", Reply.str(g.getAsJsonObject("xianshi"), "lower_limit"),
            "goods_wholesale_price", g.get("goods_wholesale_price"), "goods_wholesale_startnum", g.get("goods_wholesale_startnum")));
      }
      data.add(Reply.obj("store_id", s.getKey(), "store_name", catalog.store(s.getKey()).get("store_name"),
          "store_url", Catalog.storeUrl(s.getKey()), "goods_info", goods));
    }
    return Reply.ok(data);
  }

  /** token, address_id, goods_id, goods_num; each store's fee. */
  MockResponse shippingFee(Request req) {
    User user = req.user();
    if (user == null) return Reply.notLoggedIn(req);
    if (address(user, req.param("address_id")) == null) return Reply.error("请选择收货地址");
    Map<String, Map<String, Integer>> bought = bought(req);
    if (bought == null) return Reply.error("商品不存在");
    JsonArray data = new JsonArray();
    for (Map.Entry<String, Map<String, Integer>> s : bought.entrySet()) data.add(Reply.obj("store_id", s.getKey(), "fee", fee(s.getValue())));
    return Reply.ok(data);
  }

  /**
   * token, goods_id, goods_num, address_id, ifcart ("1": the lines bought leave the cart),
   * pay_message[store_id]; one unpaid order a store, sharing a pay_sn. Stock goes down, sales up.
   */
  MockResponse add(Request req) {
    User user = req.user();
    if (user == null) return Reply.notLoggedIn(req);
    if (address(user, req.param("address_id")) == null) return Reply.error("请选择收货地址");
    Map<String, Map<String, Integer>> bought = bought(req);
    if (bought == null) return Reply.error("商品不存在");
    Catalog catalog = mall.catalog;
    for (Map<String, Integer> goods : bought.values()) {
      for (Map.Entry<String, Integer> e : goods.entrySet()) {
        JsonObject g = catalog.goods(e.getKey());
        String error = CartModule.quantityError(catalog, g, e.getValue());
        if (error != null) return Reply.error(Reply.str(g, "goods_name") + "：" + error);
      }
    }
    String paySn = String.format(Locale.ROOT, "8%09d", mall.order.orders.size() + 1);
    JsonArray data = new JsonArray();
    for (Map.Entry<String, Map<String, Integer>> s : bought.entrySet()) {
      List<OrderModule.Item> items = new ArrayList<>();
      for (Map.Entry<String, Integer> e : s.getValue().entrySet()) {
        JsonObject g = catalog.goods(e.getKey());
        int count = e.getValue();
        items.add(new OrderModule.Item(e.getKey(), Reply.str(g, "goods_name"), unitPrice(user, g, count), Reply.str(g, "goods_image"), count));
        g.addProperty("goods_storage", String.valueOf(Integer.parseInt(Reply.str(g, "goods_storage")) - count));
        g.addProperty("goods_salenum", String.valueOf(Integer.parseInt(Reply.str(g, "goods_salenum")) + count));
        if ("1".equals(req.param("ifcart"))) mall.cart.cart(user).remove(mall.cart.line(user, e.getKey()));
      }
      OrderModule.Order order = mall.order.create(user, s.getKey(), items, fee(s.getValue()), paySn);
      order.address = address(user, req.param("address_id"));
      data.add(Reply.obj("order_id", order.orderId, "pay_sn", order.paySn));
    }
    return Reply.ok("下单成功", data);
  }

  /** token, pay_method ("cccb", the bank's quick pay), order_id (joined by commas); data: the bank's page, unpaid. */
  MockResponse pay(Request req) {
    User user = req.user();
    if (user == null) return Reply.notLoggedIn(req);
    if (!"cccb".equals(req.param("pay_method"))) return Reply.error("暂不支持该支付方式");
    StringBuilder orders = new StringBuilder();
    double total = 0;
    for (String id : req.param("order_id").split(",")) {
      OrderModule.Order order = mall.order.find(user, id);
      if (order == null) return Reply.error("订单不存在");
      if (order.state != OrderModule.UNPAID) return Reply.error("订单不是待付款状态");
      orders.append("<p>订单号：").append(order.orderSn).append(" ￥").append(order.amount).append("</p>");
      total += Double.parseDouble(order.amount);
    }
    return Reply.ok(new JsonPrimitive("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>快捷支付</title></head><body>"
        + orders + "<p>应付金额：￥" + String.format(Locale.ROOT, "%.2f", total) + "</p>"
        + "<p id=\"pay_state\">支付未完成，订单未支付</p></body></html>"));
  }
}
