/*
 * Binds news items into rows that show the article title and subheading. Each row tap goes to the
 * CallBack given at construction, together with the row's position. The item_news_list layout has
 * a delete label, which this list always hides.
 */
package com.gardara.ssjt.adapter.news;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardara.ssjt.R;
import com.gardara.ssjt.bean.NewsList;

import java.util.List;

/**
 * 新闻列表 adapter：标题和子标题，点击交给 CallBack
 */
public class NewsListAdapter extends BaseAdapter {

    private List<NewsList.DataBean.NewsBean> mList;
    private Context mContext;
    private CallBack mCallBack;

    public NewsListAdapter(List<NewsList.DataBean.NewsBean> list, Context context, CallBack callBack) {
        mList = list;
        mContext = context;
        mCallBack = callBack;
    }

    @Override
    public int getCount() {
        // A null list shows as empty.
        return mList == null ? 0 : mList.size();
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
        MyViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_news_list, parent, false);
            holder = new MyViewHolder();
            holder.mTitle = (TextView) convertView.findViewById(R.id.title_news);//标题
            holder.mContent = (TextView) convertView.findViewById(R.id.content_news);//内容简介
            holder.mLayout = (RelativeLayout) convertView.findViewById(R.id.layout);
            // Hidden once at inflation; no row in this adapter shows it, so recycled rows need no
            // reset.
            convertView.findViewById(R.id.delete_text).setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (MyViewHolder) convertView.getTag();
        }

        holder.mTitle.setText(mList.get(position).getArticle_title());
        holder.mContent.setText(mList.get(position).getSubheading());
        // The listener is replaced on every bind so that position matches the item now in the row.
        // mCallBack must be non-null or the tap throws. Taps are caught on mLayout, not on the
        // whole row view.
        holder.mLayout.setOnClickListener(v -> mCallBack.onItemClick(v, position));

        return convertView;
    }

    public class MyViewHolder {
        private TextView mTitle;//标题
        private TextView mContent;//内容介绍
        private RelativeLayout mLayout;
    }

    /**
     * Implemented by the host; v is the tapped layout and position indexes mList.
     */
    public interface CallBack {
        void onItemClick(View v, int position);
    }
}
