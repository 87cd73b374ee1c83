/*
 * Tests the complaint list and complaint detail screens of the My tab against the mock mall
 * server's complaint and order modules. Each test seeds complaints through complaint(), which
 * creates a finished order from store 1 and a complaint on it with a forced state, then opens
 * ComplainListActivity from the My tab or ComplainInfoActivity straight from a complaint id.
 * Detail checks read the talk RecyclerView by creating and binding one holder per position, and
 * the picture test runs PhotoPickerActivity and hands its result back by hand. Failure tests swap
 * server routes mid-test and check toasts, hidden headers and footers, and which page is asked for
 * again.
 */
package com.gardara.ssjt.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.gardara.ssjt.AppCase;
import com.gardara.ssjt.R;
import com.gardara.ssjt.activity.HomeActivity;
import com.gardara.ssjt.server.ComplainModule;
import com.gardara.ssjt.server.OrderModule;
import com.gardara.ssjt.server.Reply;
import com.gardara.ssjt.server.User;
import com.google.gson.JsonArray;
import com.lidong.photopicker.PhotoPickerActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.SocketPolicy;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class ComplainTest extends AppCase {

  /** A complaint of the member about an order of store 1, in the given state. */
  private ComplainModule.Complaint complaint(User user, String subjectId, String content, int state) {
    // Every complaint gets its own one-item order of goods 101 from store 1, so 21 calls make 21
    // orders as well.
    OrderModule.Order o = mall.order.create(user, "1", Collections.singletonList(new OrderModule.Item("101",
        "纯棉圆领T恤 红色", "59.00", "http://www.mall.example/data/upload/goods/101.png", 1)), "0.00", "p1");
    // The order is set to FINISHED before mall.complain.create is called on it.
    o.state = OrderModule.FINISHED;
    ComplainModule.Complaint c = mall.complain.create(o, subjectId, content);
    // The complaint's state is then overwritten with the caller's, so a test starts in NEW, TALK
    // or any other state without walking through the earlier steps.
    c.state = state;
    return c;
  }

  /** The My tab's 投诉 row. */
  private ComplainListActivity complainList() throws Exception {
    // Child 4 of the tab bar is tapped and settle(100) runs before the complaint row is clicked,
    // as in the other My-tab tests.
    HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    ((LinearLayout) home.findViewById(R.id.act_home_tab_bar)).getChildAt(4).performClick();
    settle(100);
    home.findViewById(R.id.ll_complain).performClick();
    return open(ComplainListActivity.class, shadowOf(home).getNextStartedActivity());
  }

  private static <T extends Activity> T open(Class<T> type, Intent intent) {
    // A wrong target screen fails on this class-name check before setup can run it.
    assertEquals(type.getName(), intent.getComponent().getClassName());
    return Robolectric.buildActivity(type, intent).setup().get();
  }

  private static ComplainInfoActivity info(ComplainModule.Complaint c) {
    // The detail screen is built from a hand-made intent that carries only complain_id, not from
    // the list.
    return open(ComplainInfoActivity.class, new Intent(RuntimeEnvironment.getApplication(), ComplainInfoActivity.class)
        .putExtra("complain_id", c.complainId));
  }

  private static String text(View root, int id) {
    return ((TextView) root.findViewById(id)).getText().toString();
  }

  /** The talk line at that position, as its row shows it. */
  private static String line(RecyclerView talk, int position) {
    RecyclerView.Adapter adapter = talk.getAdapter();
    // The holder is created for the position's own view type and then bound, as a RecyclerView
    // does during layout, so a row can be read without laying out the list.
    RecyclerView.ViewHolder holder = adapter.createViewHolder(talk, adapter.getItemViewType(position));
    adapter.bindViewHolder(holder, position);
    return text(holder.itemView, R.id.talk_content);
  }

  @Test
  public void myTabComplaintRowListsTheComplaintsAndOpensOne() throws Exception {
    User user = login("13800000001");
    // Seeded NEW then TALK; row 0 is the TALK one and row 1 the NEW one, so the list shows the
    // latest complaint first.
    complaint(user, "1", "领口开线", ComplainModule.NEW);
    complaint(user, "2", "七天未发货", ComplainModule.TALK);
    ComplainListActivity list = complainList();
    ListView lv = list.findViewById(R.id.swipe_target);
    waitUntil(() -> lv.getAdapter().getCount() == 2);
    View talking = lv.getAdapter().getView(0, null, lv);
    // Subject id "2" is shown as its subject text, and the accused name is store 1's name.
    assertEquals("发货问题", text(talking, R.id.subject_content));
    assertEquals("七天未发货", text(talking, R.id.content));
    assertEquals("潮衣坊旗舰店", text(talking, R.id.accused_name));
    assertEquals("对话中", text(talking, R.id.status));
    assertEquals("待申诉", text(lv.getAdapter().getView(1, null, lv), R.id.status));

    // Position 1 is the first complaint created, and its complain_id is "1".
    lv.performItemClick(null, 1, 1);
    Intent intent = shadowOf(list).getNextStartedActivity();
    assertEquals(ComplainInfoActivity.class.getName(), intent.getComponent().getClassName());
    assertEquals("1", intent.getStringExtra("complain_id"));
  }

  @Test
  public void complaintTalkTakesALineThenGoesToArbitration() throws Exception {
    User user = login("13800000001");
    ComplainModule.Complaint c = complaint(user, "1", "领口开线", ComplainModule.TALK);
    // The appeal fields are set straight on the server's complaint, so the screen must show
    // whatever the server returns.
    c.appealMessage = "发货前已检查";
    c.appealDatetime = System.currentTimeMillis() / 1000;
    c.appealPics.add("http://www.mall.example/data/upload/appeal1.png");
    c.appealPics.add("http://www.mall.example/data/upload/appeal2.png");
    // One store line is added before the screen opens, so the talk list starts at one item.
    mall.complain.talk(c, 0, "潮衣坊旗舰店", "可以补发");
    ComplainInfoActivity info = info(c);
    RecyclerView talk = info.findViewById(R.id.talk_list_view);
    waitUntil(() -> talk.getAdapter().getItemCount() == 1);
    // The assertion message is the line itself, so a failure shows the text that was actually
    // bound.
    assertTrue(line(talk, 0), line(talk, 0).endsWith("商家(潮衣坊旗舰店)：可以补发"));
    assertEquals("发货前已检查", text(info.getWindow().getDecorView(), R.id.appeal_content));
    assertEquals(2, ((RecyclerView) info.findViewById(R.id.appeal_pic_pre)).getAdapter().getItemCount());
    // In TALK state the arbitration button is shown.
    assertEquals(View.VISIBLE, info.findViewById(R.id.arbitration).getVisibility());

    ((EditText) info.findViewById(R.id.talk_info)).setText("请尽快补发");
    // The line sent by the member comes back as a second talk item tagged with the member's phone
    // number.
    info.findViewById(R.id.send).performClick();
    waitUntil(() -> talk.getAdapter().getItemCount() == 2);
    assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
    assertTrue(line(talk, 1), line(talk, 1).endsWith("投诉人(13800000001)：请尽快补发"));
    // Two talk entries on the server show the line was sent, not only shown on the screen.
    assertEquals(2, c.talk.size());

    info.findViewById(R.id.arbitration).performClick();
    // Once arbitration is asked for, the send area is hidden, the button goes, and the server
    // state becomes ARBITRATION.
    waitUntil(() -> info.findViewById(R.id.send_talk_layout).getVisibility() == View.GONE);
    assertEquals("申请仲裁成功", ShadowToast.getTextOfLatestToast());
    assertEquals(View.GONE, info.findViewById(R.id.arbitration).getVisibility());
    assertEquals(ComplainModule.ARBITRATION, c.state);
  }

  @Test
  public void newComplaintTakesSupplementaryPictures() throws Exception {
    User user = login("13800000001");
    ComplainModule.Complaint c = complaint(user, "1", "领口开线", ComplainModule.NEW);
    // One 8 by 8 PNG is written into the public pictures folder for the picker to list.
    File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
    pictures.mkdirs();
    try (FileOutputStream out = new FileOutputStream(new File(pictures, "collar.png"))) {
      Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    // Both permissions are granted before the screen opens, so adding a picture is not stopped by
    // a permission prompt.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.CAMERA);
    ComplainInfoActivity info = info(c);
    // In NEW state the add button and the no-picture layout are both shown.
    waitUntil(() -> info.findViewById(R.id.add_pic).getVisibility() == View.VISIBLE);
    assertEquals(View.VISIBLE, info.findViewById(R.id.no_pic_layout).getVisibility());

    info.findViewById(R.id.add_pic).performClick();
    Intent toPicker = shadowOf(info).getNextStartedActivity();
    PhotoPickerActivity picker = open(PhotoPickerActivity.class, toPicker);
    // The path from the content frame down to the clicked child follows the picker's own view
    // tree; the result handed back afterwards is read from the picker as it stands.
    ViewGroup scroll = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
    ((ViewGroup) scroll.getChildAt(0)).getChildAt(0).performClick(); // 完成(1)
    // receiveResult delivers the picker's result code and intent to the detail screen as the
    // started activity's result.
    shadowOf(info).receiveResult(toPicker, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    waitUntil(() -> "补充成功".equals(ShadowToast.getTextOfLatestToast()));
    // The server stores the upload url, and the screen's preview list grows to match.
    assertEquals(Collections.singletonList("http://www.mall.example/data/upload/1_collar.png"), c.pics);
    assertEquals(1, ((RecyclerView) info.findViewById(R.id.pic_pre)).getAdapter().getItemCount());

    failRoute("order", "uploadcomplain"); // a picture whose upload fails is told
    info.findViewById(R.id.add_pic).performClick();
    toPicker = shadowOf(info).getNextStartedActivity();
    picker = open(PhotoPickerActivity.class, toPicker);
    scroll = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
    ((ViewGroup) scroll.getChildAt(0)).getChildAt(0).performClick();
    shadowOf(info).receiveResult(toPicker, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    waitUntil(() -> "上传失败".equals(ShadowToast.getTextOfLatestToast()));
    // After the failed upload the server still holds one picture.
    assertEquals(1, c.pics.size());
  }

  @Test
  public void listWithoutLoginShowsTheServersRefusalAndAnEmptyLineIsNotSent() throws Exception {
    complainList(); // the row asks for no login
    // Before any login the list request is answered with the server's refusal, which the screen
    // shows as its toast.
    waitUntil(() -> "token为空,请重新登录".equals(ShadowToast.getTextOfLatestToast()));

    ComplainModule.Complaint c = complaint(login("13800000001"), "1", "领口开线", ComplainModule.TALK);
    ComplainInfoActivity info = info(c);
    waitUntil(() -> info.findViewById(R.id.talk_info_layout).getVisibility() == View.VISIBLE);
    info.findViewById(R.id.send).performClick();
    // The empty-line toast is checked without waiting, so it is raised on the spot; settle(200)
    // then gives any send time to land, and the talk stays empty.
    assertEquals("请输入对话内容", ShadowToast.getTextOfLatestToast());
    settle(200);
    assertEquals(0, c.talk.size());
  }

  @Test
  public void complaintListThatFailsSaysSoStopsLoadingAndAsksForTheSamePageAgain() throws Exception {
    User user = login("13800000001");
    // 21 complaints with a first page of 20 leave exactly one for page 2.
    for (int i = 0; i < 21; i++) complaint(user, "1", "领口开线", ComplainModule.NEW);
    ComplainListActivity list = complainList();
    ListView lv = list.findViewById(R.id.swipe_target);
    waitUntil(() -> lv.getAdapter().getCount() == 20);
    SwipeToLoadLayout swipe = list.findViewById(R.id.swipeToLoadLayout);
    // DISCONNECT_AFTER_REQUEST drops the connection once the request is read, so the client gets
    // an I/O failure and no HTTP status.
    MockResponse cut = new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST);
    mall.route("order", "complainlist", req -> cut);
    swipe.setLoadingMore(true);
    waitUntil(() -> "请求失败".equals(ShadowToast.getTextOfLatestToast()));
    // The failed load-more hides its footer.
    assertEquals(View.GONE, list.findViewById(R.id.swipe_load_more_footer).getVisibility());
    List<String> pages = new ArrayList<>();
    mall.route("order", "complainlist", req -> {
      // Records the curpage of each request; the empty array makes this the last page.
      pages.add(req.param("curpage"));
      return Reply.ok(new JsonArray());
    });
    swipe.setLoadingMore(true); // taken only once the load before has stopped
    waitUntil(() -> "已经是最后一页".equals(ShadowToast.getTextOfLatestToast()));
    // Page 2 is asked for exactly once, so the failed page 2 is asked for again and not skipped.
    assertEquals(Collections.singletonList("2"), pages);

    mall.route("order", "complainlist", req -> cut);
    swipe.setRefreshing(true);
    waitUntil(() -> "请求失败".equals(ShadowToast.getTextOfLatestToast()));
    // A refresh that fails hides the refresh header the same way.
    assertEquals(View.GONE, list.findViewById(R.id.swipe_refresh_header).getVisibility());
  }
}
