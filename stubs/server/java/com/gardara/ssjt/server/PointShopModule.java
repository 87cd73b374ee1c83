// Stand-in for the mall's platform API server (stubs/server), written from the app's callers.
package com.gardara.ssjt.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import okhttp3.mockwebserver.MockResponse;

/**
 * The points mall (act=pointshop): the points goods and their stock, and the members' exchanges,
 * paid from and refunded to User.points. The seller ships an exchange (ship), never the app.
 */
public final class PointShopModule {
  /** Goods a plist page holds, exchanges a pointorder_list page holds. */
  public static final int PAGE_SIZE = 3, ORDER_PAGE_SIZE = 10;
  private final Mall mall;
  /** The points goods as plist hands them out (pgoods_*; pgoods_storage kept up to date). */
  public final List<JsonObject> goods = new ArrayList<>();
  public final List<Exchange> exchanges = new ArrayList<>();

  /** One exchange of one points goods. */
  public static final class Exchange {
    public final String orderId, orderSn, message;
    public final User user;
    public final JsonObject goods, address;
    public final int num, points;
    public final long addTime = System.currentTimeMillis() / 1000;
    public int state = OrderModule.PAID;
    public String expressId = "", shippingCode = "";
    public long shippingTime, finishedTime;

    Exchange(String orderId, User user, JsonObject goods, int num, JsonObject address, String message) {
      this.orderId = orderId;
      this.orderSn = "8026" + (100000 + Integer.parseInt(orderId));
      this.user = user;
      this.goods = goods;
      this.num = num;
      this.points = num * goods.get("pgoods_points").getAsInt();
      this.address = address;
      this.message = message;
    }
  }

  PointShopModule(Mall mall) {
    this.mall = mall;
    for (JsonElement g : mall.seed.getAsJsonArray("points_goods")) goods.add(g.getAsJsonObject().deepCopy());
    mall.route("pointshop", "plist", this::list);
    mall.route("pointshop", "pinfo", this::info);
    mall.route("pointshop", "pointsorder", this::exchange);
    mall.route("pointshop", "pointorder_list", this::orders);
    mall.route("pointshop", "pointorder_info", this::orderInfo);
    mall.route("pointshop", "cancel_order", this::cancel);
    mall.route("pointshop", "receiving_order", this::receive);
    mall.route("pointshop", "get_express", this::express);
  }

  public JsonObject goods(String id) {
    for (JsonObject g : goods) if (Reply.str(g, "pgoods_id").equals(id)) return g;
    return null;
  }

  /** The seller ships the exchange with the express company of that id and the waybill number. */
  public void ship(Exchange e, String expressId, String code) {
    e.state = OrderModule.SHIPPED;
    e.expressId = expressId;
    e.shippingCode = code;
    e.shippingTime = System.currentTimeMillis() / 1000;
  }

  /**
   * token, curpage, isable ("1": only what the member can exchange now), points_min, points_max,
   * orderby ("", pointsdesc, pointsasc, stimedesc); the page at top level as plist.
   */
  MockResponse list(Request req) {
    User user = req.user();
    if (user == null) return Reply.notLoggedIn(req);
    int min = req.intParam("points_min", 0), max = req.intParam("points_max", Integer.MAX_VALUE);
    List<JsonObject> found = new ArrayList<>();
    for (JsonObject g : goods) {
      int points = g.get("pgoods_points").getAsInt();
      if (points < min || points > max) continue;
      if ("1".equals(req.param("isable")) && (points > user.points || storage(g) < 1)) continue;
      found.add(g);
    }
    String orderby = req.param("orderby");
    if (orderby.startsWith("points")) {
      found.sort(Comparator.comparingInt(g -> g.get("pgoods_points").getAsInt()));
    } else if (orderby.equals("stimedesc")) {
      found.sort(Comparator.comparingLong(g -> g.get("pgoods_add_time").getAsLong()));
    }
    if (orderby.endsWith("desc")) Collections.reverse(found);
    JsonArray plist = new JsonArray();
    for (JsonObject g : Reply.page(found, req.intParam("curpage", 1), PAGE_SIZE)) plist.add(g);
    return Reply.json(Reply.obj("error_code", "0", "plist", plist));
  }

  /** token, id; data: the goods with its pgoods_body. */
  MockResponse info(Request req) {
    JsonObject g = goods(req.param("id"));
    return g == null ? Reply.error("商品不存在") : Reply.ok(g);
  }

  /** token, pgid, quantity, address_options (address_id), pcart_message: pays the points. */
  MockResponse exchange(Request req) {
    User user = req.user();
    if (user == null) return Reply.notLoggedIn(req);
    JsonObject g = goods(req.param("pgid"));
    if (g == null) return Reply.error("商品不存在");
    int num = req.intParam("quantity", 0);
    if (num < 1) return Reply.error("兑换数量不能低于1件");
    if (num > storage(g)) return Reply.error("库存不足");
    JsonObject address = null;
    for (JsonObject a : mall.address.addresses(user)) {
      if (Reply.str(a, "address_id").equals(req.param("address_options"))) address = a;
    }
    if (address == null) return Reply.error("请选择收货地址");
    if (num * g.get("pgoods_points").getAsInt() > user.points) return Reply.error("积分不足");
    Exchange e = create(user, g, num, address, req.param("pcart_message"));
    return Reply.ok("兑换成功", Reply.obj("order_id", e.orderId));
  }

  /** A new exchange to the address: the member pays its points, the goods' stock goes down. */
  public Exchange create(User user, JsonObject g, int num, JsonObject address, String message) {
    Exchange e = new Exchange(String.valueOf(exchanges.size() + 1), user, g, num, address.deepCopy(), message);
    user.points -= e.points;
    g.addProperty("pgoods_storage", String.valueOf(storage(g) - num));
    exchanges.add(e);
    return e;
  }

  /** token, curpage; the member's exchanges, newest first, at top level as order_list. */
  MockResponse orders(Request req) {
    User user = req.user();
    if (user == null) return Reply.notLoggedIn(req);
    List<Exchange> mine = new ArrayList<>();
    for (Exchange e : exchanges) if (e.user == user) mine.add(0, e);
    JsonArray list = new JsonArray();
    for (Exchange e : Reply.page(mine, req.intParam("curpage", 1), ORDER_PAGE_SIZE)) {
      list.add(Reply.obj("point_orderid", e.orderId, "point_ordersn", e.orderSn,
          "point_allpoint", String.valueOf(e.points), "point_orderstate", String.valueOf(e.state),
          "state_desc", stateText(e.state), "prodlist", prodList(e)));
    }
    return Reply.json(Reply.obj("error_code", "0", "order_list", list));
  }

  /** token, order_id; data: order_info, orderaddress_info, prod_list. */
  MockResponse orderInfo(Request req) {
    User user = req.user();
    if (user == null) return Reply.notLoggedIn(req);
    Exchange e = find(user, req.param("order_id"));
    if (e == null) return Reply.error("订单不存在");
    JsonObject info = Reply.obj("point_orderid", e.orderId, "point_ordersn", e.orderSn,
        "point_buyerid", user.memberId, "point_buyername", user.name, "point_addtime", time(e.addTime),
        "point_shippingtime", time(e.shippingTime), "point_shipping_ecode", e.shippingCode,
        "point_finnshedtime", time(e.finishedTime), "point_allpoint", String.valueOf(e.points),
        "point_ordermessage", e.message, "point_orderstate", String.valueOf(e.state),
        "point_orderstatetext", stateText(e.state),
        "point_orderallowcancel", e.state == OrderModule.PAID,
        "point_orderallowreceiving", e.state == OrderModule.SHIPPED);
    JsonObject address = Reply.obj("point_orderid", e.orderId,
        "point_truename", Reply.str(e.address, "true_name"), "point_areainfo", Reply.str(e.address, "area_info"),
        "point_address", Reply.str(e.address, "address"), "point_mobphone", Reply.str(e.address, "mob_phone"));
    return Reply.ok(Reply.obj("order_info", info, "orderaddress_info", address, "prod_list", prodList(e)));
  }

  /** token, order_id: cancels an exchange not yet shipped; the points and the stock come back. */
  MockResponse cancel(Request req) {
    User user = req.user();
    if (user == null) return Reply.notLoggedIn(req);
    Exchange e = find(user, req.param("order_id"));
    if (e == null) return Reply.error("订单不存在");
    if (e.state != OrderModule.PAID) return Reply.error("该订单不能取消");
    e.state = OrderModule.CANCELED;
    user.points += e.points;
    e.goods.addProperty("pgoods_storage", String.valueOf(storage(e.goods) + e.num));
    return Reply.ok("取消成功", null);
  }

  /** token, order_id: the member received a shipped exchange. */
  MockResponse receive(Request req) {
    User user = req.user();
    if (user == null) return Reply.notLoggedIn(req);
    Exchange e = find(user, req.param("order_id"));
    if (e == null) return Reply.error("订单不存在");
    if (e.state != OrderModule.SHIPPED) return Reply.error("该订单不能确认收货");
    e.state = OrderModule.FINISHED;
    e.finishedTime = System.currentTimeMillis() / 1000;
    return Reply.ok("确认收货成功", null);
  }

  /** token, order_id; data: the exchange's tracking, newest first ({time, content}). */
  MockResponse express(Request req) {
    User user = req.user();
    if (user == null) return Reply.notLoggedIn(req);
    Exchange e = find(user, req.param("order_id"));
    if (e == null) return Reply.error("订单不存在");
    JsonArray data = new JsonArray();
    if (e.finishedTime > 0) data.add(Reply.obj("time", time(e.finishedTime), "content", "已签收，签收人：" + Reply.str(e.address, "true_name")));
    if (e.shippingTime > 0) {
      String company = "";
      for (JsonElement c : mall.seed.getAsJsonArray("express")) {
        if (Reply.str(c.getAsJsonObject(), "id").equals(e.expressId)) company = Reply.str(c.getAsJsonObject(), "e_name");
      }
      data.add(Reply.obj("time", time(e.shippingTime), "content", "【" + company + "】已揽收，运单号 " + e.shippingCode));
    }
    return Reply.ok(data);
  }

  private Exchange find(User user, String orderId) {
    for (Exchange e : exchanges) if (e.user == user && e.orderId.equals(orderId)) return e;
    return null;
  }

  private static JsonArray prodList(Exchange e) {
    JsonArray list = new JsonArray();
    list.add(Reply.obj("point_goodsid", e.goods.get("pgoods_id"), "point_goodsname", e.goods.get("pgoods_name"),
        "point_goodspoints", e.goods.get("pgoods_points"), "point_goodsnum", String.valueOf(e.num),
        "point_goodsimage", e.goods.get("pgoods_image")));
    return list;
  }

  private static int storage(JsonObject g) {
    return g.get("pgoods_storage").getAsInt();
  }

  private static String stateText(int state) {
    switch (state) {
      case OrderModule.PAID: return "待发货";
      case OrderModule.SHIPPED: return "待收货";
      case OrderModule.FINISHED: return "已完成";
      default: return "已取消";
    }
  }

  private static String time(long seconds) {
    return seconds == 0 ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(seconds * 1000));
  }
}
