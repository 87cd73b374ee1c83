/*
 * Callback receiving a tapped grid item's view and adapter position.
 */
package com.gardara.ssjt.imagebrowse.adapter;

import android.view.View;

public interface OnRecyclerItemClickListener {
    void click(View item,int position);
}
