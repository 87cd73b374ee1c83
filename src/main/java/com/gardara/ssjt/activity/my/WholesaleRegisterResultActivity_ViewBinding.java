/*
 * Connects WholesaleRegisterResultActivity's @BindView fields to the views in its layout. The
 * one-argument constructor searches from the window's decor view, and the two-argument one assigns
 * each of the seven fields by id and checks its type. unbind nulls those fields and the stored
 * target, so a second unbind call throws IllegalStateException.
 */
package com.gardara.ssjt.activity.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gardara.ssjt.R;

public class WholesaleRegisterResultActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks that the bindings are already cleared.
   */
  private WholesaleRegisterResultActivity target;

  @UiThread
  public WholesaleRegisterResultActivity_ViewBinding(WholesaleRegisterResultActivity target) {
    // The decor view is the window root, so every id set by setContentView is found; this is why
    // the activity binds only after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WholesaleRegisterResultActivity_ViewBinding(WholesaleRegisterResultActivity target, View source) {
    this.target = target;

    // The required lookup fails if the id is missing or the view has another type, and the quoted
    // field name identifies the culprit in that error.
    target.backLayout = Utils.findRequiredViewAsType(source, R.id.back_layout, "field 'backLayout'", LinearLayout.class);
    target.wholesale = Utils.findRequiredViewAsType(source, R.id.wholesale, "field 'wholesale'", TextView.class);
    target.verifiedLayout = Utils.findRequiredViewAsType(source, R.id.verified_layout, "field 'verifiedLayout'", LinearLayout.class);
    target.reRegister = Utils.findRequiredViewAsType(source, R.id.re_register, "field 'reRegister'", TextView.class);
    target.verifyFailLayout = Utils.findRequiredViewAsType(source, R.id.verify_fail_layout, "field 'verifyFailLayout'", LinearLayout.class);
    target.rejectReasonTv = Utils.findRequiredViewAsType(source, R.id.reject_reason_tv, "field 'rejectReasonTv'", TextView.class);
    target.verifingLayout = Utils.findRequiredViewAsType(source, R.id.verifing_layout, "field 'verifingLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WholesaleRegisterResultActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before its fields are nulled, so the binding stops holding
    // the activity even while it clears the views.
    this.target = null;

    target.backLayout = null;
    target.wholesale = null;
    target.verifiedLayout = null;
    target.reRegister = null;
    target.verifyFailLayout = null;
    target.rejectReasonTv = null;
    target.verifingLayout = null;
  }
}
