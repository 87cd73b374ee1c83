/*
 * Drives the news collection screen through Robolectric against the server model held in mall.
 * Each test seeds a member's collected article ids, removes articles from the catalogue, and then
 * checks the rows the list shows, the toasts, and what the server's collection holds afterwards.
 * The static helpers read the list's rows as a comma-joined id string and answer the long-press
 * dialog. Each step that reaches the server is followed by waitUntil rather than an immediate
 * assertion. The first test also chains into NewsDetailsActivity and hands its result back by
 * hand, so the collection's reaction to an un-collect there is tested.
 */
package com.gardara.ssjt.activity.news;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.gardara.ssjt.AppCase;
import com.gardara.ssjt.R;
import com.gardara.ssjt.bean.NewsCollection;
import com.gardara.ssjt.server.Route;
import com.gardara.ssjt.server.User;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class NewsCollectionActivityTest extends AppCase {
  /**
   * Reads every adapter item, not just the visible children, and joins their news ids with commas
   * in adapter order, so an empty list gives an empty string; an item of any other type throws
   * ClassCastException.
   */
  static String ids(ListView list) {
    List<String> ids = new ArrayList<>();
    for (int i = 0; i < list.getCount(); i++) ids.add(((NewsCollection.DataBean) list.getItemAtPosition(i)).getNews_id());
    return String.join(",", ids);
  }

  /** Long-presses the row and answers the dialog's question with 确定. */
  static void longPressAndConfirm(ListView list, int row, String question) {
    // Calls the long-click listener directly with the row as both position and id, so the row must
    // already be laid out as a child; the dialog must be showing when it returns, since the latest
    // dialog is read next.
    list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(row), row, row);
    View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
    ArrayList<View> found = new ArrayList<>();
    dialog.findViewsWithText(found, question, View.FIND_VIEWS_WITH_TEXT);
    // Exactly one view must carry the question, which is how the delete dialog is told from the
    // un-collect dialog.
    assertEquals(1, found.size());
    found.clear();
    dialog.findViewsWithText(found, "确定", View.FIND_VIEWS_WITH_TEXT);
    // If no view reads 确定, get(0) throws IndexOutOfBoundsException and the test fails here.
    found.get(0).performClick();
  }

  /**
   * Opens the collection screen directly, with no intent extras and without passing through the
   * news list.
   */
  static NewsCollectionActivity open() {
    return Robolectric.buildActivity(NewsCollectionActivity.class).setup().get();
  }

  @Test
  public void collectionListsPagesCancelsAndDeletesARemovedArticle() throws Exception {
    User user = login("13800000001");
    // Collects four ids, then removes article 5 from the catalogue, so it stays collected but no
    // longer exists.
    mall.news.collectionOf(user).addAll(asList("1", "5", "7", "2"));
    mall.news.articles.remove(mall.news.article("5"));
    NewsListActivity news = NewsListActivityTest.fromLauncher();
    news.findViewById(R.id.news_collect).performClick();
    // Builds the screen from the intent the news list actually started, rather than from a fresh
    // one.
    NewsCollectionActivity activity = Robolectric.buildActivity(NewsCollectionActivity.class,
        shadowOf(news).getNextStartedActivity()).setup().get();
    ListView list = activity.findViewById(R.id.swipe_target);
    // Three of the four collected ids arrive on the first page; the fourth only comes with the
    // load-more below.
    waitUntil(() -> list.getCount() == 3);
    // Row 1 is article 5, the removed one, shown with a deleted notice in place of its title.
    View removed = list.getChildAt(1);
    assertEquals("该新闻已删除", ((TextView) removed.findViewById(R.id.delete_text)).getText().toString());
    assertEquals(View.GONE, removed.findViewById(R.id.title_news).getVisibility());
    ((SwipeToLoadLayout) list.getParent()).setLoadingMore(true);
    waitUntil(() -> list.getCount() == 4);

    // Tapping the removed article only shows a toast; it opens nothing.
    list.performItemClick(list.getChildAt(1), 1, 1);
    assertEquals("该新闻已被删除", ShadowToast.getTextOfLatestToast());
    // On a removed article the long press asks to delete; on a live one (row 0, article 1, below)
    // it asks to un-collect. Either way the row leaves the list only after the server agrees.
    longPressAndConfirm(list, 1, "是否删除?");
    waitUntil(() -> "1,7,2".equals(ids(list)));
    assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
    longPressAndConfirm(list, 0, "是否取消收藏?");
    waitUntil(() -> "7,2".equals(ids(list)));
    // The server's collection now holds the two remaining ids, in their original order.
    assertEquals(asList("7", "2"), mall.news.collectionOf(user));

    // an article opened from the collection and un-collected there leaves the list
    list.performItemClick(list.getChildAt(1), 1, 1);
    // The article is opened for a result, which is how the collection learns what happened on it.
    Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
    NewsDetailsActivity article = Robolectric.buildActivity(NewsDetailsActivity.class, intent).setup().get();
    WebView web = article.findViewById(R.id.webView);
    shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "app://api_news_collection_cancel");
    waitUntil(() -> shadowOf(article).getResultCode() == Activity.RESULT_OK);
    // The result is handed over by hand because the two activities were built separately.
    // RESULT_OK after an un-collect makes the list drop row 1, article 2, leaving 7.
    shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, shadowOf(article).getResultIntent());
    assertEquals("7", ids(list));
    assertEquals(asList("7"), mall.news.collectionOf(user));

    // one un-collected and collected again there stays
    list.performItemClick(list.getChildAt(0), 0, 0);
    intent = shadowOf(activity).getNextStartedActivityForResult().intent;
    NewsDetailsActivity again = Robolectric.buildActivity(NewsDetailsActivity.class, intent).setup().get();
    WebView page = again.findViewById(R.id.webView);
    shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "app://api_news_collection_cancel");
    waitUntil(() -> shadowOf(again).getResultCode() == Activity.RESULT_OK);
    shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "app://api_news_collection_confirm");
    // Collecting again sets the result back to RESULT_CANCELED, so the row stays.
    waitUntil(() -> shadowOf(again).getResultCode() == Activity.RESULT_CANCELED);
    shadowOf(activity).receiveResult(intent, Activity.RESULT_CANCELED, shadowOf(again).getResultIntent());
    assertEquals("7", ids(list));
    assertEquals(asList("7"), mall.news.collectionOf(user));
  }

  @Test
  public void refusedCallsShowTheServersMessageAndKeepTheRows() throws Exception {
    // Opened before any login, so the collection call is refused for the empty token, and the
    // spinner must still stop.
    ListView refused = open().findViewById(R.id.swipe_target);
    waitUntil(() -> "token为空,请重新登录".equals(ShadowToast.getTextOfLatestToast()));
    assertFalse(NewsListActivityTest.refreshing(refused));
    User user = login("13800000001");
    mall.news.collectionOf(user).addAll(asList("5", "7"));
    mall.news.articles.remove(mall.news.article("5"));
    ListView list = open().findViewById(R.id.swipe_target);
    // Article 5 is gone from the catalogue but both rows show, so row 0 offers delete and row 1
    // offers un-collect.
    waitUntil(() -> list.getCount() == 2);
    // both were taken out of the collection elsewhere meanwhile
    mall.news.collectionOf(user).clear();
    longPressAndConfirm(list, 0, "是否删除?");
    waitUntil(() -> "该收藏不存在".equals(ShadowToast.getTextOfLatestToast()));
    longPressAndConfirm(list, 1, "是否取消收藏?");
    waitUntil(() -> "您还没有收藏该新闻".equals(ShadowToast.getTextOfLatestToast()));
    // Neither refusal removes a row; the list changes only on success.
    assertEquals("5,7", ids(list));
  }

  @Test
  public void failedCallsStopTheSpinnerSayRequestFailedAndKeepTheRows() throws Exception {
    User user = login("13800000001");
    mall.news.collectionOf(user).addAll(asList("5", "7"));
    mall.news.articles.remove(mall.news.article("5"));
    ListView list = open().findViewById(R.id.swipe_target);
    waitUntil(() -> list.getCount() == 2);
    // The route failRoute returns is handed to pagesAsked below to record the pages asked for.
    Route collections = failRoute("news", "collectionList");
    failRoute("news", "deleteCollection");
    failRoute("news", "collection");
    ((SwipeToLoadLayout) list.getParent()).setRefreshing(true);
    waitUntil(() -> "请求失败".equals(ShadowToast.getTextOfLatestToast()) && !NewsListActivityTest.refreshing(list));
    ShadowToast.reset();
    longPressAndConfirm(list, 0, "是否删除?");
    waitUntil(() -> "请求失败".equals(ShadowToast.getTextOfLatestToast()));
    ShadowToast.reset();
    longPressAndConfirm(list, 1, "是否取消收藏?");
    waitUntil(() -> "请求失败".equals(ShadowToast.getTextOfLatestToast()));
    assertEquals("5,7", ids(list));
    // the failed page is asked for again by a load more
    List<String> asked = pagesAsked("news", "collectionList", "page", collections);
    ((SwipeToLoadLayout) list.getParent()).setLoadingMore(true);
    waitUntil(() -> asked.size() == 1);
    // The refresh asked for page 1 and failed, so the next load-more asks for page 1 again instead
    // of page 2.
    assertEquals(asList("1"), asked);
  }
}
