/*
 * Shows collected news items as list rows. A row whose item is flagged deleted shows only a
 * deleted notice; any other row shows its title and subheading. getView reuses recycled rows
 * through a holder stored in the view tag. Both branches reset the visibility of all three text
 * views.
 */
package com.gardara.ssjt.adapter.news;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardara.ssjt.R;
import com.gardara.ssjt.bean.NewsCollection;

import java.util.List;

public class NewsCollectionAdapter extends BaseAdapter {

    private List<NewsCollection.DataBean> mList;
    private Context mContext;

    /**
     * Keeps the caller's list object, not a copy, so changes the caller makes to it become visible
     * once the view redraws.
     */
    public NewsCollectionAdapter(List<NewsCollection.DataBean> list, Context context) {
        mList = list;
        mContext = context;
    }

    /**
     * Changes nothing itself; it only tells the list to redraw. Rows removed from the shared list
     * disappear this way.
     */
    public void removeData() {
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list view shows nothing instead of reading
        // sizes.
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
        MyViewHolder holder = null;
        if (convertView == null) {
            // Passing the parent with false applies the parent's layout params to the row's root
            // without adding it; the list view adds the row itself.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_news_list, parent, false);
            holder = new MyViewHolder();
            holder.mTitle = (TextView) convertView.findViewById(R.id.title_news);//标题
            holder.mContent = (TextView) convertView.findViewById(R.id.content_news);//内容简介
            holder.mDetele = (TextView) convertView.findViewById(R.id.delete_text);//删除文字提示
            holder.mLayout = (RelativeLayout) convertView.findViewById(R.id.layout);
            convertView.setTag(holder);
        } else {
            holder = (MyViewHolder) convertView.getTag();
        }

        // The flag is compared with the text "true", so only that exact string marks an item as
        // deleted.
        if (mList.get(position).getIs_del().equals("true")) {//新闻被删除
            holder.mDetele.setVisibility(View.VISIBLE);
            holder.mTitle.setVisibility(View.GONE);
            holder.mContent.setVisibility(View.GONE);
            holder.mDetele.setText("该新闻已删除");
        } else {
            holder.mDetele.setVisibility(View.GONE);
            holder.mTitle.setVisibility(View.VISIBLE);
            holder.mContent.setVisibility(View.VISIBLE);

            holder.mTitle.setText(mList.get(position).getArticle_title());//标题
            holder.mContent.setText(mList.get(position).getSubheading());//子标题
        }

        return convertView;
    }


    public class MyViewHolder {

        private TextView mTitle;//标题
        private TextView mContent;//内容介绍
        private ImageView mImage;//图片
        private TextView mDetele;//删除文字提示
        private RelativeLayout mLayout;
    }


    public interface CallBack {
        void onItemClick(View v, int position);
    }

}
