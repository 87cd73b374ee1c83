// Stand-in for the mall's platform API server (stubs/server), written from the app's callers.
package com.gardara.ssjt.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import okhttp3.mockwebserver.MockResponse;

/** Each member's shipping addresses (act=user&op=get/add/edit/remove_address). */
public final class AddressModule {
  private final Mall mall;
  /** member_id to the addresses, each as get_address hands it out (AddressBean). */
  public final Map<String, List<JsonObject>> addresses = new HashMap<>();
  private final Map<String, String> regions = new HashMap<>();
  private int lastId;

  AddressModule(Mall mall) {
    this.mall = mall;
    for (JsonElement r : mall.seed.getAsJsonArray("regions")) {
      regions.put(Reply.str(r.getAsJsonObject(), "id"), Reply.str(r.getAsJsonObject(), "name"));
    }
    mall.route("user", "get_address", this::list);
    mall.route("user", "add_address", this::add);
    mall.route("user", "edit_address", this::edit);
    mall.route("user", "remove_address", this::remove);
  }

  public List<JsonObject> addresses(User user) {
    List<JsonObject> list = addresses.get(user.memberId);
    if (list == null) addresses.put(user.memberId, list = new ArrayList<>());
    return list;
  }

  /** The member's default address, else the first, else null. */
  public JsonObject defaultAddress(User user) {
    for (JsonObject a : addresses(user)) if ("1".equals(Reply.str(a, "is_default"))) return a;
    return addresses(user).isEmpty() ? null : addresses(user).get(0);
  }

  /** token; data: the member's addresses. */
  MockResponse list(Request req) {
    User user = req.user();
    if (user == null) return Reply.notLoggedIn(req);
    JsonArray data = new JsonArray();
    for (JsonObject a : addresses(user)) data.add(a);
    return Reply.ok(data);
  }

  /** token, name, province, city, area, address, phone, default. */
  MockResponse add(Request req) {
    User user = req.user();
    if (user == null) return Reply.notLoggedIn(req);
    JsonObject a = Reply.obj("address_id", String.valueOf(++lastId));
    String error = fill(a, req, user);
    if (error != null) return Reply.error(error);
    addresses(user).add(a);
    return Reply.ok("添加成功", null);
  }

  /** token, address_id and the fields of add_address. */
  MockResponse edit(Request req) {
    User user = req.user();
    if (user == null) return Reply.notLoggedIn(req);
    JsonObject a = find(user, req.param("address_id"));
    if (a == null) return Reply.error("地址不存在");
    String error = fill(a, req, user);
    return error != null ? Reply.error(error) : Reply.ok("修改成功", null);
  }

  /** token, address_id. */
  MockResponse remove(Request req) {
    User user = req.user();
    if (user == null) return Reply.notLoggedIn(req);
    JsonObject a = find(user, req.param("address_id"));
    if (a == null) return Reply.error("地址不存在");
    addresses(user).remove(a);
    return Reply.ok("删除成功", null);
  }

  private JsonObject find(User user, String addressId) {
    for (JsonObject a : addresses(user)) if (Reply.str(a, "address_id").equals(addressId)) return a;
    return null;
  }

  /** Checks and copies the form into the address; a new default clears the others'. */
  private String fill(JsonObject a, Request req, User user) {
    String province = req.param("province"), city = req.param("city"), area = req.param("area");
    if (req.param("name").trim().isEmpty() || req.param("phone").trim().isEmpty()
        || req.param("address").trim().isEmpty()) return "请填写完整的地址信息";
    if (!regions.containsKey(province) || !regions.containsKey(city) || !regions.containsKey(area)) return "请选择所在地区";
    boolean isDefault = "1".equals(req.param("default")) || addresses(user).isEmpty();
    if (isDefault) for (JsonObject other : addresses(user)) other.addProperty("is_default", "0");
    a.addProperty("true_name", req.param("name").trim());
    a.addProperty("mob_phone", req.param("phone").trim());
    a.addProperty("province_id", province);
    a.addProperty("city_id", city);
    a.addProperty("area_id", area);
    a.addProperty("area_info", regions.get(province) + " " + regions.get(city) + " " + regions.get(area));
    a.addProperty("address", req.param("address").trim());
    a.addProperty("is_default", isDefault ? "1" : "0");
    return null;
  }
}
