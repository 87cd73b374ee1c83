/*
 * Shows evaluation pictures in a horizontal row. Entries marked isPlus show the local add-photo
 * icon; the rest load their file_url with Glide. Which entries exist, and where the plus entry
 * sits, is decided by whoever fills mList; the adapter only mirrors that list.
 */
package com.gardara.ssjt.adapter.shop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gardara.ssjt.GlideApp;
import com.gardara.ssjt.R;
import com.gardara.ssjt.bean.my.EvaluateImageBean;

import java.util.List;

/**
 * 评价图片横向列表：已上传的图片显示缩略图，加号项显示添加图片
 */
public class HorizontalAdapter extends BaseAdapter {
    private List<EvaluateImageBean> mList;
    private Context mContext;

    public HorizontalAdapter(List<EvaluateImageBean> list, Context context) {
        mList = list;
        mContext = context;
    }

    @Override
    public int getCount() {
        // mList must be non-null; an empty list shows nothing.
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.horizontal_item, parent, false);
        }
        ImageView imageView = (ImageView) convertView.findViewById(R.id.horizontal_image);
        // Checked on every bind, because a recycled cell may have held an uploaded picture and now
        // holds the plus entry, or the other way round.
        if (mList.get(position).isPlus()) {
            imageView.setImageResource(R.mipmap.add_photo);
        } else {
            GlideApp.with(mContext).load(mList.get(position).getFile_url())
                    .placeholder(R.mipmap.default_list)
                    .error(R.mipmap.default_list)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imageView);
        }
        return convertView;
    }
}
