/*
 * Builds a grid of every image file found recursively under the public Pictures directory. The
 * user can toggle up to image_count of them (default 1), and the choice comes back in tap order.
 * ImageItem.isSelected drives the check boxes while chosenPaths keeps the order; choose updates
 * both together, then refreshes the grid and the "完成(n/max)" counter. sendResult turns chosenPaths
 * into the returned map and finishes with RESULT_OK, while the back button finishes without
 * setting a result.
 */
package com.gardara.ssjt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gardara.ssjt.R;
import com.gardara.ssjt.base.BaseActivity;
import com.gardara.ssjt.imagechoose.ImageItem;
import com.gardara.ssjt.view.CustomToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * 选择图片：列出设备图片目录（Pictures）里的图片，最多选 image_count 张，
 * 以 "image_map"（HashMap，按选择顺序 "0","1"... → 文件路径）返回 RESULT_OK
 */
public class ImageChooseActivity extends BaseActivity {
    private LinearLayout image_choose_back;
    private TextView image_choose_finish;
    private TextView image_choose_empty;
    private GridView image_choose_grid;
    private List<ImageItem> imageList = new ArrayList<>();
    /**
     * Kept in step with the isSelected flags. Its size is the count checked against imageCount.
     */
    private List<String> chosenPaths = new ArrayList<>();//按选择顺序
    private int imageCount;
    private ImageAdapter imageAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_choose);
        // Falls back to 1 when the caller passes no count.
        imageCount = getIntent().getIntExtra("image_count", 1);
        image_choose_back = (LinearLayout) findViewById(R.id.image_choose_back);
        image_choose_back.setOnClickListener(v -> finish());
        image_choose_finish = (TextView) findViewById(R.id.image_choose_finish);
        image_choose_finish.setOnClickListener(v -> sendResult());
        image_choose_empty = (TextView) findViewById(R.id.image_choose_empty);
        image_choose_grid = (GridView) findViewById(R.id.image_choose_grid);
        // Shown in place of the grid when imageList is empty, for example when the directory
        // cannot be listed.
        image_choose_grid.setEmptyView(image_choose_empty);
        // The whole tree is scanned synchronously here, before the adapter is set, so the grid
        // starts fully filled.
        loadImages(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        imageAdapter = new ImageAdapter();
        image_choose_grid.setAdapter(imageAdapter);
        image_choose_grid.setOnItemClickListener((parent, view, position, id) -> choose(imageList.get(position)));
        showCount();
    }

    /**
     * 图片目录及其子目录中的图片文件，新的在前
     */
    private void loadImages(File dir) {
        File[] files = dir.listFiles();
        // listFiles gives null for a path that is not a readable directory, so a missing or
        // unreadable folder adds nothing.
        if (files == null) {
            return;
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // The arguments are reversed to sort by last-modified time, newest first; for
                // example, times 200 and 100 put the 200 file first. A subfolder's images are
                // inserted where that subfolder sorts, so the newest-first order holds within each
                // folder only.
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        for (File file : files) {
            if (file.isDirectory()) {
                loadImages(file);
            } else if (file.getName().toLowerCase().matches(".*\\.(jpg|jpeg|png|gif|bmp|webp)$")) {
                ImageItem item = new ImageItem();
                item.imagePath = file.getAbsolutePath();
                imageList.add(item);
            }
        }
    }

    private void choose(ImageItem item) {
        // Tapping a selected image deselects it. Removing by path keeps the remaining picks in
        // their order.
        if (item.isSelected) {
            item.isSelected = false;
            chosenPaths.remove(item.imagePath);
        } else if (chosenPaths.size() >= imageCount) {
            CustomToast.showToast(this, "最多选择" + imageCount + "张图片", 1000);
            return;
        } else {
            item.isSelected = true;
            chosenPaths.add(item.imagePath);
        }
        imageAdapter.notifyDataSetChanged();
        showCount();
    }

    private void showCount() {
        image_choose_finish.setText("完成(" + chosenPaths.size() + "/" + imageCount + ")");
    }

    private void sendResult() {
        if (chosenPaths.size() == 0) {
            CustomToast.showToast(this, "请选择图片", 1000);
            return;
        }
        HashMap<String, String> imageMap = new HashMap<>();
        for (int i = 0; i < chosenPaths.size(); i++) {
            // For example, picking b and then a gives {"0"→b, "1"→a}. The order lives in the keys,
            // because a HashMap itself keeps no order.
            imageMap.put(String.valueOf(i), chosenPaths.get(i));
        }
        Intent intent = new Intent();
        intent.putExtra("image_map", imageMap);
        setResult(RESULT_OK, intent);
        finish();
    }

    private class ImageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return imageList.size();
        }

        @Override
        public Object getItem(int position) {
            return imageList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Views are recycled, so the image and the check box are reset for every position;
                // this way a reused view shows its current item.
                convertView = LayoutInflater.from(ImageChooseActivity.this).inflate(R.layout.image_choose_item, parent, false);
            }
            ImageView image = (ImageView) convertView.findViewById(R.id.image_choose_img);
            CheckBox check = (CheckBox) convertView.findViewById(R.id.image_choose_check);
            ImageItem item = imageList.get(position);
            Glide.with(ImageChooseActivity.this).load(new File(item.imagePath)).into(image);
            check.setChecked(item.isSelected);
            return convertView;
        }
    }
}
