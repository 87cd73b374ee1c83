/*
 * Binds MyinfoActivity's two @BindView fields. The constructors look up each view by id in the
 * given view, which defaults to the window's decor view, and fail if a view is missing or of the
 * wrong type. unbind sets both fields back to null.
 */
package com.gardara.ssjt.activity.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gardara.ssjt.R;

public class MyinfoActivity_ViewBinding implements Unbinder {
  private MyinfoActivity target;

  @UiThread
  public MyinfoActivity_ViewBinding(MyinfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyinfoActivity_ViewBinding(MyinfoActivity target, View source) {
    this.target = target;

    target.eAccountLabel = Utils.findRequiredViewAsType(source, R.id.e_account_label, "field 'eAccountLabel'", TextView.class);
    target.wholesaleLayout = Utils.findRequiredViewAsType(source, R.id.wholesale_layout, "field 'wholesaleLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyinfoActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.eAccountLabel = null;
    target.wholesaleLayout = null;
  }
}
