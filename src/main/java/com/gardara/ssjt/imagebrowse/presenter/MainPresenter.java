/*
 * Hands a fixed image list to its view: loadImage first passes the list, then asks the view to
 * build its recycler.
 */
package com.gardara.ssjt.imagebrowse.presenter;

import com.gardara.ssjt.imagebrowse.view.MainView;

import java.util.ArrayList;

public class MainPresenter {

    private MainView view;
    private ArrayList<String> images;

    public MainPresenter(MainView view,ArrayList<String> images){
        this.view = view;
        this.images=images;
    }

    public void loadImage(){
        view.setImages(images);
        view.initRecycler();
    }
}
