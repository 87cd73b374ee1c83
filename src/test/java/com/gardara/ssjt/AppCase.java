package com.gardara.ssjt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import com.gardara.ssjt.activity.HomeActivity;
import com.gardara.ssjt.server.Mall;
import com.gardara.ssjt.server.MallServer;
import com.gardara.ssjt.server.Route;
import com.gardara.ssjt.server.User;
import com.gardara.ssjt.util.AESEncryptor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import okhttp3.mockwebserver.MockResponse;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Base of the app's tests: a fresh mall server stand-in for each test, a member logged in as the
 * login screen leaves it, and a wait that runs the main looper while the app's worker threads answer.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {
  protected Mall mall;

  @Before
  public void startMall() {
    MallServer.start();
    mall = MallServer.mall();
  }

  /**
   * Runs what the test left posted, such as ButterKnife's re-enabling of clicks after a click:
   * skipped, it would keep every later test's ButterKnife clicks off.
   */
  @After
  public void runPosted() {
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("token or password sent over plain http", Collections.emptyList(), mall.cleartext);
  }

  /** Registers the member on the server and stores the login in "spn_ssjt" as LoginActivity does. */
  protected User login(String phone) {
    User user = mall.users.register(phone, "123456");
    String token = mall.users.login(user);
    RuntimeEnvironment.getApplication().getSharedPreferences("spn_ssjt", Context.MODE_PRIVATE).edit()
        .putBoolean("is_login", true)
        .putString("spn_token", AESEncryptor.encrypt(token))
        .putString("spn_member_name", AESEncryptor.encrypt(user.name))
        .putInt("wholsale_status", -1)
        .commit();
    return user;
  }

  /**
   * Taps the home page's search icon, types the keyword on the search page it shows and taps the
   * button (搜商品 or 搜店铺); gives the intent that starts.
   */
  protected Intent search(String keyword, int button) throws Exception {
    HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    waitUntil(() -> home.findViewById(R.id.iv_search) != null);
    home.findViewById(R.id.iv_search).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    ((EditText) home.findViewById(R.id.search_ed)).setText(keyword);
    home.findViewById(button).performClick();
    return shadowOf(home).getNextStartedActivity();
  }

  /** Makes the server answer act/op with HTTP 500, as a failing server or network does; gives the route it replaces. */
  protected Route failRoute(String act, String op) {
    return mall.route(act, op, req -> new MockResponse().setResponseCode(500));
  }

  /** Puts the route back on act/op and gives the pages (that param) its calls ask for from now on. */
  protected List<String> pagesAsked(String act, String op, String param, Route route) {
    List<String> asked = Collections.synchronizedList(new ArrayList<>());
    mall.route(act, op, req -> {
      asked.add(req.param(param));
      return route.handle(req);
    });
    return asked;
  }

  /** Runs the main looper until the condition holds, for at most thirty seconds (slow machines). */
  protected void waitUntil(Callable<Boolean> condition) throws Exception {
    long end = System.currentTimeMillis() + 30000;
    while (true) {
      shadowOf(Looper.getMainLooper()).idle();
      if (condition.call()) return;
      assertTrue("timed out", System.currentTimeMillis() < end);
      Thread.sleep(20);
    }
  }

  /** Lets the app's background work settle (for asserting that nothing happens). */
  protected void settle(long millis) throws Exception {
    long end = System.currentTimeMillis() + millis;
    while (System.currentTimeMillis() < end) {
      Thread.sleep(20);
      shadowOf(Looper.getMainLooper()).idle();
    }
  }
}
