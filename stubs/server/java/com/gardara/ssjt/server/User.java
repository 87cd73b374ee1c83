// Stand-in for the mall's platform API server (stubs/server), written from the app's callers.
package com.gardara.ssjt.server;

import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;

/** One member account. */
public final class User {
  public final String memberId;
  public final String phone;
  public String password;
  public String name;
  public String avatar;
  /** "1" once the bank's electronic account is opened. */
  public String isElectronic = "0";
  /** "" until a pay password is set. */
  public String payPassword = "";
  public int points;
  /** The wholesaler application ({@code status}, {@code reviewremark}...), null until applied. */
  public JsonObject wholesaler;
  public final List<String> favoriteGoods = new ArrayList<>();
  public final List<String> favoriteStores = new ArrayList<>();

  User(String memberId, String phone, String password) {
    this.memberId = memberId;
    this.phone = phone;
    this.password = password;
    this.name = phone;
  }

  /** The member fields that login and user info hand out. */
  public JsonObject toJson() {
    return Reply.obj("member_id", memberId, "member_name", name, "member_mobile", phone,
        "member_avatar", avatar, "member_points", String.valueOf(points), "is_electronic", isElectronic);
  }
}
