package com.gardara.ssjt.activity.my;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import com.gardara.ssjt.AppCase;
import com.gardara.ssjt.R;
import com.gardara.ssjt.activity.HomeActivity;
import com.gardara.ssjt.server.OrderModule;
import com.gardara.ssjt.server.Reply;
import com.gardara.ssjt.server.User;
import com.google.gson.JsonObject;
import java.util.Collections;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The orders' tests: a member with orders made as checkout makes them, opened from the My page. */
public abstract class OrderCase extends AppCase {
  protected User user;

  @Before
  public void member() {
    user = login("13800000001");
  }

  /** An order of two pieces of the goods at 5.00 shipping, put in the state. */
  protected OrderModule.Order order(String goodsId, int state) {
    JsonObject g = mall.catalog.goods(goodsId);
    OrderModule.Order o = mall.order.create(user, Reply.str(g, "store_id"), Collections.singletonList(
        new OrderModule.Item(goodsId, Reply.str(g, "goods_name"), Reply.str(g, "goods_price"),
            Reply.str(g, "goods_image"), 2)), "5.00", "pay1");
    o.state = state;
    return o;
  }

  /** Taps the row of the My tab and opens the order list it starts, loaded with that many rows. */
  protected OrderActivity openOrders(int rowId, int rows) throws Exception {
    OrderActivity orders = openOrders(rowId);
    waitForRows(orders, rows);
    return orders;
  }

  protected OrderActivity openOrders(int rowId) throws Exception {
    HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    ((LinearLayout) home.findViewById(R.id.act_home_tab_bar)).getChildAt(4).performClick();
    settle(100);
    home.findViewById(rowId).performClick();
    Intent intent = shadowOf(home).getNextStartedActivity();
    shadowOf(home).getNextStartedActivityForResult(); // the same start, kept in both lists
    return Robolectric.buildActivity(OrderActivity.class, intent).setup().get();
  }

  protected void waitForRows(OrderActivity orders, int rows) throws Exception {
    ListView list = orders.findViewById(R.id.swipe_target);
    waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows
        && orders.findViewById(R.id.swipe_refresh_header).getVisibility() == View.GONE);
  }

  /** The list's row view at the position, bound as the list binds it. */
  protected View row(OrderActivity orders, int position) {
    ListView list = orders.findViewById(R.id.swipe_target);
    return list.getAdapter().getView(position, null, list);
  }

  protected static String text(View root, int id) {
    return ((TextView) root.findViewById(id)).getText().toString();
  }

  /** Taps the button of that text in the dialog shown last. */
  protected static void clickDialog(String label) {
    View button = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), label);
    assertNotNull(label, button);
    button.performClick();
  }

  private static View find(View view, String label) {
    if (view instanceof TextView && label.contentEquals(((TextView) view).getText())) return view;
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        View found = find(((ViewGroup) view).getChildAt(i), label);
        if (found != null) return found;
      }
    }
    return null;
  }
}
