/*
 * Tests the store list screen against the test mall server. The first test checks that all stores
 * are listed, that a reused row drops the credit icons of the store it showed before, and that
 * tapping a store opens its page URL. The second test routes store/info to fail, refuse or succeed
 * on demand and checks the toast, the hidden refresh header and that a failed page number is asked
 * for again.
 */
package com.gardara.ssjt.activity;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.gardara.ssjt.AppCase;
import com.gardara.ssjt.R;
import com.gardara.ssjt.server.Reply;
import com.google.gson.JsonArray;
import java.util.ArrayList;
import java.util.List;
import okhttp3.mockwebserver.MockResponse;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class StoreActivityTest extends AppCase {
  /** Nothing in the app starts the store list: it is started by its intent. */
  @Test
  public void storeListShowsEveryStoreAndOpensItsPage() throws Exception {
    // Store 2 gets a credit of 20 for the row-reuse check below.
    mall.catalog.store("2").addProperty("store_credit", 20);
    StoreActivity screen = Robolectric.buildActivity(StoreActivity.class).setup().get();
    ListView list = screen.findViewById(R.id.swipe_target);
    // Waits until the first load has filled the list with three stores.
    waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
    TextView name = list.getAdapter().getView(1, null, list).findViewById(R.id.store_name);
    assertEquals("百味食品专营店", name.getText().toString());
    // the row of store 1 (credit 5, five icons) reused for store 2 (credit 20, none)
    View row = list.getAdapter().getView(1, list.getAdapter().getView(0, null, list), list);
    // The reused view must hide the credit icons that store 1's row left visible.
    assertEquals(View.GONE, row.findViewById(R.id.credit_line_one).getVisibility());
    // Position 1 is store 2, so the page started must carry store_id=2.
    list.performItemClick(null, 1, 1);
    assertEquals("https://www.mall.example/wap/tmpl/store.html?store_id=2",
        shadowOf(screen).getNextStartedActivity().getStringExtra("url"));
  }

  @Test
  public void aFailedOrRefusedPageIsToldAndTheNextLoadMoreAsksForItAgain() throws Exception {
    List<String> asked = new ArrayList<>();
    // A one-element array lets the route lambda read the reply mode the test switches between
    // steps.
    String[] reply = {"fail"};
    mall.route("store", "info", req -> {
      asked.add(req.param("curpage"));
      JsonArray page = new JsonArray();
      // Each page holds the store whose id equals the requested page number, so page 1 has store 1
      // and page 2 has store 2.
      if (mall.catalog.store(req.param("curpage")) != null) page.add(mall.catalog.store(req.param("curpage")));
      return reply[0].equals("fail") ? new MockResponse().setResponseCode(500)
          : reply[0].equals("refuse") ? Reply.error("系统繁忙") : Reply.ok(page);
    });
    StoreActivity screen = Robolectric.buildActivity(StoreActivity.class).setup().get();
    SwipeToLoadLayout swipe = screen.findViewById(R.id.swipeToLoadLayout);
    View header = screen.findViewById(R.id.swipe_refresh_header);
    ListView list = screen.findViewById(R.id.swipe_target);
    ShadowToast.reset();
    // The first load gets HTTP 500: the header must be hidden and a failure toast shown.
    waitUntil(() -> header.getVisibility() == View.GONE && "请求失败".equals(ShadowToast.getTextOfLatestToast()));
    reply[0] = "ok";
    // After the failed first page, load more must ask for page 1 again.
    swipe.setLoadingMore(true);
    waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
    reply[0] = "fail";
    ShadowToast.reset();
    swipe.setLoadingMore(true);
    waitUntil(() -> "请求失败".equals(ShadowToast.getTextOfLatestToast()));
    reply[0] = "ok";
    swipe.setLoadingMore(true);
    // Expected requests: page 1 failed, page 1 ok, page 2 failed, page 2 ok. A failure never moves
    // the page number forward.
    waitUntil(() -> asked.size() == 4);
    assertEquals(asList("1", "1", "2", "2"), asked);
    waitUntil(() -> list.getAdapter().getCount() == 2);

    reply[0] = "refuse";
    // A refused reply shows the server's own message and hides the header.
    swipe.setRefreshing(true);
    waitUntil(() -> header.getVisibility() == View.GONE && "系统繁忙".equals(ShadowToast.getTextOfLatestToast()));
  }
}
