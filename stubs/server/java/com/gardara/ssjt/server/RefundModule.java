// Stand-in for the mall's platform API server (stubs/server), written from the app's callers.
package com.gardara.ssjt.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import okhttp3.mockwebserver.MockResponse;

/**
 * Refunds and returns of the members' orders (act=order&op=refundreason, refundupload, refund,
 * refundlist, refunddetail, and for a return the buyer's shipping back: ship, delay). One refund
 * an order; the seller's side is not played here: a test moves {@link Refund#sellerState} and
 * {@link Refund#goodsState}.
 */
public final class RefundModule {
  /** sellerState: 1 awaiting review, 2 agreed, 3 refused. */
  public static final int SELLER_WAIT = 1, SELLER_AGREED = 2, SELLER_REFUSED = 3;
  /** goodsState of a return: 1 to send back, 2 sent back, 3 the seller has not received it, 4 received. */
  public static final int GOODS_TO_SEND = 1, GOODS_SENT = 2, GOODS_NOT_RECEIVED = 3, GOODS_RECEIVED = 4;
  private static final String[] SELLER_TEXT = {"", "待审核", "同意", "不同意"};
  private final Mall mall;
  public final List<Refund> refunds = new ArrayList<>();

  /** One refund ("1") or return ("2") of a whole order. */
  public static final class Refund {
    public final String refundId, refundSn, refundType, reasonId, reasonInfo, buyerMessage;
    public final OrderModule.Order order;
    public final List<String> pics;
    public final long addTime = System.currentTimeMillis() / 1000;
    public int sellerState = SELLER_WAIT;
    public String sellerMessage = "";
    public int goodsState = GOODS_TO_SEND;
    public String expressId = "", invoiceNo = "";

    Refund(String refundId, OrderModule.Order order, String refundType, String reasonId, String reasonInfo,
        List<String> pics, String buyerMessage) {
      this.refundId = refundId;
      this.refundSn = "T" + order.orderSn;
      this.order = order;
      this.refundType = refundType;
      this.reasonId = reasonId;
      this.reasonInfo = reasonInfo;
      this.pics = pics;
      this.buyerMessage = buyerMessage;
    }
  }

  RefundModule(Mall mall) {
    this.mall = mall;
    mall.route("order", "refundreason", this::reasons);
    mall.route("order", "refundupload", this::upload);
    mall.route("order", "refund", this::apply);
    mall.route("order", "refundlist", this::list);
    mall.route("order", "refunddetail", this::detail);
    mall.route("order", "ship", this::ship);
    mall.route("order", "delay", this::delay);
  }

  /** The order's refund, or null: an order with one is locked. */
  public Refund refund(OrderModule.Order order) {
    for (Refund r : refunds) if (r.order == order) return r;
    return null;
  }

  /**
   * A new refund ("1", of a paid order not yet shipped) or return ("2", of an order shipped or
   * finished); the reason is one of the seed's. Returns the refusal's message, or null.
   */
  public String apply(OrderModule.Order order, String refundType, String reasonId, List<String> pics,
      String buyerMessage) {
    if (order == null) return "订单不存在";
    if (!"1".equals(refundType) && !"2".equals(refundType)) return "参数错误";
    if ("1".equals(refundType) ? order.state != OrderModule.PAID
        : order.state != OrderModule.SHIPPED && order.state != OrderModule.FINISHED) {
      return "1".equals(refundType) ? "该订单不能申请退款" : "该订单不能申请退货";
    }
    if (refund(order) != null) return "该订单已申请退款，请勿重复提交";
    for (JsonElement e : mall.seed.getAsJsonArray("refund_reasons")) {
      JsonObject reason = e.getAsJsonObject();
      if (Reply.str(reason, "reason_id").equals(reasonId)) {
        refunds.add(new Refund(String.valueOf(refunds.size() + 1), order, refundType, reasonId,
            Reply.str(reason, "reason_info"), pics, buyerMessage));
        return null;
      }
    }
    return "请选择退款原因";
  }

  /** No params; data: the reasons. */
  MockResponse reasons(Request req) {
    return Reply.ok(mall.seed.getAsJsonArray("refund_reasons"));
  }

  /** token, refund_pic (a file); data: the picture's URL. */
  MockResponse upload(Request req) {
    if (req.user() == null) return Reply.notLoggedIn(req);
    Request.Upload file = req.files.get("refund_pic");
    if (file == null) return Reply.error("请选择图片");
    return Reply.ok("上传成功", new JsonPrimitive(file.url));
  }

  /** token, order_id, reason_id, refund_type, refund_pic (URLs joined by ","), buyer_message. */
  MockResponse apply(Request req) {
    User user = req.user();
    if (user == null) return Reply.notLoggedIn(req);
    List<String> pics = new ArrayList<>();
    for (String pic : req.param("refund_pic").split(",")) if (!pic.trim().isEmpty()) pics.add(pic.trim());
    String error = apply(mall.order.find(user, req.param("order_id")), req.param("refund_type"),
        req.param("reason_id"), pics, req.param("buyer_message"));
    return error != null ? Reply.error(error) : Reply.ok("提交成功", null);
  }

  /** token, type ("1" refunds, "2" returns), curpage, page; data: the member's, newest first. */
  MockResponse list(Request req) {
    User user = req.user();
    if (user == null) return Reply.notLoggedIn(req);
    List<Refund> mine = new ArrayList<>();
    for (Refund r : refunds) if (r.order.user == user && r.refundType.equals(req.param("type"))) mine.add(0, r);
    JsonArray data = new JsonArray();
    for (Refund r : Reply.page(mine, req.intParam("curpage", 1), req.intParam("page", 20))) {
      JsonArray goods = new JsonArray();
      for (OrderModule.Item item : r.order.items) {
        goods.add(Reply.obj("goods_name", item.name, "goods_price", item.price,
            "goods_num", String.valueOf(item.num), "goods_image", item.image));
      }
      boolean isReturn = "2".equals(r.refundType);
      data.add(Reply.obj("refund_id", r.refundId, "order_id", r.order.orderId,
          "store_name", mall.catalog.store(r.order.storeId).get("store_name"),
          "seller_state", SELLER_TEXT[r.sellerState], "refund_amount", r.order.amount,
          "add_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(r.addTime * 1000)),
          "return_type", r.refundType,
          "fahuobtn", isReturn && r.sellerState == SELLER_AGREED && r.goodsState == GOODS_TO_SEND ? "1" : "0",
          "yanchibtn", isReturn && r.goodsState == GOODS_NOT_RECEIVED ? "1" : "0", "goods_list", goods));
    }
    return Reply.ok(data);
  }

  /** token, refund_id; data: the refund. */
  MockResponse detail(Request req) {
    User user = req.user();
    if (user == null) return Reply.notLoggedIn(req);
    Refund r = find(user, req.param("refund_id"));
    if (r == null) return Reply.error("退款记录不存在");
    JsonArray pics = new JsonArray();
    for (String pic : r.pics) pics.add(pic);
    return Reply.ok(Reply.obj("refund_sn", r.refundSn, "reason_info", r.reasonInfo,
        "refund_amount", r.order.amount, "seller_state", SELLER_TEXT[r.sellerState],
        "seller_message", r.sellerMessage, "admin_state", r.sellerState == SELLER_AGREED ? "待处理" : "处理中",
        "admin_message", "", "buyer_message", r.buyerMessage, "pic_list", pics));
  }

  /** token, order_id, express_id, invoice_no: the buyer sends the returned goods back. */
  MockResponse ship(Request req) {
    User user = req.user();
    if (user == null) return Reply.notLoggedIn(req);
    Refund r = refund(mall.order.find(user, req.param("order_id")));
    if (r == null || !"2".equals(r.refundType) || r.sellerState != SELLER_AGREED || r.goodsState != GOODS_TO_SEND) {
      return Reply.error("该退货不需要发货");
    }
    boolean known = false;
    for (JsonElement e : mall.seed.getAsJsonArray("express")) known |= Reply.str(e.getAsJsonObject(), "id").equals(req.param("express_id"));
    if (!known) return Reply.error("请选择物流公司");
    if (req.param("invoice_no").trim().isEmpty()) return Reply.error("请填写物流单号");
    r.expressId = req.param("express_id");
    r.invoiceNo = req.param("invoice_no").trim();
    r.goodsState = GOODS_SENT;
    return Reply.ok("发货成功", null);
  }

  /** token, order_id: the seller has not received the return yet; the buyer gives it more time. */
  MockResponse delay(Request req) {
    User user = req.user();
    if (user == null) return Reply.notLoggedIn(req);
    Refund r = refund(mall.order.find(user, req.param("order_id")));
    if (r == null || r.goodsState != GOODS_NOT_RECEIVED) return Reply.error("该退货不能延迟收货");
    r.goodsState = GOODS_SENT;
    return Reply.ok("操作成功", null);
  }

  private Refund find(User user, String refundId) {
    for (Refund r : refunds) if (r.order.user == user && r.refundId.equals(refundId)) return r;
    return null;
  }
}
