package com.gardara.ssjt.fragment;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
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
import com.gardara.ssjt.activity.my.NewsActivity;
import com.gardara.ssjt.nim.news.activity.MultiportActivity;
import com.netease.nim.uikit.business.recent.RecentContactsFragment;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.ClientType;
import com.netease.nimlib.sdk.auth.OnlineClient;
import org.junit.Test;
import org.robolectric.Robolectric;

public class NewsFragmentTest extends AppCase {
  static AuthServiceObserver im() {
    return NIMClient.getService(AuthServiceObserver.class);
  }

  @Test
  public void messagesTabShowsConversationsStatusAndOtherDevices() throws Exception {
    login("13800000001");
    HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    ((LinearLayout) home.findViewById(R.id.act_home_tab_bar)).getChildAt(2).performClick();
    settle(100);
    NewsFragment news = (NewsFragment) home.getSupportFragmentManager()
        .findFragmentByTag("android:switcher:" + R.id.act_home_vp_content + ":2");
    assertTrue(news.getChildFragmentManager().findFragmentById(R.id.frame_layout) instanceof RecentContactsFragment);
    View view = news.getView();
    View status = view.findViewById(R.id.status_notify_bar);
    View multiport = view.findViewById(R.id.multiport_notify_bar);
    assertEquals(View.GONE, status.getVisibility());

    im().notifyOnlineStatus(StatusCode.NET_BROKEN);
    assertEquals(View.VISIBLE, status.getVisibility());
    assertEquals("网络连接不可用", ((TextView) view.findViewById(R.id.status_desc_label)).getText().toString());
    im().notifyOnlineStatus(StatusCode.LOGINED);
    assertEquals(View.GONE, status.getVisibility());

    im().notifyOtherClients(asList(new OnlineClient(ClientType.Web), new OnlineClient(ClientType.Windows)));
    assertEquals(View.VISIBLE, multiport.getVisibility());
    assertEquals("正在使用网页版", ((TextView) view.findViewById(R.id.multiport_desc_label)).getText().toString());
    multiport.performClick();
    Intent intent = shadowOf(home).getNextStartedActivity();
    MultiportActivity clients = Robolectric.buildActivity(MultiportActivity.class, intent).setup().get();
    ListView list = clients.findViewById(R.id.multiport_list);
    assertEquals(asList("正在使用网页版", "正在使用电脑版"), asList(list.getItemAtPosition(0), list.getItemAtPosition(1)));
    im().notifyOtherClients(asList());
    assertEquals(View.GONE, multiport.getVisibility());
  }

  @Test
  public void myMessagesRowOpensTheListThatHearsStatusesAndClosesByItsArrow() throws Exception {
    login("13800000001");
    HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    LinearLayout tabBar = home.findViewById(R.id.act_home_tab_bar);
    tabBar.getChildAt(2).performClick();
    tabBar.getChildAt(4).performClick();
    settle(100);
    home.findViewById(R.id.my_news_login).performClick();
    Intent intent = shadowOf(home).getNextStartedActivity();
    assertEquals(NewsActivity.class.getName(), intent.getComponent().getClassName());
    NewsActivity messages = Robolectric.buildActivity(NewsActivity.class, intent).setup().get();
    // a status that comes once the messages tab's page is gone reaches the list that shows
    im().notifyOnlineStatus(StatusCode.CONNECTING);
    assertEquals("连接中...", ((TextView) messages.findViewById(R.id.status_desc_label)).getText().toString());
    // the navigation arrow, added after the layout's title
    ((Toolbar) messages.findViewById(R.id.tool_bar)).getChildAt(1).performClick();
    assertTrue(messages.isFinishing());
  }
}
