/*
 * Builds in code, with no layout file, a modal dialog that shows an error message above refuse and
 * retry buttons. The user's choice is handed to a PayRetryListener.
 */
package com.q1.sdk.pay.platform.google.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.q1.sdk.common.R;
import com.q1.sdk.pay.platform.google.retry.PayRetryListener;

/** A pay error tip with two buttons: retry (e.g. open settings) and refuse. */
public class PayErrorTipDialog extends Dialog {
    public PayErrorTipDialog(Activity activity, String message, final PayRetryListener listener) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back presses and outside taps do not close it, so the user must pick one of the two
        // buttons.
        setCancelable(false);
        // Converts 16 dp of padding to pixels, so a screen of density 2.0 gets 32 px.
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        TextView text = new TextView(activity);
        text.setText(message);
        root.addView(text);
        LinearLayout buttons = new LinearLayout(activity);
        Button refuse = new Button(activity);
        refuse.setText(R.string.q1_pay_refuse);
        // The listener must not be null, but it is only used when a button is pressed. Each button
        // dismisses first and then calls the listener, so whatever the listener opens starts with
        // this dialog already gone.
        refuse.setOnClickListener(v -> {
            dismiss();
            listener.onRefuse();
        });
        Button retry = new Button(activity);
        retry.setText(R.string.q1_pay_retry);
        retry.setOnClickListener(v -> {
            dismiss();
            listener.onRetry();
        });
        buttons.addView(refuse);
        buttons.addView(retry);
        root.addView(buttons);
        setContentView(root);
    }
}
