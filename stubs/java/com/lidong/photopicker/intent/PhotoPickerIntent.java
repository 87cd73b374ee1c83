// Stand-in for the photo picker library com.lidong.photopicker: opens PhotoPickerActivity, whose
// result has the chosen paths in the extra "select_result".
package com.lidong.photopicker.intent;

import android.content.Context;
import android.content.Intent;

import com.lidong.photopicker.PhotoPickerActivity;
import com.lidong.photopicker.SelectModel;

import java.util.ArrayList;

public class PhotoPickerIntent extends Intent {

    public PhotoPickerIntent(Context context) {
        super(context, PhotoPickerActivity.class);
    }

    public void setSelectModel(SelectModel selectModel) {
        putExtra(PhotoPickerActivity.EXTRA_SELECT_MODEL, selectModel);
    }

    public void setMaxTotal(int maxTotal) {
        putExtra(PhotoPickerActivity.EXTRA_MAX_TOTAL, maxTotal);
    }

    public void setShowCarema(boolean showCarema) {
        // there is no camera here: the picker offers the pictures folder only
    }

    public void setSelectedPaths(ArrayList<String> selectedPaths) {
        // the picker hands back the pictures folder as it is, so earlier choices are not shown
    }
}
