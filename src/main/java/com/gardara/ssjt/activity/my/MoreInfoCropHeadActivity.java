/*
 * Reads the image whose path comes in the image_head extra, crops its centred square and scales it
 * to at most 300 pixels a side, then shows it in crop_head_img. The bitmap is built once in
 * onCreate and kept in headBitmap. The confirm button writes it as a JPEG into the cache directory
 * and returns that path as head_path with RESULT_OK. Back finishes with no result. If the path is
 * missing or the image can't be read, headBitmap is null, and both onCreate and confirm show a
 * toast instead.
 */
package com.gardara.ssjt.activity.my;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.gardara.ssjt.R;
import com.gardara.ssjt.base.BaseActivity;
import com.gardara.ssjt.view.CustomToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 裁剪头像：把 image_head 的图片取中间的正方形，缩到 300x300 存成 jpg，
 * 以 head_path 返回 RESULT_OK
 */
public class MoreInfoCropHeadActivity extends BaseActivity implements View.OnClickListener {
    private static final int HEAD_SIZE = 300;
    private LinearLayout crop_head_back;
    private ImageView crop_head_img;
    private Button crop_head_sure;
    private Bitmap headBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_info_crop_head);
        crop_head_back = (LinearLayout) findViewById(R.id.crop_head_back);
        crop_head_back.setOnClickListener(this);
        crop_head_img = (ImageView) findViewById(R.id.crop_head_img);
        crop_head_sure = (Button) findViewById(R.id.crop_head_sure);
        crop_head_sure.setOnClickListener(this);
        // With the extra missing or decoding failed, the screen stays open with no image, and
        // confirm only repeats the toast.
        headBitmap = cropSquare(getIntent().getStringExtra("image_head"));
        if (headBitmap == null) {
            CustomToast.showToast(this, "图片读取失败", 1000);
        } else {
            crop_head_img.setImageBitmap(headBitmap);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.crop_head_back:
                finish();
                break;
            case R.id.crop_head_sure:
                if (headBitmap == null) {
                    CustomToast.showToast(this, "图片读取失败", 1000);
                    break;
                }
                //文件名带时间，换头像后不会显示缓存里的旧图
                File headFile = new File(getCacheDir(), "head_" + System.currentTimeMillis() + ".jpg");
                try {
                    FileOutputStream out = new FileOutputStream(headFile);
                    // Quality 90 of 100; the bitmap is at most 300x300, so the file stays small.
                    headBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    CustomToast.showToast(this, "头像保存失败", 1000);
                    break;
                }
                Intent intent = new Intent();
                // The caller receives a plain file path inside the app cache directory, not a
                // content URI.
                intent.putExtra("head_path", headFile.getPath());
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    /**
     * 读入图片（大图先按 2 的倍数缩小），取中间的正方形，缩到不大于 HEAD_SIZE
     */
    private Bitmap cropSquare(String path) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // The bounds-only pass reads dimensions without allocating pixels; for an unreadable file
        // outWidth and outHeight come back non-positive, so side <= 0 rejects it.
        int side = Math.min(options.outWidth, options.outHeight);
        if (side <= 0) {
            return null;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // Doubles the sample size while the shorter side would still be at least HEAD_SIZE after
        // one more halving, so the decoded short side stays at or above 300 when the source had
        // that much. Example: 4000x3000 goes 2, 4, 8 (3000/8 = 375), stops because 3000/16 = 187,
        // and decodes about 500x375.
        while (side / (options.inSampleSize * 2) >= HEAD_SIZE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        // The offsets centre the square: for 500x375, x = (500 - 375) / 2 = 62 and y = 0.
        Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2, (bitmap.getHeight() - size) / 2, size, size);
        // Never upscales: a 200x150 source gives a 150x150 head, while the 375 square above scales
        // down to 300.
        int headSize = Math.min(size, HEAD_SIZE);
        return Bitmap.createScaledBitmap(square, headSize, headSize, true);
    }
}
