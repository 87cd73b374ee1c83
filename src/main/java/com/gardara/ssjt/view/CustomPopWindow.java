/*
 * Shows a content view in a popup of fixed width and height below an anchor view. The constructor
 * is private, so callers go through the nested builder. The builder only stores the view and the
 * size until create(), so setView and size can come in either order, and a size never set stays 0.
 * showAsDropDown returns the same instance for chaining, and dissmiss closes the popup.
 */
package com.gardara.ssjt.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

/**
 * A popup built from a view and a size, shown below an anchor.
 */
public class CustomPopWindow {
    private PopupWindow popupWindow;

    private CustomPopWindow(View view, int width, int height) {
        // The final true makes the popup focusable, so it takes key input such as Back while it is
        // shown.
        popupWindow = new PopupWindow(view, width, height, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        popupWindow.setOutsideTouchable(true);
    }

    public CustomPopWindow showAsDropDown(View anchor, int xOff, int yOff) {
        popupWindow.showAsDropDown(anchor, xOff, yOff);
        return this;
    }

    public void dissmiss() {
        popupWindow.dismiss();
    }

    public static class PopupWindowBuilder {
        private View view;
        private int width;
        private int height;

        public PopupWindowBuilder(Context context) {
        }

        public PopupWindowBuilder setView(View view) {
            this.view = view;
            return this;
        }

        public PopupWindowBuilder size(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public CustomPopWindow create() {
            return new CustomPopWindow(view, width, height);
        }
    }
}
