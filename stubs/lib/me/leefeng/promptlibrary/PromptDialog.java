// Stand-in for the PromptDialog library (not served by any registry here): only the members this app calls.
package me.leefeng.promptlibrary;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Shows at most one dialog over an activity: a loading dialog (spinner and text) or a warn alert
 * (text and one button per {@link PromptButton}). Showing a new one replaces the current one.
 */
public class PromptDialog {
    private final Activity activity;
    private final Builder builder = new Builder();
    private Dialog dialog;

    public PromptDialog(Activity activity) {
        this.activity = activity;
    }

    public Builder getDefaultBuilder() {
        return builder;
    }

    /** Shows a dialog the user cannot cancel, with a spinner and the text. */
    public void showLoading(String text) {
        GradientDrawable ring = new GradientDrawable();
        ring.setShape(GradientDrawable.OVAL);
        ring.setSize(dp(36), dp(36));
        ring.setStroke(dp(3), Color.DKGRAY, dp(6), dp(4));
        ProgressBar spinner = new ProgressBar(activity);
        spinner.setIndeterminateDrawable(ring);
        RotateAnimation turn = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        turn.setDuration(builder.loadingDuration);
        turn.setRepeatCount(Animation.INFINITE);
        turn.setInterpolator(new LinearInterpolator());
        spinner.startAnimation(turn);

        LinearLayout content = column();
        content.addView(spinner);
        content.addView(label(text));
        show(content, false);
    }

    /** Shows the text and the buttons; a click closes the dialog and calls that button's listener. */
    public void showWarnAlert(String text, PromptButton... buttons) {
        LinearLayout row = new LinearLayout(activity);
        row.setOrientation(LinearLayout.HORIZONTAL);
        for (final PromptButton button : buttons) {
            Button view = new Button(activity);
            view.setText(button.text);
            view.setTextColor(button.textColor);
            StateListDrawable background = new StateListDrawable();
            background.addState(new int[] {android.R.attr.state_pressed}, new ColorDrawable(button.focusBacColor));
            background.addState(new int[0], new ColorDrawable(Color.TRANSPARENT));
            view.setBackground(background);
            view.setOnClickListener(v -> {
                dismissImmediately();
                if (button.listener == null) {
                    return;
                }
                if (button.delyClick) {
                    new Handler(Looper.getMainLooper()).post(() -> button.listener.onClick(button));
                } else {
                    button.listener.onClick(button);
                }
            });
            row.addView(view, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }

        LinearLayout content = column();
        content.addView(label(text));
        content.addView(row, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        show(content, true);
    }

    /** Closes the dialog now, if one shows. */
    public void dismissImmediately() {
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                // The activity's window is already gone, and the dialog with it.
            }
        }
        dialog = null;
    }

    private void show(View content, boolean cancelable) {
        dismissImmediately();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(builder.round));
        Dialog d = new Dialog(activity);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(content);
        d.getWindow().setBackgroundDrawable(background);
        d.setCancelable(cancelable);
        d.setCanceledOnTouchOutside(cancelable && builder.touchAble);
        dialog = d;
        d.show();
    }

    private LinearLayout column() {
        LinearLayout column = new LinearLayout(activity);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER_HORIZONTAL);
        column.setPadding(dp(20), dp(20), dp(20), dp(12));
        return column;
    }

    private TextView label(String text) {
        TextView label = new TextView(activity);
        label.setText(text);
        label.setTextColor(Color.DKGRAY);
        label.setGravity(Gravity.CENTER);
        label.setPadding(0, dp(8), 0, dp(8));
        return label;
    }

    private int dp(float value) {
        return Math.round(value * activity.getResources().getDisplayMetrics().density);
    }

    /** Settings for the dialogs shown afterwards. */
    public static class Builder {
        boolean touchAble;
        float round = 8;
        long loadingDuration = 1000;

        /** Whether a touch outside a warn alert closes it. A loading dialog never closes on touch. */
        public Builder touchAble(boolean touchAble) {
            this.touchAble = touchAble;
            return this;
        }

        /** Corner radius of the dialog, in dp. */
        public Builder round(float round) {
            this.round = round;
            return this;
        }

        /** Time of one turn of the loading spinner, in milliseconds. */
        public Builder loadingDuration(long loadingDuration) {
            this.loadingDuration = loadingDuration;
            return this;
        }
    }
}
