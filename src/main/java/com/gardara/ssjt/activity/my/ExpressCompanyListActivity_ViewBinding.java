/*
 * Connects ExpressCompanyListActivity's back image and company list to its fields. Taps on back go
 * to onClick and list item taps go to onItemClick. Both views are kept in this object so that
 * unbind can remove their listeners after clearing the activity's fields.
 */
package com.gardara.ssjt.activity.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardara.ssjt.R;

public class ExpressCompanyListActivity_ViewBinding implements Unbinder {
  private ExpressCompanyListActivity target;

  private View backView;

  private View expressCompanyListViewView;

  @UiThread
  public ExpressCompanyListActivity_ViewBinding(ExpressCompanyListActivity target) {
    // With only the activity given, its window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExpressCompanyListActivity_ViewBinding(final ExpressCompanyListActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    backView = view;
    // The debouncing listener drops taps that arrive before the previous one has been handled, so
    // a quick double tap on back reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The list feeds both the field and the item-click method.
    view = Utils.findRequiredView(source, R.id.express_company_list_view, "field 'expressCompanyListView' and method 'onItemClick'");
    target.expressCompanyListView = Utils.castView(view, R.id.express_company_list_view, "field 'expressCompanyListView'", ListView.class);
    expressCompanyListViewView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onItemClick(p0, p1, p2, p3);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ExpressCompanyListActivity target = this.target;
    // A second unbind throws, because target is cleared before the views are released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.expressCompanyListView = null;

    backView.setOnClickListener(null);
    backView = null;
    ((AdapterView<?>) expressCompanyListViewView).setOnItemClickListener(null);
    expressCompanyListViewView = null;
  }
}
