/*
 * Checks that the app's launch intent opens HomeActivity. It then taps each of the five children
 * of the tab bar in order and checks that the pager moves to that page, the tab shows as selected
 * and the expected fragment class is on that page.
 */
package com.gardara.ssjt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;
import com.gardara.ssjt.AppCase;
import com.gardara.ssjt.R;
import com.gardara.ssjt.fragment.ClassFragment;
import com.gardara.ssjt.fragment.HomeFragment;
import com.gardara.ssjt.fragment.MyFragment;
import com.gardara.ssjt.fragment.SearchFragment;
import com.gardara.ssjt.fragment.ShopCarFragment;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class HomeActivityTest extends AppCase {
  @Test
  public void launcherOpensHomeAndSwitchesThroughItsFiveTabs() throws Exception {
    Context app = RuntimeEnvironment.getApplication();
    Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    assertEquals(HomeActivity.class.getName(), launch.getComponent().getClassName());
    HomeActivity home = Robolectric.buildActivity(HomeActivity.class, launch).setup().get();
    ViewPager pager = home.findViewById(R.id.act_home_vp_content);
    LinearLayout bar = home.findViewById(R.id.act_home_tab_bar);
    // The array order is the expected order of the tabs and of the pager pages.
    Class<?>[] tabs = {HomeFragment.class, ClassFragment.class, SearchFragment.class,
        ShopCarFragment.class, MyFragment.class};
    for (int i = 0; i < tabs.length; i++) {
      bar.getChildAt(i).performClick();
      // Settling runs posted main-thread work so that the pager and the tab state are updated
      // before the checks.
      settle(100);
      assertEquals(i, pager.getCurrentItem());
      assertTrue(bar.getChildAt(i).isSelected());
      // The support FragmentPagerAdapter tags the fragments it adds as "android:switcher:" plus
      // the pager id and the position, so this finds the fragment made for page i.
      Object tab = home.getSupportFragmentManager()
          .findFragmentByTag("android:switcher:" + R.id.act_home_vp_content + ":" + i);
      assertTrue(tabs[i].getName(), tabs[i].isInstance(tab));
    }
  }
}
