/*
 * Tests the home tab. The tests cover the seeded sections and which goods page each tap opens, and
 * the banner and time-limited pages with a running countdown. They also cover pull-to-refresh
 * replacing the lists, shortcut tiles acting on the login state at tap time, partial data, a
 * failed request, and a reply that arrives after the screen is destroyed. The open method waits
 * for the group-buy grid's adapter as the sign that the home reply has been applied.
 */
package com.gardara.ssjt.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;
import com.gardara.ssjt.AppCase;
import com.gardara.ssjt.R;
import com.gardara.ssjt.activity.HomeActivity;
import com.gardara.ssjt.activity.my.LoginActivity;
import com.gardara.ssjt.activity.my.MyHistoryActivity;
import com.gardara.ssjt.activity.my.OrderActivity;
import com.gardara.ssjt.server.Catalog;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.youth.banner.Banner;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.mockwebserver.MockResponse;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class HomeFragmentTest extends AppCase {
  private HomeActivity home;

  private void open() throws Exception {
    home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    GridView groupBuy = home.findViewById(R.id.gridview_list);
    waitUntil(() -> groupBuy.getAdapter() != null);
  }

  /** The goods page url that a tap on the view opened. */
  private String opened(View view) {
    view.performClick();
    // This expects the tap to start an activity; a tap that starts nothing would throw here.
    return shadowOf(home).getNextStartedActivity().getStringExtra("url");
  }

  /** The screen a tap on the shortcut tile started, or null. */
  private String tile(int position) {
    shadowOf((GridView) home.findViewById(R.id.gridView)).performItemClick(position);
    Intent started = shadowOf(home).getNextStartedActivity();
    return started == null ? null : started.getComponent().getClassName();
  }

  @Test
  public void homeTabShowsTheSeededSectionsAndEachTapOpensItsGoodsPage() throws Exception {
    open();
    for (int id : new int[] {R.id.home_img, R.id.tj_layout, R.id.hot_ll, R.id.xsdz_ll, R.id.qgtj_ll_one}) {
      assertEquals(View.VISIBLE, home.findViewById(id).getVisibility());
    }
    assertEquals(Catalog.goodsUrl("204"), opened(home.findViewById(R.id.home_img)));
    assertEquals(Catalog.goodsUrl("101"), opened(home.findViewById(R.id.recommend_one)));
    assertEquals(Catalog.goodsUrl("204"), opened(home.findViewById(R.id.recommend_three)));
    assertEquals(Catalog.goodsUrl("201"), opened(home.findViewById(R.id.hotgoods_one)));
    assertEquals(Catalog.goodsUrl("302"), opened(home.findViewById(R.id.hotgoods_four)));

    // The Banner's first child is its ViewPager, and the seed gives it 3 pages.
    ViewPager banner = (ViewPager) ((Banner) home.findViewById(R.id.banner)).getChildAt(0);
    assertEquals(3, banner.getAdapter().getCount());
    assertEquals(Catalog.goodsUrl("104"), opened(banner.getChildAt(0)));

    GridView groupBuy = home.findViewById(R.id.gridview_list);
    assertEquals(2, groupBuy.getAdapter().getCount());
    shadowOf(groupBuy).performItemClick(1);
    assertEquals(Catalog.goodsUrl("204"), shadowOf(home).getNextStartedActivity().getStringExtra("url"));

    // the time-limited pages: name, prices and a running countdown to the end time
    ViewPager timeLimited = home.findViewById(R.id.main_rollviewpager);
    assertEquals(2, timeLimited.getAdapter().getCount());
    View page = timeLimited.getChildAt(0);
    assertEquals("商务长袖衬衫", ((TextView) page.findViewById(R.id.xianshi_title_name)).getText().toString());
    assertEquals("￥99.00", ((TextView) page.findViewById(R.id.goods_xianshi_price)).getText().toString());
    ViewGroup countdown = page.findViewById(R.id.count_time_layout);
    // The last child of the countdown layout holds the remaining-time text.
    TextView left = (TextView) countdown.getChildAt(countdown.getChildCount() - 1);
    String before = left.getText().toString();
    assertTrue(before, before.matches("0[12]天\\d\\d时\\d\\d分\\d\\d秒"));
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    // Both strings have the same fixed-width format, so the later one sorts lower once two seconds
    // of the looper have passed.
    assertTrue(left.getText().toString().compareTo(before) < 0);
    assertEquals(Catalog.goodsUrl("104"), opened(page));
  }

  @Test
  public void pullToRefreshShowsTheServersNewListsInPlaceOfTheOld() throws Exception {
    open();
    JsonArray recommend = mall.seed.getAsJsonObject("home").getAsJsonArray("recommend");
    // List.set returns the old value, so this swaps the first and third recommended goods: [101,
    // x, 204] becomes [204, x, 101].
    recommend.set(0, recommend.set(2, recommend.get(0)));
    // This tag is the name FragmentPagerAdapter gives the fragment at position 0 of the pager.
    HomeFragment tab = (HomeFragment) home.getSupportFragmentManager()
        .findFragmentByTag("android:switcher:" + R.id.act_home_vp_content + ":0");
    tab.onRefresh();
    // Idling the looper for three seconds lets the refresh's delayed work run before the new lists
    // are checked.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    waitUntil(() -> opened(home.findViewById(R.id.recommend_one)).equals(Catalog.goodsUrl("204")));
    assertEquals(Catalog.goodsUrl("101"), opened(home.findViewById(R.id.recommend_three)));
  }

  @Test
  public void tilesActOnTheLoginStateOfTheMomentTheyAreTapped() throws Exception {
    open();
    assertEquals(LoginActivity.class.getName(), tile(5));
    login("13800000001"); // as the My page's login leaves it
    assertEquals(OrderActivity.class.getName(), tile(5));
    assertEquals(MyHistoryActivity.class.getName(), tile(7));
    assertEquals(null, tile(6));
    assertEquals("功能开发中，敬请期待", ShadowToast.getTextOfLatestToast());
    // Clearing only the is_login flag is enough to send tile 1 to login again, which shows the
    // tiles read the state when tapped.
    RuntimeEnvironment.getApplication().getSharedPreferences("spn_ssjt", Context.MODE_PRIVATE).edit()
        .putBoolean("is_login", false).commit();
    assertEquals(LoginActivity.class.getName(), tile(1));
    // Tile 0 starts nothing and instead switches the home pager to page 1.
    assertEquals(null, tile(0));
    assertEquals(1, ((ViewPager) home.findViewById(R.id.act_home_vp_content)).getCurrentItem());
  }

  @Test
  public void fewerRecommendedAndHotGoodsThanPlacesShowAndOpenOnlyThoseSent() throws Exception {
    JsonObject seed = mall.seed.getAsJsonObject("home");
    // Index 2 is removed before index 1, so the first removal does not shift the second target;
    // one recommended goods and three hot goods remain.
    seed.getAsJsonArray("recommend").remove(2);
    seed.getAsJsonArray("recommend").remove(1);
    seed.getAsJsonArray("hot").remove(3);
    open();
    assertEquals(Catalog.goodsUrl("101"), opened(home.findViewById(R.id.recommend_one)));
    assertEquals(Catalog.goodsUrl("301"), opened(home.findViewById(R.id.hotgoods_three)));
    for (int id : new int[] {R.id.recommend_two, R.id.recommend_three, R.id.hotgoods_four}) {
      home.findViewById(id).performClick();
      assertNull(shadowOf(home).getNextStartedActivity());
    }
  }

  @Test
  public void aFailedHomeRequestSaysSo() throws Exception {
    failRoute("home", "info");
    Robolectric.buildActivity(HomeActivity.class).setup();
    waitUntil(() -> "请求失败".equals(ShadowToast.getTextOfLatestToast()));
  }

  @Test
  public void theHomeReplyArrivingAfterTheScreenIsClosedIsDropped() throws Exception {
    // The real home reply is fetched first, so the held route can return it unchanged.
    String info = new OkHttpClient().newCall(new Request.Builder()
        .url("http://www.mall.example//platformapi/index.php?act=home&op=info").build()).execute().body().string();
    CountDownLatch closed = new CountDownLatch(1);
    mall.route("home", "info", req -> {
      closed.await();
      return new MockResponse().setBody(info);
    });
    ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
    // The screen is destroyed while its home request is still held by the route.
    controller.pause().stop().destroy();
    closed.countDown();
    ShadowLooper main = shadowOf(Looper.getMainLooper());
    long end = System.currentTimeMillis() + 30000;
    while (main.isIdle() && System.currentTimeMillis() < end) Thread.sleep(20); // till the reply is posted
    settle(500);
  }
}
