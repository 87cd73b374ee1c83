// Stand-in for the mall's platform API server (stubs/server), written from the app's callers.
package com.gardara.ssjt.server;

import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;
import okhttp3.mockwebserver.MockResponse;

/** The account area (act=user). */
public final class UserModule {
  private final Mall mall;
  /** The feedback sent: member_id, content. */
  public final List<JsonObject> feedback = new ArrayList<>();

  UserModule(Mall mall) {
    this.mall = mall;
    mall.route("user", "vcode", this::vcode);
    mall.route("user", "register", this::register);
    mall.route("user", "login", this::login);
    mall.route("user", "info", this::info);
    mall.route("user", "change_password", this::changePassword);
    mall.route("user", "feedback", this::feedback);
    mall.page("/wap/tmpl/member/document.html", req -> Reply.html("用户协议",
        "<h3>用户协议</h3><p>注册即表示您同意遵守本商城的各项规则。</p><script>function close_dialog(){}</script>"));
  }

  /** Sends (keeps and logs) an SMS code: telephone, type. */
  MockResponse vcode(Request req) {
    String phone = req.param("telephone").trim();
    if (phone.isEmpty()) return Reply.error("请输入手机号");
    mall.users.sendCode(phone);
    return Reply.ok("验证码已发送", null);
  }

  /** telephone, password, vcode (the last code sent to that phone). */
  MockResponse register(Request req) {
    String phone = req.param("telephone").trim();
    String password = req.param("password");
    if (phone.isEmpty()) return Reply.error("请输入手机号");
    if (password.isEmpty()) return Reply.error("请输入密码");
    if (!req.param("vcode").equals(mall.users.codes.get(phone))) return Reply.error("验证码错误");
    if (mall.users.byPhone.containsKey(phone)) return Reply.error("该手机号已注册");
    mall.users.codes.remove(phone);
    mall.users.register(phone, password);
    return Reply.ok("注册成功", null);
  }

  /** telephone, password; data: token and the member (LoginBean). */
  MockResponse login(Request req) {
    User user = mall.users.byPhone.get(req.param("telephone").trim());
    if (user == null || !user.password.equals(req.param("password"))) return Reply.error("手机号或密码错误");
    JsonObject data = Reply.obj("token", mall.users.login(user), "member_id", user.memberId,
        "member_name", user.name, "is_electronic", user.isElectronic, "user_info", user.toJson(),
        "wholesaler_info", user.wholesaler);
    return Reply.ok("登录成功", data);
  }

  /** token; the "my" page's header, counts and states. */
  MockResponse info(Request req) {
    User user = req.user();
    if (user == null) return Reply.notLoggedIn(req);
    JsonObject data = user.toJson();
    data.addProperty("goods_collect_num", String.valueOf(user.favoriteGoods.size()));
    data.addProperty("store_collect_num", String.valueOf(user.favoriteStores.size()));
    data.addProperty("is_set_pay_passwd", user.payPassword.isEmpty() ? "0" : "1");
    data.add("wholesaler_info", user.wholesaler);
    return Reply.ok(data);
  }

  /** token, password (the old one), newPassword. */
  MockResponse changePassword(Request req) {
    User user = req.user();
    if (user == null) return Reply.notLoggedIn(req);
    if (!user.password.equals(req.param("password"))) return Reply.error("原密码错误");
    if (req.param("newPassword").length() < 6) return Reply.error("密码长度不可小于6位");
    user.password = req.param("newPassword");
    return Reply.ok("修改成功", null);
  }

  /** token, content. */
  MockResponse feedback(Request req) {
    User user = req.user();
    if (user == null) return Reply.notLoggedIn(req);
    if (req.param("content").trim().isEmpty()) return Reply.error("请输入反馈内容");
    feedback.add(Reply.obj("member_id", user.memberId, "content", req.param("content")));
    return Reply.ok("提交成功", null);
  }
}
