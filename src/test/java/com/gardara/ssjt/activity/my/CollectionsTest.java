/*
 * Drives the favourite-goods, favourite-store, store-search and browsing-history screens under
 * Robolectric against the test's mock mall server, seeding the logged-in user's data before each
 * screen is built. Each test builds its screen from the intent another screen started, waits until
 * the list adapter reaches an expected count, then reads rows by inflating adapter views and
 * checks the url a row click passes on. The paging tests set SwipeToLoadLayout's refresh and
 * load-more flags directly and record the curpage each request asked for. Screens are reached
 * through the helpers at the end, which also read catalog fields from the inherited mall.
 */
package com.gardara.ssjt.activity.my;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.TextView;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.gardara.ssjt.AppCase;
import com.gardara.ssjt.R;
import com.gardara.ssjt.activity.HomeActivity;
import com.gardara.ssjt.activity.shop.GoodsNewsWebActivity;
import com.gardara.ssjt.server.Catalog;
import com.gardara.ssjt.server.Reply;
import com.gardara.ssjt.server.User;
import com.gardara.ssjt.util.AESEncryptor;
import com.google.gson.JsonArray;
import java.util.ArrayList;
import java.util.List;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.mockwebserver.MockResponse;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Favourite goods, favourite stores and store search, browsing history. */
public class CollectionsTest extends AppCase {

  /**
   * Seven favourites come in a first page of five and a second of two. Row 0 is 202, the last id
   * added, and the last row is 101, the first added, so the list runs in reverse order of adding.
   */
  @Test
  public void favouriteGoodsLoadPageByPageAndOpenTheGoodsPage() throws Exception {
    User user = login("13800000001");
    user.favoriteGoods.addAll(asList("101", "102", "103", "104", "105", "201", "202"));
    CollectionActivity screen = fromMyPage(R.id.merchandise_collection_login, CollectionActivity.class);
    ListView list = screen.findViewById(R.id.swipe_target);
    // count() is -1 until the screen has set an adapter, so this wait cannot pass early on an
    // empty list.
    waitUntil(() -> count(list) == 5);
    // The price row is the catalog's goods_price for 202 with "￥" put in front.
    assertEquals("￥" + goods("202", "goods_price"), rowText(list, 0, R.id.collection_goodsprice));
    ((SwipeToLoadLayout) screen.findViewById(R.id.swipeToLoadLayout)).setLoadingMore(true);
    // Only one load-more is set, so 7 means the second page added exactly the two remaining rows.
    waitUntil(() -> count(list) == 7);
    assertEquals(goods("101", "goods_name"), rowText(list, 6, R.id.collection_goodsname));
    // No row view is passed; the click goes by position alone, and position 0 is goods 202.
    list.performItemClick(null, 0, 0);
    // The goods page gets its address as the "url" extra, built the same way Catalog.goodsUrl
    // builds it.
    assertEquals(Catalog.goodsUrl("202"), shadowOf(screen).getNextStartedActivity().getStringExtra("url"));
  }

  @Test
  public void removeAFavouriteOnItsGoodsPageThenRefresh() throws Exception {
    User user = login("13800000001");
    user.favoriteGoods.addAll(asList("101", "202"));
    CollectionActivity screen = fromMyPage(R.id.merchandise_collection_login, CollectionActivity.class);
    ListView list = screen.findViewById(R.id.swipe_target);
    waitUntil(() -> count(list) == 2);
    // Opens the goods page for row 0, which is 202, the later of the two favourites.
    list.performItemClick(null, 0, 0);
    // The goods page is built from the very intent the list started, so its WebView loads that
    // goods' url.
    GoodsNewsWebActivity page = Robolectric.buildActivity(GoodsNewsWebActivity.class,
        shadowOf(screen).getNextStartedActivity()).setup().get();
    WebView web = page.findViewById(R.id.webView);
    WebViewClient client = shadowOf(web).getWebViewClient();
    // The client hears of the page start with the url it last loaded before it is given the link,
    // as a WebView would report them.
    client.onPageStarted(web, shadowOf(web).getLastLoadedUrl(), null);
    // the page's link for a favourited goods
    client.shouldOverrideUrlLoading(web, Catalog.goodsUrl("202") + "&mact=goods_favortes&mop=collect");
    // The toast only shows that the screen handled the link; the next assertion checks the
    // server's own list.
    waitUntil(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()));
    assertEquals(asList("101"), user.favoriteGoods);
    ((SwipeToLoadLayout) screen.findViewById(R.id.swipeToLoadLayout)).setRefreshing(true);
    waitUntil(() -> count(list) == 1);
    assertEquals(goods("101", "goods_name"), rowText(list, 0, R.id.collection_goodsname));
  }

  /**
   * Views 101, 202, 101 give two rows with 101 first, so a repeat view moves the goods to the top
   * and adds no second row.
   */
  @Test
  public void browsingHistoryListsTheGoodsPagesViewedNewestFirst() throws Exception {
    login("13800000001");
    // Each view() also fetches the page url, and only that fetch reaches the server that records
    // the history.
    view("101");
    view("202");
    view("101");
    MyHistoryActivity screen = fromMyPage(R.id.my_tracks_login, MyHistoryActivity.class);
    ListView list = screen.findViewById(R.id.swipe_target);
    waitUntil(() -> count(list) == 2);
    assertEquals(goods("101", "goods_name"), rowText(list, 0, R.id.history_goods_name));
    assertEquals(goods("202", "goods_name"), rowText(list, 1, R.id.history_goods_name));
    // Position 1 is 202, the older of the two views.
    list.performItemClick(null, 1, 1);
    assertEquals(Catalog.goodsUrl("202"), shadowOf(screen).getNextStartedActivity().getStringExtra("url"));
  }

  @Test
  public void favouriteStoresShowTheirCreditAndOpenTheStorePage() throws Exception {
    User user = login("13800000001");
    // Stores 1 then 3; the click on position 1 opens store_id=1, so, as with goods, the
    // later-added store is row 0.
    user.favoriteStores.addAll(asList("1", "3"));
    StoreCollectionActivity screen = fromMyPage(R.id.store_collection_login, StoreCollectionActivity.class);
    ListView list = screen.findViewById(R.id.swipe_target);
    waitUntil(() -> count(list) == 2);
    View row = list.getAdapter().getView(0, null, list);
    assertEquals("数码配件城", ((TextView) row.findViewById(R.id.store_name)).getText().toString());
    // For this row the third credit line is shown and the fourth is hidden; both are read from a
    // freshly inflated row view.
    assertEquals(View.VISIBLE, row.findViewById(R.id.credit_line_three).getVisibility());
    assertEquals(View.GONE, row.findViewById(R.id.credit_line_four).getVisibility());
    list.performItemClick(null, 1, 1);
    assertEquals("https://www.mall-platform.example//wap/tmpl/store.html?store_id=1",
        shadowOf(screen).getNextStartedActivity().getStringExtra("url"));
  }

  @Test
  public void storeSearchFromTheHomePageListsTheStoresNamedByTheKeywordAndOpensOne() throws Exception {
    login("13800000001");
    // The intent comes from search() with the keyword and the store-search button, and the same
    // StoreCollectionActivity is built from it.
    Intent intent = search("食品", R.id.search_store_btn);
    StoreCollectionActivity screen = Robolectric.buildActivity(StoreCollectionActivity.class, intent).setup().get();
    ListView list = screen.findViewById(R.id.swipe_target);
    waitUntil(() -> count(list) == 1);
    // In search mode the title shown is the search-result text, not the favourites title.
    assertEquals("搜索结果", ((TextView) screen.findViewById(R.id.title)).getText().toString());
    assertEquals("百味食品专营店", rowText(list, 0, R.id.store_name));
    list.performItemClick(null, 0, 0);
    assertEquals("https://www.mall-platform.example//wap/tmpl/store.html?store_id=2",
        shadowOf(screen).getNextStartedActivity().getStringExtra("url"));
  }

  @Test
  public void aRefusedListEndsTheRefresh() throws Exception {
    login("13800000001");
    // Replaces the saved token in the spn_ssjt preferences with the encryption of "expired", so
    // every list request below carries a token other than the one login saved.
    RuntimeEnvironment.getApplication().getSharedPreferences("spn_ssjt", Context.MODE_PRIVATE).edit()
        .putString("spn_token", AESEncryptor.encrypt("expired")).commit();
    for (Class<? extends Activity> screen : asList(CollectionActivity.class, StoreCollectionActivity.class, MyHistoryActivity.class)) {
      // Toasts are reset for each screen so the check below reads only this screen's toast.
      ShadowToast.reset();
      Activity activity = Robolectric.buildActivity(screen).setup().get();
      View header = activity.findViewById(R.id.swipe_refresh_header);
      // The header is visible right after setup, so each screen starts a refresh on opening; it
      // must be hidden again once the refusal comes back.
      assertEquals(View.VISIBLE, header.getVisibility());
      waitUntil(() -> header.getVisibility() == View.GONE);
      assertEquals("登录已失效,请重新登录", ShadowToast.getTextOfLatestToast());
    }
  }

  @Test
  public void aFailedPageEndsTheRefreshAndTheNextLoadMoreAsksForItAgain() throws Exception {
    login("13800000001");
    for (Class<? extends Activity> type : asList(CollectionActivity.class, StoreCollectionActivity.class, MyHistoryActivity.class)) {
      // The server op each screen's list calls under the "user" route.
      String op = type == CollectionActivity.class ? "favoritegoodslist"
          : type == MyHistoryActivity.class ? "footprint" : "favoritestorelist";
      List<String> asked = new ArrayList<>();
      // A one-element array so the route lambda can read a flag the test flips between requests.
      boolean[] down = {true};
      mall.route("user", op, req -> { // a page of one row
        asked.add(req.param("curpage"));
        JsonArray page = new JsonArray();
        page.add(Reply.obj("goods_name", "商品", "store_name", "店铺"));
        // While down, the route answers with HTTP 500 instead of the one-row page.
        return down[0] ? new MockResponse().setResponseCode(500) : Reply.ok(page);
      });
      ShadowToast.reset();
      Activity screen = Robolectric.buildActivity(type).setup().get();
      SwipeToLoadLayout swipe = screen.findViewById(R.id.swipeToLoadLayout);
      ListView list = screen.findViewById(R.id.swipe_target);
      waitUntil(() -> "请求失败".equals(ShadowToast.getTextOfLatestToast()));
      // The failed first page hides the refresh header instead of leaving it spinning.
      assertEquals(View.GONE, screen.findViewById(R.id.swipe_refresh_header).getVisibility());
      down[0] = false;
      // With the server up, load-more asks for page 1 again, because the failed page never counted
      // as loaded.
      swipe.setLoadingMore(true);
      waitUntil(() -> count(list) == 1);
      down[0] = true;
      ShadowToast.reset();
      // Page 2 fails here, with one row already on the list.
      swipe.setLoadingMore(true);
      waitUntil(() -> "请求失败".equals(ShadowToast.getTextOfLatestToast()));
      down[0] = false;
      swipe.setLoadingMore(true);
      waitUntil(() -> asked.size() == 4);
      // The recorded pages 1, 1, 2, 2 show a failed page number is asked again and not skipped;
      // the message names the screen so a failure shows which of the three went wrong.
      assertEquals(type.getSimpleName(), asList("1", "1", "2", "2"), asked);
      waitUntil(() -> count(list) == 2);
    }
  }

  /** Opens the My tab of a new home screen, taps the row and builds the screen it starts. */
  private <T extends Activity> T fromMyPage(int row, Class<T> screen) throws Exception {
    // Each call builds a new home screen, taps the fifth tab-bar child and then the given row;
    // settle(100) separates the two taps.
    HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    ((ViewGroup) home.findViewById(R.id.act_home_tab_bar)).getChildAt(4).performClick();
    settle(100);
    home.findViewById(row).performClick();
    // The target screen is built from the intent the home screen started, so it gets whatever
    // extras the row passed.
    return Robolectric.buildActivity(screen, shadowOf(home).getNextStartedActivity()).setup().get();
  }

  /** Opens the goods page as the home page's goods do, and loads it as its WebView would. */
  private void view(String goodsId) throws Exception {
    // The intent is made the way the home page's goods open the page: only a "url" extra for that
    // goods.
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsNewsWebActivity.class)
        .putExtra("url", Catalog.goodsUrl(goodsId));
    GoodsNewsWebActivity page = Robolectric.buildActivity(GoodsNewsWebActivity.class, intent).setup().get();
    String url = shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
    // The page url is fetched with a plain OkHttpClient because the Robolectric WebView loads
    // nothing; the history test depends on this fetch reaching the server, and a non-200 reply
    // fails here.
    try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
      assertEquals(200, response.code());
    }
  }

  private String goods(String id, String field) {
    // Reads the field from the mock server's catalog entry, so assertions compare with what the
    // server sends.
    return mall.catalog.goods(id).get(field).getAsString();
  }

  private static int count(ListView list) {
    // -1 stands for "no adapter yet" and can never equal a wanted count, not even 0.
    return list.getAdapter() == null ? -1 : list.getAdapter().getCount();
  }

  private static String rowText(ListView list, int position, int id) {
    // Each call inflates a new row view with no view to reuse, then reads the TextView with the
    // given id.
    return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
  }
}
