// The start (not a test): the mall server stand-in, then the app's launcher activities under Robolectric.
package com.gardara.ssjt;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import com.gardara.ssjt.server.MallServer;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the mall server stand-in, then each launcher activity named in AndroidManifest.xml, lets
 * its requests and images arrive, and saves its window: the first, which getLaunchIntentForPackage
 * names, to target/screenshot.png, another to target/screenshot-NewsListActivity.png and the like:
 * java @target/robolectric.args org.junit.runner.JUnitCore com.gardara.ssjt.LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {
  @Test
  public void launch() throws Exception {
    MallServer.start();
    Context ctx = RuntimeEnvironment.getApplication();
    PackageManager pm = ctx.getPackageManager();
    String first = pm.getLaunchIntentForPackage(ctx.getPackageName()).getComponent().getClassName();
    Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        .setPackage(ctx.getPackageName());
    for (ResolveInfo entry : pm.queryIntentActivities(main, 0)) {
      String name = entry.activityInfo.name;
      Intent intent = new Intent(main).setClassName(entry.activityInfo.packageName, name);
      Class<? extends Activity> cls = Class.forName(name).asSubclass(Activity.class);
      Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
      long settle = System.currentTimeMillis() + Long.getLong("settle.ms", 3000);
      do {
        Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idle();
      } while (System.currentTimeMillis() < settle);
      View root = activity.getWindow().getDecorView();
      Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
      root.draw(new Canvas(bmp));
      String shot = System.getProperty("screenshot", "target/screenshot.png");
      if (!name.equals(first)) {
        shot = shot.replaceFirst("\\.png$", "-" + name.substring(name.lastIndexOf('.') + 1) + ".png");
      }
      File png = new File(shot).getAbsoluteFile();
      try (FileOutputStream out = new FileOutputStream(png)) {
        assertTrue(bmp.compress(Bitmap.CompressFormat.PNG, 100, out));
      }
      System.out.println("Launched " + entry.loadLabel(pm) + " (" + name + "), screenshot " + root.getWidth()
          + "x" + root.getHeight() + " -> " + png);
    }
  }
}
