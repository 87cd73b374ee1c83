// Stand-in for the mall's platform API server (stubs/server), written from the app's callers.
package com.gardara.ssjt.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import okhttp3.mockwebserver.MockResponse;

/**
 * News classes and articles (act=news): the lists, the article page with its praise and collect
 * links, each member's collection, and the chat page the app opens for a seller.
 */
public final class NewsModule {
  /** Articles a news list page holds. */
  public static final int PAGE_SIZE = 3;
  private final Mall mall;
  /** The classes in tab order: ac_id, ac_name. */
  public final List<JsonObject> classes = new ArrayList<>();
  /** news_id, ac_id, article_title, subheading, add_time, article_content. */
  public final List<JsonObject> articles = new ArrayList<>();
  /** memberId -> collected news ids, newest first (an id stays when its article is deleted). */
  public final Map<String, List<String>> collections = new HashMap<>();
  /** news_id -> memberIds that praised it. */
  public final Map<String, Set<String>> praises = new HashMap<>();

  NewsModule(Mall mall) {
    this.mall = mall;
    for (JsonElement c : mall.seed.getAsJsonArray("news_classes")) classes.add(c.getAsJsonObject());
    for (JsonElement a : mall.seed.getAsJsonArray("news")) articles.add(a.getAsJsonObject());
    mall.route("news", "list", this::list);
    mall.route("news", "edit", this::article);
    mall.route("news", "praise", this::praise);
    mall.route("news", "collection", this::collection);
    mall.route("news", "collectionList", this::collectionList);
    mall.route("news", "deleteCollection", this::deleteCollection);
    mall.page("/wap/tmpl/member/chat_info.html", this::chat);
  }

  /**
   * Without class_id, the classes. With class_id and page, every class in tab order (the app takes
   * the entry at the tab's position) with that page of the requested class's articles.
   */
  MockResponse list(Request req) {
    String classId = req.param("class_id");
    JsonArray data = new JsonArray();
    boolean found = false;
    for (JsonObject c : classes) {
      JsonObject entry = Reply.obj("ac_id", c.get("ac_id"), "ac_name", c.get("ac_name"));
      if (!classId.isEmpty()) {
        JsonArray news = new JsonArray();
        if (Reply.str(c, "ac_id").equals(classId)) {
          found = true;
          for (JsonObject a : Reply.page(articlesOf(classId), req.intParam("page", 1), PAGE_SIZE)) {
            JsonObject item = a.deepCopy();
            item.remove("article_content");
            news.add(item);
          }
        }
        entry.add("news", news);
      }
      data.add(entry);
    }
    if (!classId.isEmpty() && !found) return Reply.error("新闻分类不存在");
    return Reply.ok(data);
  }

  /**
   * The article page (HTML, although an API call) for news_id and the token's member: a link to
   * app://api_news_praise_confirm|cancel and one to app://api_news_collection_confirm|cancel, which
   * the app catches, and praise() / collection(), which it calls once the server has agreed.
   */
  MockResponse article(Request req) {
    JsonObject a = article(req.param("news_id"));
    if (a == null) return Reply.html("资讯详情", "<p>该新闻已被删除</p>");
    String id = Reply.str(a, "news_id");
    User user = req.user();
    boolean praised = user != null && praisesOf(id).contains(user.memberId);
    boolean collected = user != null && collectionOf(user).contains(id);
    return Reply.html(Reply.str(a, "article_title"), "<h3>" + Reply.esc(Reply.str(a, "article_title")) + "</h3>"
        + "<p>" + Reply.esc(Reply.str(a, "subheading")) + "</p>"
        + "<div id=\"content\">" + Reply.esc(Reply.str(a, "article_content")) + "</div>"
        + "<p><a id=\"praise\" href=\"app://api_news_praise_" + (praised ? "cancel\">已赞" : "confirm\">赞")
        + "</a> <span id=\"praise_num\">" + praisesOf(id).size() + "</span> "
        + "<a id=\"collection\" href=\"app://api_news_collection_" + (collected ? "cancel\">已收藏" : "confirm\">收藏")
        + "</a></p><script>"
        + "function flip(id,done,undone){var a=document.getElementById(id),on=a.getAttribute('href').indexOf('confirm')>0;"
        + "a.setAttribute('href','app://api_news_'+id+(on?'_cancel':'_confirm'));a.innerHTML=on?done:undone;return on;}"
        + "function praise(){var n=document.getElementById('praise_num');"
        + "n.innerHTML=+n.innerHTML+(flip('praise','已赞','赞')?1:-1);}"
        + "function collection(){flip('collection','已收藏','收藏');}</script>");
  }

  /** flag Y praises the article, N takes the praise back. */
  MockResponse praise(Request req) {
    User user = req.user();
    if (user == null) return Reply.notLoggedIn(req);
    if (article(req.param("news_id")) == null) return Reply.error("该新闻已被删除");
    Set<String> praised = praisesOf(req.param("news_id"));
    switch (req.param("flag")) {
      case "Y":
        return praised.add(user.memberId) ? done("点赞成功") : Reply.error("您已经赞过了");
      case "N":
        return praised.remove(user.memberId) ? done("已取消点赞") : Reply.error("您还没有赞过");
      default:
        return Reply.error("参数错误");
    }
  }

  /** flag Y collects the article, N cancels the collection. */
  MockResponse collection(Request req) {
    User user = req.user();
    if (user == null) return Reply.notLoggedIn(req);
    String id = req.param("news_id");
    List<String> collected = collectionOf(user);
    switch (req.param("flag")) {
      case "Y":
        if (article(id) == null) return Reply.error("该新闻已被删除");
        if (collected.contains(id)) return Reply.error("您已经收藏过了");
        collected.add(0, id);
        return done("收藏成功");
      case "N":
        return collected.remove(id) ? done("已取消收藏") : Reply.error("您还没有收藏该新闻");
      default:
        return Reply.error("参数错误");
    }
  }

  /** A page of the member's collection; a deleted article is kept with is_del "true". */
  MockResponse collectionList(Request req) {
    User user = req.user();
    if (user == null) return notLoggedIn(req);
    JsonArray data = new JsonArray();
    for (String id : Reply.page(collectionOf(user), req.intParam("page", 1), PAGE_SIZE)) {
      JsonObject a = article(id);
      data.add(Reply.obj("news_id", id, "is_del", String.valueOf(a == null),
          "article_title", Reply.str(a, "article_title"), "subheading", Reply.str(a, "subheading")));
    }
    return errCode("0", "成功", data);
  }

  /** Removes an entry (a deleted article's) from the member's collection. */
  MockResponse deleteCollection(Request req) {
    User user = req.user();
    if (user == null) return notLoggedIn(req);
    boolean removed = collectionOf(user).remove(req.param("news_id"));
    return removed ? errCode("0", "删除成功", null) : errCode("1", "该收藏不存在", null);
  }

  /** chat_info.html?t_id=<seller's IM account>&key=<token>: the chat with that seller's store. */
  MockResponse chat(Request req) {
    if (mall.users.byToken(req.param("key")) == null) return Reply.html("在线客服", "<p>请先登录</p>");
    for (JsonObject store : mall.catalog.stores.values()) {
      if (Reply.str(store, "yunxin_accid").equals(req.param("t_id"))) {
        return Reply.html("在线客服", "<div id=\"dialog\">正在连接客服…</div>"
            + "<h3 id=\"peer\">" + Reply.esc(Reply.str(store, "store_name")) + "</h3><div id=\"messages\"></div>"
            + "<script>function close_dialog(){document.getElementById('dialog').style.display='none';}</script>");
      }
    }
    return Reply.html("在线客服", "<p>客服不存在</p>");
  }

  public List<String> collectionOf(User user) {
    return collections.computeIfAbsent(user.memberId, k -> new ArrayList<>());
  }

  public Set<String> praisesOf(String newsId) {
    return praises.computeIfAbsent(newsId, k -> new HashSet<>());
  }

  /** The article, or null when there is none (or it was deleted). */
  public JsonObject article(String newsId) {
    for (JsonObject a : articles) {
      if (Reply.str(a, "news_id").equals(newsId)) return a;
    }
    return null;
  }

  /** praise and collection answer error_code and msg only (read as NewsList). */
  private static MockResponse done(String msg) {
    return Reply.json(Reply.obj("error_code", "0", "msg", msg));
  }

  /** collectionList and deleteCollection answer err_code (read as NewsCollection). */
  private static MockResponse notLoggedIn(Request req) {
    return errCode("1", req.param("token").isEmpty() ? "token为空,请重新登录" : "登录已失效,请重新登录", null);
  }

  private static MockResponse errCode(String code, String msg, JsonArray data) {
    JsonObject body = Reply.obj("err_code", code, "msg", msg);
    if (data != null) body.add("data", data);
    return Reply.json(body);
  }

  public List<JsonObject> articlesOf(String classId) {
    List<JsonObject> list = new ArrayList<>();
    for (JsonObject a : articles) {
      if (Reply.str(a, "ac_id").equals(classId)) list.add(a);
    }
    return list;
  }
}
