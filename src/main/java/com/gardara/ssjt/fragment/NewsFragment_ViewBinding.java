/*
 * Binds NewsFragment's views. The constructor looks up five views in the inflated layout, stores
 * them in the fragment's fields and routes clicks on the multiport bar to target.onClick. unbind()
 * clears those fields and the listener, and can run only once.
 */
package com.gardara.ssjt.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardara.ssjt.R;

public class NewsFragment_ViewBinding implements Unbinder {
  private NewsFragment target;

  /**
   * Kept so unbind can still reach the view and remove its click listener after the fragment's
   * field is cleared.
   */
  private View multiportNotifyBarView;

  @UiThread
  public NewsFragment_ViewBinding(final NewsFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // text names the field in that error message.
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.frame_layout, "field 'frameLayout'", FrameLayout.class);
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolBar'", Toolbar.class);
    target.statusDescLabel = Utils.findRequiredViewAsType(source, R.id.status_desc_label, "field 'statusDescLabel'", TextView.class);
    target.statusNotifyBar = Utils.findRequiredViewAsType(source, R.id.status_notify_bar, "field 'statusNotifyBar'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.multiport_notify_bar, "field 'multiportNotifyBar' and method 'onClick'");
    target.multiportNotifyBar = Utils.castView(view, R.id.multiport_notify_bar, "field 'multiportNotifyBar'", LinearLayout.class);
    multiportNotifyBarView = view;
    // The debouncing listener ignores clicks that follow the first one until the main thread
    // re-enables it, so a double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.frameLayout = null;
    target.toolBar = null;
    target.statusDescLabel = null;
    target.statusNotifyBar = null;
    target.multiportNotifyBar = null;

    // Dropping the listener ends the view's reference to the fragment held through the anonymous
    // class.
    multiportNotifyBarView.setOnClickListener(null);
    multiportNotifyBarView = null;
  }
}
