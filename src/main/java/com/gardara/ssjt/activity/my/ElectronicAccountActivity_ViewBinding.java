/*
 * Connects ElectronicAccountActivity's views to its fields and handlers. Taps on back go to
 * onClick through a debouncing listener, item taps on menu_list go to onItemClick with the same
 * four arguments, and tv_balance is only assigned. The two views with listeners are kept so that
 * unbind can detach them.
 */
package com.gardara.ssjt.activity.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardara.ssjt.R;

public class ElectronicAccountActivity_ViewBinding implements Unbinder {
  private ElectronicAccountActivity target;

  private View backView;

  private View menuListView;

  @UiThread
  public ElectronicAccountActivity_ViewBinding(ElectronicAccountActivity target) {
    // When no other source is given, the decor view is the root for the lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ElectronicAccountActivity_ViewBinding(final ElectronicAccountActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // findRequiredView returns a plain View, so it is cast to AdapterView to attach the item
    // listener; a missing menu_list id throws at bind time.
    view = Utils.findRequiredView(source, R.id.menu_list, "field 'menuList' and method 'onItemClick'");
    target.menuList = Utils.castView(view, R.id.menu_list, "field 'menuList'", ListView.class);
    menuListView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onItemClick(p0, p1, p2, p3);
      }
    });
    target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tvBalance'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ElectronicAccountActivity target = this.target;
    // target is cleared first, so a second unbind throws. Both listeners are then removed so the
    // views no longer call into the released activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.menuList = null;
    target.tvBalance = null;

    backView.setOnClickListener(null);
    backView = null;
    ((AdapterView<?>) menuListView).setOnItemClickListener(null);
    menuListView = null;
  }
}
