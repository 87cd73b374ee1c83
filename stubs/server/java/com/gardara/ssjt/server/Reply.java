// Stand-in for the mall's platform API server (stubs/server), written from the app's callers.
package com.gardara.ssjt.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.util.Collections;
import java.util.List;
import okhttp3.mockwebserver.MockResponse;

/**
 * The replies, {@code {"error_code":"0","msg":..,"data":..}} or an error with a non-zero error_code
 * and its msg, HTML pages, and small JSON helpers.
 */
public final class Reply {
  private Reply() {}

  public static MockResponse ok(String msg, JsonElement data) {
    return json(obj("error_code", "0", "msg", msg, "data", data));
  }

  public static MockResponse ok(JsonElement data) {
    return ok("成功", data);
  }

  public static MockResponse error(String msg) {
    return error("1", msg);
  }

  public static MockResponse error(String code, String msg) {
    return json(obj("error_code", code, "msg", msg));
  }

  /** The refusal of a call that needs a logged-in user. */
  public static MockResponse notLoggedIn(Request req) {
    return error(req.param("token").isEmpty() ? "token为空,请重新登录" : "登录已失效,请重新登录");
  }

  /** A reply of another shape (plist, order_list, err_code...); msg is added when missing. */
  public static MockResponse json(JsonObject body) {
    if (!body.has("msg")) body.addProperty("msg", "成功");
    // JsonElement.toString keeps null members and writes Chinese text as is
    return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8")
        .setBody(body.toString());
  }

  public static MockResponse html(String title, String body) {
    return new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8")
        .setBody("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\""
            + " content=\"width=device-width\"><title>" + esc(title) + "</title></head><body>"
            + body + "</body></html>");
  }

  /** A JSON object from name, value pairs; values are strings, numbers, booleans, JSON or null. */
  public static JsonObject obj(Object... pairs) {
    JsonObject o = new JsonObject();
    for (int i = 0; i < pairs.length; i += 2) {
      Object v = pairs[i + 1];
      o.add((String) pairs[i], v == null ? JsonNull.INSTANCE : v instanceof JsonElement ? (JsonElement) v
          : v instanceof Number ? new JsonPrimitive((Number) v)
          : v instanceof Boolean ? new JsonPrimitive((Boolean) v) : new JsonPrimitive(v.toString()));
    }
    return o;
  }

  /** The member as text, "" when the object or the member is missing or null. */
  public static String str(JsonObject o, String name) {
    return o == null || !o.has(name) || o.get(name).isJsonNull() ? "" : o.get(name).getAsString();
  }

  /** Page {@code pageNo} (from 1) of {@code size} items; past the end, an empty list. */
  public static <T> List<T> page(List<T> all, int pageNo, int size) {
    int from = Math.max(pageNo - 1, 0) * size;
    return from >= all.size() ? Collections.<T>emptyList() : all.subList(from, Math.min(from + size, all.size()));
  }

  public static String esc(String s) {
    return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
  }
}
