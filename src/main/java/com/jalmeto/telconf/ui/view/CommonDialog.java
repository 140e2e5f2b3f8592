/*
 * Builds its whole layout in code: a centred title, the content text, then cancel and confirm side
 * by side. The title and type are set afterwards through chained setters that return the dialog.
 */
package com.jalmeto.telconf.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalmeto.telconf.R;

/**
 * A question with a title, a content text and cancel and confirm buttons. Both buttons report to
 * the OnCloseListener; cancel also closes the dialog, confirm leaves that to the listener.
 */
public class CommonDialog extends Dialog {

    private TextView mTvTitle;
    private String type;

    public CommonDialog(Context context, int themeResId, String content, final OnCloseListener listener) {
        super(context, themeResId);
        // Converts 16 dp to pixels and rounds: at density 2.0 this gives 16 * 2 + 0.5 = 32.5, cast
        // to 32.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density + 0.5f);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);

        mTvTitle = new TextView(context);
        mTvTitle.setGravity(Gravity.CENTER);
        mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        root.addView(mTvTitle);

        TextView tvContent = new TextView(context);
        tvContent.setText(content);
        tvContent.setPadding(0, padding, 0, padding);
        root.addView(tvContent);

        LinearLayout buttons = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setText(R.string.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss, so it still sees the dialog open; a null
                // listener would throw here on the first click.
                listener.onClick(CommonDialog.this, false);
                dismiss();
            }
        });
        // Width 0 with weight 1 on both buttons splits the row evenly between them.
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        Button confirm = new Button(context);
        confirm.setText(R.string.confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No dismiss here, so the dialog stays open until the listener closes it.
                listener.onClick(CommonDialog.this, true);
            }
        });
        buttons.addView(confirm, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        setContentView(root);
    }

    public CommonDialog setTitle(String title) {
        mTvTitle.setText(title);
        return this;
    }

    /**
     * Marks what the dialog asks about ("role" or "remove").
     */
    public CommonDialog setType(String type) {
        this.type = type;
        return this;
    }

    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm);
    }
}
