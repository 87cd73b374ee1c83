// The start (not a test): the mall server stand-in, then the app's launcher activity under Robolectric.
package com.gardara.ssjt;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
 * Starts the mall server stand-in, then the launcher activity named in AndroidManifest.xml, lets
 * its requests and images arrive, and saves its window to target/screenshot.png:
 * java @target/robolectric.args org.junit.runner.JUnitCore com.gardara.ssjt.LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {
  @Test
  public void launch() throws Exception {
    MallServer.start();
    Context ctx = RuntimeEnvironment.getApplication();
    Intent intent = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
    Class<? extends Activity> cls =
        Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
    Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
    long settle = System.currentTimeMillis() + Long.getLong("settle.ms", 3000);
    do {
      Thread.sleep(20);
      shadowOf(Looper.getMainLooper()).idle();
    } while (System.currentTimeMillis() < settle);
    View root = activity.getWindow().getDecorView();
    Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(bmp));
    File png = new File(System.getProperty("screenshot", "target/screenshot.png")).getAbsoluteFile();
    try (FileOutputStream out = new FileOutputStream(png)) {
      assertTrue(bmp.compress(Bitmap.CompressFormat.PNG, 100, out));
    }
    System.out.println("Launched " + cls.getName() + ", screenshot " + root.getWidth() + "x"
        + root.getHeight() + " -> " + png);
  }
}
