package com.gardara.ssjt.util;

import android.util.SparseArray;
import android.view.View;

/**
 * Finds a view of a list row once and keeps it in the row's tag.
 */
public class ViewHolder {
    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View convertView, int id) {
        SparseArray<View> views = (SparseArray<View>) convertView.getTag();
        if (views == null) {
            views = new SparseArray<>();
            convertView.setTag(views);
        }
        View view = views.get(id);
        if (view == null) {
            view = convertView.findViewById(id);
            views.put(id, view);
        }
        return (T) view;
    }
}
