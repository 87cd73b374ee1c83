/*
 * Connects ExpressActivity's back image and express list to its fields. Taps on back go to the
 * activity's onClick through a debouncing listener, and unbind clears both fields and detaches
 * that listener.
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

import com.gardara.ssjt.R;

public class ExpressActivity_ViewBinding implements Unbinder {
  private ExpressActivity target;

  private View backView;

  @UiThread
  public ExpressActivity_ViewBinding(ExpressActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExpressActivity_ViewBinding(final ExpressActivity target, View source) {
    this.target = target;

    View view;
    // A missing back or express_list_view id throws at bind time instead of leaving a null field.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.expressListView = Utils.findRequiredViewAsType(source, R.id.express_list_view, "field 'expressListView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExpressActivity target = this.target;
    // target is nulled first, so a repeated unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.expressListView = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
