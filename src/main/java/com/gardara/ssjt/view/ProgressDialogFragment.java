package com.gardara.ssjt.view;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * The "loading" dialog. show() while it is showing does nothing, and dismiss() may be called from
 * any thread, also when it is not showing.
 */
public class ProgressDialogFragment extends DialogFragment {
    private Handler handler = new Handler(Looper.getMainLooper());
    private boolean showing;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setMessage("加载中...");
        return dialog;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        if (showing) {
            return;
        }
        showing = true;
        manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
    }

    @Override
    public void dismiss() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (showing && isAdded()) {
                    // not dismissAllowingStateLoss(): once re-added while its removal was pending,
                    // the fragment counts as dismissed already and would stay
                    getFragmentManager().beginTransaction().remove(ProgressDialogFragment.this)
                            .commitAllowingStateLoss();
                }
                showing = false;
            }
        });
    }
}
