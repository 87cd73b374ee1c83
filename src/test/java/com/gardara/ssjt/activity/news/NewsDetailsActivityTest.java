package com.gardara.ssjt.activity.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import com.gardara.ssjt.AppCase;
import com.gardara.ssjt.R;
import com.gardara.ssjt.server.Reply;
import com.gardara.ssjt.server.User;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class NewsDetailsActivityTest extends AppCase {
  /** The page the WebView was told to load, as the server serves it. */
  public static String fetch(String url) throws Exception {
    // Runs a blocking OkHttp call on the test thread; body().string() reads the whole page and
    // closes the body.
    return new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string();
  }

  static NewsDetailsActivity open(String newsId) {
    // The newsId extra is the only input the screen is given.
    return Robolectric.buildActivity(NewsDetailsActivity.class, new Intent().putExtra("newsId", newsId)).setup().get();
  }

  @Test
  public void articlePageThenPraiseAndCollectThroughItsAppUrls() throws Exception {
    User user = login("13800000001");
    NewsDetailsActivity activity = open("5");
    WebView web = activity.findViewById(R.id.webView);
    String url = shadowOf(web).getLastLoadedUrl();
    assertEquals("https://www.shop.example//platformapi/index.php?act=news&op=edit&token=" + activity.TOKEN
        + "&news_id=5", url);
    String page = fetch(url);
    assertTrue(page.contains("<title>今年春茶上市</title>") && page.contains("龙井新茶品质好"));
    assertTrue(page.contains("href=\"app://api_news_praise_confirm\"") && page.contains("function praise()"));

    WebViewClient client = shadowOf(web).getWebViewClient();
    // Calling shouldOverrideUrlLoading by hand stands in for the page following the link; success
    // shows as the client loading javascript:praise() into the page.
    client.shouldOverrideUrlLoading(web, "app://api_news_praise_confirm");
    waitUntil(() -> "javascript:praise()".equals(shadowOf(web).getLastLoadedUrl()));
    assertEquals(Collections.singleton(user.memberId), mall.news.praisesOf("5"));
    client.shouldOverrideUrlLoading(web, "app://api_news_collection_confirm");
    waitUntil(() -> "javascript:collection()".equals(shadowOf(web).getLastLoadedUrl()));
    // only an un-collect tells the collection list to drop the article
    assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    assertEquals(Collections.singletonList("5"), mall.news.collectionOf(user));
    page = fetch(url);
    // The second fetch shows that the server state changed: the count reads 1 and both links have
    // switched to their cancel forms.
    assertTrue(page.contains("<span id=\"praise_num\">1</span>"));
    assertTrue(page.contains("app://api_news_praise_cancel") && page.contains("app://api_news_collection_cancel"));
  }

  @Test
  public void praiseRefusedTwiceOrLoggedOutShowsTheServersMessage() throws Exception {
    login("13800000001");
    NewsDetailsActivity activity = open("1");
    WebView web = activity.findViewById(R.id.webView);
    WebViewClient client = shadowOf(web).getWebViewClient();
    client.shouldOverrideUrlLoading(web, "app://api_news_praise_confirm");
    waitUntil(() -> "javascript:praise()".equals(shadowOf(web).getLastLoadedUrl()));
    // A second praise of the same article is refused, and the server's message becomes the toast.
    client.shouldOverrideUrlLoading(web, "app://api_news_praise_confirm");
    waitUntil(() -> "您已经赞过了".equals(ShadowToast.getTextOfLatestToast()));
    client.shouldOverrideUrlLoading(web, "app://api_news_praise_cancel");
    waitUntil(() -> mall.news.praisesOf("1").isEmpty());

    // Clearing the spn_ssjt preferences drops the saved login, so the next screen sends an empty
    // token.
    activity.getSharedPreferences("spn_ssjt", 0).edit().clear().commit();
    NewsDetailsActivity loggedOut = open("1");
    WebView page = loggedOut.findViewById(R.id.webView);
    shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "app://api_news_collection_confirm");
    waitUntil(() -> "token为空,请重新登录".equals(ShadowToast.getTextOfLatestToast()));
    // A refused call loads no javascript: URL back, so the last loaded URL is still the article
    // page.
    assertTrue(shadowOf(page).getLastLoadedUrl().contains("act=news&op=edit"));
    assertEquals(Activity.RESULT_CANCELED, shadowOf(loggedOut).getResultCode());
  }

  @Test
  public void aFailedCallSaysSoAndAReplyAfterThePageClosedIsDropped() throws Exception {
    login("13800000001");
    failRoute("news", "praise");
    CountDownLatch closed = new CountDownLatch(1);
    // The collection route blocks on the latch, so its reply can arrive only after the screen has
    // been destroyed.
    mall.route("news", "collection", req -> {
      closed.await();
      return Reply.json(Reply.obj("error_code", "0"));
    });
    ActivityController<NewsDetailsActivity> article = Robolectric.buildActivity(NewsDetailsActivity.class,
        new Intent().putExtra("newsId", "5")).setup();
    WebView web = article.get().findViewById(R.id.webView);
    WebViewClient client = shadowOf(web).getWebViewClient();
    client.shouldOverrideUrlLoading(web, "app://api_news_praise_confirm");
    waitUntil(() -> "请求失败".equals(ShadowToast.getTextOfLatestToast()));
    client.shouldOverrideUrlLoading(web, "app://api_news_collection_confirm");
    // Tears the screen down while the collection call is still waiting at the server.
    article.pause().stop().destroy();
    closed.countDown();
    // Gives the late reply time to reach the destroyed screen; no assertion follows, so all that
    // is checked is that handling it throws nothing.
    settle(1000);
  }
}
