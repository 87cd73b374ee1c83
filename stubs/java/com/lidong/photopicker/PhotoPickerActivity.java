// Stand-in for the photo picker library com.lidong.photopicker (no gallery here): offers the image
// files of the pictures folder, up to the maximum; "完成" hands them back in "select_result".
package com.lidong.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class PhotoPickerActivity extends Activity {
    public static final String EXTRA_SELECT_MODEL = "select_model";
    public static final String EXTRA_MAX_TOTAL = "max_total";
    public static final String EXTRA_RESULT = "select_result";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int max = getIntent().getIntExtra(EXTRA_MAX_TOTAL, Integer.MAX_VALUE);
        if (getIntent().getSerializableExtra(EXTRA_SELECT_MODEL) == SelectModel.SINGLE) {
            max = 1;
        }
        final ArrayList<String> paths = new ArrayList<>();
        // Only the top level of the public pictures folder is read here, whereas the library's
        // picker gathers images from the device's media store across its folders.
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                if (paths.size() < max && file.isFile()
                        && file.getName().toLowerCase().matches(".*\\.(jpe?g|png|gif|bmp|webp)")) {
                    paths.add(file.getPath());
                }
            }
        }

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        Button done = new Button(this);
        done.setText("完成(" + paths.size() + ")");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_RESULT, paths));
                finish();
            }
        });
        layout.addView(done);
        for (String path : paths) {
            ImageView imageView = new ImageView(this);
            imageView.setAdjustViewBounds(true);
            Glide.with(this).load(path).into(imageView);
            layout.addView(imageView);
        }
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(layout);
        setContentView(scrollView);
    }
}
