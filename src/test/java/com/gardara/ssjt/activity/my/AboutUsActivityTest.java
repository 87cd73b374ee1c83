/*
 * Opens the two WebView screens reachable from home, through the refuel tile and through the My
 * tab's about-us row, and checks the page the mock server serves at each WebView's URL. The shadow
 * WebView only records the URL it loaded, so page fetches that URL with a plain OkHttp client.
 */
package com.gardara.ssjt.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.gardara.ssjt.AppCase;
import com.gardara.ssjt.R;
import com.gardara.ssjt.activity.HomeActivity;
import com.gardara.ssjt.server.User;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import org.junit.Test;
import org.robolectric.Robolectric;

public class AboutUsActivityTest extends AppCase {
  /** Shows the started screen and reads the page its WebView loaded from the server. */
  private String page(Intent started, String title) throws Exception {
    AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class, started).setup().get();
    assertEquals(title, ((TextView) about.findViewById(R.id.about_title)).getText().toString());
    String url = shadowOf((WebView) about.findViewById(R.id.about_webview)).getLastLoadedUrl();
    // A blocking call on the test thread that returns the page body as a string.
    return new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string();
  }

  @Test
  public void myPageRowOpensAboutUsAndTheHomeTileTheMembersRefuelPage() throws Exception {
    User user = login("13800000001");
    HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    shadowOf((GridView) home.findViewById(R.id.gridView)).performItemClick(4); // 加油服务
    String refuel = page(shadowOf(home).getNextStartedActivity(), "加油服务");
    // The refuel page is built for the logged-in member, showing their name and their 1000 points.
    assertTrue(refuel, refuel.contains("会员：" + user.name) && refuel.contains("可用积分：1000"));

    ((LinearLayout) home.findViewById(R.id.act_home_tab_bar)).getChildAt(4).performClick();
    // Tab-bar child 4 is the My tab; settle(100) gives the switch time to finish before the
    // about-us row is tapped.
    settle(100);
    home.findViewById(R.id.lyt_about_us).performClick();
    String about = page(shadowOf(home).getNextStartedActivity(), "关于我们");
    assertTrue(about, about.contains("潮衣坊旗舰店") && about.contains("数码配件城"));
  }
}
