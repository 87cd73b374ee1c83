/*
 * Tests the news list screen, which shows a tab per news class and pages each class's articles in
 * a ViewPager fragment with pull-to-refresh and load-more. launch finds the screen through the
 * launcher entry labelled 资讯. The page, fragment and refreshing helpers reach into the pager's
 * fragments and the swipe layout to read their state. Between steps the tests change the server's
 * classes and routes, checking that refusals, failures and replies arriving after the screen
 * closed all leave the spinner stopped and the rows intact.
 */
package com.gardara.ssjt.activity.news;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.gardara.ssjt.AppCase;
import com.gardara.ssjt.R;
import com.gardara.ssjt.bean.NewsList;
import com.gardara.ssjt.fragment.NewsDetailsFragment;
import com.gardara.ssjt.server.Reply;
import com.gardara.ssjt.server.Route;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class NewsListActivityTest extends AppCase {
  /** Starts the news from the launcher entry the package manager lists for the app as 资讯. */
  static NewsListActivity fromLauncher() {
    return launch().get();
  }

  static ActivityController<NewsListActivity> launch() {
    Context app = RuntimeEnvironment.getApplication();
    PackageManager pm = app.getPackageManager();
    // Asks the package manager for the app's own MAIN/LAUNCHER activities and picks the one
    // labelled 资讯, so the test fails if the manifest stops offering that entry.
    Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
    for (ResolveInfo entry : pm.queryIntentActivities(main, 0)) {
      if ("资讯".contentEquals(entry.loadLabel(pm))) {
        // The start intent keeps the launcher action and category and gets the matched entry's
        // class name.
        Intent intent = new Intent(main).setClassName(app, entry.activityInfo.name);
        return Robolectric.buildActivity(NewsListActivity.class, intent).setup();
      }
    }
    // Reached when no launcher activity of the package carries the 资讯 label.
    throw new AssertionError("no 资讯 launcher entry");
  }

  /** The list of the tab's page, once the pager has made it. */
  static ListView page(NewsListActivity activity, int tab) {
    // Throws NullPointerException if the pager has not yet created the tab's fragment or its view.
    return fragment(activity, tab).getView().findViewById(R.id.swipe_target);
  }

  static Fragment fragment(NewsListActivity activity, int tab) {
    long id = ((FragmentPagerAdapter) ((ViewPager) activity.findViewById(R.id.view_pager)).getAdapter()).getItemId(tab);
    // FragmentPagerAdapter tags each fragment it adds as android:switcher:<pager id>:<item id>, so
    // the lookup rebuilds that tag; it gives null for a tab not yet created.
    return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + id);
  }

  /** Whether the list's pull-to-refresh header still shows. */
  static boolean refreshing(ListView list) {
    // The header sits in the list's parent SwipeToLoadLayout; VISIBLE means the refresh has not
    // been ended.
    return ((View) list.getParent()).findViewById(R.id.swipe_refresh_header).getVisibility() == View.VISIBLE;
  }

  static String title(ListView list, int row) {
    // Casts the adapter item, so it works only on lists backed by NewsList article beans.
    return ((NewsList.DataBean.NewsBean) list.getItemAtPosition(row)).getArticle_title();
  }

  @Test
  public void tabsPerClassRefreshAndLoadMoreThenATapOpensTheArticle() throws Exception {
    NewsListActivity activity = fromLauncher();
    TabLayout tabs = activity.findViewById(R.id.tab_layout);
    // The tabs come from the server's class list, so their count has to be waited for.
    waitUntil(() -> tabs.getTabCount() == 3);
    assertEquals("行业资讯", tabs.getTabAt(1).getText());
    ListView list = page(activity, 0);
    // The first class's page 1 holds three articles, and the load-more adds the single article of
    // page 2.
    waitUntil(() -> list.getCount() == 3);
    SwipeToLoadLayout swipe = (SwipeToLoadLayout) list.getParent();
    swipe.setLoadingMore(true);
    waitUntil(() -> list.getCount() == 4);
    assertEquals("售后服务说明", title(list, 3));
    // the empty page 3 turns load-more off, and the pull after it says so (one pull at a time: a
    // late empty page would clear the list after the refresh below)
    swipe.setLoadingMore(true);
    Fragment first = fragment(activity, 0);
    // loadingMore is a private field of the fragment, read by reflection; it turns false once the
    // empty page has arrived.
    waitUntil(() -> !ReflectionHelpers.<Boolean>getField(first, "loadingMore"));
    swipe.setLoadingMore(true);
    // With load-more off the pull is answered at once by a toast, so no wait is needed.
    assertEquals("已经是最后一页", ShadowToast.getTextOfLatestToast());
    swipe.setRefreshing(true);
    // A refresh starts over from page 1, back to three rows.
    waitUntil(() -> list.getCount() == 3);

    tabs.getTabAt(2).select();
    ListView third = page(activity, 2);
    waitUntil(() -> third.getCount() == 2);
    assertEquals("限时折扣进行中", title(third, 0));
    third.getChildAt(1).performClick();
    Intent intent = shadowOf(activity).getNextStartedActivity();
    assertEquals(NewsDetailsActivity.class.getName(), intent.getComponent().getClassName());
    // Row 1 of the third tab is article 8, passed on as the newsId extra.
    assertEquals("8", intent.getStringExtra("newsId"));
  }

  @Test
  public void aRefusedFailedOrLateReplyStopsTheSpinnerAndAChangedTabListTakesEachPageByItsClass() throws Exception {
    ActivityController<NewsListActivity> news = launch();
    NewsListActivity activity = news.get();
    TabLayout tabs = activity.findViewById(R.id.tab_layout);
    waitUntil(() -> tabs.getTabCount() == 3);
    ListView first = page(activity, 0);
    waitUntil(() -> first.getCount() == 3);
    // the first class leaves the server: its tab is refused, and the third tab's class has no
    // third entry in the reply any more
    mall.news.classes.remove(0);
    ((SwipeToLoadLayout) first.getParent()).setRefreshing(true);
    // The first tab's class is gone, so its refresh is refused with the server's message, and the
    // header still has to hide.
    waitUntil(() -> "新闻分类不存在".equals(ShadowToast.getTextOfLatestToast()) && !refreshing(first));
    tabs.getTabAt(2).select();
    ListView third = page(activity, 2);
    // The third tab's class has no third entry in the reply any more, which the screen reports as
    // a failed request.
    waitUntil(() -> "请求失败".equals(ShadowToast.getTextOfLatestToast()) && !refreshing(third));

    // the tab list follows the server
    ReflectionHelpers.<List<String>>getField(activity, "titles").remove(0);
    ReflectionHelpers.<List<String>>getField(activity, "titleIds").remove(0);
    ((ViewPager) activity.findViewById(R.id.view_pager)).getAdapter().notifyDataSetChanged();
    waitUntil(() -> tabs.getTabCount() == 2);
    List<String> shown = new ArrayList<>();
    for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
      if (f instanceof NewsDetailsFragment) shown.add(f.getArguments().getString("titleId"));
    }
    Collections.sort(shown);
    // Sorted because the fragment manager's order is not tab order; what matters is that each
    // remaining page belongs to class 2 or 3.
    assertEquals(asList("2", "3"), shown);
    ListView second = page(activity, 0);
    waitUntil(() -> !refreshing(second));
    // Tab 0 now shows class 2, whose first article is 今年春茶上市.
    assertEquals("今年春茶上市", title(second, 0));

    Route newsList = failRoute("news", "list");
    ShadowToast.reset();
    ((SwipeToLoadLayout) second.getParent()).setRefreshing(true);
    waitUntil(() -> "请求失败".equals(ShadowToast.getTextOfLatestToast()) && !refreshing(second));
    // The failed refresh keeps the two rows already shown.
    assertEquals(2, second.getCount());
    // the failed page is asked for again by a load more
    List<String> asked = pagesAsked("news", "list", "page", newsList);
    ((SwipeToLoadLayout) second.getParent()).setLoadingMore(true);
    waitUntil(() -> asked.size() == 1);
    // Page 1 failed, so the load-more asks for page 1 again rather than page 2.
    assertEquals(asList("1"), asked);

    // a refusal that comes once the news list has closed
    CountDownLatch closed = new CountDownLatch(1);
    // The route blocks on the latch until the activity has been destroyed, then refuses.
    mall.route("news", "list", req -> {
      closed.await();
      return Reply.error("新闻分类不存在");
    });
    ((SwipeToLoadLayout) second.getParent()).setRefreshing(true);
    news.pause().stop().destroy();
    closed.countDown();
    // Lets the late refusal reach the destroyed screen; the test only requires that handling it
    // throws nothing.
    settle(1000);
  }
}
