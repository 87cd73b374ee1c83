// Stand-in for the photo picker library com.lidong.photopicker: opens PhotoPreviewActivity, whose
// result has the paths left in the extra "preview_result".
package com.lidong.photopicker.intent;

import android.content.Context;
import android.content.Intent;

import com.lidong.photopicker.PhotoPreviewActivity;

import java.util.ArrayList;

public class PhotoPreviewIntent extends Intent {

    public PhotoPreviewIntent(Context context) {
        super(context, PhotoPreviewActivity.class);
    }

    public void setCurrentItem(int currentItem) {
        putExtra(PhotoPreviewActivity.EXTRA_CURRENT_ITEM, currentItem);
    }

    public void setPhotoPaths(ArrayList<String> photoPaths) {
        putStringArrayListExtra(PhotoPreviewActivity.EXTRA_PHOTOS, photoPaths);
    }
}
