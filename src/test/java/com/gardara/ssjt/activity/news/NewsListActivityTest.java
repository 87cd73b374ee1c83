package com.gardara.ssjt.activity.news;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.support.design.widget.TabLayout;
import android.widget.ListView;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.gardara.ssjt.AppCase;
import com.gardara.ssjt.R;
import com.gardara.ssjt.bean.NewsList;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class NewsListActivityTest extends AppCase {
  /** Starts the news from the launcher entry the package manager lists for the app as 资讯. */
  static NewsListActivity fromLauncher() {
    Context app = RuntimeEnvironment.getApplication();
    PackageManager pm = app.getPackageManager();
    Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
    for (ResolveInfo entry : pm.queryIntentActivities(main, 0)) {
      if ("资讯".contentEquals(entry.loadLabel(pm))) {
        Intent intent = new Intent(main).setClassName(app, entry.activityInfo.name);
        return Robolectric.buildActivity(NewsListActivity.class, intent).setup().get();
      }
    }
    throw new AssertionError("no 资讯 launcher entry");
  }

  /** The list of the tab's page, once the pager has made it. */
  static ListView page(NewsListActivity activity, int tab) {
    return activity.getSupportFragmentManager()
        .findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + tab).getView().findViewById(R.id.swipe_target);
  }

  static String title(ListView list, int row) {
    return ((NewsList.DataBean.NewsBean) list.getItemAtPosition(row)).getArticle_title();
  }

  @Test
  public void tabsPerClassRefreshAndLoadMoreThenATapOpensTheArticle() throws Exception {
    NewsListActivity activity = fromLauncher();
    TabLayout tabs = activity.findViewById(R.id.tab_layout);
    waitUntil(() -> tabs.getTabCount() == 3);
    assertEquals("行业资讯", tabs.getTabAt(1).getText());
    ListView list = page(activity, 0);
    waitUntil(() -> list.getCount() == 3);
    SwipeToLoadLayout swipe = (SwipeToLoadLayout) list.getParent();
    swipe.setLoadingMore(true);
    waitUntil(() -> list.getCount() == 4);
    assertEquals("售后服务说明", title(list, 3));
    // pulls go on until the empty page has turned load-more off
    waitUntil(() -> {
      swipe.setLoadingMore(true);
      return "已经是最后一页".equals(ShadowToast.getTextOfLatestToast());
    });
    swipe.setRefreshing(true);
    waitUntil(() -> list.getCount() == 3);

    tabs.getTabAt(2).select();
    ListView third = page(activity, 2);
    waitUntil(() -> third.getCount() == 2);
    assertEquals("限时折扣进行中", title(third, 0));
    third.getChildAt(1).performClick();
    Intent intent = shadowOf(activity).getNextStartedActivity();
    assertEquals(NewsDetailsActivity.class.getName(), intent.getComponent().getClassName());
    assertEquals("8", intent.getStringExtra("newsId"));
  }
}
