/*
 * Checks the chat entry point. A tap on a recent conversation in the messages screen must start
 * ImWebActivity with the contact's id as "tid". The chat screen then loads the member chat page
 * with that id and its TOKEN, the page served there must contain the shop's name and the dialog
 * script, and the back icon must finish the screen.
 */
package com.gardara.ssjt.activity.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import com.gardara.ssjt.AppCase;
import com.gardara.ssjt.R;
import com.gardara.ssjt.activity.my.NewsActivity;
import com.gardara.ssjt.activity.news.NewsDetailsActivityTest;
import com.gardara.ssjt.fragment.NewsFragment;
import com.netease.nim.uikit.business.recent.RecentContactsCallback;
import com.netease.nim.uikit.business.recent.RecentContactsFragment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import java.lang.reflect.Field;
import org.junit.Test;
import org.robolectric.Robolectric;

public class ImWebActivityTest extends AppCase {
  @Test
  public void aConversationOpensTheChatPageWithItsSeller() throws Exception {
    login("13800000001");
    NewsActivity messages = Robolectric.buildActivity(NewsActivity.class).setup().get();
    NewsFragment news = (NewsFragment) messages.getSupportFragmentManager().findFragmentById(R.id.news_container);
    RecentContactsFragment recent = (RecentContactsFragment) news.getChildFragmentManager()
        .findFragmentById(R.id.frame_layout);
    // the stand-in's list is empty: its callback is told of a tap as the kit would
    Field callback = RecentContactsFragment.class.getDeclaredField("callback");
    callback.setAccessible(true);
    ((RecentContactsCallback) callback.get(recent)).onItemClick(new RecentContact() {
      @Override public String getContactId() {
        return "seller1";
      }

      @Override public SessionTypeEnum getSessionType() {
        return SessionTypeEnum.P2P;
      }
    });
    Intent intent = shadowOf(messages).getNextStartedActivity();
    assertEquals("seller1", intent.getStringExtra("tid"));
    ImWebActivity chat = Robolectric.buildActivity(ImWebActivity.class, intent).setup().get();
    // The WebView is the first child of the chat layout, not a view with its own id.
    WebView web = (WebView) ((ViewGroup) chat.findViewById(R.id.activity_im_web)).getChildAt(0);
    String url = shadowOf(web).getLastLoadedUrl();
    // The page gets the contact id as t_id and the screen's TOKEN as key.
    assertEquals("https://www.shop-mall.example//wap/tmpl/member/chat_info.html?t_id=seller1&key=" + chat.TOKEN, url);
    String page = NewsDetailsActivityTest.fetch(url);
    assertTrue(page.contains("潮衣坊旗舰店") && page.contains("function close_dialog()"));
    chat.findViewById(R.id.im_back_icon).performClick();
    assertTrue(chat.isFinishing());
  }
}
