// Stand-in for the mall's platform API server (stubs/server), written from the app's callers.
package com.gardara.ssjt.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;
import okhttp3.mockwebserver.MockResponse;

/**
 * The members' complaints against a store about an order (act=order&op=complainlist, complaininfo,
 * complaintalk, complaintalkadd, uploadcomplain, complainsupplement, complainarbitration). The app
 * files none: {@link #create} does, and the seller's and the platform's steps (appeal, their talk,
 * the final handling) are written into the state by a test.
 */
public final class ComplainModule {
  /** States: 10 new, 20 sent to the seller for appeal, 30 in talk, 40 awaiting arbitration, 99 done. */
  public static final int NEW = 10, APPEAL = 20, TALK = 30, ARBITRATION = 40, DONE = 99;
  private final Mall mall;
  public final List<Complaint> complaints = new ArrayList<>();

  /** One complaint; the times are Unix seconds, 0 when not yet. */
  public static final class Complaint {
    public final String complainId, subjectId, subjectContent, content;
    public final User accuser;
    public final OrderModule.Order order;
    public final long datetime = System.currentTimeMillis() / 1000;
    public int state = NEW;
    public final List<String> pics = new ArrayList<>(), appealPics = new ArrayList<>();
    public String appealMessage = "", finalHandleMessage = "";
    public long appealDatetime, finalHandleDatetime;
    /** The talk lines, as complaintalk hands them out. */
    public final List<JsonObject> talk = new ArrayList<>();

    Complaint(String complainId, OrderModule.Order order, String subjectId, String subjectContent, String content) {
      this.complainId = complainId;
      this.accuser = order.user;
      this.order = order;
      this.subjectId = subjectId;
      this.subjectContent = subjectContent;
      this.content = content;
    }
  }

  ComplainModule(Mall mall) {
    this.mall = mall;
    mall.route("order", "complainlist", this::list);
    mall.route("order", "complaininfo", this::info);
    mall.route("order", "complaintalk", this::talkList);
    mall.route("order", "complaintalkadd", this::talkAdd);
    mall.route("order", "uploadcomplain", this::upload);
    mall.route("order", "complainsupplement", this::supplement);
    mall.route("order", "complainarbitration", this::arbitration);
  }

  /** The order's buyer files a new complaint on one of the seed's subjects against its store. */
  public Complaint create(OrderModule.Order order, String subjectId, String content) {
    for (JsonElement e : mall.seed.getAsJsonArray("complain_subjects")) {
      JsonObject s = e.getAsJsonObject();
      if (Reply.str(s, "complain_subject_id").equals(subjectId)) {
        Complaint c = new Complaint(String.valueOf(complaints.size() + 1), order, subjectId,
            Reply.str(s, "complain_subject_content"), content);
        complaints.add(c);
        return c;
      }
    }
    throw new IllegalArgumentException("no complaint subject " + subjectId);
  }

  /** A line of the talk: isBuyer 0 the seller, 1 the complainant, 2 the platform. */
  public void talk(Complaint c, int isBuyer, String name, String content) {
    c.talk.add(Reply.obj("talk_id", String.valueOf(c.talk.size() + 1), "complain_id", c.complainId,
        "talk_member_id", isBuyer == 1 ? c.accuser.memberId : isBuyer == 0 ? c.order.storeId : "0",
        "talk_member_name", name, "talk_member_type", isBuyer == 1 ? "accuser" : isBuyer == 0 ? "accused" : "admin",
        "talk_content", content, "talk_datetime", String.valueOf(System.currentTimeMillis() / 1000), "is_buyer", isBuyer));
  }

  /** token, complain_state ("" all), curpage, page; data: the member's, newest first. */
  MockResponse list(Request req) {
    User user = req.user();
    if (user == null) return Reply.notLoggedIn(req);
    List<Complaint> mine = new ArrayList<>();
    for (Complaint c : complaints) {
      if (c.accuser == user && (req.param("complain_state").isEmpty() || req.param("complain_state").equals("" + c.state))) mine.add(0, c);
    }
    JsonArray data = new JsonArray();
    for (Complaint c : Reply.page(mine, req.intParam("curpage", 1), req.intParam("page", 20))) data.add(json(c));
    return Reply.ok(data);
  }

  /** token, complain_id; data: the complaint. */
  MockResponse info(Request req) {
    User user = req.user();
    if (user == null) return Reply.notLoggedIn(req);
    Complaint c = find(user, req.param("complain_id"));
    return c == null ? Reply.error("投诉不存在") : Reply.ok(json(c));
  }

  /** token, complain_id; data: the talk lines. */
  MockResponse talkList(Request req) {
    User user = req.user();
    if (user == null) return Reply.notLoggedIn(req);
    Complaint c = find(user, req.param("complain_id"));
    if (c == null) return Reply.error("投诉不存在");
    JsonArray data = new JsonArray();
    for (JsonObject line : c.talk) data.add(line);
    return Reply.ok(data);
  }

  /** token, complain_id, complain_talk: the complainant's line, while the complaint is in talk. */
  MockResponse talkAdd(Request req) {
    User user = req.user();
    if (user == null) return Reply.notLoggedIn(req);
    Complaint c = find(user, req.param("complain_id"));
    if (c == null) return Reply.error("投诉不存在");
    if (c.state != TALK) return Reply.error("投诉不在对话中，不能发送");
    if (req.param("complain_talk").trim().isEmpty()) return Reply.error("请输入对话内容");
    talk(c, 1, user.name, req.param("complain_talk").trim());
    return Reply.ok("发送成功", null);
  }

  /** token, complain_pic (a file); data.name: the stored picture's name for complainsupplement. */
  MockResponse upload(Request req) {
    if (req.user() == null) return Reply.notLoggedIn(req);
    Request.Upload file = req.files.get("complain_pic");
    if (file == null) return Reply.error("请选择图片");
    return Reply.ok("上传成功", Reply.obj("name", file.url.substring(file.url.lastIndexOf('/') + 1)));
  }

  /** token, complain_id, complain_pics (uploaded names, each followed by ","): before the talk. */
  MockResponse supplement(Request req) {
    User user = req.user();
    if (user == null) return Reply.notLoggedIn(req);
    Complaint c = find(user, req.param("complain_id"));
    if (c == null) return Reply.error("投诉不存在");
    if (c.state != NEW && c.state != APPEAL) return Reply.error("投诉已进入处理，不能补充图片");
    List<String> urls = new ArrayList<>();
    for (String name : req.param("complain_pics").split(",")) {
      if (name.trim().isEmpty()) continue;
      Request.Upload file = mall.files.get("/data/upload/" + name.trim());
      if (file == null) return Reply.error("图片不存在");
      urls.add(file.url);
    }
    if (urls.isEmpty()) return Reply.error("请选择图片");
    c.pics.addAll(urls);
    return Reply.ok("补充成功", null);
  }

  /** token, complain_id: the talk goes to the platform. */
  MockResponse arbitration(Request req) {
    User user = req.user();
    if (user == null) return Reply.notLoggedIn(req);
    Complaint c = find(user, req.param("complain_id"));
    if (c == null) return Reply.error("投诉不存在");
    if (c.state != TALK) return Reply.error("当前状态不能申请仲裁");
    c.state = ARBITRATION;
    return Reply.ok("申请仲裁成功", null);
  }

  private Complaint find(User user, String complainId) {
    for (Complaint c : complaints) if (c.accuser == user && c.complainId.equals(complainId)) return c;
    return null;
  }

  private JsonObject json(Complaint c) {
    JsonObject store = mall.catalog.store(c.order.storeId);
    return Reply.obj("complain_id", c.complainId, "order_id", c.order.orderId,
        "accuser_id", c.accuser.memberId, "accuser_name", c.accuser.name,
        "accused_id", c.order.storeId, "accused_name", store.get("store_name"),
        "complain_subject_id", c.subjectId, "complain_subject_content", c.subjectContent,
        "complain_content", c.content, "complains_img", String.join(",", c.pics),
        "complain_datetime", String.valueOf(c.datetime), "complain_state", String.valueOf(c.state),
        "appeal_message", c.appealMessage, "appeal_img", String.join(",", c.appealPics),
        "appeal_datetime", time(c.appealDatetime), "final_handle_message", c.finalHandleMessage,
        "final_handle_datetime", time(c.finalHandleDatetime));
  }

  private static String time(long seconds) {
    return seconds == 0 ? "" : String.valueOf(seconds);
  }
}
