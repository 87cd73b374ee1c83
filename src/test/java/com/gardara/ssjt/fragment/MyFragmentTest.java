/*
 * Drives the home screen's My tab under Robolectric and checks what its header shows and which
 * screen each row starts, both for a logged-in member and for a logged-out visitor. Each test sets
 * up the member with the inherited login, opens the tab, clicks views by id and reads the intent
 * that click started from the home activity's shadow. The logged-in test ends by logging out on
 * the account screen and checking that the header switches back. The logged-out test hands a
 * result of 1 back to the home activity to cover the login path. The last two tests replace the
 * mall's "user"/"info" reply to cover a member without an avatar and a reply that arrives after
 * the home screen is destroyed.
 */
package com.gardara.ssjt.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.gardara.ssjt.R;
import com.gardara.ssjt.activity.HomeActivity;
import com.gardara.ssjt.activity.integral.ConvertRecordActivity;
import com.gardara.ssjt.activity.my.AboutUsActivity;
import com.gardara.ssjt.activity.my.CollectionActivity;
import com.gardara.ssjt.activity.my.ComplainListActivity;
import com.gardara.ssjt.activity.my.LoginActivity;
import com.gardara.ssjt.activity.my.MyAreaCase;
import com.gardara.ssjt.activity.my.MyHistoryActivity;
import com.gardara.ssjt.activity.my.MyinfoActivity;
import com.gardara.ssjt.activity.my.NewsActivity;
import com.gardara.ssjt.activity.my.OrderActivity;
import com.gardara.ssjt.activity.my.RefundListActivity;
import com.gardara.ssjt.activity.my.ShippingAddressActivity;
import com.gardara.ssjt.activity.my.StoreCollectionActivity;
import com.gardara.ssjt.server.Reply;
import com.gardara.ssjt.server.User;
import java.util.concurrent.CountDownLatch;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The helpers used here (login, myTab, next, back, clickInDialog, settle, waitUntil) and the mall
 * server come from MyAreaCase.
 */
public class MyFragmentTest extends MyAreaCase {
  /**
   * Clicks the view, then takes the next started intent off the shadow's queue, or null if the
   * click started nothing. Taking it removes it, so each later click is checked only against its
   * own intent.
   */
  private static Intent click(HomeActivity home, int id) {
    home.findViewById(id).performClick();
    return shadowOf(home).getNextStartedActivity();
  }

  @Test
  public void loggedInHeaderShowsNameCountsAndAvatarAndEveryRowOpensItsScreenThenLogoutComesBack() throws Exception {
    // The phone number is both the account and, as the header check below shows, the displayed
    // member name.
    User user = login("13800000001");
    // Favourites are added before the tab opens, so the header counts read 2 goods and 1 store.
    user.favoriteGoods.add("101");
    user.favoriteGoods.add("102");
    user.favoriteStores.add("1");
    HomeActivity home = myTab();
    assertEquals(View.VISIBLE, home.findViewById(R.id.head_login).getVisibility());
    assertEquals(View.GONE, home.findViewById(R.id.head_NoLogin).getVisibility());
    assertEquals("13800000001", ((TextView) home.findViewById(R.id.my_login_username_tv)).getText().toString());
    assertEquals("2", ((TextView) home.findViewById(R.id.goods_collection_num)).getText().toString());
    assertEquals("1", ((TextView) home.findViewById(R.id.stores_collection_num)).getText().toString());

    Intent info = click(home, R.id.my_head_login);
    assertEquals(MyinfoActivity.class.getName(), info.getComponent().getClassName());
    // Only the prefix is checked: the screen passes the avatar URL with a query string appended
    // after "?".
    assertTrue(info.getStringExtra("imageurl").startsWith(user.avatar + "?"));
    assertEquals("0", info.getStringExtra("is_electronic"));
    assertEquals(MyinfoActivity.class.getName(), click(home, R.id.lyt_user_set).getComponent().getClassName());
    // Only the "tag" extra is checked for the address row, not which activity it starts.
    assertEquals("address", click(home, R.id.lyt_address_manager).getStringExtra("tag"));
    // 全部, 待付款, then 待发货 and 待收货 both on the tab of paid and shipped orders
    int[] orderRows = {R.id.orderLyt, R.id.order_wait_pay, R.id.wait_send_goods, R.id.wait_receiv_goods};
    // tabCode expected for each row in orderRows, by position.
    int[] tabs = {0, 1, 2, 2};
    for (int i = 0; i < orderRows.length; i++) {
      Intent order = click(home, orderRows[i]);
      assertEquals(OrderActivity.class.getName(), order.getComponent().getClassName());
      // The -1 default makes a missing extra fail the assert instead of matching tab 0.
      assertEquals(tabs[i], order.getIntExtra("tabCode", -1));
    }
    Intent refund = click(home, R.id.lyoutRefund);
    // Class name and tabCode are joined so one assert checks both, e.g. "...RefundListActivity" +
    // 4.
    assertEquals(RefundListActivity.class.getName() + 4, refund.getComponent().getClassName() + refund.getIntExtra("tabCode", -1));
    // Each row pairs a view id with the activity class its click must start; the Object[][] needs
    // the casts in the loop.
    Object[][] rows = {{R.id.lyt_about_us, AboutUsActivity.class}, {R.id.convert_layout, ConvertRecordActivity.class},
        {R.id.ll_complain, ComplainListActivity.class}, {R.id.merchandise_collection_login, CollectionActivity.class},
        {R.id.store_collection_login, StoreCollectionActivity.class}, {R.id.my_tracks_login, MyHistoryActivity.class},
        {R.id.my_news_login, NewsActivity.class}};
    for (Object[] row : rows) {
      assertEquals(((Class<?>) row[1]).getName(), click(home, (Integer) row[0]).getComponent().getClassName());
    }

    // log out on the account screen: result 2 shows the logged-out header
    home.findViewById(R.id.lyt_user_set).performClick();
    // Takes the started account screen so its logout button can be pressed.
    MyinfoActivity myinfo = next(home, MyinfoActivity.class);
    myinfo.findViewById(R.id.tuichu).performClick();
    clickInDialog("确定");
    // The header checks that follow depend on home having handled the returned result.
    back(home, myinfo);
    assertEquals(View.VISIBLE, home.findViewById(R.id.head_NoLogin).getVisibility());
    assertEquals(View.GONE, home.findViewById(R.id.head_login).getVisibility());
    // Once logged out, the address row starts the login screen again, as in the logged-out test.
    assertEquals(LoginActivity.class.getName(), click(home, R.id.lyt_address_manager).getComponent().getClassName());
  }

  @Test
  public void loggedOutRowsAskForLoginSilentlyAndALoginComesBackAsResultOne() throws Exception {
    // No login here, so the tab opens in its logged-out state.
    HomeActivity home = myTab();
    assertEquals(View.VISIBLE, home.findViewById(R.id.head_NoLogin).getVisibility());
    // All thirteen rows, from the header to refunds, must start the login screen while logged out.
    int[] rows = {R.id.my_login_tv, R.id.my_head, R.id.merchandise_collection_unlogin, R.id.store_collection_unlogin,
        R.id.my_tracks_unlogin, R.id.my_news_unlogin, R.id.lyt_address_manager, R.id.lyt_user_set, R.id.orderLyt,
        R.id.order_wait_pay, R.id.wait_send_goods, R.id.wait_receiv_goods, R.id.lyoutRefund};
    // Keeps the last login intent so receiveResult below can answer that request.
    Intent loginIntent = null;
    for (int row : rows) {
      loginIntent = click(home, row);
      assertEquals(LoginActivity.class.getName(), loginIntent.getComponent().getClassName());
    }
    // Gives delayed work time to run, so a late toast would still be caught by the next assert.
    settle(300);
    assertNull(ShadowToast.getTextOfLatestToast()); // "token为空,请重新登录" is not shown

    // A second member logs in only after the clicks, with one favourite, so the refreshed header
    // can be told apart.
    User user = login("13800000002");
    user.favoriteGoods.add("101");
    // Robolectric matches this result to the request started by loginIntent and delivers result
    // code 1 to the home activity.
    shadowOf(home).receiveResult(loginIntent, 1, null);
    assertEquals(View.VISIBLE, home.findViewById(R.id.head_login).getVisibility());
    assertEquals("13800000002", ((TextView) home.findViewById(R.id.my_login_username_tv)).getText().toString());
    TextView goods = home.findViewById(R.id.goods_collection_num);
    // The goods count is waited for rather than asserted at once, unlike the name above.
    waitUntil(() -> "1".equals(goods.getText().toString()));
  }

  @Test
  public void aMemberInfoWithoutAnAvatarOpensTheAccountScreenWithNone() throws Exception {
    // Logs in first so the logged-in header, with its info row, is shown.
    login("13800000001");
    // a member with no avatar: the info leaves member_avatar out
    mall.route("user", "info", req -> Reply.ok(Reply.obj("member_name", "13800000001", "goods_collect_num", "0",
        "store_collect_num", "0", "is_electronic", "0")));
    HomeActivity home = myTab();
    // Without member_avatar the imageurl extra is null, rather than an empty URL followed by "?".
    assertNull(click(home, R.id.my_head_login).getStringExtra("imageurl"));
  }

  @Test
  public void aReplyAfterTheHomeScreenClosedShowsNothing() throws Exception {
    login("13800000001");
    // The latch holds the info reply back until the home activity has been destroyed.
    CountDownLatch closed = new CountDownLatch(1);
    mall.route("user", "info", req -> {
      closed.await();
      return Reply.error("登录已失效,请重新登录");
    });
    // the My tab's info is answered only after the home screen has closed
    ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
    settle(500);
    ((LinearLayout) home.get().findViewById(R.id.act_home_tab_bar)).getChildAt(4).performClick();
    // Destroyed before the latch is released, so the error reply reaches a closed screen.
    home.pause().stop().destroy();
    closed.countDown();
    // Gives the released error reply time to arrive; the assert then checks it produced no toast.
    settle(2000);
    assertNull(ShadowToast.getTextOfLatestToast());
  }
}
