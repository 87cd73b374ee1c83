/*
 * Walks the checkout against the server model in mall, from the cart tab of HomeActivity through
 * the order confirm screen and the pay screen to the bank web page. confirmScreen fills the
 * member's cart, checks every line out from the cart tab and builds the confirm screen from the
 * intent the home screen started. confirm then waits for the total to leave ￥0.00, and submit taps
 * pay and waits for the pay screen to be started. Results between screens are handed back by hand
 * with receiveResult, so each test drives the chain one activity at a time. Each test logs in and
 * sets user before any helper reads it.
 */
package com.gardara.ssjt.activity.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import com.gardara.ssjt.AppCase;
import com.gardara.ssjt.R;
import com.gardara.ssjt.activity.HomeActivity;
import com.gardara.ssjt.activity.my.OrderActivity;
import com.gardara.ssjt.activity.my.ShippingAddressActivity;
import com.gardara.ssjt.server.CartModule;
import com.gardara.ssjt.server.Mall;
import com.gardara.ssjt.server.OrderModule;
import com.gardara.ssjt.server.Reply;
import com.gardara.ssjt.server.User;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Confirm order (FirmOrderActivity) and pay (PayActivity, PayWebViewActivity), reached from the cart. */
public class CheckoutTest extends AppCase {
  /**
   * The logged-in member whose cart and addresses the helpers fill; every test sets it first.
   */
  private User user;

  /** Gives the member an address (id 1), the default one or not, as the address screens would. */
  public static void address(Mall mall, User user, String isDefault) {
    // Address id 1 with fixed receiver details; isDefault is stored as a string, "1" or "0" in
    // these tests.
    mall.address.addresses(user).add(Reply.obj("address_id", "1", "true_name", "张三", "mob_phone", "13900000000",
        "province_id", "2", "city_id", "21", "area_id", "211", "area_info", "广东 广州市 天河区", "address", "天河路1号",
        "is_default", isDefault));
  }

  public static void address(Mall mall, User user) {
    // The usual case: the member's one address is the default.
    address(mall, user, "1");
  }

  /** The member's cart lines (goods id, quantity...), all chosen and checked out from the cart tab. */
  private FirmOrderActivity confirm(String... lines) throws Exception {
    FirmOrderActivity confirm = confirmScreen(lines);
    // Waiting for any other value than ￥0.00 means the total has been worked out from the server's
    // replies.
    waitUntil(() -> !text(confirm, R.id.firm_order_pay_price).equals("￥0.00"));
    return confirm;
  }

  private static String text(Activity activity, int id) {
    return ((TextView) activity.findViewById(id)).getText().toString();
  }

  private static ShadowActivity.IntentForResult next(Activity activity, Class<?> screen) throws Exception {
    // Takes the next started-for-result intent and fails if it targets any other screen.
    ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
    assertEquals(screen.getName(), started.intent.getComponent().getClassName());
    return started;
  }

  private ShadowActivity.IntentForResult submit(FirmOrderActivity confirm) throws Exception {
    confirm.findViewById(R.id.firm_order_pay_btn).performClick();
    // The order goes to the server first, so the pay screen starts only after its reply.
    waitUntil(() -> shadowOf(confirm).peekNextStartedActivityForResult() != null);
    return next(confirm, PayActivity.class);
  }

  @Test
  public void confirmOrderShowsTheGoodsAndFeeAndSubmitsTheOrderToPay() throws Exception {
    user = login("13800000001");
    address(mall, user);
    FirmOrderActivity confirm = confirm("202", "2", "203", "1");
    assertEquals("张三", text(confirm, R.id.firm_order_receiver_name));
    // Row 1 of the list carries the store's name and freight.
    View store = ((ListView) confirm.findViewById(R.id.firm_order_listview)).getChildAt(1);
    assertEquals("百味食品专营店", ((TextView) store.findViewById(R.id.firm_order_store_name)).getText().toString());
    assertEquals("运费￥8.00", ((TextView) store.findViewById(R.id.firm_order_transportation_expenses)).getText().toString());
    assertEquals("￥275.00", text(confirm, R.id.firm_order_pay_price));

    ShadowActivity.IntentForResult pay = submit(confirm);
    // The pay screen is started with request code 1, and its result later finishes the confirm
    // screen.
    assertEquals(1, pay.requestCode);
    assertEquals("275.00", pay.intent.getStringExtra("order_price"));
    OrderModule.Order order = mall.order.orders.get(0);
    assertEquals(order.orderId, pay.intent.getStringExtra("order_id"));
    assertEquals(OrderModule.UNPAID, order.state);
    assertEquals("275.00", order.amount);
    // Submitting creates one unpaid order for the shown total, empties the cart and lowers 202's
    // storage to 78.
    assertTrue(mall.cart.cart(user).isEmpty());
    assertEquals("78", Reply.str(mall.catalog.goods("202"), "goods_storage"));
  }

  @Test
  public void withoutADefaultAddressTheOrderWaitsForOnePickedFromTheList() throws Exception {
    user = login("13800000001");
    address(mall, user, "0");
    // The second address is a copy with id 2 and another name, also not default, so no address is
    // preselected.
    JsonObject other = mall.address.addresses(user).get(0).deepCopy();
    other.addProperty("address_id", "2");
    other.addProperty("true_name", "林小雨");
    mall.address.addresses(user).add(other);
    FirmOrderActivity confirm = confirm("202", "1");
    assertEquals("￥69.00", text(confirm, R.id.firm_order_pay_price));
    confirm.findViewById(R.id.firm_order_pay_btn).performClick();
    // Without an address the tap only shows a toast, and no order is sent.
    assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());
    assertTrue(mall.order.orders.isEmpty());

    confirm.findViewById(R.id.firm_order_head_none_rl).performClick();
    ShadowActivity.IntentForResult pick = next(confirm, ShippingAddressActivity.class);
    // The tag tells the address list that it was opened to pick an address for an order.
    assertEquals("firmorder_normal", pick.intent.getStringExtra("tag"));
    ShippingAddressActivity addresses = Robolectric.buildActivity(ShippingAddressActivity.class, pick.intent).setup().get();
    ListView rows = addresses.findViewById(R.id.listView_shipping_address);
    waitUntil(() -> rows.getAdapter() != null);
    // Position 1 is the second address, 林小雨; picking it finishes the list with that address as its
    // result.
    rows.performItemClick(null, 1, 1);
    assertTrue(addresses.isFinishing());
    shadowOf(confirm).receiveResult(pick.intent, shadowOf(addresses).getResultCode(), shadowOf(addresses).getResultIntent());
    assertEquals(View.VISIBLE, confirm.findViewById(R.id.firm_order_head_visible_rl).getVisibility());
    // With an address chosen the freight arrives: 69.00 of goods plus 8.00 gives 77.00.
    waitUntil(() -> text(confirm, R.id.firm_order_pay_price).equals("￥77.00"));
    submit(confirm);
    assertEquals("77.00", mall.order.orders.get(0).amount);
    // The order keeps the picked address, not the first one in the list.
    assertEquals("林小雨", Reply.str(mall.order.orders.get(0).address, "true_name"));
  }

  @Test
  public void pricesFollowThePromotionsOnScreenAndInTheOrder() throws Exception {
    user = login("13800000001");
    address(mall, user);
    // 104 is time-limited from 2 pieces (one costs 129.00), 105 is a group-buy (159.00); freight 10.00
    FirmOrderActivity confirm = confirm("104", "1", "105", "2");
    // A single 104 gets no discount: 129.00, plus two group-buy 105s at 159.00 each (318.00), plus
    // 10.00 freight gives 457.00.
    assertEquals("￥457.00", text(confirm, R.id.firm_order_pay_price));
    assertEquals("457.00", submit(confirm).intent.getStringExtra("order_price"));
    // The server's amount matches the total the screen showed.
    assertEquals("457.00", mall.order.orders.get(0).amount);
  }

  @Test
  public void anOrderTheServerRefusesIsNotMade() throws Exception {
    user = login("13800000001");
    address(mall, user);
    FirmOrderActivity confirm = confirm("202", "2");
    // Storage drops to 1 after the screen was built, so only the server's check at submit sees
    // that two pieces can't be had.
    mall.catalog.goods("202").addProperty("goods_storage", "1");
    confirm.findViewById(R.id.firm_order_pay_btn).performClick();
    waitUntil(() -> "每日坚果 小包装：库存不足".equals(ShadowToast.getTextOfLatestToast()));
    assertTrue(mall.order.orders.isEmpty());
    // The refused order leaves the cart line in place.
    assertEquals(1, mall.cart.cart(user).size());
  }

  @Test
  public void payShowsTheUnpaidPageAndLeadsOnOnlyOnceTheOrderIsPaid() throws Exception {
    user = login("13800000001");
    address(mall, user);
    FirmOrderActivity confirm = confirm("301", "3");
    ShadowActivity.IntentForResult toPay = submit(confirm);
    PayActivity pay = Robolectric.buildActivity(PayActivity.class, toPay.intent).setup().get();
    // Three 301s come to 59.70, shown with a leading space and the yuan sign.
    assertEquals(" ¥ 59.70", text(pay, R.id.order_pay_price));
    assertFalse(pay.findViewById(R.id.order_pay_imgbtn_wechact).isSelected());
    // The order_pay_imgbtn_yinlian option starts selected and the wechact one does not.
    assertTrue(pay.findViewById(R.id.order_pay_imgbtn_yinlian).isSelected());
    pay.findViewById(R.id.bt_payment).performClick();
    waitUntil(() -> shadowOf(pay).peekNextStartedActivityForResult() != null);
    ShadowActivity.IntentForResult bank = next(pay, PayWebViewActivity.class);
    assertEquals(2018, bank.requestCode);
    PayWebViewActivity page = Robolectric.buildActivity(PayWebViewActivity.class, bank.intent).setup().get();
    WebView web = page.findViewById(R.id.pay_webview);
    // The bank page is loaded as data, and the server reports the order as unpaid.
    assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("订单未支付"));
    // An ordinary URL is left to the WebView (false), and the page stays open while the order is
    // unpaid.
    assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://bank.example/cancel"));
    assertFalse(page.isFinishing());

    OrderModule.Order order = mall.order.orders.get(0);
    // Marking the order paid on the server is what lets the success link lead on.
    order.state = OrderModule.PAID;
    // The success link opens the order list and finishes the bank page.
    shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "app://real_order_cccb_pay_success");
    assertEquals(OrderActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    assertTrue(page.isFinishing());
    shadowOf(pay).receiveResult(bank.intent, shadowOf(page).getResultCode(), null);
    assertTrue(pay.isFinishing());
    // Each finished screen's result is passed up by hand, bank page to pay screen and then pay
    // screen to confirm screen, which ends with RESULT_OK.
    shadowOf(confirm).receiveResult(toPay.intent, shadowOf(pay).getResultCode(), null);
    assertTrue(confirm.isFinishing());
    assertEquals(Activity.RESULT_OK, shadowOf(confirm).getResultCode());
  }

  /** The confirm screen the cart opens for these lines, before anything has arrived. */
  private FirmOrderActivity confirmScreen(String... lines) throws Exception {
    // Lines come in pairs of goods id and quantity, so an odd count throws
    // ArrayIndexOutOfBoundsException; with no lines at all, whatever the cart already holds is
    // checked out.
    for (int i = 0; i < lines.length; i += 2) mall.cart.cart(user).add(new CartModule.Line(lines[i], Integer.parseInt(lines[i + 1])));
    HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    ((LinearLayout) home.findViewById(R.id.act_home_tab_bar)).getChildAt(3).performClick();
    ExpandableListView cart = home.findViewById(R.id.exListView);
    // Child 3 of the tab bar is the cart tab, and its list fills from the server before checkout.
    waitUntil(() -> cart.getChildCount() > 0);
    // Ticks every line so that all of them go to the confirm screen.
    home.findViewById(R.id.all_chekbox).performClick();
    home.findViewById(R.id.tv_go_to_pay).performClick();
    waitUntil(() -> shadowOf(home).peekNextStartedActivityForResult() != null);
    // Built from the intent the cart started, before any of the confirm screen's own calls have
    // answered.
    return Robolectric.buildActivity(FirmOrderActivity.class, shadowOf(home).getNextStartedActivityForResult().intent).setup().get();
  }

  /** Taps the view (if any) and waits for the toast, with no loading dialog left. */
  private void tapAndWaitFor(Activity activity, int id, String toast) throws Exception {
    // An id of 0 means no tap: only wait for a toast the screen shows on its own while loading.
    if (id != 0) {
      // Resetting first keeps an older toast with the same text from satisfying the wait.
      ShadowToast.reset();
      activity.findViewById(id).performClick();
    }
    waitUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()) && activity.getFragmentManager().findFragmentByTag("1") == null);
  }

  @Test
  public void aFailingServerOrARefusedPaymentIsToldAndNothingStaysLoading() throws Exception {
    user = login("13800000001");
    address(mall, user);
    PayActivity pay = Robolectric.buildActivity(PayActivity.class, submit(confirm("202", "1")).intent).setup().get();
    // The order is paid behind the pay screen's back, so the server refuses the payment.
    mall.order.orders.get(0).state = OrderModule.PAID;
    tapAndWaitFor(pay, R.id.bt_payment, "订单不是待付款状态");
    failRoute("pay", "pay");
    tapAndWaitFor(pay, R.id.bt_payment, "请求失败");

    // A fresh 202 line is confirmed; the order call fails, so that line stays in the cart.
    FirmOrderActivity confirm = confirm("202", "1");
    failRoute("order", "add");
    tapAndWaitFor(confirm, R.id.firm_order_pay_btn, "请求失败");

    mall.route("order", "shippingfee", req -> Reply.error("该地区暂不配送"));
    ShadowToast.reset();
    // confirmScreen() adds no lines and checks out the 202 left by the failed order; the fee
    // refusal is shown as a toast.
    tapAndWaitFor(confirmScreen(), 0, "该地区暂不配送");
    failRoute("order", "shippingfee");
    ShadowToast.reset();
    FirmOrderActivity noFee = confirmScreen();
    tapAndWaitFor(noFee, 0, "请求失败");
    noFee.findViewById(R.id.firm_order_pay_btn).performClick(); // no goods yet: nothing to order
    settle(300);
    // Still only the order made at the start of this test.
    assertEquals(1, mall.order.orders.size());

    failRoute("goods", "list");
    // The address also loses its default mark before the goods list is made to fail.
    mall.address.addresses(user).get(0).addProperty("is_default", "0");
    ShadowToast.reset();
    tapAndWaitFor(confirmScreen(), 0, "请求失败");
  }

  @Test
  public void anotherAddressGetsItsOwnFee() throws Exception {
    user = login("13800000001");
    address(mall, user);
    JsonObject other = mall.address.addresses(user).get(0).deepCopy();
    other.addProperty("address_id", "2");
    other.addProperty("is_default", "0");
    mall.address.addresses(user).add(other);
    mall.route("order", "shippingfee", req -> { // the second address lies farther away
      JsonArray fees = new JsonArray();
      // Address 2 is charged 20.00 and any other address 8.00, for store 2.
      fees.add(Reply.obj("store_id", "2", "fee", req.param("address_id").equals("2") ? "20.00" : "8.00"));
      return Reply.ok(fees);
    });
    FirmOrderActivity confirm = confirm("202", "1");
    // The default address 1 is shown: 69.00 plus 8.00 freight.
    assertEquals("￥77.00", text(confirm, R.id.firm_order_pay_price));
    // With an address already shown, the filled header is what opens the address list.
    confirm.findViewById(R.id.firm_order_head_visible_rl).performClick();
    ShadowActivity.IntentForResult pick = next(confirm, ShippingAddressActivity.class);
    ShippingAddressActivity addresses = Robolectric.buildActivity(ShippingAddressActivity.class, pick.intent).setup().get();
    ListView rows = addresses.findViewById(R.id.listView_shipping_address);
    waitUntil(() -> rows.getAdapter() != null);
    rows.performItemClick(null, 1, 1);
    shadowOf(confirm).receiveResult(pick.intent, shadowOf(addresses).getResultCode(), shadowOf(addresses).getResultIntent());
    // Picking address 2 asks for its fee again: 69.00 plus 20.00 gives 89.00.
    waitUntil(() -> text(confirm, R.id.firm_order_pay_price).equals("￥89.00"));
  }

  @Test
  public void aStoreWithoutItsGoodsListShowsNoGoods() throws Exception {
    user = login("13800000001");
    address(mall, user);
    JsonArray stores = new JsonArray();
    stores.add(Reply.obj("store_id", "2", "store_name", "百味食品专营店"));
    // The goods-list reply names store 2 but carries no goods array for it.
    mall.route("goods", "list", req -> Reply.ok(stores));
    ListView list = confirmScreen("202", "1").findViewById(R.id.firm_order_listview);
    waitUntil(() -> list.getChildCount() > 1);
    // The store's total is only its 8.00 freight, with no goods counted.
    assertEquals("￥8.00", ((TextView) list.getChildAt(1).findViewById(R.id.firm_order_total_price)).getText().toString());
  }
}
