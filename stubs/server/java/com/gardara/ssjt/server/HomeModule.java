// Stand-in for the mall's platform API server (stubs/server), written from the app's callers.
package com.gardara.ssjt.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;
import okhttp3.mockwebserver.MockResponse;

/**
 * The home page (act=home): banners, ad, recommended and hot goods from the seed's "home",
 * time-limited and group-buy goods from the catalog; and what its tiles and the My page open:
 * the daily sign-in (act=user&op=signin), the about-us and refuel pages.
 */
public final class HomeModule {
  /** Points a day's sign-in adds. */
  public static final int SIGN_IN_POINTS = 10;
  private final Mall mall;
  /** member_id -> the last day the member signed in. */
  private final Map<String, LocalDate> signedIn = new HashMap<>();

  HomeModule(Mall mall) {
    this.mall = mall;
    mall.route("home", "info", this::info);
    mall.route("user", "signin", this::signIn);
    mall.page("/wap/tmpl/about_us.html", this::aboutUs);
    mall.page("/wap/tmpl/refuel.html", this::refuel);
  }

  MockResponse info(Request req) {
    Catalog catalog = mall.catalog;
    JsonObject home = mall.seed.getAsJsonObject("home");
    JsonArray scroll = new JsonArray();
    for (JsonElement b : home.getAsJsonArray("scroll_list")) scroll.add(banner(b.getAsJsonObject()));
    JsonArray xianshi = new JsonArray();
    JsonArray groupbuy = new JsonArray();
    for (JsonObject g : catalog.goods.values()) {
      String id = Reply.str(g, "goods_id");
      String type = catalog.promotionType(g);
      if (type.equals("xianshi")) {
        xianshi.add(Reply.obj("goods_id", id, "goods_name", g.get("goods_name"), "goods_price", g.get("goods_price"),
            "xianshi_price", catalog.promotionPrice(g), "image_url", g.get("goods_image"),
            "goods_url", Catalog.goodsUrl(id), "end_time", g.getAsJsonObject("xianshi").get("end_time")));
      } else if (type.equals("groupbuy")) {
        groupbuy.add(Reply.obj("goods_id", id, "goods_name", g.get("goods_name"), "groupbuy_price", catalog.promotionPrice(g),
            "image_url", g.get("goods_image"), "goods_url", Catalog.goodsUrl(id)));
      }
    }
    return Reply.ok(Reply.obj("scroll_list", scroll, "ad", banner(home.getAsJsonObject("ad")),
        "recommend_goods", goodsList(home.getAsJsonArray("recommend")), "hot_goods", goodsList(home.getAsJsonArray("hot")),
        "xianshi_goods", xianshi, "groupbuy_goods", groupbuy));
  }

  private static JsonObject banner(JsonObject b) {
    return Reply.obj("image_url", b.get("image_url"), "goods_url", Catalog.goodsUrl(Reply.str(b, "goods_id")));
  }

  private JsonArray goodsList(JsonArray ids) {
    JsonArray list = new JsonArray();
    for (JsonElement id : ids) {
      JsonObject g = mall.catalog.goods(id.getAsString());
      list.add(Reply.obj("goods_id", id, "goods_name", g.get("goods_name"), "goods_price", g.get("goods_price"),
          "image_url", g.get("goods_image"), "goods_url", Catalog.goodsUrl(id.getAsString())));
    }
    return list;
  }

  /** Adds the day's points once a day; data: member_points. */
  MockResponse signIn(Request req) {
    User user = req.user();
    if (user == null) return Reply.notLoggedIn(req);
    boolean again = LocalDate.now().equals(signedIn.put(user.memberId, LocalDate.now()));
    if (!again) user.points += SIGN_IN_POINTS;
    JsonObject data = Reply.obj("member_points", String.valueOf(user.points));
    return again ? Reply.json(Reply.obj("error_code", "1", "msg", "今天已签到，明天再来吧", "data", data))
        : Reply.ok("签到成功，积分+" + SIGN_IN_POINTS, data);
  }

  /** The mall and its stores. */
  MockResponse aboutUs(Request req) {
    StringBuilder stores = new StringBuilder();
    for (JsonObject s : mall.catalog.stores.values()) {
      stores.append("<li>").append(Reply.esc(Reply.str(s, "store_name"))).append("：").append(Reply.esc(Reply.str(s, "store_description")))
          .append(" 电话 ").append(Reply.str(s, "store_phone")).append("</li>");
    }
    return Reply.html("关于我们", "<h3 id=\"about\">关于我们</h3><p>入驻店铺：</p><ul>" + stores + "</ul>");
  }

  /** refuel.html?key=<token>: the member's refuel page, with the points they hold. */
  MockResponse refuel(Request req) {
    User user = mall.users.byToken(req.param("key"));
    if (user == null) return Reply.html("加油服务", "<p id=\"login\">请先登录</p>");
    return Reply.html("加油服务", "<h3 id=\"refuel\">加油服务</h3><p>会员：" + Reply.esc(user.name) + "</p><p>可用积分："
        + user.points + "</p>");
  }
}
