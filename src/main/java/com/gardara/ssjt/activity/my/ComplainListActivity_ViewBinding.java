/*
 * Connects ComplainListActivity's views to its fields. back is found, cast to ImageView and routed
 * to the activity's onClick; the list and the swipe-to-load layout are only assigned. unbind
 * undoes this and can run only once.
 */
package com.gardara.ssjt.activity.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.gardara.ssjt.R;

public class ComplainListActivity_ViewBinding implements Unbinder {
  private ComplainListActivity target;

  private View backView;

  @UiThread
  public ComplainListActivity_ViewBinding(ComplainListActivity target) {
    // Without an explicit root, the views are looked up in the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ComplainListActivity_ViewBinding(final ComplainListActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, so binding fails immediately on a layout
    // without back. The debouncing listener drops taps that arrive before the previous one is
    // handled.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.swipeTarget = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'swipeTarget'", ListView.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ComplainListActivity target = this.target;
    // target is cleared first, so a second unbind throws. backView is kept separately so its
    // listener can still be removed afterwards.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.swipeTarget = null;
    target.swipeToLoadLayout = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
