// Stand-in for the mall's platform API server (stubs/server), written from the app's callers.
package com.gardara.ssjt.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;
import okhttp3.mockwebserver.MockResponse;

/** News classes and articles (act=news). */
public final class NewsModule {
  /** Articles a news list page holds. */
  public static final int PAGE_SIZE = 3;
  private final Mall mall;
  /** The classes in tab order: ac_id, ac_name. */
  public final List<JsonObject> classes = new ArrayList<>();
  /** news_id, ac_id, article_title, subheading, add_time, article_content. */
  public final List<JsonObject> articles = new ArrayList<>();

  NewsModule(Mall mall) {
    this.mall = mall;
    for (JsonElement c : mall.seed.getAsJsonArray("news_classes")) classes.add(c.getAsJsonObject());
    for (JsonElement a : mall.seed.getAsJsonArray("news")) articles.add(a.getAsJsonObject());
    mall.route("news", "list", this::list);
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

  public List<JsonObject> articlesOf(String classId) {
    List<JsonObject> list = new ArrayList<>();
    for (JsonObject a : articles) {
      if (Reply.str(a, "ac_id").equals(classId)) list.add(a);
    }
    return list;
  }
}
