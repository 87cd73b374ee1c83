/*
 * Opens order details the way a tap on an order's goods row does. It checks the header fields, the
 * receiver taken from the member's default address, and which of the tk and th buttons and the
 * tracking link each state shows. It also checks the express screen, the extras handed to the
 * refund screen, and how a missing order or an unreadable reply is reported. openDetails returns
 * only once the details list has an adapter, that is, once the detail reply has been applied.
 */
package com.gardara.ssjt.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import com.gardara.ssjt.R;
import com.gardara.ssjt.bean.shop.RefundBean;
import com.gardara.ssjt.server.OrderModule;
import com.gardara.ssjt.server.Reply;
import com.gardara.ssjt.view.ChildListView;
import java.util.ArrayList;
import okhttp3.mockwebserver.MockResponse;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class OrderDetailsActivityTest extends OrderCase {
  /** Opens the details of the list's only order, as a tap on its goods row does. */
  private OrderDetailsActivity openDetails() throws Exception {
    OrderActivity orders = openOrders(R.id.orderLyt, 1);
    ChildListView products = row(orders, 0).findViewById(R.id.order_item_listview);
    // A null view is passed; the start is driven by the position alone.
    products.performItemClick(null, 0, 0);
    // The details are started for a result, and this is the intent the test builds the screen
    // from.
    Intent intent = shadowOf(orders).getNextStartedActivityForResult().intent;
    shadowOf(orders).getNextStartedActivity(); // the same start, kept in both lists
    OrderDetailsActivity details = Robolectric.buildActivity(OrderDetailsActivity.class, intent).setup().get();
    waitUntil(() -> ((ListView) details.findViewById(R.id.order_details_listview)).getAdapter() != null);
    return details;
  }

  @Test
  public void detailsOfAShippedOrderWithItsTrackingAndReturn() throws Exception {
    // The default address feeds the receiver field. Its area_info and address are joined with one
    // space into the address field.
    mall.address.addresses(user).add(Reply.obj("true_name", "张三", "area_info", "广东 广州市 天河区",
        "address", "体育西路1号", "is_default", "1"));
    OrderModule.Order o = order("101", OrderModule.SHIPPED);
    // The tracking lines are added newest first, and the express screen keeps that order, so row 0
    // is the signed-for line.
    o.express.add(Reply.obj("time", "2026-01-02 10:00:00", "content", "已签收"));
    o.express.add(Reply.obj("time", "2026-01-01 09:00:00", "content", "快件已揽收"));
    OrderDetailsActivity details = openDetails();
    View page = details.getWindow().getDecorView();
    assertEquals("潮衣坊旗舰店", text(page, R.id.order_details_store_name));
    assertEquals(o.orderSn, text(page, R.id.order_details_order_number_context));
    assertEquals("￥ 123.00", text(page, R.id.order_details_pay_money));
    assertEquals("待收货", text(page, R.id.order_details_order_state));
    assertEquals("张三", text(page, R.id.order_details_receiver));
    assertEquals("广东 广州市 天河区 体育西路1号", text(page, R.id.order_details_address));
    // A shipped order hides tk and shows th.
    assertEquals(View.GONE, details.findViewById(R.id.order_details_tk).getVisibility());
    assertEquals(View.VISIBLE, details.findViewById(R.id.order_details_th).getVisibility());

    details.findViewById(R.id.query_express).performClick();
    // The tracking screen is started asynchronously, so the test waits for it.
    waitUntil(() -> shadowOf(details).peekNextStartedActivity() != null);
    Intent tracking = shadowOf(details).getNextStartedActivity();
    ExpressActivity express = Robolectric.buildActivity(ExpressActivity.class, tracking).setup().get();
    ListView lines = express.findViewById(R.id.express_list_view);
    assertEquals(2, lines.getAdapter().getCount());
    assertEquals("已签收", text(lines.getAdapter().getView(0, null, lines), R.id.content));
    express.findViewById(R.id.back).performClick();
    assertTrue(express.isFinishing());

    // th starts RefundActivity with refund type "2", the order's id and total, and its goods as
    // RefundBean items.
    details.findViewById(R.id.order_details_th).performClick();
    Intent refund = shadowOf(details).getNextStartedActivityForResult().intent;
    assertEquals(RefundActivity.class.getName(), refund.getComponent().getClassName());
    assertEquals("2", refund.getStringExtra("refund_type"));
    assertEquals(o.orderId, refund.getStringExtra("order_id"));
    assertEquals("123.00", refund.getStringExtra("goods_price"));
    assertEquals("纯棉圆领T恤 红色", ((ArrayList<RefundBean>) refund.getSerializableExtra("listobj")).get(0).getGoods_name());
  }

  @Test
  public void aPaidOrderOffersARefundButNoTracking() throws Exception {
    order("101", OrderModule.PAID);
    OrderDetailsActivity details = openDetails();
    // For a paid order the details say "待发货", while its list row says "未发货".
    assertEquals("待发货", text(details.getWindow().getDecorView(), R.id.order_details_order_state));
    assertEquals(View.VISIBLE, details.findViewById(R.id.order_details_tk).getVisibility());
    assertEquals(View.GONE, details.findViewById(R.id.order_details_th).getVisibility());
    assertEquals(View.GONE, details.findViewById(R.id.query_express).getVisibility());
  }

  @Test
  public void aMissingOrderOrAnUnreadableReplyIsTold() throws Exception {
    order("101", OrderModule.PAID);
    OrderActivity orders = openOrders(R.id.orderLyt, 1);
    ((ChildListView) row(orders, 0).findViewById(R.id.order_item_listview)).performItemClick(null, 0, 0);
    Intent intent = shadowOf(orders).getNextStartedActivityForResult().intent;
    // The orders are cleared after the intent is taken, so the details ask for an order that no
    // longer exists.
    mall.order.orders.clear();
    Robolectric.buildActivity(OrderDetailsActivity.class, intent).setup();
    waitUntil(() -> "订单不存在".equals(ShadowToast.getTextOfLatestToast()));
    // A non-JSON body on the detail route gives the generic failure toast. The loading dialog must
    // also be gone.
    mall.route("order", "order_detail", req -> new MockResponse().setBody("系统繁忙"));
    OrderDetailsActivity busy = Robolectric.buildActivity(OrderDetailsActivity.class, intent).setup().get();
    waitUntil(() -> "请求失败".equals(ShadowToast.getTextOfLatestToast()) && busy.getFragmentManager().findFragmentByTag("1") == null);
  }
}
