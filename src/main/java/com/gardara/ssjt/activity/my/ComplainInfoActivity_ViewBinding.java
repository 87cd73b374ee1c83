/*
 * Binds ComplainInfoActivity's layout views to its fields and routes clicks on back, addPic, send,
 * refreshTalk and arbitration to the activity's single onClick. The constructor looks up every
 * view by id under a root view and fails on any view that is missing or of the wrong type. It
 * keeps the five clickable views so unbind can later detach their listeners. unbind nulls the
 * bound fields and listeners and may run only once. The views must already exist when the binding
 * is created.
 */
package com.gardara.ssjt.activity.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardara.ssjt.R;

public class ComplainInfoActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared first in unbind; null afterwards marks the binding as
   * released.
   */
  private ComplainInfoActivity target;

  /**
   * The five clickable views are kept only so unbind can remove their listeners.
   */
  private View backView;

  private View addPicView;

  private View sendView;

  private View refreshTalkView;

  private View arbitrationView;

  @UiThread
  public ComplainInfoActivity_ViewBinding(ComplainInfoActivity target) {
    // Searches from the window's decor view, so the activity's content view must be set before
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * source is the root searched for every id; any view that contains the whole layout works.
   */
  @UiThread
  public ComplainInfoActivity_ViewBinding(final ComplainInfoActivity target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the click method and appears in the error Butter
    // Knife throws when R.id.back is not found under source.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    // castView checks that the found view is an ImageView and fails with the field name if it is
    // not.
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    backView = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier click from any such
    // listener is still waiting to be reset on the main thread, so a quick double tap reaches
    // onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All five listeners pass the clicked view to the same onClick, so the activity must tell
        // them apart by id.
        target.onClick(p0);
      }
    });
    // Views with no click method are found and type-checked in one call.
    target.accusedName = Utils.findRequiredViewAsType(source, R.id.accused_name, "field 'accusedName'", TextView.class);
    target.complainSubjectContent = Utils.findRequiredViewAsType(source, R.id.complain_subject_content, "field 'complainSubjectContent'", TextView.class);
    target.complainDatetime = Utils.findRequiredViewAsType(source, R.id.complain_datetime, "field 'complainDatetime'", TextView.class);
    target.complainContent = Utils.findRequiredViewAsType(source, R.id.complain_content, "field 'complainContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.add_pic, "field 'addPic' and method 'onClick'");
    target.addPic = Utils.castView(view, R.id.add_pic, "field 'addPic'", TextView.class);
    addPicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.noPicLayout = Utils.findRequiredViewAsType(source, R.id.no_pic_layout, "field 'noPicLayout'", LinearLayout.class);
    target.picPre = Utils.findRequiredViewAsType(source, R.id.pic_pre, "field 'picPre'", RecyclerView.class);
    target.complainInfoLayout = Utils.findRequiredViewAsType(source, R.id.complain_info_layout, "field 'complainInfoLayout'", LinearLayout.class);
    target.appealDatetime = Utils.findRequiredViewAsType(source, R.id.appeal_datetime, "field 'appealDatetime'", TextView.class);
    target.appealContent = Utils.findRequiredViewAsType(source, R.id.appeal_content, "field 'appealContent'", TextView.class);
    target.noAppealPic = Utils.findRequiredViewAsType(source, R.id.no_appeal_pic, "field 'noAppealPic'", TextView.class);
    target.appealPicPre = Utils.findRequiredViewAsType(source, R.id.appeal_pic_pre, "field 'appealPicPre'", RecyclerView.class);
    target.appealInfoLayout = Utils.findRequiredViewAsType(source, R.id.appeal_info_layout, "field 'appealInfoLayout'", LinearLayout.class);
    // talkInfo gets no listener; only the send view bound next has one.
    target.talkInfo = Utils.findRequiredViewAsType(source, R.id.talk_info, "field 'talkInfo'", EditText.class);
    view = Utils.findRequiredView(source, R.id.send, "field 'send' and method 'onClick'");
    target.send = Utils.castView(view, R.id.send, "field 'send'", TextView.class);
    sendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.talkInfoLayout = Utils.findRequiredViewAsType(source, R.id.talk_info_layout, "field 'talkInfoLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.refresh_talk, "field 'refreshTalk' and method 'onClick'");
    target.refreshTalk = Utils.castView(view, R.id.refresh_talk, "field 'refreshTalk'", ImageView.class);
    refreshTalkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.sendTalkLayout = Utils.findRequiredViewAsType(source, R.id.send_talk_layout, "field 'sendTalkLayout'", RelativeLayout.class);
    target.finalHandleMessage = Utils.findRequiredViewAsType(source, R.id.final_handle_message, "field 'finalHandleMessage'", TextView.class);
    target.finalHandleDatatime = Utils.findRequiredViewAsType(source, R.id.final_handle_datatime, "field 'finalHandleDatatime'", TextView.class);
    target.finalHandleLayout = Utils.findRequiredViewAsType(source, R.id.final_handle_layout, "field 'finalHandleLayout'", LinearLayout.class);
    target.talkListView = Utils.findRequiredViewAsType(source, R.id.talk_list_view, "field 'talkListView'", RecyclerView.class);
    // Five groups follow, each a text and three images with Left, plain and Right names; the first
    // uses the newComplain prefix and the rest the numbers 2 to 5. All are bound as fields only.
    target.newComplainTxt = Utils.findRequiredViewAsType(source, R.id.new_complain_txt, "field 'newComplainTxt'", TextView.class);
    target.newComplainLeft = Utils.findRequiredViewAsType(source, R.id.new_complain_left, "field 'newComplainLeft'", ImageView.class);
    target.newComplain = Utils.findRequiredViewAsType(source, R.id.new_complain, "field 'newComplain'", ImageView.class);
    target.newComplainRight = Utils.findRequiredViewAsType(source, R.id.new_complain_right, "field 'newComplainRight'", ImageView.class);
    target.complainTxt2 = Utils.findRequiredViewAsType(source, R.id.complain_txt_2, "field 'complainTxt2'", TextView.class);
    target.complain2Left = Utils.findRequiredViewAsType(source, R.id.complain_2_left, "field 'complain2Left'", ImageView.class);
    target.complain2 = Utils.findRequiredViewAsType(source, R.id.complain_2, "field 'complain2'", ImageView.class);
    target.complain2Right = Utils.findRequiredViewAsType(source, R.id.complain_2_right, "field 'complain2Right'", ImageView.class);
    target.complainTxt3 = Utils.findRequiredViewAsType(source, R.id.complain_txt_3, "field 'complainTxt3'", TextView.class);
    target.complain3Left = Utils.findRequiredViewAsType(source, R.id.complain_3_left, "field 'complain3Left'", ImageView.class);
    target.complain3 = Utils.findRequiredViewAsType(source, R.id.complain_3, "field 'complain3'", ImageView.class);
    target.complain3Right = Utils.findRequiredViewAsType(source, R.id.complain_3_right, "field 'complain3Right'", ImageView.class);
    target.complainTxt4 = Utils.findRequiredViewAsType(source, R.id.complain_txt_4, "field 'complainTxt4'", TextView.class);
    target.complain4Left = Utils.findRequiredViewAsType(source, R.id.complain_4_left, "field 'complain4Left'", ImageView.class);
    target.complain4 = Utils.findRequiredViewAsType(source, R.id.complain_4, "field 'complain4'", ImageView.class);
    target.complain4Right = Utils.findRequiredViewAsType(source, R.id.complain_4_right, "field 'complain4Right'", ImageView.class);
    target.complainTxt5 = Utils.findRequiredViewAsType(source, R.id.complain_txt_5, "field 'complainTxt5'", TextView.class);
    target.complain5Left = Utils.findRequiredViewAsType(source, R.id.complain_5_left, "field 'complain5Left'", ImageView.class);
    target.complain5 = Utils.findRequiredViewAsType(source, R.id.complain_5, "field 'complain5'", ImageView.class);
    target.complain5Right = Utils.findRequiredViewAsType(source, R.id.complain_5_right, "field 'complain5Right'", ImageView.class);
    target.statusLayout = Utils.findRequiredViewAsType(source, R.id.status_layout, "field 'statusLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.arbitration, "field 'arbitration' and method 'onClick'");
    target.arbitration = Utils.castView(view, R.id.arbitration, "field 'arbitration'", TextView.class);
    arbitrationView = view;
    // Last of the five clickable views; its listener also forwards to target.onClick.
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
    ComplainInfoActivity target = this.target;
    // A second call finds target already null and throws, so unbind must run exactly once per
    // binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared at once so any later call fails the check above.
    this.target = null;

    // Nulling every bound field stops the activity from holding these views after unbind, and any
    // later use of them throws a NullPointerException.
    target.back = null;
    target.accusedName = null;
    target.complainSubjectContent = null;
    target.complainDatetime = null;
    target.complainContent = null;
    target.addPic = null;
    target.noPicLayout = null;
    target.picPre = null;
    target.complainInfoLayout = null;
    target.appealDatetime = null;
    target.appealContent = null;
    target.noAppealPic = null;
    target.appealPicPre = null;
    target.appealInfoLayout = null;
    target.talkInfo = null;
    target.send = null;
    target.talkInfoLayout = null;
    target.refreshTalk = null;
    target.sendTalkLayout = null;
    target.finalHandleMessage = null;
    target.finalHandleDatatime = null;
    target.finalHandleLayout = null;
    target.talkListView = null;
    target.newComplainTxt = null;
    target.newComplainLeft = null;
    target.newComplain = null;
    target.newComplainRight = null;
    target.complainTxt2 = null;
    target.complain2Left = null;
    target.complain2 = null;
    target.complain2Right = null;
    target.complainTxt3 = null;
    target.complain3Left = null;
    target.complain3 = null;
    target.complain3Right = null;
    target.complainTxt4 = null;
    target.complain4Left = null;
    target.complain4 = null;
    target.complain4Right = null;
    target.complainTxt5 = null;
    target.complain5Left = null;
    target.complain5 = null;
    target.complain5Right = null;
    target.statusLayout = null;
    target.arbitration = null;

    // The listeners capture target directly, so clearing this.target alone would leave the views
    // pointing at the activity; removing the listeners breaks that link.
    backView.setOnClickListener(null);
    backView = null;
    addPicView.setOnClickListener(null);
    addPicView = null;
    sendView.setOnClickListener(null);
    sendView = null;
    refreshTalkView.setOnClickListener(null);
    refreshTalkView = null;
    arbitrationView.setOnClickListener(null);
    arbitrationView = null;
  }
}
