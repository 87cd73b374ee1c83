// Stand-in for the mall's platform API server (stubs/server), written from the app's callers.
package com.gardara.ssjt.server;

import com.google.gson.JsonObject;
import okhttp3.mockwebserver.MockResponse;

/** The member's own settings: avatar, nickname, pay password and the wholesaler application. */
public final class ProfileModule {
  /** Wholesaler review states: under review, approved, rejected. */
  public static final int REVIEWING = 0, APPROVED = 10, REJECTED = 20;

  private final Mall mall;

  ProfileModule(Mall mall) {
    this.mall = mall;
    mall.route("user", "changephoto", this::changePhoto);
    mall.route("user", "change_nickname", this::changeNickname);
    mall.route("user", "paypassword", this::setPayPassword);
    mall.route("user", "change_paypassword", this::changePayPassword);
    mall.route("user", "wholesaler_cert", this::wholesalerCert);
    mall.route("user", "wholesaler_register", this::wholesalerRegister);
    mall.route("user", "wholesaler_status", this::wholesalerStatus);
  }

  /** token, pic (multipart file): the new avatar, served back at its upload URL. */
  MockResponse changePhoto(Request req) {
    User user = req.user();
    if (user == null) return Reply.notLoggedIn(req);
    Request.Upload pic = req.files.get("pic");
    if (pic == null || pic.bytes.length == 0) return Reply.error("请选择头像图片");
    user.avatar = pic.url;
    return Reply.ok("头像修改成功", Reply.obj("member_avatar", pic.url));
  }

  /** token, nickname. */
  MockResponse changeNickname(Request req) {
    User user = req.user();
    if (user == null) return Reply.notLoggedIn(req);
    String name = req.param("nickname").trim();
    if (name.isEmpty()) return Reply.error("昵称不能为空");
    user.name = name;
    return Reply.ok("修改成功", null);
  }

  /** token, password: sets the pay password. */
  MockResponse setPayPassword(Request req) {
    User user = req.user();
    if (user == null) return Reply.notLoggedIn(req);
    if (req.param("password").isEmpty()) return Reply.error("请输入交易密码");
    user.payPassword = req.param("password");
    return Reply.ok("交易密码设置成功", null);
  }

  /** token, password (the old one), newPassword. */
  MockResponse changePayPassword(Request req) {
    User user = req.user();
    if (user == null) return Reply.notLoggedIn(req);
    if (user.payPassword.isEmpty()) return Reply.error("请先设置交易密码");
    if (!user.payPassword.equals(req.param("password"))) return Reply.error("旧交易密码错误");
    if (req.param("newPassword").isEmpty()) return Reply.error("请输入新的交易密码");
    user.payPassword = req.param("newPassword");
    return Reply.ok("交易密码修改成功", null);
  }

  /** token, cert (multipart file): the licence picture; data: its file_name (under /data/upload/) and file_url. */
  MockResponse wholesalerCert(Request req) {
    if (req.user() == null) return Reply.notLoggedIn(req);
    Request.Upload cert = req.files.get("cert");
    if (cert == null || cert.bytes.length == 0) return Reply.error("请选择经营许可证图片");
    return Reply.ok(Reply.obj("file_name", cert.url.substring(cert.url.lastIndexOf('/') + 1), "file_url", cert.url));
  }

  /** token, relname, idcardno, phone, cert (the file_name of wholesaler_cert): a new application, under review. */
  MockResponse wholesalerRegister(Request req) {
    User user = req.user();
    if (user == null) return Reply.notLoggedIn(req);
    if (req.param("relname").trim().isEmpty() || req.param("idcardno").trim().isEmpty()
        || req.param("phone").trim().isEmpty() || req.param("cert").isEmpty()) return Reply.error("请填写完整的申请信息");
    if (!mall.files.containsKey("/data/upload/" + req.param("cert"))) return Reply.error("经营许可证未上传");
    int status = user.wholesaler == null ? REJECTED : user.wholesaler.get("status").getAsInt();
    if (status == REVIEWING) return Reply.error("申请正在审核中");
    if (status == APPROVED) return Reply.error("您已是批发商");
    user.wholesaler = Reply.obj("status", REVIEWING, "reviewremark", "", "relname", req.param("relname").trim(),
        "idcardno", req.param("idcardno").trim(), "phone", req.param("phone").trim(), "cert", req.param("cert"));
    return Reply.ok("提交成功,请等待审核", null);
  }

  /** token; data: status and reviewremark of the member's application. */
  MockResponse wholesalerStatus(Request req) {
    User user = req.user();
    if (user == null) return Reply.notLoggedIn(req);
    if (user.wholesaler == null) return Reply.error("您还没有申请成为批发商");
    JsonObject w = user.wholesaler;
    return Reply.ok(Reply.obj("status", w.get("status"), "reviewremark", w.get("reviewremark")));
  }
}
