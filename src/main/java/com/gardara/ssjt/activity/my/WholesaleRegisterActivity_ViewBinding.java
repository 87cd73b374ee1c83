/*
 * Binds the seven view fields of WholesaleRegisterActivity to their layout ids and clears them
 * again on unbind. Each lookup uses Utils.findRequiredViewAsType, which fails with the quoted
 * field description if the id is missing or the view has a different type.
 */
package com.gardara.ssjt.activity.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gardara.ssjt.R;

public class WholesaleRegisterActivity_ViewBinding implements Unbinder {
  private WholesaleRegisterActivity target;

  @UiThread
  public WholesaleRegisterActivity_ViewBinding(WholesaleRegisterActivity target) {
    // Looks the views up from the window's decor view, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WholesaleRegisterActivity_ViewBinding(WholesaleRegisterActivity target, View source) {
    this.target = target;

    target.realNameEt = Utils.findRequiredViewAsType(source, R.id.real_name_et, "field 'realNameEt'", EditText.class);
    target.idCardNumberEt = Utils.findRequiredViewAsType(source, R.id.id_card_number_et, "field 'idCardNumberEt'", EditText.class);
    target.phoneNumberEt = Utils.findRequiredViewAsType(source, R.id.phone_number_et, "field 'phoneNumberEt'", EditText.class);
    target.businessLicenseLayout = Utils.findRequiredViewAsType(source, R.id.business_license_layout, "field 'businessLicenseLayout'", RelativeLayout.class);
    target.submit = Utils.findRequiredViewAsType(source, R.id.submit, "field 'submit'", TextView.class);
    target.backLl = Utils.findRequiredViewAsType(source, R.id.back_ll, "field 'backLl'", LinearLayout.class);
    target.licenseIcon = Utils.findRequiredViewAsType(source, R.id.license_icon, "field 'licenseIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WholesaleRegisterActivity target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields means the activity no longer holds references to these views after
    // unbind.
    target.realNameEt = null;
    target.idCardNumberEt = null;
    target.phoneNumberEt = null;
    target.businessLicenseLayout = null;
    target.submit = null;
    target.backLl = null;
    target.licenseIcon = null;
  }
}
