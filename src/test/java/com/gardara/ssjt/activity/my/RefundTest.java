/*
 * Drives the refund and return screens end to end under Robolectric against the test mall server,
 * whose stored orders and refunds the tests seed and then inspect. order() seeds an order and
 * refundScreen() opens RefundActivity with the extras the order details screen passes.
 * refundList() walks from the home screen's My tab to the refund list and checks that the chosen
 * tab is highlighted. Each test drives the screens by clicks, hands activity results back by hand
 * with receiveResult, and then checks toasts, the screen's result code and the stored
 * RefundModule.Refund. Some tests swap server routes to make requests fail, so an error toast has
 * to appear and the loading dialog has to close.
 */
package com.gardara.ssjt.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import com.gardara.ssjt.R;
import com.gardara.ssjt.activity.HomeActivity;
import com.gardara.ssjt.bean.shop.RefundBean;
import com.gardara.ssjt.imagebrowse.RefundImageListActivity;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.gardara.ssjt.server.OrderModule;
import com.gardara.ssjt.server.RefundModule;
import com.gardara.ssjt.server.Reply;
import com.jelly.mango.ImageBrowseActivity;
import com.lidong.photopicker.PhotoPickerActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import okhttp3.mockwebserver.MockResponse;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class RefundTest extends OrderCase {
  /**
   * Stored picture URL; the second picture is made by replacing its "7_" prefix with "8_", so the
   * two URLs differ only in the number before the underscore.
   */
  private static final String PIC = "http://www.mall.example/data/upload/7_crack.jpg";
  /** Two T-shirts of store 1 and 10.00 shipping: 128.00. */
  private OrderModule.Order order(int state) {
    // The amount shown as ¥128.00 in the tests is 2 × 59.00 for the goods plus 10.00 for shipping.
    OrderModule.Order o = mall.order.create(user, "1", Collections.singletonList(new OrderModule.Item("101",
        "纯棉圆领T恤 红色", "59.00", "http://www.mall.example/data/upload/goods/101.png", 2)), "10.00", "p1");
    // The state is set straight on the stored order after it is created, so each test picks
    // whatever state its rule needs (paid, unpaid, shipped, finished).
    o.state = state;
    return o;
  }

  /** RefundActivity as an order's refund ("1") or return ("2") button opens it (OrderDetailsActivity). */
  private RefundActivity refundScreen(OrderModule.Order o, String type) {
    // Builds one RefundBean per order item, which gives the screen the same goods list, price and
    // count that the details screen would pass.
    ArrayList<RefundBean> goods = new ArrayList<>();
    for (OrderModule.Item item : o.items) {
      RefundBean bean = new RefundBean();
      bean.setGoods_img(item.image);
      bean.setGoods_name(item.name);
      bean.setGoods_num(String.valueOf(item.num));
      bean.setGoods_price(item.price);
      goods.add(bean);
    }
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), RefundActivity.class).putExtra("listobj", goods)
        .putExtra("store_name", "潮衣坊旗舰店").putExtra("goods_price", o.amount)
        .putExtra("order_id", o.orderId).putExtra("refund_type", type);
    // setup() runs the activity through create, start and resume, so the screen's first requests
    // are already made when this returns.
    return Robolectric.buildActivity(RefundActivity.class, intent).setup().get();
  }

  private static String text(Activity screen, int id) {
    return text(screen.getWindow().getDecorView(), id);
  }

  private static <T extends Activity> T open(Class<T> type, Intent intent) {
    // Checks that the started intent targets the expected class before building it, so a click
    // that opened the wrong screen fails here and not on a later, puzzling lookup.
    assertEquals(type.getName(), intent.getComponent().getClassName());
    return Robolectric.buildActivity(type, intent).setup().get();
  }

  /** The My tab's 售后 row, its list on the tab (退款 or 退货) and the rows once loaded. */
  private RefundListActivity refundList(boolean returns, int rows) throws Exception {
    // Child 4 of the tab bar is the My tab; settle(100) gives it time to show before its refund
    // row is clicked.
    HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    ((LinearLayout) home.findViewById(R.id.act_home_tab_bar)).getChildAt(4).performClick();
    settle(100);
    home.findViewById(R.id.lyoutRefund).performClick();
    RefundListActivity list = open(RefundListActivity.class, shadowOf(home).getNextStartedActivity());
    ListView lv = list.findViewById(R.id.swipe_target);
    // The adapter is set only when the first page answers, so a null adapter means the list has
    // not loaded yet.
    waitUntil(() -> lv.getAdapter() != null);
    if (returns) {
      Object before = lv.getAdapter();
      list.findViewById(R.id.thlist).performClick();
      // Switching to the returns tab swaps in a new adapter object, so waiting for a different
      // reference shows that the returns page has loaded, not just that the old list is still
      // there.
      waitUntil(() -> lv.getAdapter() != before);
    }
    // The rows are counted after the load, so the number of refunds of the chosen type on the
    // server decides this count.
    assertEquals(rows, lv.getAdapter().getCount());
    TextView refunds = list.findViewById(R.id.tklist), goodsBack = list.findViewById(R.id.thlist);
    chosen(returns ? goodsBack : refunds, returns ? refunds : goodsBack);
    return list;
  }

  /** The chosen tab's white text reads on its colour (contrast of at least 4.5), which is not the other tab's. */
  private static void chosen(TextView tab, TextView other) {
    // Samples pixel (8, 8) of the tab's bitmap background, which is taken as the tab's colour.
    int colour = ((BitmapDrawable) tab.getBackground()).getBitmap().getPixel(8, 8);
    assertEquals(Color.WHITE, tab.getCurrentTextColor());
    // Contrast of white (luminance 1) against the colour is (1 + 0.05) / (L + 0.05); for it to be
    // at least 4.5, L must be at most 1.05 / 4.5 − 0.05 ≈ 0.183.
    assertTrue(1.05 / (Color.luminance(colour) + 0.05) >= 4.5);
    assertNotEquals(colour, ((BitmapDrawable) other.getBackground()).getBitmap().getPixel(8, 8));
  }

  @Test
  public void appliesForARefundWithReasonNoteAndPicture() throws Exception {
    // Only a paid order shows the refund button; test refundRefused... shows an unpaid order being
    // refused.
    OrderModule.Order o = order(OrderModule.PAID);
    // Writes two small PNGs into the public pictures folder so that the photo picker has exactly
    // these files to offer.
    File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
    pictures.mkdirs();
    for (String name : new String[] {"crack.png", "stain.png"}) {
      try (FileOutputStream out = new FileOutputStream(new File(pictures, name))) {
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
      }
    }
    // the order's 退款 button: My tab → 我的订单 → the order's goods row → its details
    OrderActivity orders = openOrders(R.id.orderLyt, 1);
    ((ListView) row(orders, 0).findViewById(R.id.order_item_listview)).performItemClick(null, 0, 0);
    // The order list starts the details screen for a result, so its intent comes from
    // getNextStartedActivityForResult and not getNextStartedActivity.
    OrderDetailsActivity details = open(OrderDetailsActivity.class, shadowOf(orders).getNextStartedActivityForResult().intent);
    // The refund button shows only after the order details have loaded, so the test waits for it
    // before clicking.
    waitUntil(() -> details.findViewById(R.id.order_details_tk).getVisibility() == View.VISIBLE);
    details.findViewById(R.id.order_details_tk).performClick();
    RefundActivity refund = open(RefundActivity.class, shadowOf(details).getNextStartedActivityForResult().intent);
    // ¥128.00 is the order amount (2 × 59.00 + 10.00) that the details screen passes as
    // goods_price.
    assertEquals("¥128.00", text(refund, R.id.refund_goods_price_context));

    refund.findViewById(R.id.refund_context_tv).performClick();
    Intent toReasons = shadowOf(refund).getNextStartedActivity();
    ReasonsRefundActivity reasons = open(ReasonsRefundActivity.class, toReasons);
    ListView lv = reasons.findViewById(R.id.reason_refund_listview);
    waitUntil(() -> lv.getAdapter() != null);
    // The reasons list loads from the server; the test expects 4 reasons, and position 2 is
    // "商品质量问题".
    assertEquals(4, lv.getAdapter().getCount());
    lv.performItemClick(null, 2, 2);
    // Robolectric does not deliver activity results between screens on its own, so the reasons
    // screen's result code and intent are handed to the refund screen by hand.
    shadowOf(refund).receiveResult(toReasons, shadowOf(reasons).getResultCode(), shadowOf(reasons).getResultIntent());
    assertEquals("商品质量问题", text(refund, R.id.refund_context_tv));

    ((GridView) refund.findViewById(R.id.refund_gridView)).performItemClick(null, 0, 0);
    Intent toPicker = shadowOf(refund).getNextStartedActivity();
    PhotoPickerActivity picker = open(PhotoPickerActivity.class, toPicker);
    // The picker's bar is the first child of the first child of its content view.
    ViewGroup pickerLayout = (ViewGroup) ((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
    pickerLayout.getChildAt(0).performClick(); // 完成(2)
    shadowOf(refund).receiveResult(toPicker, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    // With both pictures picked, the grid holds 3 cells.
    assertEquals(3, ((GridView) refund.findViewById(R.id.refund_gridView)).getAdapter().getCount());
    // Submitting while uploads are still running would send the refund without their URLs, so the
    // test waits until the screen's OkHttp client has no call in flight.
    waitUntil(() -> refund.client.dispatcher().runningCallsCount() == 0); // the uploads have answered

    ((EditText) refund.findViewById(R.id.refund_message_contant)).setText("领口开线");
    refund.findViewById(R.id.refund_tv_sure).performClick();
    waitUntil(refund::isFinishing);
    // A successful submit shows "提交成功" and finishes the screen with RESULT_OK, so the order
    // details screen can react.
    assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
    assertEquals(Activity.RESULT_OK, shadowOf(refund).getResultCode());
    // Reads the refund stored for this order on the server, so the assertions check what was sent
    // and not what the screen shows.
    RefundModule.Refund r = mall.refund.refund(o);
    assertEquals("商品质量问题", r.reasonInfo);
    assertEquals("领口开线", r.buyerMessage);
    // each picture uploaded under its own name, in the order the uploads answered
    List<String> pics = new ArrayList<>();
    // Strips the upload URL prefix and the numeric id before the underscore, e.g.
    // ".../upload/7_crack.png" becomes "crack.png". The names are then sorted because the uploads
    // may answer in either order.
    for (String pic : r.pics) pics.add(pic.replaceAll("^http://www\\.mall\\.example/data/upload/\\d+_", ""));
    Collections.sort(pics);
    assertEquals(Arrays.asList("crack.png", "stain.png"), pics);
  }

  @Test
  public void myTabRefundRowListsTheRefundsAndOpensOne() throws Exception {
    // Seeds a refund of type "1" straight on the server, so the refunds tab (not the returns tab)
    // lists it as its one row.
    mall.refund.apply(order(OrderModule.PAID), "1", "1", new ArrayList<>(), "");
    RefundListActivity list = refundList(false, 1);
    ListView lv = list.findViewById(R.id.swipe_target);
    View row = lv.getAdapter().getView(0, null, lv);
    assertEquals("潮衣坊旗舰店", text(row, R.id.refund_list_item_store_name));
    assertEquals("待审核", text(row, R.id.refund_list_item_state));
    assertEquals("¥128.00", text(row, R.id.refund_list_item_price));
    ListView goods = row.findViewById(R.id.refund_list_item_listview);
    // "X2" is the quantity of the two T-shirts on the order.
    assertEquals("X2", text(goods.getAdapter().getView(0, null, goods), R.id.refund_list_subitem_goods_number));
    // The send-goods button stays hidden for a refund that is still waiting for review.
    assertEquals(View.GONE, row.findViewById(R.id.send_goods).getVisibility());

    lv.performItemClick(row, 0, 0);
    Intent details = shadowOf(list).getNextStartedActivity();
    assertEquals(RefundDetailsActivity.class.getName(), details.getComponent().getClassName());
    // The first refund stored gets id "1", which the list passes on as refund_id.
    assertEquals("1", details.getStringExtra("refund_id"));
  }

  @Test
  public void refundDetailsShowTheRefundAndItsPictures() throws Exception {
    OrderModule.Order o = order(OrderModule.FINISHED);
    // A type "2" refund on a finished order is listed under the returns tab, and it carries two
    // pictures and a buyer note.
    mall.refund.apply(o, "2", "2", new ArrayList<>(Arrays.asList(PIC, PIC.replace("7_", "8_"))), "颜色不对");
    RefundListActivity list = refundList(true, 1);
    ((ListView) list.findViewById(R.id.swipe_target)).performItemClick(null, 0, 0);
    RefundDetailsActivity details = open(RefundDetailsActivity.class, shadowOf(list).getNextStartedActivity());
    // The fields are empty until the detail request answers, so waiting for the refund number to
    // appear is waiting for the load.
    waitUntil(() -> !text(details, R.id.refund_details_tkbh).isEmpty());
    // The refund number shown is the order's sn with "T" in front.
    assertEquals("T" + o.orderSn, text(details, R.id.refund_details_tkbh));
    assertEquals("商品与描述不符", text(details, R.id.refund_details_tkyy));
    assertEquals("¥128.00", text(details, R.id.refund_details_tkje));
    assertEquals("待审核", text(details, R.id.refund_details_shzt));
    assertEquals("颜色不对", text(details, R.id.refund_message_news));

    details.findViewById(R.id.refund_image_rl).performClick();
    RefundImageListActivity images = open(RefundImageListActivity.class, shadowOf(details).getNextStartedActivity());
    RecyclerView rv = images.findViewById(R.id.recyclerView);
    // The RecyclerView creates its child views only during layout, so without measuring and laying
    // it out at 480×800 getChildCount would be 0.
    rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
    rv.layout(0, 0, 480, 800);
    assertEquals(2, rv.getChildCount());
    rv.getChildAt(1).performClick();
    Intent browse = shadowOf(images).getNextStartedActivity();
    assertEquals(ImageBrowseActivity.class.getName(), browse.getComponent().getClassName());
    assertEquals(Arrays.asList(PIC, PIC.replace("7_", "8_")), browse.getStringArrayListExtra("images"));
    // Clicking the second picture opens the browser on the full list of URLs with position 1.
    assertEquals(1, browse.getIntExtra("position", -1));
  }

  @Test
  public void refundRefusedWithoutAReasonTwiceOrForAnOrderNotPaid() throws Exception {
    OrderModule.Order paid = order(OrderModule.PAID);
    RefundActivity refund = refundScreen(paid, "1");
    // With no reason chosen, the submit is refused on the screen with a toast.
    refund.findViewById(R.id.refund_tv_sure).performClick();
    assertEquals("请选择退款原因", ShadowToast.getTextOfLatestToast());
    settle(200);
    // After settle(200), nothing has been stored, so the missing reason stopped the submit before
    // any refund was created.
    assertNull(mall.refund.refund(paid));

    // Stands in for the reasons screen's result with the extras it returns, so the test does not
    // open that screen again.
    Intent reason = new Intent().putExtra("reasons_refund", "不想要了").putExtra("reason_id", "1");
    // Storing a refund for the same order on the server first makes the screen's submit a
    // duplicate, which the server refuses.
    mall.refund.apply(paid, "1", "1", new ArrayList<>(), "");
    refund.findViewById(R.id.refund_context_tv).performClick();
    shadowOf(refund).receiveResult(shadowOf(refund).getNextStartedActivity(), Activity.RESULT_OK, reason);
    refund.findViewById(R.id.refund_tv_sure).performClick();
    waitUntil(() -> "该订单已申请退款，请勿重复提交".equals(ShadowToast.getTextOfLatestToast()));
    // A refused submit leaves the screen open so the user can change it.
    assertFalse(refund.isFinishing());

    // a refund before shipping needs a paid order; a return needs the goods shipped
    assertEquals("该订单不能申请退款", mall.refund.apply(order(OrderModule.UNPAID), "1", "1", new ArrayList<>(), ""));
    // A return (type "2") on an order that is only paid, not shipped, is refused by the server.
    RefundActivity back = refundScreen(order(OrderModule.PAID), "2");
    back.findViewById(R.id.refund_context_tv).performClick();
    shadowOf(back).receiveResult(shadowOf(back).getNextStartedActivity(), Activity.RESULT_OK, reason);
    back.findViewById(R.id.refund_tv_sure).performClick();
    waitUntil(() -> "该订单不能申请退货".equals(ShadowToast.getTextOfLatestToast()));
    assertEquals(1, mall.refund.refunds.size());
  }

  @Test
  public void refundDetailsShowTheServersRefusalAndNoPicturesToBrowse() throws Exception {
    mall.refund.apply(order(OrderModule.PAID), "1", "1", new ArrayList<>(), "");
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), RefundDetailsActivity.class);
    // new Intent(intent) copies the intent, so refund_id "9" (unknown to the server) goes only on
    // this first screen and the shared intent gets "1" below.
    open(RefundDetailsActivity.class, new Intent(intent).putExtra("refund_id", "9"));
    waitUntil(() -> "退款记录不存在".equals(ShadowToast.getTextOfLatestToast()));
    RefundDetailsActivity details = open(RefundDetailsActivity.class, intent.putExtra("refund_id", "1"));
    waitUntil(() -> !text(details, R.id.refund_details_tkbh).isEmpty());
    details.findViewById(R.id.refund_image_rl).performClick();
    // A refund with no pictures shows "暂无凭证" on a tap and starts no picture screen.
    assertEquals("暂无凭证", ShadowToast.getTextOfLatestToast());
    assertNull(shadowOf(details).getNextStartedActivity());
  }

  @Test
  public void anAgreedReturnIsShippedBackAndAnUnreceivedOneGivenMoreTime() throws Exception {
    // A refund of another order exists too, so the returns tab showing one row proves that the
    // tabs split by type.
    mall.refund.apply(order(OrderModule.PAID), "1", "1", new ArrayList<>(), "");
    OrderModule.Order o = order(OrderModule.SHIPPED);
    mall.refund.apply(o, "2", "3", new ArrayList<>(), "");
    RefundModule.Refund r = mall.refund.refund(o);
    // Sets the seller's agreement straight on the stored refund, which makes the list offer
    // sending the goods back.
    r.sellerState = RefundModule.SELLER_AGREED;
    RefundListActivity list = refundList(true, 1);
    ListView lv = list.findViewById(R.id.swipe_target);
    View row = lv.getAdapter().getView(0, null, lv);
    assertEquals("同意", text(row, R.id.refund_list_item_state));
    assertEquals(View.GONE, row.findViewById(R.id.delay_received).getVisibility());
    row.findViewById(R.id.send_goods).performClick();
    Intent toExpress = shadowOf(list).getNextStartedActivity();
    ExpressCompanyListActivity companies = open(ExpressCompanyListActivity.class, toExpress);
    ListView companyList = companies.findViewById(R.id.express_company_list_view);
    waitUntil(() -> companyList.getAdapter() != null);
    companyList.performItemClick(null, 0, 0);
    // The company list starts the tracking number screen for a result, so its intent comes from
    // the for-result queue.
    Intent toNumber = shadowOf(companies).getNextStartedActivityForResult().intent;
    ExpressNoActivity number = open(ExpressNoActivity.class, toNumber);
    // Confirming an empty tracking number is refused with "请输入快递单号".
    number.findViewById(R.id.sure).performClick();
    assertEquals("请输入快递单号", ShadowToast.getTextOfLatestToast());
    ((EditText) number.findViewById(R.id.invoice_no)).setText("SF1001");
    number.findViewById(R.id.sure).performClick();
    // Results are handed back by hand in order: number screen to company list, then company list
    // to refund list, which then sends the shipping request.
    shadowOf(companies).receiveResult(toNumber, shadowOf(number).getResultCode(), shadowOf(number).getResultIntent());
    shadowOf(list).receiveResult(toExpress, shadowOf(companies).getResultCode(), shadowOf(companies).getResultIntent());
    waitUntil(list::isFinishing);
    assertEquals("发货成功", ShadowToast.getTextOfLatestToast());
    assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
    // The server stored the goods as sent with the tracking number that was typed in.
    assertEquals(RefundModule.GOODS_SENT, r.goodsState);
    assertEquals("SF1001", r.invoiceNo);

    // Marking the goods as not received makes the list offer the delay button instead of the send
    // button.
    r.goodsState = RefundModule.GOODS_NOT_RECEIVED;
    RefundListActivity again = refundList(true, 1);
    ListView lv2 = again.findViewById(R.id.swipe_target);
    View row2 = lv2.getAdapter().getView(0, null, lv2);
    assertEquals(View.GONE, row2.findViewById(R.id.send_goods).getVisibility());
    row2.findViewById(R.id.delay_received).performClick();
    waitUntil(again::isFinishing);
    // Asking for more receiving time puts the stored goods state back to GOODS_SENT.
    assertEquals(RefundModule.GOODS_SENT, r.goodsState);
  }

  /** The screen's loading dialog (tag "1") is gone. */
  private static boolean noDialog(Activity screen) {
    // findFragmentByTag returns null once the dialog fragment tagged "1" is removed.
    return screen.getFragmentManager().findFragmentByTag("1") == null;
  }

  @Test
  public void refundListThatFailsSaysSoStopsRefreshingAndAsksForTheSamePageAgain() throws Exception {
    // 21 refunds with a first page of 20 rows leave one for page 2, so loading more asks for
    // curpage 2.
    for (int i = 0; i < 21; i++) mall.refund.apply(order(OrderModule.PAID), "1", "1", new ArrayList<>(), "");
    RefundListActivity list = refundList(false, 20);
    SwipeToLoadLayout swipe = list.findViewById(R.id.swipeToLoadLayout);
    View header = list.findViewById(R.id.swipe_refresh_header);
    List<String> pages = new ArrayList<>();
    // From here every list request answers HTTP 500 and records the page it asked for.
    mall.route("order", "refundlist", req -> {
      pages.add(req.param("curpage"));
      return new MockResponse().setResponseCode(500);
    });
    swipe.setLoadingMore(true);
    waitUntil(() -> "请求失败".equals(ShadowToast.getTextOfLatestToast()));
    swipe.setLoadingMore(true);
    // The failed page is not counted as loaded, so the second load-more asks for page 2 again,
    // which gives ["2", "2"].
    waitUntil(() -> pages.size() == 2);
    assertEquals(Arrays.asList("2", "2"), pages);

    // An error reply with a message shows that message as the toast.
    mall.route("order", "refundlist", req -> Reply.error("暂无退款记录"));
    swipe.setRefreshing(true);
    waitUntil(() -> "暂无退款记录".equals(ShadowToast.getTextOfLatestToast()));
    // The refresh header is hidden again once the failed refresh has stopped.
    assertEquals(View.GONE, header.getVisibility());
    failRoute("order", "refundlist");
    swipe.setRefreshing(true); // taken only once the refresh before has stopped
    waitUntil(() -> "请求失败".equals(ShadowToast.getTextOfLatestToast()));
    assertEquals(View.GONE, header.getVisibility());
  }

  @Test
  public void refundScreensThatFailSaySoAndCloseTheirDialog() throws Exception {
    OrderModule.Order paid = order(OrderModule.PAID);
    mall.refund.apply(paid, "1", "1", new ArrayList<>(), "");
    // With the detail route failing, the screen must toast "请求失败" and close its loading dialog.
    failRoute("order", "refunddetail");
    RefundDetailsActivity details = open(RefundDetailsActivity.class,
        new Intent(RuntimeEnvironment.getApplication(), RefundDetailsActivity.class).putExtra("refund_id", "1"));
    waitUntil(() -> "请求失败".equals(ShadowToast.getTextOfLatestToast()) && noDialog(details));

    // Clearing the toast keeps the earlier "请求失败" from meeting the next wait at once.
    ShadowToast.reset();
    failRoute("order", "refundreason");
    ReasonsRefundActivity reasons = open(ReasonsRefundActivity.class,
        new Intent(RuntimeEnvironment.getApplication(), ReasonsRefundActivity.class));
    waitUntil(() -> "请求失败".equals(ShadowToast.getTextOfLatestToast()) && noDialog(reasons));

    // a picture whose upload fails, and a refund answered with no JSON
    File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
    pictures.mkdirs();
    try (FileOutputStream out = new FileOutputStream(new File(pictures, "crack.png"))) {
      Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    failRoute("order", "refundupload");
    // A reply body that is not JSON is expected to give "请求错误" and not "请求失败".
    mall.route("order", "refund", req -> new MockResponse().setBody("系统繁忙"));
    RefundActivity refund = refundScreen(order(OrderModule.PAID), "1");
    ((GridView) refund.findViewById(R.id.refund_gridView)).performItemClick(null, 0, 0);
    Intent toPicker = shadowOf(refund).getNextStartedActivity();
    PhotoPickerActivity picker = open(PhotoPickerActivity.class, toPicker);
    ((ViewGroup) ((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0))
        .getChildAt(0).performClick(); // 完成(1)
    shadowOf(refund).receiveResult(toPicker, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    // A failed upload shows "上传失败"; the refund can still be submitted.
    waitUntil(() -> "上传失败".equals(ShadowToast.getTextOfLatestToast()));
    refund.findViewById(R.id.refund_context_tv).performClick();
    shadowOf(refund).receiveResult(shadowOf(refund).getNextStartedActivity(), Activity.RESULT_OK,
        new Intent().putExtra("reasons_refund", "不想要了").putExtra("reason_id", "1"));
    refund.findViewById(R.id.refund_tv_sure).performClick();
    waitUntil(() -> "请求错误".equals(ShadowToast.getTextOfLatestToast()) && noDialog(refund));
    // A failed submit leaves the refund screen open.
    assertFalse(refund.isFinishing());
  }
}
