/*
 * Builds a row of five star text views. Tapping star index colours that star and every star to its
 * left, then tells the listener which index was tapped. The constructor lights all five stars.
 */
package com.gardara.ssjt.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardara.ssjt.R;

/**
 * 五星评分条：点第 index 颗星（从 0 开始）时点亮它和它左边的星，并回调监听。
 * 未点过时五颗星全亮，与未评分时按 5 分提交一致。
 */
public class StarView extends LinearLayout {
    private static final int STAR_COUNT = 5;
    private TextView[] stars = new TextView[STAR_COUNT];
    private OnStarItemClickListener mStarItemClickListener;

    public StarView(Context context) {
        this(context, null);
    }

    public StarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < STAR_COUNT; i++) {
            // Each click listener captures its own index.
            final int index = i;
            stars[i] = new TextView(context);
            stars[i].setText("★");
            stars[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
            // These paddings are raw pixels, not dp.
            stars[i].setPadding(4, 0, 4, 0);
            stars[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setStar(index);
                    if (mStarItemClickListener != null) {
                        mStarItemClickListener.onItemClick(v, index);
                    }
                }
            });
            addView(stars[i]);
        }
        // STAR_COUNT - 1 is 4, the last star, so all five start lit.
        setStar(STAR_COUNT - 1);
    }

    private void setStar(int index) {
        for (int i = 0; i < STAR_COUNT; i++) {
            // For example, setStar(2) makes stars 0, 1 and 2 orange and stars 3 and 4 gray.
            stars[i].setTextColor(getResources().getColor(i <= index ? R.color.orange : R.color.gray));
        }
    }

    /**
     * The listener may stay null: taps still recolour the stars.
     */
    public void setmStarItemClickListener(OnStarItemClickListener listener) {
        mStarItemClickListener = listener;
    }

    public interface OnStarItemClickListener {
        void onItemClick(View v, int index);
    }
}
