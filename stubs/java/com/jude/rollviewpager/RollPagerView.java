// Stand-in for the RollViewPager library (com.jude.rollviewpager), as HomeFragment calls it: a
// ViewPager whose page turns take the given time.
package com.jude.rollviewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.Scroller;

import java.lang.reflect.Field;

public class RollPagerView extends ViewPager {

    public RollPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Every page turn lasts duration ms: ViewPager's own scroller is swapped for one that says so. */
    public void setAnimationDurtion(final int duration) {
        try {
            Field scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            scroller.set(this, new Scroller(getContext()) {
                @Override
                public void startScroll(int startX, int startY, int dx, int dy, int ignored) {
                    super.startScroll(startX, startY, dx, dy, duration);
                }
            });
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
