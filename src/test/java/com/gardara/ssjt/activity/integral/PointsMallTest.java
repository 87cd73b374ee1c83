/*
 * Drives the points mall screens (goods list, goods detail, exchange confirmation, exchange
 * records and record details) through Robolectric against the mock server model `mall`, checking
 * both what the screens show and what the server model holds. Each test runs as one logged-in
 * member, seeds any address or exchange straight into `mall`, then builds each screen from the
 * intent the previous screen started, so the extras one screen hands on reach the next. Replies
 * arrive asynchronously, so every check on loaded data goes through waitUntil. Lists are read
 * through ids and rowText, which give "" while an adapter is being refilled. Failure cases swap a
 * route for a failing or custom reply just before the action that calls it.
 */
package com.gardara.ssjt.activity.integral;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.gardara.ssjt.AppCase;
import com.gardara.ssjt.R;
import com.gardara.ssjt.activity.HomeActivity;
import com.gardara.ssjt.activity.my.ExpressActivity;
import com.gardara.ssjt.activity.my.ShippingAddressActivity;
import com.gardara.ssjt.bean.IntergalListBean;
import com.gardara.ssjt.bean.my.ExpressBean;
import com.gardara.ssjt.server.OrderModule;
import com.gardara.ssjt.server.PointShopModule.Exchange;
import com.gardara.ssjt.server.Reply;
import com.gardara.ssjt.server.Route;
import com.gardara.ssjt.server.User;
import com.gardara.ssjt.util.AESEncryptor;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import okhttp3.mockwebserver.MockResponse;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PointsMallTest extends AppCase {
  /**
   * The logged-in member. It holds 1000 points here, as the refused 2000-point exchange shows by
   * leaving it at 1000.
   */
  private User member;

  @Before
  public void member() {
    // login comes from AppCase and returns the server-side user, whose points and exchanges the
    // tests check afterwards.
    member = login("13800000012");
  }

  @Test
  public void listFromHomeTileRefreshesLoadsMoreSortsAndFilters() throws Exception {
    HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    ((GridView) home.findViewById(R.id.gridView)).performItemClick(null, 2, 2);
    // Tapping home grid position 2 started the list; build points that started intent at
    // IntegralListActivity, so any extras it carries reach the list.
    IntegralListActivity list = build(IntegralListActivity.class, shadowOf(home).getNextStartedActivity());
    ListView rows = list.findViewById(R.id.swipe_target);
    // The first page shows goods 1 to 3, and a load more appends goods 4.
    waitUntil(() -> ids(rows).equals("1,2,3"));
    ((SwipeToLoadLayout) list.findViewById(R.id.swipeToLoadLayout)).setLoadingMore(true);
    waitUntil(() -> ids(rows).equals("1,2,3,4"));

    sort(list, 1); // 积分从高到低
    // The list reloads from its first page in points order: goods 3 (2000 points) and 1 (500) come
    // before 4, and goods 2 (200 points, as the records test shows) drops off the first page.
    waitUntil(() -> ids(rows).equals("3,1,4"));
    sort(list, 0); // 默认排序 goes back to the seed's order
    waitUntil(() -> ids(rows).equals("1,2,3"));

    list.findViewById(R.id.convert_label).performClick(); // what 1000 points buy, in stock
    // Goods 3 costs 2000, more than the member's 1000, and goods 4 is sold out, so only goods 1
    // and 2 stay.
    waitUntil(() -> ids(rows).equals("1,2"));

    list.findViewById(R.id.filter_label).performClick();
    // The filter screen is opened for a result; the request is kept so that its intent can be
    // passed back together with the filter's answer.
    IntentForResult filter = shadowOf(list).getNextStartedActivityForResult();
    assertEquals(1000, filter.requestCode);
    IntegralFiltrateActivity filtrate = build(IntegralFiltrateActivity.class, filter.intent);
    ((EditText) filtrate.findViewById(R.id.integral_min_ed)).setText("600");
    ((EditText) filtrate.findViewById(R.id.integral_max_ed)).setText("250");
    // A minimum of 600 above a maximum of 250 is refused on the spot with a toast, and the filter
    // screen stays open.
    filtrate.findViewById(R.id.integral_filtrate_btn).performClick();
    assertEquals("最低积分不能大于最高积分", ShadowToast.getTextOfLatestToast());
    assertFalse(filtrate.isFinishing());
    ((EditText) filtrate.findViewById(R.id.integral_min_ed)).setText("250");
    ((EditText) filtrate.findViewById(R.id.integral_max_ed)).setText("600");
    filtrate.findViewById(R.id.integral_filtrate_btn).performClick();
    // A valid range of 250 to 600 closes the filter screen with its result.
    assertTrue(filtrate.isFinishing());
    // Robolectric does not hand a finished screen's result to the screen below it, so the result
    // code and intent are passed to the list by hand.
    shadowOf(list).receiveResult(filter.intent, shadowOf(filtrate).getResultCode(), shadowOf(filtrate).getResultIntent());
    // Goods 1 (500) and 4 lie within 250 to 600; goods 2 (200) and 3 (2000) do not.
    waitUntil(() -> ids(rows).equals("1,4"));
  }

  @Test
  public void detailFromListLeadsToConfirmWithDefaultAddress() throws Exception {
    // Seeds the member's default address, which the goods detail passes on to the confirm screen.
    address();
    IntegralListActivity list = build(IntegralListActivity.class, null);
    ListView rows = list.findViewById(R.id.swipe_target);
    waitUntil(() -> ids(rows).equals("1,2,3"));
    // Row 0 is goods 1; tapping it starts the detail screen for a result with the goods id as an
    // extra.
    rows.performItemClick(null, 0, 0);
    IntentForResult open = shadowOf(list).getNextStartedActivityForResult();
    shadowOf(list).getNextStartedActivity(); // the same start, kept in both lists
    assertEquals("1", open.intent.getStringExtra("id"));
    IntegralCommodityActivity detail = build(IntegralCommodityActivity.class, open.intent);
    // The detail fills in from a reply, so the name is awaited before the other fields are read.
    waitUntil(() -> text(detail, R.id.goods_name).equals("不锈钢保温杯"));
    assertEquals("500积分", text(detail, R.id.goods_integral));
    assertEquals("库存：20件", text(detail, R.id.goods_storage));
    // One tap on add takes the count from 1 to 2, which reaches the confirm intent as goods_num
    // "2".
    detail.findViewById(R.id.num_add).performClick();
    detail.findViewById(R.id.goods_convert).performClick();
    // The confirm screen is started after the click has been handled, not at the click itself, so
    // the test waits for it.
    waitUntil(() -> shadowOf(detail).peekNextStartedActivity() != null);
    Intent confirm = shadowOf(detail).getNextStartedActivity();
    assertEquals(AffirmConvertActivity.class.getName(), confirm.getComponent().getClassName());
    assertEquals("2", confirm.getStringExtra("goods_num"));
    // address_id and name come from the address seeded above; goodsIntegral is the unit price of
    // 500, not the 1000 total.
    assertEquals("1", confirm.getStringExtra("address_id"));
    assertEquals("张三", confirm.getStringExtra("name"));
    assertEquals("500", confirm.getStringExtra("goodsIntegral"));
  }

  @Test
  public void confirmingAnExchangePaysThePointsAndOpensTheRecords() throws Exception {
    address();
    // confirmIntent("1", 1) gives goods 1 with a count of 2, so the price reads 2 × 500 = 1000
    // points.
    AffirmConvertActivity confirm = build(AffirmConvertActivity.class, confirmIntent("1", 1));
    assertEquals("1000积分", text(confirm, R.id.goods_price));
    ((EditText) confirm.findViewById(R.id.message)).setText("周末送");
    confirm.findViewById(R.id.goods_pay).performClick();
    waitUntil(() -> "兑换成功".equals(ShadowToast.getTextOfLatestToast()));
    // A successful exchange opens the records screen and finishes the confirm screen.
    assertEquals(ConvertRecordActivity.class.getName(),
        shadowOf(confirm).getNextStartedActivity().getComponent().getClassName());
    assertTrue(confirm.isFinishing());
    // On the server the member's points go from 1000 to 1000 − 2 × 500 = 0, and goods 1's stock
    // goes from 20 to 18.
    assertEquals(0, member.points);
    assertEquals("18", Reply.str(mall.pointshop.goods("1"), "pgoods_storage"));
    // The single exchange recorded keeps the chosen count and the typed message.
    Exchange e = mall.pointshop.exchanges.get(0);
    assertEquals(2, e.num);
    assertEquals("周末送", e.message);
  }

  @Test
  public void exchangeRefusals() throws Exception {
    // sold out, and no more than the stock
    IntegralCommodityActivity soldOut = build(IntegralCommodityActivity.class, new Intent().putExtra("id", "4"));
    // Goods 4 has no stock, so convert is refused on the spot and the toast is read without
    // waiting.
    waitUntil(() -> text(soldOut, R.id.goods_name).equals("晴雨伞"));
    soldOut.findViewById(R.id.goods_convert).performClick();
    assertEquals("该商品已兑换完", ShadowToast.getTextOfLatestToast());
    // Adding is refused too, as the count may not exceed the stock, and the count stays at 1.
    soldOut.findViewById(R.id.num_add).performClick();
    assertEquals("不能超过库存数量", ShadowToast.getTextOfLatestToast());
    assertEquals("1", text(soldOut, R.id.goods_num));

    // no address yet: refused until one is picked
    AffirmConvertActivity confirm = build(AffirmConvertActivity.class, confirmIntent("3", 0));
    // Paying with no address chosen is refused on the spot, with no request made.
    confirm.findViewById(R.id.goods_pay).performClick();
    assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());
    // Choosing an address opens the address list for a result, tagged firmorder_normal.
    confirm.findViewById(R.id.select_address).performClick();
    IntentForResult pick = shadowOf(confirm).getNextStartedActivityForResult();
    assertEquals(ShippingAddressActivity.class.getName(), pick.intent.getComponent().getClassName());
    assertEquals("firmorder_normal", pick.intent.getStringExtra("tag"));
    // The address is seeded only now, so the confirm screen found none when it was built; the
    // returned object supplies the fields for the result below.
    JsonObject a = address();
    // The chosen address comes back with result code 5000 and its fields as extras; the confirm
    // screen then shows the address block with the receiver's name.
    shadowOf(confirm).receiveResult(pick.intent, 5000, new Intent().putExtra("address_id", "1")
        .putExtra("name", "张三").putExtra("telephone", "13900000000")
        .putExtra("area_info", Reply.str(a, "area_info")).putExtra("address", Reply.str(a, "address")));
    assertEquals(View.VISIBLE, confirm.findViewById(R.id.address_now).getVisibility());
    assertEquals("张三", text(confirm, R.id.receiver_name));

    // 2000 points asked, 1000 held
    confirm.findViewById(R.id.goods_pay).performClick();
    // This refusal comes from the server, so it is awaited.
    waitUntil(() -> "积分不足".equals(ShadowToast.getTextOfLatestToast()));
    // Nothing changed: the member still holds 1000 points, no exchange exists and goods 3's stock
    // is still 5.
    assertEquals(1000, member.points);
    assertTrue(mall.pointshop.exchanges.isEmpty());
    assertEquals("5", Reply.str(mall.pointshop.goods("3"), "pgoods_storage"));
  }

  @Test
  public void recordsFromMyTabCancelAndConfirmReceipt() throws Exception {
    JsonObject a = address();
    // Exchanges are made directly on the server model: goods 2 (200 points) is created and
    // shipped, then goods 1 (500) is left waiting, leaving the member with 1000 − 200 − 500 = 300
    // points.
    Exchange shipped = mall.pointshop.create(member, mall.pointshop.goods("2"), 1, a, "");
    mall.pointshop.ship(shipped, "1", "SF1001");
    Exchange waiting = mall.pointshop.create(member, mall.pointshop.goods("1"), 1, a, "");
    HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    ((ViewGroup) home.findViewById(R.id.act_home_tab_bar)).getChildAt(4).performClick();
    // Tab-bar child 4 is the My tab; settle(100) gives the tab switch time to finish before its
    // convert row is tapped.
    settle(100);
    home.findViewById(R.id.convert_layout).performClick();
    ConvertRecordActivity records = build(ConvertRecordActivity.class, shadowOf(home).getNextStartedActivity());
    ListView rows = records.findViewById(R.id.swipe_target);
    waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);
    // Row 0 holds the later exchange, the unshipped goods 1, whose button offers to cancel; on row
    // 1, the shipped goods 2, the same button offers to confirm receipt.
    assertEquals("待发货", rowText(rows, 0, R.id.order_item_state));
    assertEquals("取消订单", rowText(rows, 0, R.id.cancel_order));
    assertEquals("确认收货", rowText(rows, 1, R.id.cancel_order));
    assertEquals(300, member.points);

    // The row view is built afresh through the adapter, and its button is clicked; a confirmation
    // dialog follows, which confirmDialog accepts.
    rows.getAdapter().getView(0, null, rows).findViewById(R.id.cancel_order).performClick();
    confirmDialog();
    waitUntil(() -> "取消成功".equals(ShadowToast.getTextOfLatestToast()));
    waitUntil(() -> rowText(rows, 0, R.id.order_item_state).equals("已取消"));
    // A cancelled record no longer shows the button.
    assertEquals(View.GONE, rows.getAdapter().getView(0, null, rows).findViewById(R.id.cancel_order).getVisibility());
    assertEquals(OrderModule.CANCELED, waiting.state);
    // Cancelling refunds the points (300 + 500 = 800) and puts goods 1's stock back to 20.
    assertEquals(800, member.points);
    assertEquals("20", Reply.str(mall.pointshop.goods("1"), "pgoods_storage"));

    // Row 1's button confirms receipt of the shipped exchange, which moves it to finished.
    rows.getAdapter().getView(1, null, rows).findViewById(R.id.cancel_order).performClick();
    confirmDialog();
    waitUntil(() -> "确认收货成功".equals(ShadowToast.getTextOfLatestToast()));
    waitUntil(() -> rowText(rows, 1, R.id.order_item_state).equals("已完成"));
    assertEquals(OrderModule.FINISHED, shipped.state);
  }

  @Test
  public void detailsFromRecordsShowTheExchangeAndItsExpress() throws Exception {
    JsonObject a = address();
    // Two pieces of goods 2 at 200 points each, then shipped, so the details show a shipped order
    // costing 400 points.
    Exchange shipped = mall.pointshop.create(member, mall.pointshop.goods("2"), 2, a, "");
    mall.pointshop.ship(shipped, "1", "SF1001");
    ConvertRecordActivity records = build(ConvertRecordActivity.class, null);
    ListView rows = records.findViewById(R.id.swipe_target);
    waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
    // view_details on the only row starts the order details screen with that record's order.
    rows.getAdapter().getView(0, null, rows).findViewById(R.id.view_details).performClick();
    IntegralOrderDetailsActivity details = build(IntegralOrderDetailsActivity.class,
        shadowOf(records).getNextStartedActivity());
    // A shipped order reads as awaiting receipt, and its action button offers to confirm receipt
    // next to a visible express query.
    waitUntil(() -> text(details, R.id.order_state).equals("待收货"));
    assertEquals("张三", text(details, R.id.receiver_name));
    assertEquals("合计:400积分", text(details, R.id.total_integral));
    assertEquals(shipped.orderSn, text(details, R.id.order_number));
    assertEquals("确认收货", text(details, R.id.cancel));
    assertEquals(View.VISIBLE, details.findViewById(R.id.query_express).getVisibility());

    // The express query loads the trace, then opens ExpressActivity with the list as a
    // serializable extra, whose first entry carries the shipping number given to ship.
    details.findViewById(R.id.query_express).performClick();
    waitUntil(() -> shadowOf(details).peekNextStartedActivity() != null);
    Intent express = shadowOf(details).getNextStartedActivity();
    assertEquals(ExpressActivity.class.getName(), express.getComponent().getClassName());
    List<ExpressBean> traces = (List<ExpressBean>) express.getSerializableExtra("express_list");
    assertEquals("【顺丰速运】已揽收，运单号 SF1001", traces.get(0).getContent());

    // Tapping the goods block opens that goods' detail with id "2".
    details.findViewById(R.id.goods_layout).performClick();
    assertEquals("2", shadowOf(details).getNextStartedActivity().getStringExtra("id"));

    // Confirming receipt finishes the order, and the action button is then hidden.
    details.findViewById(R.id.cancel).performClick();
    confirmDialog();
    waitUntil(() -> text(details, R.id.order_state).equals("已完成"));
    assertEquals(OrderModule.FINISHED, shipped.state);
    assertEquals(View.GONE, details.findViewById(R.id.cancel).getVisibility());
  }

  @Test
  public void recordsShowTheServerRefusal() throws Exception {
    // Writes an encrypted token that the server refuses into the preferences the app reads its
    // token from, so the records request comes back with the login-expired message.
    RuntimeEnvironment.getApplication().getSharedPreferences("spn_ssjt", 0).edit()
        .putString("spn_token", AESEncryptor.encrypt("expired")).commit();
    build(ConvertRecordActivity.class, null);
    waitUntil(() -> "登录已失效,请重新登录".equals(ShadowToast.getTextOfLatestToast()));
  }

  @Test
  public void listStopsRefreshingWhenTheServerFailsOrRefuses() throws Exception {
    // failRoute makes the goods list request fail and returns its route, which pagesAsked then
    // watches for the curpage values requested.
    Route plist = failRoute("pointshop", "plist");
    IntegralListActivity list = build(IntegralListActivity.class, null);
    // A failed first load toasts "request failed" and also takes down the refresh header.
    waitUntil(() -> "请求失败".equals(ShadowToast.getTextOfLatestToast()) && !refreshing(list));
    // the failed page is asked for again by a load more, which builds the list
    List<String> asked = pagesAsked("pointshop", "plist", "curpage", plist);
    ((SwipeToLoadLayout) list.findViewById(R.id.swipeToLoadLayout)).setLoadingMore(true);
    // The adapter only appears once this load more gets a page, as the first load produced none.
    waitUntil(() -> ((ListView) list.findViewById(R.id.swipe_target)).getAdapter() != null);
    // Since no page had loaded, the load more asks for page 1 again rather than page 2.
    assertEquals(asList("1"), asked);

    // An error reply that carries a message is toasted with that message, and it also ends the
    // refresh.
    mall.route("pointshop", "plist", req -> Reply.error("服务器繁忙"));
    ((SwipeToLoadLayout) list.findViewById(R.id.swipeToLoadLayout)).setRefreshing(true);
    waitUntil(() -> "服务器繁忙".equals(ShadowToast.getTextOfLatestToast()) && !refreshing(list));
  }

  @Test
  public void recordsTellAFailedCancelOrLoad() throws Exception {
    // One unshipped exchange of goods 1, so its row offers to cancel.
    Exchange waiting = mall.pointshop.create(member, mall.pointshop.goods("1"), 1, address(), "");
    ConvertRecordActivity records = build(ConvertRecordActivity.class, null);
    ListView rows = records.findViewById(R.id.swipe_target);
    waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);

    failRoute("pointshop", "cancel_order");
    rows.getAdapter().getView(0, null, rows).findViewById(R.id.cancel_order).performClick();
    confirmDialog();
    // A failed cancel toasts, closes the loading dialog and leaves the exchange PAID.
    waitUntil(() -> "请求失败".equals(ShadowToast.getTextOfLatestToast()) && noDialog(records));
    assertEquals(OrderModule.PAID, waiting.state);

    // a done cancel whose reply has no msg still reloads the records
    mall.route("pointshop", "cancel_order", req -> {
      // The handler cancels the exchange itself, so the record can only show as cancelled if the
      // screen reloads after a reply that has error_code 0 and no msg.
      waiting.state = OrderModule.CANCELED;
      return new MockResponse().setBody("{\"error_code\":\"0\"}");
    });
    rows.getAdapter().getView(0, null, rows).findViewById(R.id.cancel_order).performClick();
    confirmDialog();
    waitUntil(() -> rowText(rows, 0, R.id.order_item_state).equals("已取消") && noDialog(records));

    Route orders = failRoute("pointshop", "pointorder_list");
    // Clears the earlier "request failed" toast so it cannot satisfy the next wait.
    ShadowToast.reset();
    ((SwipeToLoadLayout) records.findViewById(R.id.swipeToLoadLayout)).setRefreshing(true);
    waitUntil(() -> "请求失败".equals(ShadowToast.getTextOfLatestToast()) && !refreshing(records));
    // the failed page is asked for again by a load more
    List<String> asked = pagesAsked("pointshop", "pointorder_list", "curpage", orders);
    ((SwipeToLoadLayout) records.findViewById(R.id.swipeToLoadLayout)).setLoadingMore(true);
    // The load more after the failed refresh asks once, and for page 1.
    waitUntil(() -> asked.size() == 1);
    assertEquals(asList("1"), asked);
  }

  @Test
  public void detailsTellFailedRequestsAndReadASlowExpressOffTheMainThread() throws Exception {
    Exchange shipped = mall.pointshop.create(member, mall.pointshop.goods("2"), 1, address(), "");
    mall.pointshop.ship(shipped, "1", "SF1001");
    IntegralOrderDetailsActivity details = build(IntegralOrderDetailsActivity.class,
        new Intent().putExtra("orderId", shipped.orderId));
    // Waiting for the loading dialog to close as well keeps it from mixing with the express
    // request's dialog below.
    waitUntil(() -> text(details, R.id.order_state).equals("待收货") && noDialog(details));

    // the express arrives slowly: the screen is not held while it does
    JsonArray trace = new JsonArray();
    trace.add(Reply.obj("time", "2026-01-01 10:00", "content", "已揽收"));
    // The trace reply is held back for 6 seconds before its body is sent.
    mall.route("pointshop", "get_express", req -> Reply.ok(trace).setBodyDelay(6, TimeUnit.SECONDS));
    details.findViewById(R.id.query_express).performClick();
    // last[0] holds the time of the previous poll and last[1] the longest gap between polls so
    // far; an array is used because the lambda can only capture effectively final locals.
    long[] last = {System.currentTimeMillis(), 0};
    waitUntil(() -> {
      long now = System.currentTimeMillis();
      last[1] = Math.max(last[1], now - last[0]);
      last[0] = now;
      return shadowOf(details).peekNextStartedActivity() != null;
    });
    // A gap near the 6-second delay would mean the screen was blocked while it read the reply; the
    // check requires every gap to stay under 4000 ms.
    assertTrue("main thread held " + last[1] + " ms", last[1] < 4000);

    failRoute("pointshop", "get_express");
    details.findViewById(R.id.query_express).performClick();
    // A failed express query toasts and closes its loading dialog.
    waitUntil(() -> "请求失败".equals(ShadowToast.getTextOfLatestToast()) && noDialog(details));
    failRoute("pointshop", "receiving_order");
    ShadowToast.reset();
    details.findViewById(R.id.cancel).performClick();
    confirmDialog();
    waitUntil(() -> "请求失败".equals(ShadowToast.getTextOfLatestToast()) && noDialog(details));
    // A failed confirm receipt leaves the order shipped.
    assertEquals(OrderModule.SHIPPED, shipped.state);

    failRoute("pointshop", "pointorder_info");
    ShadowToast.reset();
    IntegralOrderDetailsActivity failed = build(IntegralOrderDetailsActivity.class,
        new Intent().putExtra("orderId", shipped.orderId));
    // A details screen whose order request fails toasts and closes its dialog as well.
    waitUntil(() -> "请求失败".equals(ShadowToast.getTextOfLatestToast()) && noDialog(failed));
  }

  @Test
  public void confirmTellsAFailedExchange() throws Exception {
    address();
    // Goods 1 with no extra taps, so a count of 1 at 500 points, well within the member's 1000.
    AffirmConvertActivity confirm = build(AffirmConvertActivity.class, confirmIntent("1", 0));
    // The route fails only after the screen is built, so the detail lookup in confirmIntent still
    // succeeds and only the pay request fails.
    failRoute("pointshop", "pointsorder");
    confirm.findViewById(R.id.goods_pay).performClick();
    waitUntil(() -> "请求失败".equals(ShadowToast.getTextOfLatestToast()) && noDialog(confirm));
    // After a failed exchange the confirm screen stays open.
    assertFalse(confirm.isFinishing());
  }

  /**
   * A visible pull-to-refresh header means a refresh is still running.
   */
  private static boolean refreshing(Activity activity) {
    return activity.findViewById(R.id.swipe_refresh_header).getVisibility() == View.VISIBLE;
  }

  /** The screen's "加载中..." dialog (tag "1") is gone. */
  private static boolean noDialog(Activity activity) {
    return activity.getFragmentManager().findFragmentByTag("1") == null;
  }

  /** The member's default address on the server. */
  private JsonObject address() {
    // is_default "1" makes this the address the goods detail hands on, and address_id "1" is the
    // id the tests expect to find in the extras.
    JsonObject a = Reply.obj("address_id", "1", "true_name", "张三", "mob_phone", "13900000000",
        "area_info", "广东 深圳市 福田区", "address", "深南大道1号", "is_default", "1",
        "province_id", "2", "city_id", "22", "area_id", "221");
    // Added directly to this member's address list on the server; the object is returned so
    // callers can copy its fields.
    mall.address.addresses(member).add(a);
    return a;
  }

  /** The confirm screen's intent as the goods detail hands it on, after adding `adds` pieces. */
  private Intent confirmIntent(String goodsId, int adds) throws Exception {
    IntegralCommodityActivity detail = build(IntegralCommodityActivity.class, new Intent().putExtra("id", goodsId));
    // The convert button is tapped only once the goods have loaded.
    waitUntil(() -> !text(detail, R.id.goods_name).isEmpty());
    for (int i = 0; i < adds; i++) detail.findViewById(R.id.num_add).performClick();
    detail.findViewById(R.id.goods_convert).performClick();
    waitUntil(() -> shadowOf(detail).peekNextStartedActivity() != null);
    return shadowOf(detail).getNextStartedActivity();
  }

  private <T extends Activity> T build(Class<T> type, Intent intent) {
    // A null intent means a bare one; setClass sets the component to `type`, so an intent started
    // for another screen is built as the screen the caller names.
    Intent i = intent == null ? new Intent() : intent;
    return Robolectric.buildActivity(type, i.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
  }

  /**
   * Taps default_rank to open the sort popup, then taps `option` in the latest popup's list: 0
   * restores the default order and 1 sorts by points, high to low.
   */
  private void sort(IntegralListActivity list, int option) {
    list.findViewById(R.id.default_rank).performClick();
    View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    ((ListView) pop.findViewById(R.id.listview)).performItemClick(null, option, option);
  }

  /** Taps the MaterialDialog's "确定". */
  private void confirmDialog() {
    // Scans the latest dialog's views breadth first, appending each group's children to the list
    // being walked, and clicks the first Button whose text is 确定 (OK).
    List<View> all = new ArrayList<>();
    all.add(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    for (int i = 0; i < all.size(); i++) {
      View v = all.get(i);
      if (v instanceof Button && "确定".contentEquals(((Button) v).getText())) {
        v.performClick();
        return;
      }
      if (v instanceof ViewGroup) for (int c = 0; c < ((ViewGroup) v).getChildCount(); c++) all.add(((ViewGroup) v).getChildAt(c));
    }
    // Reached only when no such button exists, which fails the test.
    fail("no 确定 button");
  }

  /** The listed goods ids; "" while the app's worker refills the list. */
  private static String ids(ListView rows) {
    // Joins the goods id of each adapter item with commas, for example "1,2,3"; it gives "" before
    // any adapter exists.
    StringBuilder s = new StringBuilder();
    try {
      for (int i = 0; rows.getAdapter() != null && i < rows.getAdapter().getCount(); i++) {
        s.append(i == 0 ? "" : ",").append(((IntergalListBean) rows.getAdapter().getItem(i)).getPgoods_id());
      }
    } catch (IndexOutOfBoundsException e) {
      return "";
    }
    return s.toString();
  }

  /** A row's text; "" while the app's worker refills the list. */
  private static String rowText(ListView rows, int row, int id) {
    try {
      // Builds the row afresh through the adapter and reads the text of view `id` in it.
      return ((TextView) rows.getAdapter().getView(row, null, rows).findViewById(id)).getText().toString();
    } catch (IndexOutOfBoundsException e) {
      return "";
    }
  }

  private static String text(Activity activity, int id) {
    return ((TextView) activity.findViewById(id)).getText().toString();
  }
}
