/*
 * Checks that the home screen's daily sign-in tile grants the day's points only once. The first
 * visit adds 10 to the member's 1000 points, and a second visit on the same day is refused,
 * leaving 1010.
 */
package com.gardara.ssjt.activity.integral;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;
import com.gardara.ssjt.AppCase;
import com.gardara.ssjt.R;
import com.gardara.ssjt.activity.HomeActivity;
import com.gardara.ssjt.server.User;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class SignInActivityTest extends AppCase {
  @Test
  public void signInTileAddsTheDaysPointsOnceADay() throws Exception {
    User user = login("13800000001");
    HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    GridView tiles = home.findViewById(R.id.gridView);
    // The same steps run twice; each pass checks the toast, the message and the points shown, so
    // the second pass proves nothing was added again.
    for (String expected : new String[] {"签到成功，积分+10", "今天已签到，明天再来吧"}) {
      shadowOf(tiles).performItemClick(3); // 每日签到
      Intent started = shadowOf(home).getNextStartedActivity();
      assertEquals(SignInActivity.class.getName(), started.getComponent().getClassName());
      SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class, started).setup().get();
      waitUntil(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
      assertEquals(expected, ((TextView) signIn.findViewById(R.id.sign_in_msg)).getText().toString());
      assertEquals("当前积分：1010", ((TextView) signIn.findViewById(R.id.sign_in_points)).getText().toString());
      assertEquals(1010, user.points);
    }
  }
}
