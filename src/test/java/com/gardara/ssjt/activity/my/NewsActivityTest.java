/*
 * Drives the fifth tab of the home screen into the message screen and checks that the screen hosts
 * a RecentContactsFragment inside its news fragment. It then pushes online-status and other-device
 * events through the auth observer and checks that the status bar and the multiport bar show and
 * hide with them. Tapping the multiport bar opens a list of the other clients. The toolbar arrow
 * finishes the message screen while the home screen keeps running. The member is logged in before
 * any activity is built.
 */
package com.gardara.ssjt.activity.my;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import com.gardara.ssjt.AppCase;
import com.gardara.ssjt.R;
import com.gardara.ssjt.activity.HomeActivity;
import com.gardara.ssjt.fragment.NewsFragment;
import com.gardara.ssjt.nim.news.activity.MultiportActivity;
import com.netease.nim.uikit.business.recent.RecentContactsFragment;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.ClientType;
import com.netease.nimlib.sdk.auth.OnlineClient;
import org.junit.Test;
import org.robolectric.Robolectric;

public class NewsActivityTest extends AppCase {
  /**
   * Each call returns the auth observer that the test feeds with status and other-client events,
   * so the screen reacts as if they came from the server.
   */
  static AuthServiceObserver im() {
    return NIMClient.getService(AuthServiceObserver.class);
  }

  @Test
  public void myMessagesShowsConversationsStatusAndOtherDevicesAndClosesByItsArrow() throws Exception {
    login("13800000001");
    HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    ((LinearLayout) home.findViewById(R.id.act_home_tab_bar)).getChildAt(4).performClick();
    settle(100);
    home.findViewById(R.id.my_news_login).performClick();
    // Under Robolectric the click only records the intent, so the test builds NewsActivity from
    // that intent itself.
    Intent intent = shadowOf(home).getNextStartedActivity();
    assertEquals(NewsActivity.class.getName(), intent.getComponent().getClassName());
    NewsActivity messages = Robolectric.buildActivity(NewsActivity.class, intent).setup().get();
    NewsFragment news = (NewsFragment) messages.getSupportFragmentManager().findFragmentById(R.id.news_container);
    // The recent-contacts list sits one level down, in the child fragment manager of the news
    // fragment.
    assertTrue(news.getChildFragmentManager().findFragmentById(R.id.frame_layout) instanceof RecentContactsFragment);
    View status = messages.findViewById(R.id.status_notify_bar);
    View multiport = messages.findViewById(R.id.multiport_notify_bar);
    assertEquals(View.GONE, status.getVisibility());

    // NET_BROKEN shows the bar with its text, and LOGINED hides it again.
    im().notifyOnlineStatus(StatusCode.NET_BROKEN);
    assertEquals(View.VISIBLE, status.getVisibility());
    assertEquals("网络连接不可用", ((TextView) messages.findViewById(R.id.status_desc_label)).getText().toString());
    im().notifyOnlineStatus(StatusCode.LOGINED);
    assertEquals(View.GONE, status.getVisibility());

    // Two clients are reported, Web then Windows. The bar shows the label of the first, while the
    // list opened from it shows both, in the same order.
    im().notifyOtherClients(asList(new OnlineClient(ClientType.Web), new OnlineClient(ClientType.Windows)));
    assertEquals(View.VISIBLE, multiport.getVisibility());
    assertEquals("正在使用网页版", ((TextView) messages.findViewById(R.id.multiport_desc_label)).getText().toString());
    multiport.performClick();
    MultiportActivity clients = Robolectric.buildActivity(MultiportActivity.class,
        shadowOf(messages).getNextStartedActivity()).setup().get();
    ListView list = clients.findViewById(R.id.multiport_list);
    assertEquals(asList("正在使用网页版", "正在使用电脑版"), asList(list.getItemAtPosition(0), list.getItemAtPosition(1)));
    // An empty client list is enough to hide the bar.
    im().notifyOtherClients(asList());
    assertEquals(View.GONE, multiport.getVisibility());

    // the navigation arrow, added after the layout's title, closes it back to the My page
    ((Toolbar) messages.findViewById(R.id.tool_bar)).getChildAt(1).performClick();
    // Only the message screen finishes; home stays, so the arrow returns to it.
    assertTrue(messages.isFinishing());
    assertFalse(home.isFinishing());
  }
}
