/*
 * Exercises the order list opened from the My tab over orders seeded into the mock mall. It covers
 * which orders each My-page row opens, the labels a row shows for each state, and cancel, delete
 * and confirm-receipt through their dialogs. It also covers the pay and details screens a row
 * starts, paging by twenty, and how an expired token or a refused or failed call is reported. Each
 * test seeds orders with order(), then opens the list with openOrders, which waits for the
 * expected row count. Rows are read through row(), which binds a fresh view from the adapter, so a
 * row must be read again after a change to see its new text.
 */
package com.gardara.ssjt.activity.my;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import com.gardara.ssjt.R;
import com.gardara.ssjt.activity.shop.PayActivity;
import com.gardara.ssjt.server.OrderModule;
import com.gardara.ssjt.server.Route;
import com.gardara.ssjt.view.ChildListView;
import java.util.List;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import org.junit.Test;
import com.gardara.ssjt.util.AESEncryptor;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class OrderActivityTest extends OrderCase {
  @Test
  public void myPageRowsOpenTheTabOfTheirState() throws Exception {
    // Of these four orders, the wait_receiv_goods tab lists only the paid and shipped ones, with
    // the shipped order first. The unpaid and finished orders stay out.
    order("101", OrderModule.UNPAID);
    order("102", OrderModule.PAID);
    order("103", OrderModule.SHIPPED);
    order("202", OrderModule.FINISHED);
    OrderActivity orders = openOrders(R.id.wait_receiv_goods, 2);
    // The visible dsh_line marks which tab is selected.
    assertEquals(View.VISIBLE, orders.findViewById(R.id.dsh_line).getVisibility());
    View shipped = row(orders, 0);
    assertEquals("待收货", text(shipped, R.id.order_item_state));
    assertEquals("确认收货", text(shipped, R.id.cancel_order));
    assertEquals("潮衣坊旗舰店", text(shipped, R.id.order_item_store_name));
    assertEquals("￥123.00", text(shipped, R.id.order_item_price));
    // order() always adds 5.00 shipping, which the row shows beside the total.
    assertEquals("(含运费￥5.00)", text(shipped, R.id.order_item_yf));
    assertEquals("未发货", text(row(orders, 1), R.id.order_item_state));
    assertEquals("等待卖家发货", text(row(orders, 1), R.id.cancel_order));

    // Switching tabs reloads the list, so the test waits again. This tab holds only the finished
    // order, which offers deletion.
    orders.findViewById(R.id.dpj_layout).performClick();
    waitForRows(orders, 1);
    assertEquals("待评价", text(row(orders, 0), R.id.order_item_state));
    assertEquals(View.VISIBLE, row(orders, 0).findViewById(R.id.order_item_delete_ll).getVisibility());
  }

  @Test
  public void cancelThenDeleteAnUnpaidOrder() throws Exception {
    OrderModule.Order o = order("101", OrderModule.UNPAID);
    OrderActivity orders = openOrders(R.id.orderLyt, 1);
    assertEquals("未付款", text(row(orders, 0), R.id.order_item_state));
    row(orders, 0).findViewById(R.id.cancel_order).performClick();
    clickDialog("确定");
    // The row changes only once the server's reply is back, so the test waits rather than
    // asserting at once. The mall's order changes state as well.
    waitUntil(() -> "已取消".equals(text(row(orders, 0), R.id.order_item_state)));
    assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
    assertEquals(OrderModule.CANCELED, o.state);

    row(orders, 0).findViewById(R.id.order_item_delete_ll).performClick();
    clickDialog("确定");
    waitForRows(orders, 0);
    // Deleting removes the order from the mall itself, not just from the list.
    assertTrue(mall.order.orders.isEmpty());
  }

  @Test
  public void confirmReceiptFinishesAShippedOrderThroughTheBankPage() throws Exception {
    OrderModule.Order o = order("101", OrderModule.SHIPPED);
    OrderActivity orders = openOrders(R.id.orderLyt, 1);
    View row = row(orders, 0);
    // The state is changed behind the list's back. The row still offers confirmation, but the
    // server refuses it with a toast.
    o.state = OrderModule.PAID; // not yet shipped after all
    row.findViewById(R.id.cancel_order).performClick();
    clickDialog("确定");
    waitUntil(() -> "该订单不能确认收货".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

    // With the state restored, the same taps succeed and open a bank page for a result. The page's
    // data carries android.finish(-1).
    o.state = OrderModule.SHIPPED;
    row.findViewById(R.id.cancel_order).performClick();
    clickDialog("确定");
    ShadowActivity shadow = shadowOf(orders);
    waitUntil(() -> shadow.peekNextStartedActivityForResult() != null);
    ShadowActivity.IntentForResult bank = shadow.getNextStartedActivityForResult();
    assertEquals(ElectronicAccountWebActivity.class.getName(), bank.intent.getComponent().getClassName());
    assertEquals("确认收货", bank.intent.getStringExtra("title"));
    assertTrue(bank.intent.getStringExtra("data").contains("android.finish(-1)"));
    // The mall already marks the order finished before the bank page returns.
    assertEquals(OrderModule.FINISHED, o.state);

    // Only the returned result makes the list reload and show the order as awaiting review.
    shadow.receiveResult(bank.intent, Activity.RESULT_OK, null);
    waitUntil(() -> "待评价".equals(text(row(orders, 0), R.id.order_item_state)));
  }

  @Test
  public void payOpensThePayScreenForTheOrder() throws Exception {
    OrderModule.Order o = order("101", OrderModule.UNPAID);
    OrderActivity orders = openOrders(R.id.order_wait_pay, 1);
    View pay = row(orders, 0).findViewById(R.id.pay_order);
    // The pay button carries the order total.
    assertEquals("订单支付（￥123.00）", text(pay, R.id.pay_order));
    pay.performClick();
    ShadowActivity.IntentForResult started = shadowOf(orders).getNextStartedActivityForResult();
    assertEquals(PayActivity.class.getName(), started.intent.getComponent().getClassName());
    // Starting PayActivity with request code 1000 leaves the order unpaid; only the pay screen
    // could change that.
    assertEquals(1000, started.requestCode);
    assertEquals("123.00", started.intent.getStringExtra("order_price"));
    assertEquals(o.orderId, started.intent.getStringExtra("order_id"));
    assertEquals(OrderModule.UNPAID, o.state);
  }

  @Test
  public void productRowOpensTheOrderDetails() throws Exception {
    OrderModule.Order o = order("101", OrderModule.PAID);
    OrderActivity orders = openOrders(R.id.orderLyt, 1);
    ChildListView products = row(orders, 0).findViewById(R.id.order_item_listview);
    assertEquals(1, products.getAdapter().getCount());
    View product = products.getAdapter().getView(0, null, products);
    // order() buys two pieces, which the goods row shows as "X2".
    assertEquals("X2", text(product, R.id.sub_goodsnumber));
    products.performItemClick(product, 0, 0);
    ShadowActivity.IntentForResult started = shadowOf(orders).getNextStartedActivityForResult();
    assertEquals(OrderDetailsActivity.class.getName(), started.intent.getComponent().getClassName());
    assertEquals(o.orderId, started.intent.getStringExtra("order_id"));
  }

  @Test
  public void loadMorePagesByTwentyUntilTheLastPage() throws Exception {
    // With 23 orders the first page holds 20 rows, and one load more adds the last 3.
    for (int i = 0; i < 23; i++) order("101", OrderModule.UNPAID);
    OrderActivity orders = openOrders(R.id.orderLyt, 20);
    SwipeToLoadLayout swipe = orders.findViewById(R.id.swipeToLoadLayout);
    swipe.setLoadingMore(true);
    waitForRows(orders, 23);
    // The third page is empty. Each pass pulls again, so the wait ends only once that empty page
    // has been answered with the last-page toast, and no rows were added.
    waitUntil(() -> { // pulled again until the empty third page has answered
      swipe.setLoadingMore(true);
      return "已经是最后一页".equals(ShadowToast.getTextOfLatestToast());
    });
    assertEquals(23, ((ListView) orders.findViewById(R.id.swipe_target)).getAdapter().getCount());
  }

  @Test
  public void anExpiredLoginStopsTheSpinnerOnAnEmptyList() throws Exception {
    order("101", OrderModule.UNPAID);
    // Swaps the saved token for an encrypted "expired" one, so the first load is refused.
    RuntimeEnvironment.getApplication().getSharedPreferences("spn_ssjt", 0).edit()
        .putString("spn_token", AESEncryptor.encrypt("expired")).commit();
    OrderActivity orders = openOrders(R.id.orderLyt);
    View header = orders.findViewById(R.id.swipe_refresh_header);
    // The refresh header shows while the first load runs. Once the load is refused it hides, and
    // no adapter is ever set.
    assertEquals(View.VISIBLE, header.getVisibility());
    waitUntil(() -> header.getVisibility() == View.GONE);
    assertEquals(null, ((ListView) orders.findViewById(R.id.swipe_target)).getAdapter());
  }

  /** The toast is shown and no loading dialog is left. */
  private static boolean told(Activity activity, String toast) {
    // Both checks must hold together, so waiting on this also waits for the loading dialog to go
    // after the toast.
    return toast.equals(ShadowToast.getTextOfLatestToast()) && activity.getFragmentManager().findFragmentByTag("1") == null;
  }

  @Test
  public void aRefusedOrFailedCallIsToldAndStopsLoading() throws Exception {
    OrderModule.Order o = order("101", OrderModule.UNPAID);
    OrderActivity orders = openOrders(R.id.orderLyt, 1);
    // Now paid, the order can no longer be cancelled, and the server says so.
    o.state = OrderModule.PAID; // paid meanwhile
    row(orders, 0).findViewById(R.id.cancel_order).performClick();
    clickDialog("确定");
    waitUntil(() -> told(orders, "该订单不能取消"));
    // A failed cancel route gives the generic failure toast instead.
    failRoute("order", "cancel");
    row(orders, 0).findViewById(R.id.cancel_order).performClick();
    clickDialog("确定");
    waitUntil(() -> told(orders, "请求失败"));

    Route index = failRoute("order", "index");
    // The toast is cleared so that the earlier failure text cannot satisfy the next wait.
    ShadowToast.reset();
    ((SwipeToLoadLayout) orders.findViewById(R.id.swipeToLoadLayout)).setRefreshing(true);
    waitUntil(() -> told(orders, "请求失败") && orders.findViewById(R.id.swipe_refresh_header).getVisibility() == View.GONE);
    // the failed page is asked for again by a load more
    List<String> asked = pagesAsked("order", "index", "curpage", index);
    ((SwipeToLoadLayout) orders.findViewById(R.id.swipeToLoadLayout)).setLoadingMore(true);
    // The asked list records the curpage of each index request. After the failed refresh, a load
    // more asks for page 1 again rather than page 2.
    waitUntil(() -> asked.size() == 1);
    assertEquals(asList("1"), asked);
  }
}
