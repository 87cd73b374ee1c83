/*
 * Builds one editable review row for each ordered product. Each row has the product name and
 * picture, a star rating, a comment box and a horizontal strip of picture tiles. The star rating
 * and the comment text are written straight back into that row's GoodsOrderItemBean. Tile clicks
 * store the row in the hosting EvaluateActivity, which the context must be because of the casts. A
 * plus tile then starts ImageChooseActivity (request 1000), and a picture tile starts a photo
 * preview (request 20).
 */
package com.gardara.ssjt.adapter.shop;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lidong.photopicker.intent.PhotoPreviewIntent;
import com.gardara.ssjt.GlideApp;
import com.gardara.ssjt.R;
import com.gardara.ssjt.activity.ImageChooseActivity;
import com.gardara.ssjt.activity.shop.EvaluateActivity;
import com.gardara.ssjt.bean.my.EvaluateImageBean;
import com.gardara.ssjt.bean.shop.GoodsOrderItemBean;
import com.gardara.ssjt.view.HorizontalListView;
import com.gardara.ssjt.view.StarView;

import java.util.ArrayList;
import java.util.List;

public class EvaluateAdapter extends BaseAdapter {
    private Context mContext;
    private List<GoodsOrderItemBean> mList;
    public MyClickListener clickListener;
    public GridItemListener gridItemListener;
    /**
     * -1 means no comment box has been touched yet. Otherwise it holds the row of the last touched
     * box, so that box can get focus back after rows are rebuilt.
     */
    private int mTouchItemPosition = -1;

    public EvaluateAdapter(Context context, List<GoodsOrderItemBean> list) {
        mContext = context;
        mList = list;
    }

    public void setGridItemListener(GridItemListener l) {
        gridItemListener = l;
    }

    public void setData(ArrayList<String> data) {

    }

    public void setClickListener(MyClickListener l) {
        clickListener = l;
    }

    @Override
    public int getCount() {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.evaluate_item, null);
            holder = new ViewHolder();
            holder.evaluate_goods_name = (TextView) convertView.findViewById(R.id.evaluate_goods_name);
            holder.evaluate_goods_img = (ImageView) convertView.findViewById(R.id.evaluate_goods_img);
            holder.evaluate_message_et = (EditText) convertView.findViewById(R.id.evaluate_message_et);
            holder.starView = (StarView) convertView.findViewById(R.id.room_ratingbar);

            holder.evaluate_message_et.setOnTouchListener(new View.OnTouchListener() {
                // Setting on Touch Listener for handling the touch inside ScrollView
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // The tag holds the row position set during binding, so this records which row
                    // the user is typing in.
                    mTouchItemPosition = (int) v.getTag();
                    // Check if the touched view is our EditText
                    // and it can scroll vertically
                    if (v.getId() == R.id.evaluate_message_et && canVerticalScroll((EditText) v)) {
                        // Disallow the touch request for parent scroll
                        // on touch of child view
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        // When the touch is released
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            // Enable the parent scroll again.
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                        }
                    }
                    // Returning false lets the EditText still handle the touch itself, for cursor
                    // placement and focus.
                    return false;
                }
            });
            // Each inflated row gets one watcher, added once. Recycling only moves the watcher to
            // a new row through updatePosition, so watchers never pile up on one box.
            holder.mTextWatcher = new MyTextWatcher();
            holder.evaluate_message_et.addTextChangedListener(holder.mTextWatcher);
            // The position must be set before setText further down. That setText fires
            // afterTextChanged, which then writes the row's own comment back into the same row.
            holder.updatePosition(position);
            holder.horizontalListView = (HorizontalListView) convertView.findViewById(R.id.horizontal_scrollview);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            holder.updatePosition(position);
        }
        mList.get(position).getImagePaths().add("000000");
        holder.evaluate_goods_name.setText(mList.get(position).getProductName());
        GlideApp.with(mContext).load(mList.get(position).getProductPicUri())
                .placeholder(R.mipmap.default_list)
                .error(R.mipmap.default_list)
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.evaluate_goods_img);
        // A new listener is made on each bind so it captures this call's position. Tapping the
        // third star (index 2) stores "3".
        holder.starView.setmStarItemClickListener(new StarView.OnStarItemClickListener() {
            @Override
            public void onItemClick(View v, int index) {
                mList.get(position).setEvaluate_image("" + (index + 1));
            }
        });
        // The box shows this row's own comment, never the one a recycled view held (the watcher
        // already points at this row, so the text lands on this row's item).
        holder.evaluate_message_et.setText(mList.get(position).getEvaluate_comment());
        // The touch listener reads this tag to learn the row, so it has to be refreshed whenever a
        // recycled box gets a new row.
        holder.evaluate_message_et.setTag(position);
        // Only the last touched row keeps focus, with the cursor moved to the end of its text.
        // Every other recycled box drops focus.
        if (mTouchItemPosition == position) {
            holder.evaluate_message_et.requestFocus();
            holder.evaluate_message_et.setSelection(holder.evaluate_message_et.getText().length());
        } else {
            holder.evaluate_message_et.clearFocus();
        }
        // Tiles are a copy, so the plus tile never enters the item's own image list. With 2
        // pictures, there are 3 tiles and the plus is at index 2. With 5 pictures, no plus is
        // added.
        final List<EvaluateImageBean> tiles = new ArrayList<>();
        tiles.addAll(mList.get(position).getImageList());
        if (tiles.size() < 5) {
            EvaluateImageBean plusTile = new EvaluateImageBean();
            plusTile.setPlus(true);
            tiles.add(plusTile);
        }

        // The strip gets a fresh adapter and click listener on every bind, both built from this
        // row's tiles.
        HorizontalAdapter horizontalAdapter = new HorizontalAdapter(tiles, mContext);
        holder.horizontalListView.setAdapter(horizontalAdapter);
        holder.horizontalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int subPosition, long id) {
                Log.d("EvaluateAdapter====", "position" + position);
                ((EvaluateActivity) mContext).positionTag = position;
                // positionTag is set before either activity starts, so the row is known when a
                // result comes back.
                if (tiles.get(subPosition).isPlus()) {
                    Intent mIntent = new Intent(mContext, ImageChooseActivity.class);
                    mIntent.putExtra("image_count", 2);
                    ((EvaluateActivity) mContext).startActivityForResult(mIntent, 1000);
                } else {
                    ((EvaluateActivity) mContext).positionSubTag = subPosition;
                    // The paths come from the item's own image list, which has no plus tile, so
                    // subPosition points at the same picture here as in tiles.
                    ArrayList<String> imagePaths = new ArrayList<>();
                    // The strip's picture URLs are collected in list order, and the preview opens
                    // at subPosition.
                    for (int i = 0; i < mList.get(position).getImageList().size(); i++) {
                        imagePaths.add(mList.get(position).getImageList().get(i).getFile_url());
                    }

                    PhotoPreviewIntent intent = new PhotoPreviewIntent(mContext);
                    intent.setCurrentItem(subPosition);
                    intent.setPhotoPaths(imagePaths);
                    ((EvaluateActivity) mContext).startActivityForResult(intent,20);
                }
            }
        });

        return convertView;
    }

    /**
     * Reports whether the box's text is taller or shorter than its visible area. For example, with
     * content 300 high and 200 visible, the difference is 100, so at scrollY 0 the check 0 < 99
     * holds and it returns true. With content 150 high and 200 visible, the difference is -50 and
     * scrollY 0 gives false.
     */
    private boolean canVerticalScroll(EditText editText) {
        //滚动的距离
        int scrollY = editText.getScrollY();
        //控件内容的总高度
        int scrollRange = editText.getLayout().getHeight();
        //控件实际显示的高度
        int scrollExtent = editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom();
        //控件内容总高度与实际显示高度的差值
        int scrollDifference = scrollRange - scrollExtent;

        // A difference of exactly 0 means the text fits the box, so the parent keeps its
        // scrolling.
        return scrollDifference != 0 && (scrollY > 0 || scrollY < scrollDifference - 1);
    }


    private class ViewHolder {
        TextView evaluate_goods_name;
        ImageView evaluate_goods_img;
        EditText evaluate_message_et;
        StarView starView;
        MyTextWatcher mTextWatcher;
        HorizontalListView horizontalListView;

        /**
         * Moves the row's text watcher onto the row now being bound.
         */
        public void updatePosition(int position) {
            mTextWatcher.updatePosition(position);
        }

    }

    public interface MyClickListener {
        void clickListener(View v, int subPosition);
    }

    public interface GridItemListener {
        void gridItemListener(AdapterView<?> parent, View v, int position);
    }

    /**
     * Each instance belongs to one row view, and mPosition tracks the row that view currently
     * shows.
     */
    class MyTextWatcher implements TextWatcher {
        private int mPosition;

        public void updatePosition(int position) {
            mPosition = position;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Stores the whole current text as the comment of the tracked row, so the bean always
            // holds what the box shows.
            mList.get(mPosition).setEvaluate_comment(s.toString());
        }

    }
}
