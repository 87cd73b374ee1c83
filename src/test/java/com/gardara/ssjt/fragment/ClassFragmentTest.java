/*
 * Exercises the class tab of the home screen. The first-level list picks which second-level groups
 * the expandable list shows. Each expanded group holds a grid of third-level classes, and both the
 * grid and the group headers open the goods list of a class. The goods list in turn opens the
 * goods page. The second test empties the category seed and then makes the category route fail.
 */
package com.gardara.ssjt.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import com.gardara.ssjt.AppCase;
import com.gardara.ssjt.R;
import com.gardara.ssjt.activity.HomeActivity;
import com.gardara.ssjt.activity.classify.ClassNextActivity;
import com.gardara.ssjt.activity.shop.GoodsNewsWebActivity;
import com.gardara.ssjt.bean.ClassNextBean;
import com.gardara.ssjt.bean.GoodsClassBeanTwo;
import com.gardara.ssjt.server.Catalog;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ClassFragmentTest extends AppCase {
  private static String group(ExpandableListAdapter adapter, int position) {
    return ((GoodsClassBeanTwo) adapter.getGroup(position)).getClassname();
  }

  @Test
  public void classTabShowsTheTreeAndAClassOpensItsGoodsList() throws Exception {
    HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    ((LinearLayout) home.findViewById(R.id.act_home_tab_bar)).getChildAt(1).performClick();
    ListView first = home.findViewById(R.id.lv_onetype);
    ExpandableListView second = home.findViewById(R.id.lv_twotype);
    // The first-level adapter is set only once the category reply has arrived.
    waitUntil(() -> first.getAdapter() != null);
    assertEquals(3, first.getAdapter().getCount());
    assertEquals("男装", group(second.getExpandableListAdapter(), 0));
    assertEquals("女装", group(second.getExpandableListAdapter(), 1));

    // Picking the second first-level class replaces the groups, and the short settle lets that
    // replacement apply.
    shadowOf(first).performItemClick(1);
    settle(50);
    assertEquals("休闲零食", group(second.getExpandableListAdapter(), 0));
    assertEquals("茶饮", group(second.getExpandableListAdapter(), 1));
    // all groups expanded: header 休闲零食, its grid of third-level classes, header 茶饮, ...
    GridView third = second.getChildAt(1).findViewById(R.id.gv_right_child);
    // A third-level item opens a goods list with its gc_id and the "classnext" flag.
    shadowOf(third).performItemClick(1);
    Intent started = shadowOf(home).getNextStartedActivity();
    assertEquals("212", started.getStringExtra("gc_id"));
    assertEquals("classnext", started.getStringExtra("flag"));
    // Tapping the header at row 2, the second group, opens ClassNextActivity with that group's own
    // gc_id, 22.
    second.performItemClick(second.getChildAt(2), 2, 0);
    started = shadowOf(home).getNextStartedActivity();
    assertEquals(ClassNextActivity.class.getName(), started.getComponent().getClassName());
    assertEquals("22", started.getStringExtra("gc_id"));

    // the goods list of 茶饮: its goods, and a tap opens the goods page
    ClassNextActivity list = Robolectric.buildActivity(ClassNextActivity.class, started).setup().get();
    ListView rows = list.findViewById(R.id.swipe_target);
    waitUntil(() -> rows.getAdapter() != null);
    assertEquals(2, rows.getAdapter().getCount());
    assertEquals("西湖龙井茶", ((ClassNextBean) rows.getAdapter().getItem(0)).getGoods_name());
    shadowOf(rows).performItemClick(1);
    // A goods row starts the goods page for a result, passing the goods URL in the "url" extra.
    started = shadowOf(list).getNextStartedActivityForResult().intent;
    assertEquals(GoodsNewsWebActivity.class.getName(), started.getComponent().getClassName());
    assertEquals(Catalog.goodsUrl("205"), started.getStringExtra("url"));
  }

  @Test
  public void anEmptyTreeShowsNoClassesAndAFailedOneSaysSo() throws Exception {
    while (mall.catalog.categories.size() > 0) mall.catalog.categories.remove(0);
    HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    ((LinearLayout) home.findViewById(R.id.act_home_tab_bar)).getChildAt(1).performClick();
    ListView first = home.findViewById(R.id.lv_onetype);
    waitUntil(() -> first.getAdapter() != null);
    assertEquals(0, first.getAdapter().getCount());
    // With an empty tree, the first list gets an adapter with no rows, but the second list gets no
    // adapter at all.
    assertNull(((ExpandableListView) home.findViewById(R.id.lv_twotype)).getExpandableListAdapter());

    failRoute("category", "");
    // A fresh home screen is needed so the category request is made again, now against the failing
    // route.
    Robolectric.buildActivity(HomeActivity.class).setup();
    waitUntil(() -> "请求失败".equals(ShadowToast.getTextOfLatestToast()));
  }
}
