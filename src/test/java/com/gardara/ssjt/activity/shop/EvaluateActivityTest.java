/*
 * Drives the order evaluation screen from start to finish under Robolectric. A finished order's
 * row on the orders screen starts EvaluateActivity for a result. Pictures are picked through
 * ImageChooseActivity, and the commit is checked against the evaluation the mall recorded and the
 * files it serves back. The second test makes the album upload and the evaluate route fail in
 * turn, and checks that each failure shows its toast and leaves the screen open. It also checks
 * that a row view reused for another goods shows each goods's own comment.
 */
package com.gardara.ssjt.activity.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import com.gardara.ssjt.R;
import com.gardara.ssjt.activity.ImageChooseActivity;
import com.gardara.ssjt.activity.my.OrderActivity;
import com.gardara.ssjt.activity.my.OrderCase;
import com.gardara.ssjt.server.MallServer;
import com.gardara.ssjt.server.OrderModule;
import com.gardara.ssjt.server.Reply;
import com.gardara.ssjt.view.HorizontalListView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import javax.imageio.ImageIO;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class EvaluateActivityTest extends OrderCase {
  @Test
  public void evaluateAFinishedOrderWithAStarCommentAndTwoPictures() throws Exception {
    // The chooser lists images from the public Pictures directory, so the files have to be written
    // there before the chooser is built; mkdirs covers a fresh test storage.
    File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
    pictures.mkdirs();
    // The two pictures differ in width, 40 and 20, so each uploaded file can later be matched to
    // its source by width alone.
    try (FileOutputStream out = new FileOutputStream(new File(pictures, "shirt_seam.jpg"))) {
      Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, out);
    }
    try (FileOutputStream out = new FileOutputStream(new File(pictures, "shirt_label.png"))) {
      Bitmap.createBitmap(20, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    OrderModule.Order o = order("101", OrderModule.FINISHED);
    OrderActivity orders = openOrders(R.id.orderLyt, 1);
    row(orders, 0).findViewById(R.id.cancel_order).performClick(); // 立即评价
    ShadowActivity.IntentForResult started = shadowOf(orders).getNextStartedActivityForResult();
    // The orders screen must get this same request code back when the result is delivered to it at
    // the end of the test.
    assertEquals(50, started.requestCode);
    // The evaluate screen is built from the exact intent the orders screen started, so it receives
    // the extras that screen put on it.
    EvaluateActivity evaluate = Robolectric.buildActivity(EvaluateActivity.class, started.intent).setup().get();
    ListView list = evaluate.findViewById(R.id.evaluate_listview);
    View item = list.getChildAt(0);
    assertEquals("纯棉圆领T恤 红色", ((android.widget.TextView) item.findViewById(R.id.evaluate_goods_name)).getText().toString());
    ((ViewGroup) item.findViewById(R.id.room_ratingbar)).getChildAt(2).performClick();
    ((EditText) item.findViewById(R.id.evaluate_message_et)).setText("很合身");

    HorizontalListView tiles = item.findViewById(R.id.horizontal_scrollview);
    // Before any picture is picked, the row holds only the add tile.
    assertEquals(1, tiles.getChildCount());
    tiles.getChildAt(0).performClick(); // the "+" tile
    ShadowActivity.IntentForResult choose = shadowOf(evaluate).getNextStartedActivityForResult();
    ImageChooseActivity chooser = Robolectric.buildActivity(ImageChooseActivity.class, choose.intent).setup().get();
    GridView grid = chooser.findViewById(R.id.image_choose_grid);
    grid.performItemClick(null, 0, 0);
    grid.performItemClick(null, 1, 1);
    chooser.findViewById(R.id.image_choose_finish).performClick();
    // Robolectric does not pass results between separately built activities, so the chooser's
    // result code and intent are handed to the evaluate screen by hand.
    shadowOf(evaluate).receiveResult(choose.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
    // Picking uploads the pictures in the background, which the failing album route in the second
    // test shows. Three tiles means both pictures plus the add tile. The row is looked up again on
    // each poll rather than reusing item.
    waitUntil(() -> ((HorizontalListView) list.getChildAt(0).findViewById(R.id.horizontal_scrollview)).getChildCount() == 3);

    evaluate.findViewById(R.id.m_commit).performClick();
    // The commit completes off the main thread, so the test polls until the screen finishes
    // instead of checking right after the click.
    waitUntil(evaluate::isFinishing);
    assertEquals(Activity.RESULT_OK, shadowOf(evaluate).getResultCode());
    assertTrue(o.evaluated);
    JsonObject saved = mall.order.evaluations.get(0);
    assertEquals("101", Reply.str(saved, "goods_id"));
    assertEquals("3", Reply.str(saved, "goods_score"));
    assertEquals("很合身", Reply.str(saved, "goods_comment"));
    // each picture under its own name, holding its own picture (told apart by width)
    Map<String, Integer> widths = new HashMap<>();
    for (JsonElement name : saved.getAsJsonArray("evaluate_image")) {
      try (Response file = new OkHttpClient().newCall(new Request.Builder()
          .url(MallServer.BASE + "/data/upload/" + name.getAsString()).build()).execute()) {
        // Stored names carry a numeric prefix and an underscore, and the regex strips it. For
        // example, "7_shirt_seam.jpg" becomes "shirt_seam.jpg", so the keys are the picked file
        // names.
        widths.put(name.getAsString().replaceFirst("^\\d+_", ""), ImageIO.read(file.body().byteStream()).getWidth());
      }
    }
    // The TreeMap sorts the keys, so the expected string does not depend on the order in which the
    // uploads finished.
    assertEquals("{shirt_label.png=20, shirt_seam.jpg=40}", new TreeMap<>(widths).toString());

    // Delivering the evaluate result to the orders screen makes its row reload and show the
    // completed state text.
    shadowOf(orders).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(evaluate).getResultIntent());
    waitUntil(() -> "交易完成".equals(text(row(orders, 0), R.id.order_item_state)));
  }

  @Test
  public void failuresAreToldAndARecycledRowShowsItsOwnComment() throws Exception {
    File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
    pictures.mkdirs();
    try (FileOutputStream out = new FileOutputStream(new File(pictures, "shirt.jpg"))) {
      Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, out);
    }
    // Two goods in one order give the list two rows, which the recycling check at the end needs.
    List<OrderModule.Item> items = new ArrayList<>();
    for (String id : new String[] {"101", "102"}) {
      JsonObject g = mall.catalog.goods(id);
      items.add(new OrderModule.Item(id, Reply.str(g, "goods_name"), Reply.str(g, "goods_price"), Reply.str(g, "goods_image"), 1));
    }
    OrderModule.Order o = mall.order.create(user, "1", items, "5.00", "pay1");
    o.state = OrderModule.FINISHED;
    OrderActivity orders = openOrders(R.id.orderLyt, 1);
    row(orders, 0).findViewById(R.id.cancel_order).performClick(); // 立即评价
    EvaluateActivity evaluate = Robolectric.buildActivity(EvaluateActivity.class,
        shadowOf(orders).getNextStartedActivityForResult().intent).setup().get();
    ListView list = evaluate.findViewById(R.id.evaluate_listview);

    // From here on, every album upload fails, so picking a picture must end in the failure toast.
    failRoute("order", "album");
    ((HorizontalListView) list.getChildAt(0).findViewById(R.id.horizontal_scrollview)).getChildAt(0).performClick();
    ShadowActivity.IntentForResult choose = shadowOf(evaluate).getNextStartedActivityForResult();
    ImageChooseActivity chooser = Robolectric.buildActivity(ImageChooseActivity.class, choose.intent).setup().get();
    ((GridView) chooser.findViewById(R.id.image_choose_grid)).performItemClick(null, 0, 0);
    chooser.findViewById(R.id.image_choose_finish).performClick();
    shadowOf(evaluate).receiveResult(choose.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
    waitUntil(() -> told(evaluate, "请求失败"));
    // With the order already marked evaluated, the mall refuses the evaluation, and its refusal
    // text is expected as the toast.
    o.evaluated = true;
    ShadowToast.reset();
    evaluate.findViewById(R.id.m_commit).performClick();
    waitUntil(() -> told(evaluate, "该订单不能评价"));
    // A reply that has only a msg and no error_code counts as a failure, so the generic failure
    // toast is expected rather than that msg.
    mall.route("order", "evaluate", req -> Reply.json(Reply.obj("msg", "系统维护中"))); // no error_code
    evaluate.findViewById(R.id.m_commit).performClick();
    waitUntil(() -> told(evaluate, "请求失败"));
    failRoute("order", "evaluate");
    // The reset is needed because the next expected text equals the latest toast; without it, the
    // wait would pass at once.
    ShadowToast.reset();
    evaluate.findViewById(R.id.m_commit).performClick();
    waitUntil(() -> told(evaluate, "请求失败"));
    assertFalse(evaluate.isFinishing());

    View row = list.getChildAt(0);
    EditText box = row.findViewById(R.id.evaluate_message_et);
    box.setText("很合身");
    // Passing the row as convertView binds it to the second goods, which has no comment. Binding
    // it back to position 0 brings the text back, so the comments are kept per position, not in
    // the view.
    list.getAdapter().getView(1, row, list); // the row's view recycled for the second goods
    assertEquals("", box.getText().toString());
    list.getAdapter().getView(0, row, list);
    assertEquals("很合身", box.getText().toString());
  }

  /** The toast is shown and no loading dialog is left. */
  private static boolean told(Activity activity, String toast) {
    // The loading dialog is the fragment tagged "1", so a null lookup means no dialog is left
    // open.
    return toast.equals(ShadowToast.getTextOfLatestToast()) && activity.getFragmentManager().findFragmentByTag("1") == null;
  }
}
