/*
 * Drives the home screen's cart tab under Robolectric: a member's cart lines are seeded on the
 * mall, the tab is opened, and the rows of its ExpandableListView (a store row, then that store's
 * goods rows) are clicked by their child index. The tests check the total and the checkout button,
 * the extras of the FirmOrderActivity request, that plus, minus, delete and favourite calls reach
 * the mall, and that failed or refused calls show a toast and restore the quantity. openCart fills
 * the shared fields controller, home, list and user, so it must run before the other helpers.
 */
package com.gardara.ssjt.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.gardara.ssjt.AppCase;
import com.gardara.ssjt.R;
import com.gardara.ssjt.activity.HomeActivity;
import com.gardara.ssjt.activity.shop.CheckoutTest;
import com.gardara.ssjt.activity.shop.FirmOrderActivity;
import com.gardara.ssjt.server.CartModule;
import com.gardara.ssjt.server.Reply;
import com.gardara.ssjt.server.User;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * login, mall, failRoute, settle and waitUntil come from AppCase.
 */
public class ShopCarFragmentTest extends AppCase {
  /**
   * Kept so tests can pause and resume the activity, which reloads the cart.
   */
  private ActivityController<HomeActivity> controller;
  private HomeActivity home;
  private ExpandableListView list;
  private User user;

  /** A member with these cart lines (goods id, quantity...) opens the cart tab and waits for its rows (4 fit). */
  private void openCart(int rows, String... lines) throws Exception {
    user = login("13800000001");
    // Lines come in pairs of goods id and quantity: an odd count throws
    // ArrayIndexOutOfBoundsException at lines[i + 1], and a quantity that is not a number throws
    // NumberFormatException. They are added before the activity is set up so the first cart load
    // already sees them.
    for (int i = 0; i < lines.length; i += 2) mall.cart.cart(user).add(new CartModule.Line(lines[i], Integer.parseInt(lines[i + 1])));
    controller = Robolectric.buildActivity(HomeActivity.class).setup();
    home = controller.get();
    ((LinearLayout) home.findViewById(R.id.act_home_tab_bar)).getChildAt(3).performClick();
    list = home.findViewById(R.id.exListView);
    // Counts the child views the list has laid out, not the number of cart lines.
    waitUntil(() -> list.getChildCount() == rows);
  }

  private void click(int row, int id) {
    // row is a child index of the list, so a row scrolled out of view cannot be reached.
    list.getChildAt(row).findViewById(id).performClick();
  }

  /** Opens the store's quantity editor (编辑 on the store row). */
  private void editStore(int row) throws Exception {
    click(row, R.id.tv_store_edtor);
    // The editor is checked on the row just below the store row, so this suits a store's first
    // goods row.
    waitUntil(() -> list.getChildAt(row + 1).findViewById(R.id.ll_edtor).getVisibility() == View.VISIBLE);
  }

  private ShadowActivity.IntentForResult checkout() throws Exception {
    home.findViewById(R.id.tv_go_to_pay).performClick();
    // The order screen is started for a result: peek waits without removing it from the queue,
    // then get removes and returns it.
    waitUntil(() -> shadowOf(home).peekNextStartedActivityForResult() != null);
    return shadowOf(home).getNextStartedActivityForResult();
  }

  private String text(int id) {
    return ((TextView) home.findViewById(id)).getText().toString();
  }

  @Test
  public void cartListsGoodsByStoreAndChecksOutTheChosenStore() throws Exception {
    openCart(4, "101", "1", "202", "2", "203", "1");
    // Gives the member an address; its id, "1", is asserted as address_id below.
    CheckoutTest.address(mall, user);
    // In this cart row 0 is the first store, row 1 goods 101, row 2 the second store and row 3
    // goods 202; 203 lies past the 4 laid-out rows.
    assertEquals("潮衣坊旗舰店", ((TextView) list.getChildAt(0).findViewById(R.id.tv_source_name)).getText().toString());
    assertEquals("百味食品专营店", ((TextView) list.getChildAt(2).findViewById(R.id.tv_source_name)).getText().toString());
    // The store row's checkbox selects all of that store's goods, so the button reads 结算(2) for
    // 202 and 203.
    click(2, R.id.determine_chekbox);
    assertEquals("结算(2)", text(R.id.tv_go_to_pay));
    assertEquals("￥267.00", text(R.id.tv_total_price));
    ShadowActivity.IntentForResult order = checkout();
    assertEquals(FirmOrderActivity.class.getName(), order.intent.getComponent().getClassName());
    // Only the low 16 bits are compared, which drops any index the activity packs above the code a
    // fragment asked for.
    assertEquals(1000, order.requestCode & 0xffff);
    assertEquals("202,203", order.intent.getStringExtra("goods_id"));
    // Quantities are comma-joined in the same order as the ids: 2 for 202, 1 for 203.
    assertEquals("2,1", order.intent.getStringExtra("goods_num"));
    assertEquals("1", order.intent.getStringExtra("address_id"));
    assertEquals("1", order.intent.getStringExtra("ifcart"));
  }

  @Test
  public void plusAndMinusUpdateTheServerAndATypedQuantityGoesToCheckout() throws Exception {
    openCart(2, "101", "1");
    CheckoutTest.address(mall, user);
    // The quantity buttons and field for goods 101 are on row 1, below the store row.
    editStore(0);
    click(1, R.id.bt_add);
    waitUntil(() -> mall.cart.line(user, "101").quantity == 2);
    click(1, R.id.bt_reduce);
    waitUntil(() -> mall.cart.line(user, "101").quantity == 1);
    // Lets the earlier reply settle before the quantity, now 1, is reduced again.
    settle(100);
    click(1, R.id.bt_reduce);
    // Reducing at quantity 1 gives only a toast; the server still has 1.
    assertEquals("受不了了，宝贝不能再少了哦！", ShadowToast.getTextOfLatestToast());
    ((EditText) list.getChildAt(1).findViewById(R.id.et_num)).setText("3");
    // The typed 3 is taken up when the goods is checked: 3 × 59.00 = 177.00.
    click(1, R.id.check_box);
    assertEquals("￥177.00", text(R.id.tv_total_price));
    assertEquals("3", checkout().intent.getStringExtra("goods_num"));
    // The typed quantity only goes to checkout; the server line is still 1.
    assertEquals(1, mall.cart.line(user, "101").quantity);
  }

  @Test
  public void deletesOneProductOrAllTheSelectedOnTheServerAndShowsTheCartAgainWhenRefilled() throws Exception {
    openCart(4, "101", "1", "202", "2", "203", "1");
    editStore(0);
    click(1, R.id.tv_goods_delete);
    // Deleting a single goods asks for confirmation in an AlertDialog first.
    ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    // The list loses goods 101 and its store row, leaving the other store with 202 and 203: 3
    // rows.
    waitUntil(() -> mall.cart.line(user, "101") == null && list.getChildCount() == 3);
    settle(200);
    assertEquals("x2", ((TextView) list.getChildAt(1).findViewById(R.id.tv_buy_num)).getText().toString());
    assertEquals("x1", ((TextView) list.getChildAt(2).findViewById(R.id.tv_buy_num)).getText().toString());
    home.findViewById(R.id.all_chekbox).performClick();
    // subtitle switches the bar into edit mode, where the delete and favourite buttons are shown;
    // a second click switches back.
    home.findViewById(R.id.subtitle).performClick();
    home.findViewById(R.id.tv_delete).performClick();
    // The delete-all confirmation is a custom dialog whose confirm button is btn_p.
    ShadowDialog.getLatestDialog().findViewById(R.id.btn_p).performClick();
    waitUntil(() -> mall.cart.cart(user).isEmpty());
    assertEquals(View.VISIBLE, home.findViewById(R.id.layout_cart_empty).getVisibility());
    assertEquals(View.GONE, home.findViewById(R.id.ll_cart).getVisibility());

    mall.cart.cart(user).add(new CartModule.Line("301", 1));
    // Pausing and resuming reloads the cart from the mall, so the line added on the server shows
    // as a store row and one goods row.
    controller.pause().resume();
    waitUntil(() -> list.getChildCount() == 2);
    assertEquals(View.VISIBLE, home.findViewById(R.id.ll_cart).getVisibility());
  }

  @Test
  public void favouritingTheSelectedThenCheckingOutSendsEachIdOnce() throws Exception {
    openCart(2, "101", "1");
    CheckoutTest.address(mall, user);
    click(1, R.id.check_box);
    home.findViewById(R.id.subtitle).performClick();
    // Favouriting the same goods twice must still leave a single entry, checked as "[101]" below.
    for (int i = 0; i < 2; i++) {
      home.findViewById(R.id.tv_save).performClick();
      waitUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
      // Clears the toast so the second round waits for a fresh success toast.
      ShadowToast.reset();
    }
    assertEquals("[101]", user.favoriteGoods.toString());
    // Leaves edit mode so the pay button checks out again.
    home.findViewById(R.id.subtitle).performClick();
    ShadowActivity.IntentForResult order = checkout();
    assertEquals("101", order.intent.getStringExtra("goods_id"));
    assertEquals("1", order.intent.getStringExtra("goods_num"));
  }

  @Test
  public void checkoutNeedsChosenGoodsOfOneStore() throws Exception {
    openCart(4, "101", "1", "202", "1");
    home.findViewById(R.id.tv_go_to_pay).performClick();
    // With nothing selected, no order screen is started.
    assertEquals("请选择要支付的商品", ShadowToast.getTextOfLatestToast());
    home.findViewById(R.id.all_chekbox).performClick();
    home.findViewById(R.id.subtitle).performClick();
    // Two subtitle clicks enter and leave edit mode, and the select-all choice is kept.
    home.findViewById(R.id.subtitle).performClick();
    // A selection turns the pay button's background to the tv_Red colour.
    assertEquals(home.getResources().getColor(R.color.tv_Red), ((ColorDrawable) home.findViewById(R.id.tv_go_to_pay).getBackground()).getColor());
    home.findViewById(R.id.tv_go_to_pay).performClick();
    assertEquals("暂不支持多商家组合支付，请选择单个商家的商品再次操作", ShadowToast.getTextOfLatestToast());
    settle(200);
    // The refusal starts no order screen.
    assertEquals(null, shadowOf(home).peekNextStartedActivityForResult());
  }

  @Test
  public void goodsChosenFromTwoStoresAreRefusedTogetherEvenIfNotAllOfAStore() throws Exception {
    openCart(4, "202", "1", "104", "1", "101", "1");
    click(1, R.id.check_box);
    // One goods row from each store is checked, so neither store is fully selected.
    click(3, R.id.check_box);
    assertEquals("结算(2)", text(R.id.tv_go_to_pay));
    // 104's limited-time price needs 2: one is at its own price
    assertEquals("￥198.00", text(R.id.tv_total_price));
    home.findViewById(R.id.tv_go_to_pay).performClick();
    assertEquals("暂不支持多商家组合支付，请选择单个商家的商品再次操作", ShadowToast.getTextOfLatestToast());
  }

  private void toast(String text) throws Exception {
    // Also waits until no fragment tagged "1" is attached, then clears the toast so a stale one
    // cannot satisfy the next call.
    waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()) && home.getFragmentManager().findFragmentByTag("1") == null);
    ShadowToast.reset();
  }

  @Test
  public void aFailedOrRefusedCallIsShownAndTheQuantityGoesBack() throws Exception {
    // Three rows: one store row, then goods 103 with quantity 2 and goods 101.
    openCart(3, "103", "2", "101", "1");
    editStore(0);
    click(1, R.id.bt_add);
    // The mall refuses the increase, and the field returns to 2.
    toast("库存不足");
    waitUntil(() -> "2".equals(((EditText) list.getChildAt(1).findViewById(R.id.et_num)).getText().toString()));
    failRoute("cart", "update");
    // With cart/update failing, the reduce is undone on screen and the server keeps 2.
    click(1, R.id.bt_reduce);
    toast("请求失败");
    waitUntil(() -> "2".equals(((EditText) list.getChildAt(1).findViewById(R.id.et_num)).getText().toString()));
    assertEquals(2, mall.cart.line(user, "103").quantity);

    failRoute("user", "favoritegoods");
    // Checks goods 101 for the favourite and delete calls below.
    click(2, R.id.check_box);
    home.findViewById(R.id.subtitle).performClick();
    home.findViewById(R.id.tv_save).performClick();
    toast("请求失败");

    failRoute("cart", "delete");
    // The list is still in edit mode, so the delete button acts on goods 101, checked above.
    home.findViewById(R.id.tv_delete).performClick();
    ShadowDialog.getLatestDialog().findViewById(R.id.btn_p).performClick();
    toast("请求失败");

    // Every later cart/info reply says the session is invalid; the reload on resume shows that
    // toast.
    mall.route("cart", "info", Reply::notLoggedIn);
    controller.pause().resume();
    toast("登录已失效,请重新登录");
  }
}
