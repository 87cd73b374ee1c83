/*
 * Builds its content only in show(): the chained setters just store a title, an optional message,
 * an optional extra view and two button labels, and show() lays them out vertically with the
 * message above the view and two buttons below. Either button dismisses the dialog, then reports
 * through the optional OnCloseListener whether it was the positive one.
 */
package com.gardara.ssjt.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A dialog with a title, a message or a view, and 取消/确定 buttons; the close listener learns
 * which button closed it.
 */
public class CustomDialog extends Dialog {
    private String title = "";
    private String message;
    private View view;
    private String negative = "取消";
    private String positive = "确定";
    private OnCloseListener listener;

    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm);
    }

    public CustomDialog(Context context) {
        super(context);
    }

    public CustomDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public CustomDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public CustomDialog setView(View view) {
        this.view = view;
        return this;
    }

    public CustomDialog setNegativeButton(String negative) {
        this.negative = negative;
        return this;
    }

    public CustomDialog setPositiveButton(String positive) {
        this.positive = positive;
        return this;
    }

    public CustomDialog setCloseListener(OnCloseListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void show() {
        Context context = getContext();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(40, 30, 40, 20);
        // super is needed so Dialog's own title setter runs instead of this class's String setter.
        super.setTitle(title);
        if (message != null) {
            TextView messageView = new TextView(context);
            messageView.setText(message);
            layout.addView(messageView);
        }
        if (view != null) {
            layout.addView(view);
        }
        LinearLayout buttons = new LinearLayout(context);
        // Zero width with weight 1 splits the row evenly between the two buttons; -2 is
        // WRAP_CONTENT height.
        buttons.addView(button(negative, false), new LinearLayout.LayoutParams(0, -2, 1));
        buttons.addView(button(positive, true), new LinearLayout.LayoutParams(0, -2, 1));
        layout.addView(buttons);
        setContentView(layout);
        super.show();
    }

    private Button button(String text, final boolean confirm) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs; with no listener the click
                // only closes it.
                dismiss();
                if (listener != null) {
                    listener.onClick(CustomDialog.this, confirm);
                }
            }
        });
        return button;
    }
}
