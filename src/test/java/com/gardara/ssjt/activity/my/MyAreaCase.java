package com.gardara.ssjt.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.gardara.ssjt.AppCase;
import com.gardara.ssjt.R;
import com.gardara.ssjt.activity.HomeActivity;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The "my" tab's screens: open the tab, follow the screens one starts, hand results back. */
public abstract class MyAreaCase extends AppCase {
  /** The launcher with its "my" tab shown and its user info loaded. */
  protected HomeActivity myTab() throws Exception {
    HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    ((LinearLayout) home.findViewById(R.id.act_home_tab_bar)).getChildAt(4).performClick();
    TextView count = home.findViewById(R.id.goods_collection_num);
    waitUntil(() -> count.getText().length() > 0 || home.findViewById(R.id.head_login).getVisibility() != View.VISIBLE);
    return home;
  }

  /** Builds the screen that {@code from} started last, which must be a {@code type}. */
  protected <T extends Activity> T next(Activity from, Class<T> type) {
    Intent intent = shadowOf(from).getNextStartedActivity();
    assertEquals(type.getName(), intent.getComponent().getClassName());
    return Robolectric.buildActivity(type, intent).setup().get();
  }

  /** Hands the finished screen's result back to the screen that started it. */
  protected void back(Activity from, Activity done) {
    assertTrue(done.isFinishing());
    shadowOf(from).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
  }

  /** Clicks the view showing exactly this text in the dialog shown last. */
  protected void clickInDialog(String text) {
    clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
  }

  /** Clicks the view under root showing exactly this text. */
  protected static void clickText(View root, String text) {
    assertTrue(text, click(root, text));
  }

  private static boolean click(View view, String text) {
    if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view.performClick();
    if (!(view instanceof ViewGroup)) return false;
    for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
      if (click(((ViewGroup) view).getChildAt(i), text)) return true;
    }
    return false;
  }
}
