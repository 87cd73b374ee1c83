// Stand-in for the mall's platform API server (stubs/server), written from the app's callers.
package com.gardara.ssjt.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import okhttp3.mockwebserver.MockResponse;

/**
 * The members' orders (act=order). Orders are made at checkout, one per store; their state moves
 * as the calls say. Payment is billing and is never done by a call: only a test marks an order paid,
 * and the seller's shipping is no call of the app's: a test marks an order shipped.
 */
public final class OrderModule {
  /** Order states, as order_state codes. */
  public static final int CANCELED = 0, UNPAID = 10, PAID = 20, SHIPPED = 30, FINISHED = 40;
  private final Mall mall;
  public final List<Order> orders = new ArrayList<>();
  /** The goods evaluations: member_id, order_id, goods_id, goods_score, goods_comment, evaluate_image. */
  public final List<JsonObject> evaluations = new ArrayList<>();
  private int lastId;

  /** One goods line of an order. */
  public static final class Item {
    public final String goodsId, name, price, image;
    public final int num;

    public Item(String goodsId, String name, String price, String image, int num) {
      this.goodsId = goodsId;
      this.name = name;
      this.price = price;
      this.image = image;
      this.num = num;
    }
  }

  /** One order of one store. */
  public static final class Order {
    public final String orderId, orderSn, paySn, storeId;
    public final User user;
    public final List<Item> items;
    public final String shippingFee, amount;
    public final long addTime = System.currentTimeMillis() / 1000;
    public int state = UNPAID;
    public long finishedTime;
    public boolean evaluated;
    /** The receiver's address (AddressBean fields), the member's default one at checkout; or null. */
    public JsonObject address;
    /** The express company's tracking lines ({time, content}, newest first); the company is outside the mall. */
    public final List<JsonObject> express = new ArrayList<>();

    Order(String orderId, String orderSn, String paySn, User user, String storeId, List<Item> items,
        String shippingFee, String amount) {
      this.orderId = orderId;
      this.orderSn = orderSn;
      this.paySn = paySn;
      this.user = user;
      this.storeId = storeId;
      this.items = items;
      this.shippingFee = shippingFee;
      this.amount = amount;
    }
  }

  OrderModule(Mall mall) {
    this.mall = mall;
    mall.route("order", "index", this::index);
    mall.route("order", "order_detail", this::detail);
    mall.route("order", "cancel", this::cancel);
    mall.route("order", "remove", this::remove);
    mall.route("order", "confirm", this::confirm);
    mall.route("order", "get_express", this::getExpress);
    mall.route("order", "express_list", this::expressList);
    mall.route("order", "album", this::album);
    mall.route("order", "evaluate", this::evaluate);
  }

  /** A new unpaid order of the store's goods; its amount is the goods plus the shipping fee. */
  public Order create(User user, String storeId, List<Item> items, String shippingFee, String paySn) {
    double total = Double.parseDouble(shippingFee);
    for (Item item : items) total += Double.parseDouble(item.price) * item.num;
    String id = String.valueOf(++lastId);
    Order order = new Order(id, "2026" + (100000 + lastId), paySn, user, storeId, items,
        shippingFee, String.format("%.2f", total));
    order.address = mall.address.defaultAddress(user);
    orders.add(order);
    return order;
  }

  /** The member's order of that id, or null. */
  public Order find(User user, String orderId) {
    for (Order o : orders) if (o.user == user && o.orderId.equals(orderId)) return o;
    return null;
  }

  /** token, deal_state (0 all, 1 unpaid, 2 paid or shipped, 3 to evaluate, 4 canceled), curpage, page. */
  MockResponse index(Request req) {
    User user = req.user();
    if (user == null) return Reply.notLoggedIn(req);
    int tab = req.intParam("deal_state", 0);
    List<Order> mine = new ArrayList<>();
    for (Order o : orders) {
      if (o.user == user && (tab == 0 || tab == appState(o) && (tab != 3 || !o.evaluated))) mine.add(o);
    }
    Collections.reverse(mine);
    JsonArray data = new JsonArray();
    for (Order o : Reply.page(mine, req.intParam("curpage", 1), req.intParam("page", 20))) {
      JsonArray products = new JsonArray();
      for (Item item : o.items) {
        products.add(Reply.obj("productId", item.goodsId, "productName", item.name, "productPicUri", item.image,
            "productPrice", item.price, "productCount", String.valueOf(item.num)));
      }
      data.add(Reply.obj("orderId", o.orderId, "orderState", String.valueOf(appState(o)),
          "orderAllState", String.valueOf(o.state), "evaluationState", o.evaluated ? "1" : "0",
          "orderPrice", o.amount, "shippingFee", o.shippingFee, "shopName", storeName(o), "products", products));
    }
    return Reply.ok(data);
  }

  /** token, order_id; the order under order_info (OrderDetailBean). */
  MockResponse detail(Request req) {
    User user = req.user();
    if (user == null) return Reply.notLoggedIn(req);
    Order o = find(user, req.param("order_id"));
    if (o == null) return Reply.error("订单不存在");
    JsonArray goods = new JsonArray();
    for (Item item : o.items) {
      goods.add(Reply.obj("goods_name", item.name, "goods_price", item.price, "goods_num", String.valueOf(item.num),
          "image_240_url", item.image, "goods_type_cn", "", "app_goods_url", Catalog.goodsUrl(item.goodsId)));
    }
    JsonObject receiver = Reply.obj("reciver_name", o.address == null ? "" : Reply.str(o.address, "true_name"),
        "reciver_info", Reply.obj("address", o.address == null ? ""
            : Reply.str(o.address, "area_info") + " " + Reply.str(o.address, "address")));
    boolean shipped = o.state == SHIPPED || o.state == FINISHED;
    JsonObject info = Reply.obj("order_id", o.orderId, "order_sn", o.orderSn, "store_name", storeName(o),
        "add_time", String.valueOf(o.addTime), "finnshed_time", String.valueOf(o.finishedTime),
        "order_amount", o.amount, "shipping_fee", o.shippingFee, "state_desc", stateDesc(o),
        "if_lock", mall.refund.refund(o) != null, "if_refund_cancel", o.state == PAID, "if_refund_return", shipped,
        "if_deliver", shipped, "extend_order_common", receiver, "goods_list", goods, "zengpin_list", new JsonArray());
    return Reply.json(Reply.obj("error_code", "0", "msg", "成功", "order_info", info));
  }

  /** token, order_id: an unpaid order is canceled. */
  MockResponse cancel(Request req) {
    User user = req.user();
    if (user == null) return Reply.notLoggedIn(req);
    Order o = find(user, req.param("order_id"));
    if (o == null) return Reply.error("订单不存在");
    if (o.state != UNPAID) return Reply.error("该订单不能取消");
    o.state = CANCELED;
    return Reply.ok("取消成功", null);
  }

  /** token, order_id: a finished or canceled order is deleted. */
  MockResponse remove(Request req) {
    User user = req.user();
    if (user == null) return Reply.notLoggedIn(req);
    Order o = find(user, req.param("order_id"));
    if (o == null) return Reply.error("订单不存在");
    if (o.state != FINISHED && o.state != CANCELED) return Reply.error("该订单不能删除");
    orders.remove(o);
    return Reply.ok("删除成功", null);
  }

  /**
   * token, order_id: a shipped order is received and finished; the reply is the bank's page of the
   * electronic account (data_type html), a stand-in that moves no money and hands back RESULT_OK.
   */
  MockResponse confirm(Request req) {
    User user = req.user();
    if (user == null) return Reply.notLoggedIn(req);
    Order o = find(user, req.param("order_id"));
    if (o == null) return Reply.error("订单不存在");
    if (o.state != SHIPPED) return Reply.error("该订单不能确认收货");
    o.state = FINISHED;
    o.finishedTime = System.currentTimeMillis() / 1000;
    String page = Reply.html("确认收货", "<p>订单 " + o.orderSn + " 已确认收货</p>"
        + "<button onclick=\"android.finish(-1)\">完成</button>").getBody().readUtf8();
    return Reply.json(Reply.obj("error_code", "0", "msg", "确认收货成功", "data_type", "html", "data", page));
  }

  /** token, order_id; data: the tracking lines of a shipped order. */
  MockResponse getExpress(Request req) {
    User user = req.user();
    if (user == null) return Reply.notLoggedIn(req);
    Order o = find(user, req.param("order_id"));
    if (o == null) return Reply.error("订单不存在");
    if (o.state != SHIPPED && o.state != FINISHED) return Reply.error("该订单还未发货");
    JsonArray data = new JsonArray();
    for (JsonObject line : o.express) data.add(line);
    return Reply.ok(data);
  }

  /** token; data: the express companies (id, e_name). */
  MockResponse expressList(Request req) {
    if (req.user() == null) return Reply.notLoggedIn(req);
    return Reply.ok(mall.seed.getAsJsonArray("express"));
  }

  /** token, file (multipart): an evaluation picture; data: its file_name and file_url. */
  MockResponse album(Request req) {
    if (req.user() == null) return Reply.notLoggedIn(req);
    Request.Upload file = req.files.get("file");
    if (file == null) return Reply.error("请选择图片");
    String path = file.url.substring(MallServer.BASE.length());
    String name = path.substring(path.lastIndexOf('/') + 1);
    return Reply.ok(Reply.obj("file_id", name.substring(0, name.indexOf('_')), "file_name", name,
        "origin_file_name", file.filename, "file_path", path, "file_url", file.url));
  }

  /** token, order_id, order_comments (a JSON array of goods_id, goods_score, goods_comment, evaluate_image). */
  MockResponse evaluate(Request req) {
    User user = req.user();
    if (user == null) return Reply.notLoggedIn(req);
    Order o = find(user, req.param("order_id"));
    if (o == null) return Reply.error("订单不存在");
    if (o.state != FINISHED || o.evaluated) return Reply.error("该订单不能评价");
    JsonArray comments;
    try {
      comments = JsonParser.parseString(req.param("order_comments")).getAsJsonArray();
    } catch (RuntimeException e) {
      return Reply.error("评价内容有误");
    }
    List<JsonObject> added = new ArrayList<>();
    for (JsonElement e : comments) {
      JsonObject c = e.getAsJsonObject();
      boolean inOrder = false;
      for (Item item : o.items) inOrder |= item.goodsId.equals(Reply.str(c, "goods_id"));
      int score;
      try {
        score = Integer.parseInt(Reply.str(c, "goods_score"));
      } catch (NumberFormatException x) {
        score = 0;
      }
      if (!inOrder || score < 1 || score > 5) return Reply.error("评价内容有误");
      added.add(Reply.obj("member_id", user.memberId, "order_id", o.orderId, "goods_id", Reply.str(c, "goods_id"),
          "goods_score", String.valueOf(score), "goods_comment", Reply.str(c, "goods_comment"),
          "evaluate_image", c.has("evaluate_image") ? c.get("evaluate_image") : new JsonArray()));
    }
    evaluations.addAll(added);
    o.evaluated = true;
    return Reply.ok("评价成功", null);
  }

  /** The state the app's list shows: 1 unpaid, 2 paid or shipped, 3 finished, 4 canceled. */
  private static int appState(Order o) {
    return o.state == UNPAID ? 1 : o.state == PAID || o.state == SHIPPED ? 2 : o.state == FINISHED ? 3 : 4;
  }

  private static String stateDesc(Order o) {
    return o.state == UNPAID ? "待付款" : o.state == PAID ? "待发货" : o.state == SHIPPED ? "待收货"
        : o.state == FINISHED ? "交易完成" : "已取消";
  }

  private String storeName(Order o) {
    return Reply.str(mall.catalog.store(o.storeId), "store_name");
  }
}
