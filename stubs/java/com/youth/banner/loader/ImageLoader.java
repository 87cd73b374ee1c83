// Stand-in for the banner library com.youth.banner (1.x API): the app's loader puts one image
// (path is an element of Banner.setImages) into the given view.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
