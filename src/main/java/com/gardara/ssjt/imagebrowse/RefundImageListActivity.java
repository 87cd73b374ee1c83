/*
 * Shows a three-column grid of image paths passed in the launching intent under "pic_list" and
 * opens a full-screen browser when one is tapped. onCreate reads the list, binds the views, then
 * creates a MainPresenter whose loadImage calls back setImages and then initRecycler. The grid is
 * therefore built through the presenter rather than directly. The images field is shared by the
 * presenter callback, the adapter and the click handler.
 */
package com.gardara.ssjt.imagebrowse;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.jelly.mango.ImageBrowseActivity;
import com.gardara.ssjt.R;
import com.gardara.ssjt.base.BaseActivity;
import com.gardara.ssjt.imagebrowse.adapter.ImageRecyclerAdapter;
import com.gardara.ssjt.imagebrowse.adapter.OnRecyclerItemClickListener;
import com.gardara.ssjt.imagebrowse.presenter.MainPresenter;
import com.gardara.ssjt.imagebrowse.view.MainView;

import java.util.ArrayList;

public class RefundImageListActivity extends BaseActivity implements MainView {

    private RecyclerView rv;
    private LinearLayout refund_image_list_back_ll;
    private ImageRecyclerAdapter adapter;
    private MainPresenter presenter;
    private ArrayList<String> images;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund_image_list);
        // Null when the intent carries no "pic_list" extra; initRecycler then returns without
        // building the grid.
        images=getIntent().getStringArrayListExtra("pic_list");
        //添加数据图片
        initView();
        // initView must run first because loadImage ends in initRecycler, which uses rv; reversing
        // the order would dereference a null RecyclerView.
        initPresenter();
        presenter.loadImage();
    }

    public void initView(){
        refund_image_list_back_ll = (LinearLayout) findViewById(R.id.refund_image_list_back_ll);
        refund_image_list_back_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        rv = (RecyclerView)findViewById(R.id.recyclerView);
    }

    public void initPresenter(){
        // The presenter keeps this same list reference and hands it back through setImages.
        presenter = new MainPresenter(this,images);
    }

    @Override
    public void setImages(ArrayList<String> images) {
        this.images = images;
    }

    @Override
    public void initRecycler() {
        // A missing or empty list leaves the RecyclerView with no layout manager or adapter, so
        // nothing is shown.
        if(images==null || images.size()==0){
            return;
        }
        // The grid is set up only on the first call that has images; later calls keep the existing
        // adapter.
        if(adapter==null){
            rv.setLayoutManager(new GridLayoutManager(this, 3));
            rv.setItemAnimator(new DefaultItemAnimator());
            adapter = new ImageRecyclerAdapter(this, images);
            adapter.setItemClickListener(new OnRecyclerItemClickListener() {
                @Override
                public void click(View item, int position) {
                    // Passes the whole list plus the tapped position, so the browser opens at that
                    // image and can page through the rest.
                    ImageBrowseActivity.startActivity(RefundImageListActivity.this, images, position);
                }
            });
            rv.setAdapter(adapter);
        }
    }
}
