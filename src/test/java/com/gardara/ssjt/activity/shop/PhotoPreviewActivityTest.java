/*
 * Checks only that the photo preview screen builds with no extras and that the first child of its
 * content view is shown.
 */
package com.gardara.ssjt.activity.shop;

import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import com.gardara.ssjt.AppCase;
import org.junit.Test;
import org.robolectric.Robolectric;

public class PhotoPreviewActivityTest extends AppCase {
  @Test
  public void previewScreenOpens() {
    PhotoPreviewActivity preview = Robolectric.buildActivity(PhotoPreviewActivity.class).setup().get();
    assertTrue(((ViewGroup) preview.findViewById(android.R.id.content)).getChildAt(0).isShown());
  }
}
