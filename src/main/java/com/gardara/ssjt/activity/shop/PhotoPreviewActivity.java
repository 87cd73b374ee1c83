package com.gardara.ssjt.activity.shop;

import android.os.Bundle;

import com.gardara.ssjt.R;
import com.gardara.ssjt.base.BaseActivity;

/**
 * Shows the photo preview layout, with no behaviour beyond BaseActivity's own setup.
 */
public class PhotoPreviewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_preview);

    }
}
