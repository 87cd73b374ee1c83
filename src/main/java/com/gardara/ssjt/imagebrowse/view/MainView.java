/*
 * Presenter-driven callbacks: receive the image list, then build the list display.
 */
package com.gardara.ssjt.imagebrowse.view;

import java.util.ArrayList;

public interface MainView {
    void setImages(ArrayList<String> images);
    void initRecycler();
}
