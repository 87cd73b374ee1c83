// Stand-in for the mall's platform API server (stubs/server), written from the app's callers.
package com.gardara.ssjt.server;

import com.google.gson.JsonObject;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/** The members, their login tokens and SMS codes. */
public final class Users {
  public final Map<String, User> byPhone = new LinkedHashMap<>();
  /** The last SMS code "sent" to each phone. */
  public final Map<String, String> codes = new HashMap<>();
  private final Map<String, User> tokens = new HashMap<>();
  private final JsonObject newMember;
  private final Random random = new Random();
  private int lastId;

  Users(JsonObject seed) {
    newMember = seed.getAsJsonObject("new_member");
  }

  public User register(String phone, String password) {
    User user = new User(String.valueOf(++lastId), phone, password);
    user.avatar = Reply.str(newMember, "member_avatar");
    user.points = newMember.get("member_points").getAsInt();
    byPhone.put(phone, user);
    return user;
  }

  /** A new token for the user. */
  public String login(User user) {
    String token = UUID.randomUUID().toString().replace("-", "");
    tokens.put(token, user);
    return token;
  }

  public User byToken(String token) {
    return tokens.get(token);
  }

  /** Makes, keeps and logs the code that the SMS would carry. */
  public String sendCode(String phone) {
    String code = String.format("%06d", random.nextInt(1000000));
    codes.put(phone, code);
    System.out.println("[mall] SMS to " + phone + ": code " + code);
    return code;
  }
}
