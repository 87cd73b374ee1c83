/*
 * Tests the goods list screen when it is opened for category 11 and from a home page search. The
 * tests cover the sort popup, the sales-first label, FilterActivity's result narrowing by price
 * and store service, paging by load more, and failed or refused loads. The helpers open the
 * screen, read the row names, pick a row in the sort popup, and run FilterActivity by hand before
 * handing its result back to the list. The expected names and orders come from the catalog the
 * test mall server holds.
 */
package com.gardara.ssjt.activity.classify;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.DataSetObserver;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.gardara.ssjt.AppCase;
import com.gardara.ssjt.R;
import com.gardara.ssjt.bean.ClassNextBean;
import com.gardara.ssjt.server.Catalog;
import com.gardara.ssjt.server.Reply;
import com.gardara.ssjt.server.Route;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

public class ClassNextActivityTest extends AppCase {
  /**
   * Set by open, or directly by tests that build the screen from another intent.
   */
  private ClassNextActivity list;
  private ListView rows;

  /** Opens the list as ClassFragment does (flag "classnext"). */
  private void open(String flag, String extra, String value) throws Exception {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClassNextActivity.class)
        .putExtra("flag", flag).putExtra(extra, value);
    list = Robolectric.buildActivity(ClassNextActivity.class, intent).setup().get();
    rows = list.findViewById(R.id.swipe_target);
    // A non-null adapter means the first page has been shown.
    waitUntil(() -> rows.getAdapter() != null);
  }

  private List<String> names() {
    List<String> names = new ArrayList<>();
    for (int i = 0; i < rows.getAdapter().getCount(); i++) {
      names.add(((ClassNextBean) rows.getAdapter().getItem(i)).getGoods_name());
    }
    return names;
  }

  /** Waits for the list to be reloaded with the given first row. */
  private void waitForFirst(String name) throws Exception {
    // The count is checked first so that get(0) is never called on an empty list.
    waitUntil(() -> rows.getAdapter().getCount() > 0 && names().get(0).equals(name));
  }

  private void sortBy(int choice) throws Exception {
    list.findViewById(R.id.zhpx_tv).performClick();
    // The latest popup is the one the sort label just opened; choice is a row position in its
    // list.
    PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    shadowOf((ListView) popup.getContentView().findViewById(R.id.listview)).performItemClick(choice);
  }

  /** Runs FilterActivity as the filter label starts it, choosing the options, and hands its result back. */
  private FilterActivity filter(String priceFrom, int... options) {
    list.findViewById(R.id.filter_label).performClick();
    // The test builds FilterActivity from the intent that was started for a result, because
    // Robolectric does not run started activities.
    IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
    FilterActivity filter = Robolectric.buildActivity(FilterActivity.class, started.intent).setup().get();
    ((EditText) filter.findViewById(R.id.zdj_ed)).setText(priceFrom);
    // Each option is a grid position, tapped in turn.
    for (int option : options) shadowOf((GridView) filter.findViewById(R.id.filter_gridview)).performItemClick(option);
    filter.findViewById(R.id.filter_btn).performClick();
    // A refused filter stays open, so a result is handed back to the list only once FilterActivity
    // has finished.
    if (filter.isFinishing()) {
      shadowOf(list).receiveResult(started.intent, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
    }
    return filter;
  }

  @Test
  public void sortChoicesAndSalesFirstReorderTheListAndTheDefaultRestoresIt() throws Exception {
    open("classnext", "gc_id", "11");
    // This is the server's order for category 11, which the default sort brings back below.
    assertEquals("[纯棉圆领T恤 红色, 纯棉圆领T恤 白色, 纯棉圆领T恤 黑色, 商务长袖衬衫]", names().toString());
    sortBy(3); // 人气排序
    waitForFirst("纯棉圆领T恤 黑色");
    sortBy(1); // 价格从高到低
    waitForFirst("商务长袖衬衫");
    sortBy(0); // 综合排序
    waitForFirst("纯棉圆领T恤 红色");
    // Back on the default sort, the shirt is last again.
    assertEquals("商务长袖衬衫", names().get(3));
    list.findViewById(R.id.xlyx_label).performClick(); // 销量优先
    // Waiting on the second row shows that the sales-first reload has arrived before the whole
    // order is checked.
    waitUntil(() -> names().get(1).equals("纯棉圆领T恤 红色"));
    assertEquals("[纯棉圆领T恤 黑色, 纯棉圆领T恤 红色, 纯棉圆领T恤 白色, 商务长袖衬衫]", names().toString());
  }

  @Test
  public void filterNarrowsByPriceAndStoreServicesAndRefusesNoCondition() throws Exception {
    open("classnext", "gc_id", "11");
    // No price and no option counts as no condition: FilterActivity stays open and shows a toast.
    FilterActivity refused = filter("");
    assertFalse(refused.isFinishing());
    assertEquals("请选择筛选条件", ShadowToast.getTextOfLatestToast());

    // From 100 with option 0 leaves a single item.
    filter("100", 0); // from 100, 7天退换 (the store offers it)
    waitUntil(() -> rows.getAdapter().getCount() == 1);
    assertEquals("商务长袖衬衫", names().get(0));
    // No listed item's store offers option 3, so the list empties.
    filter("", 3); // 极速物流: the store does not offer it
    waitUntil(() -> rows.getAdapter().getCount() == 0);
  }

  @Test
  public void loadMoreAsksForTheNextPageAndTellsWhenThereIsNone() throws Exception {
    open("classnext", "gc_id", "11");
    SwipeToLoadLayout swipe = list.findViewById(R.id.swipeToLoadLayout);
    AtomicBoolean notified = new AtomicBoolean();
    // The observer shows that the empty page 2 was handled even though the row count does not
    // change.
    rows.getAdapter().registerDataSetObserver(new DataSetObserver() {
      @Override public void onChanged() {
        notified.set(true);
      }
    });
    swipe.setLoadingMore(true);
    waitUntil(notified::get); // page 2, empty
    assertEquals(4, rows.getAdapter().getCount());
    // The first empty page brings no toast.
    assertNull(ShadowToast.getTextOfLatestToast());
    swipe.setLoadingMore(true);
    // This is checked right after the call with no wait, so the message has to come without a
    // server round trip.
    assertEquals("已经是最后一页", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void goodsSearchFromTheHomePageListsSortsFiltersAndOpensTheMatchingGoods() throws Exception {
    // The search button's intent opens this screen for the keyword in place of a category.
    Intent intent = search("坚果", R.id.search_goods_btn);
    list = Robolectric.buildActivity(ClassNextActivity.class, intent).setup().get();
    rows = list.findViewById(R.id.swipe_target);
    waitUntil(() -> rows.getAdapter() != null);
    assertEquals("[每日坚果 小包装, 每日坚果 大包装]", names().toString());
    sortBy(1); // 价格从高到低
    waitForFirst("每日坚果 大包装");
    // A price alone is accepted as a condition, unlike the empty filter above.
    filter("100");
    waitUntil(() -> rows.getAdapter().getCount() == 1);
    assertEquals("每日坚果 大包装", names().get(0));
    rows.performItemClick(null, 0, 0);
    // Opening a goods row starts its page for a result with the URL for goods 203.
    assertEquals(Catalog.goodsUrl("203"), shadowOf(list).getNextStartedActivityForResult().intent.getStringExtra("url"));
  }

  @Test
  public void aRefusedOrFailedLoadStopsTheSpinnerAndSaysSo() throws Exception {
    // The goods route now answers HTTP 500; the route it replaced is kept so it can be put back.
    Route goods = failRoute("category", "goods");
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClassNextActivity.class)
        .putExtra("flag", "classnext").putExtra("gc_id", "11");
    list = Robolectric.buildActivity(ClassNextActivity.class, intent).setup().get();
    View header = list.findViewById(R.id.swipe_refresh_header);
    SwipeToLoadLayout swipe = list.findViewById(R.id.swipeToLoadLayout);
    waitUntil(() -> "请求失败".equals(ShadowToast.getTextOfLatestToast()));
    assertEquals(View.GONE, header.getVisibility());
    // the failed page is asked for again by a load more, which builds the list
    List<String> asked = pagesAsked("category", "goods", "curpage", goods);
    swipe.setLoadingMore(true);
    waitUntil(() -> ((ListView) list.findViewById(R.id.swipe_target)).getAdapter() != null);
    // The failed first page is asked for again as page 1, not as page 2.
    assertEquals(asList("1"), asked);

    // A refusal must show the server's message and hide the header.
    mall.route("category", "goods", req -> Reply.error("分类不存在"));
    swipe.setRefreshing(true); // pull to refresh
    waitUntil(() -> "分类不存在".equals(ShadowToast.getTextOfLatestToast()));
    assertEquals(View.GONE, header.getVisibility());
  }
}
