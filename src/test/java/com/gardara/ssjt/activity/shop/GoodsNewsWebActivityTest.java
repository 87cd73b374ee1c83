/*
 * Tests the goods page WebView screen reached from a home tile. The tests replay by hand the
 * WebView callbacks that Robolectric's WebView never fires: the page start and the link override.
 * They check the screen's native actions: favouriting goods and stores, the seller chat, the spec
 * and quantity popup for the cart and buy-now, the login prompt, and the failure paths. Each link
 * is read by id from the page's HTML and resolved against the page URL, so tap hands the app's
 * WebViewClient the same URL a real tap would. The page and web fields are reassigned by each
 * openGoods call and by the test that rebuilds the screen.
 */
package com.gardara.ssjt.activity.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.gardara.ssjt.AppCase;
import com.gardara.ssjt.R;
import com.gardara.ssjt.activity.HomeActivity;
import com.gardara.ssjt.activity.my.LoginActivity;
import com.gardara.ssjt.activity.my.ShippingAddressActivity;
import com.gardara.ssjt.server.Reply;
import com.gardara.ssjt.server.User;
import com.gardara.ssjt.util.AESEncryptor;
import com.gardara.ssjt.view.FlowLayout;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class GoodsNewsWebActivityTest extends AppCase {
  private GoodsNewsWebActivity page;
  private WebView web;

  /** Home page, a recommended (0-2) or hot (3-6) goods, its page; the WebView starts loading it. */
  private void openGoods(int tile) throws Exception {
    HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    int[] tiles = {R.id.recommend_one, R.id.recommend_two, R.id.recommend_three, R.id.hotgoods_one,
        R.id.hotgoods_two, R.id.hotgoods_three, R.id.hotgoods_four};
    // Clicks made before the home data arrives start nothing, so the click is repeated until a
    // start is recorded.
    waitUntil(() -> {
      home.findViewById(tiles[tile]).performClick();
      return shadowOf(home).peekNextStartedActivity() != null;
    });
    Intent goods = shadowOf(home).getNextStartedActivity();
    // Robolectric records a started-for-result activity in both of its lists. Draining the
    // for-result list keeps later getNextStartedActivityForResult calls from returning this start.
    shadowOf(home).getNextStartedActivityForResult(); // the same start, kept in both lists
    page = Robolectric.buildActivity(GoodsNewsWebActivity.class, goods).setup().get();
    web = page.findViewById(R.id.webView);
    // The shadow WebView only records loadUrl. Calling onPageStarted lets the screen react to the
    // page being shown, for example by setting the bottom bar's visibility.
    start(shadowOf(web).getLastLoadedUrl());
  }

  private void start(String url) {
    shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
  }

  /** The href of the page's link of that id, as the WebView would resolve it. */
  private static String link(String pageUrl, String id) throws Exception {
    String html = new OkHttpClient().newCall(new Request.Builder().url(pageUrl).build()).execute().body().string();
    // The pattern expects the id attribute directly followed by href with a single space between
    // them; if the page lays them out otherwise, the assertion fails.
    Matcher m = Pattern.compile("id=\"" + id + "\" href=\"([^\"]+)\"").matcher(html);
    assertTrue(id, m.find());
    return HttpUrl.get(pageUrl).resolve(m.group(1)).toString();
  }

  /** Follows the page's link as the user's tap would: the app's WebViewClient sees it first. */
  private boolean tap(String pageUrl, String id) throws Exception {
    // The result is true when the app's client handled the URL itself instead of letting the
    // WebView load it.
    return shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link(pageUrl, id));
  }

  private static PopupWindow popup() {
    // This returns the latest popup shown anywhere in the application, not only on this screen.
    return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
  }

  private static TextView text(PopupWindow popup, int id) {
    return popup.getContentView().findViewById(id);
  }

  @Test
  public void goodsPageFavouritesGoodsAndStoreAndContactsTheSeller() throws Exception {
    User user = login("13800000001");
    openGoods(0);
    String goodsUrl = shadowOf(web).getLastLoadedUrl();
    // A logged-in goods URL carries the goods id and a non-empty token of word characters.
    assertTrue(goodsUrl, goodsUrl.matches(".*/product_detail\\.html\\?goods_id=101&token=\\w+"));
    assertEquals(View.VISIBLE, page.findViewById(R.id.goods_news_bottom_layout).getVisibility());

    // The app takes over the collect link, calls the favourite route, and then runs a page script
    // to restyle the button.
    assertTrue(tap(goodsUrl, "collect"));
    waitUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
    assertEquals("[101]", user.favoriteGoods.toString());
    assertEquals("javascript:change_collect_style()", shadowOf(web).getLastLoadedUrl());

    page.findViewById(R.id.store_ll).performClick();
    assertEquals("javascript:jump_store()", shadowOf(web).getLastLoadedUrl());
    // The store button only runs a page script, so the store page's start is replayed with the
    // link read from the goods page.
    String storeUrl = link(goodsUrl, "store");
    start(storeUrl);
    // The bottom bar is hidden once a non-goods page starts.
    assertEquals(View.GONE, page.findViewById(R.id.goods_news_bottom_layout).getVisibility());
    assertTrue(tap(storeUrl, "collect"));
    waitUntil(() -> user.favoriteStores.contains("1"));

    // Going back to the goods page brings back the bar whose chat button is tapped next.
    start(goodsUrl);
    page.findViewById(R.id.im_layout).performClick();
    waitUntil(() -> shadowOf(page).peekNextStartedActivity() != null);
    Intent chat = shadowOf(page).getNextStartedActivity();
    assertEquals(ImWebActivity.class.getName(), chat.getComponent().getClassName());
    assertEquals("seller1", chat.getStringExtra("tid"));
  }

  @Test
  public void loggedOutUserIsAskedToLogInFirst() throws Exception {
    openGoods(0);
    String goodsUrl = shadowOf(web).getLastLoadedUrl();
    // Logged out, the token parameter is empty.
    assertTrue(goodsUrl, goodsUrl.endsWith("&token="));
    tap(goodsUrl, "collect");
    waitUntil(() -> "token为空,请重新登录".equals(ShadowToast.getTextOfLatestToast()));
    ShadowActivity.IntentForResult asked = null;
    // Each of the three buttons must ask for login with request code 1000 and the "finish" action.
    for (int id : new int[] {R.id.add_car_icon, R.id.buy_now, R.id.im_layout}) {
      page.findViewById(id).performClick();
      asked = shadowOf(page).getNextStartedActivityForResult();
      assertEquals(LoginActivity.class.getName(), asked.intent.getComponent().getClassName());
      assertEquals("finish", asked.intent.getStringExtra("to_action"));
      assertEquals(1000, asked.requestCode);
    }
    User user = login("13800000002");
    // The login screen's result code 1 makes the page treat the user as logged in, so the cart
    // button opens the popup afterwards.
    shadowOf(page).receiveResult(asked.intent, 1, null);
    page.findViewById(R.id.add_car_icon).performClick();
    assertTrue(popup().isShowing());
    tap(goodsUrl, "collect");
    waitUntil(() -> user.favoriteGoods.contains("101"));
  }

  @Test
  public void favouriteLinksShowTheMembersStateAndUndoIt() throws Exception {
    User user = login("13800000001");
    // Pre-seeded favourites make each collect tap remove the goods or store instead of adding it.
    user.favoriteGoods.add("101");
    user.favoriteStores.add("1");
    openGoods(0);
    String goodsUrl = shadowOf(web).getLastLoadedUrl();
    assertTrue(tap(goodsUrl, "collect"));
    waitUntil(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()));
    assertTrue(user.favoriteGoods.isEmpty());
    assertTrue(tap(link(goodsUrl, "store"), "collect"));
    waitUntil(() -> user.favoriteStores.isEmpty());
  }

  @Test
  public void specPopupAddsTheChosenSpecAndQuantityToTheCart() throws Exception {
    User user = login("13800000001");
    openGoods(0);
    page.findViewById(R.id.add_car_icon).performClick();
    PopupWindow popup = popup();
    FlowLayout specs = popup.getContentView().findViewById(R.id.goods_news_fl_keyword);
    // The spec tags are filled from the goods info reply, which arrives asynchronously.
    waitUntil(() -> specs.getChildCount() == 3);
    assertEquals("纯棉圆领T恤 红色", text(popup, R.id.goods_news_name).getText().toString());
    specs.getChildAt(1).performClick();
    assertEquals("库存：30件", text(popup, R.id.goods_news_count).getText().toString());
    // One add raises the quantity from 1 to 2. That quantity lands on goods "102", the one the
    // second spec belongs to.
    text(popup, R.id.pop_add).performClick();
    text(popup, R.id.pop_ok).performClick();
    waitUntil(() -> !popup.isShowing());
    assertEquals("加入购物车成功", ShadowToast.getTextOfLatestToast());
    assertEquals(2, mall.cart.line(user, "102").quantity);
  }

  @Test
  public void buyNowGoesToConfirmOrderWithTheDefaultAddress() throws Exception {
    User user = login("13800000001");
    // This seeds a default address, whose id and receiver the order intent must carry.
    CheckoutTest.address(mall, user);
    openGoods(0);
    page.findViewById(R.id.buy_now).performClick();
    PopupWindow popup = popup();
    FlowLayout specs = popup.getContentView().findViewById(R.id.goods_news_fl_keyword);
    waitUntil(() -> specs.getChildCount() == 3);
    text(popup, R.id.pop_add).performClick();
    text(popup, R.id.pop_ok).performClick();
    waitUntil(() -> shadowOf(page).peekNextStartedActivityForResult() != null);
    ShadowActivity.IntentForResult order = shadowOf(page).getNextStartedActivityForResult();
    assertEquals(FirmOrderActivity.class.getName(), order.intent.getComponent().getClassName());
    assertEquals(1, order.requestCode);
    assertEquals("101", order.intent.getStringExtra("goods_id"));
    assertEquals("2", order.intent.getStringExtra("goods_num"));
    assertEquals("1", order.intent.getStringExtra("address_id"));
    assertEquals("张三", order.intent.getStringExtra("name"));
    // The "0" ifcart value marks a direct purchase rather than a purchase from the cart.
    assertEquals("0", order.intent.getStringExtra("ifcart"));
  }

  @Test
  public void popupQuantityKeepsWithinStockOneAndTheGroupBuyLimit() throws Exception {
    User user = login("13800000001");
    openGoods(0);
    page.findViewById(R.id.add_car_icon).performClick();
    PopupWindow popup = popup();
    FlowLayout specs = popup.getContentView().findViewById(R.id.goods_news_fl_keyword);
    waitUntil(() -> specs.getChildCount() == 3);
    specs.getChildAt(2).performClick();
    text(popup, R.id.pop_add).performClick();
    // From 1, the first add reaches 2 and the second is refused, so the third spec allows at most
    // 2.
    text(popup, R.id.pop_add).performClick();
    assertEquals("不能超过最大产品数量", ShadowToast.getTextOfLatestToast());
    assertEquals("2", text(popup, R.id.pop_num).getText().toString());
    text(popup, R.id.pop_reduce).performClick();
    // From 2, the first reduce reaches 1 and the second is refused at the floor of 1.
    text(popup, R.id.pop_reduce).performClick();
    assertEquals("购买数量不能低于1件", ShadowToast.getTextOfLatestToast());

    openGoods(1);
    page.findViewById(R.id.add_car_icon).performClick();
    PopupWindow groupBuy = popup();
    waitUntil(() -> text(groupBuy, R.id.goods_news_price).getText().toString().equals("￥159.00"));
    // Five adds take the quantity from 1 to 6, which exceeds this group-buy goods's limit. OK is
    // refused, the popup stays, and nothing reaches the cart.
    for (int i = 0; i < 5; i++) text(groupBuy, R.id.pop_add).performClick();
    text(groupBuy, R.id.pop_ok).performClick();
    waitUntil(() -> "不能大于限购数量".equals(ShadowToast.getTextOfLatestToast()));
    assertTrue(groupBuy.isShowing());
    assertTrue(mall.cart.cart(user).isEmpty());
  }

  @Test
  public void buyNowWhenTheAddressesCannotBeReadOpensTheAddressList() throws Exception {
    login("13800000001");
    openGoods(0);
    page.findViewById(R.id.buy_now).performClick();
    PopupWindow popup = popup();
    // The spec text becomes visible once the goods info has loaded, so the popup is ready to
    // confirm.
    waitUntil(() -> text(popup, R.id.goods_news_norms_tv).getVisibility() == View.VISIBLE);
    // An encrypted "expired" token makes the address request fail, and the screen is then expected
    // to open the address list instead of confirming the order.
    page.getSharedPreferences("spn_ssjt", 0).edit().putString("spn_token", AESEncryptor.encrypt("expired")).commit();
    text(popup, R.id.pop_ok).performClick();
    waitUntil(() -> shadowOf(page).peekNextStartedActivity() != null);
    Intent addresses = shadowOf(page).getNextStartedActivity();
    assertEquals(ShippingAddressActivity.class.getName(), addresses.getComponent().getClassName());
    Robolectric.buildActivity(ShippingAddressActivity.class, addresses).setup();
  }

  @Test
  public void aFavouriteAnsweredAfterThePageClosedIsStillShown() throws Exception {
    login("13800000001");
    openGoods(0);
    // The screen is rebuilt through a controller so it can be destroyed while the favourite
    // request is still waiting.
    ActivityController<GoodsNewsWebActivity> goods = Robolectric.buildActivity(GoodsNewsWebActivity.class, page.getIntent()).setup();
    page = goods.get();
    web = page.findViewById(R.id.webView);
    String goodsUrl = shadowOf(web).getLastLoadedUrl();
    start(goodsUrl);
    // The first latch signals that the mall received the request. The second holds the reply until
    // the screen has been destroyed.
    CountDownLatch asked = new CountDownLatch(1), answer = new CountDownLatch(1);
    mall.route("user", "favoritegoods", req -> {
      asked.countDown();
      answer.await();
      return Reply.ok("收藏成功", null);
    });
    tap(goodsUrl, "collect");
    assertTrue(asked.await(30, TimeUnit.SECONDS));
    // The toast is still expected after the screen is destroyed.
    goods.pause().stop().destroy();
    answer.countDown();
    waitUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
  }

  @Test
  public void withoutTheGoodsInfoThePopupsPlusSaysTheRequestFailed() throws Exception {
    login("13800000001");
    failRoute("goods", "info");
    openGoods(0);
    // The pause lets the failed goods info request finish before the popups are opened.
    settle(500);
    for (int id : new int[] {R.id.add_car_icon, R.id.buy_now}) {
      page.findViewById(id).performClick();
      ShadowToast.reset();
      text(popup(), R.id.pop_add).performClick();
      assertEquals("请求失败", ShadowToast.getTextOfLatestToast());
      // Without goods info, the add is refused and the quantity stays at 1.
      assertEquals("1", text(popup(), R.id.pop_num).getText().toString());
    }
  }
}
