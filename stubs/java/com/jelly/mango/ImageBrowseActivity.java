// Stand-in for the image browser library com.jelly.mango: shows the given images, one a page,
// from the given position.
package com.jelly.mango;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class ImageBrowseActivity extends Activity {
    private static final String EXTRA_IMAGES = "images";
    private static final String EXTRA_POSITION = "position";

    public static void startActivity(Context context, ArrayList<String> images, int position) {
        context.startActivity(new Intent(context, ImageBrowseActivity.class)
                .putStringArrayListExtra(EXTRA_IMAGES, images)
                .putExtra(EXTRA_POSITION, position));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ArrayList<String> images = getIntent().getStringArrayListExtra(EXTRA_IMAGES);
        ViewPager pager = new ViewPager(this);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(ImageBrowseActivity.this);
                Glide.with(ImageBrowseActivity.this).load(images.get(position)).into(imageView);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.setCurrentItem(getIntent().getIntExtra(EXTRA_POSITION, 0));
        setContentView(pager);
    }
}
