// Stand-in for the jsc wheel library (jsc.kit.wheel), written from this app's calls.
package jsc.kit.wheel.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import jsc.kit.wheel.base.WheelItemView;

/**
 * The frame both wheel dialogs share, across the bottom of the screen: a bar with the cancel
 * button, the title and the OK button, over a row of wheels.
 */
abstract class WheelDialog extends Dialog {
    final TextView titleView;
    final TextView cancelView;
    final TextView okView;
    final WheelItemView[] wheels;

    WheelDialog(Context context, int wheelCount) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (14 * density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        cancelView = new TextView(context);
        titleView = new TextView(context);
        okView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        for (TextView view : new TextView[]{cancelView, okView}) {
            view.setPadding(padding, padding, padding, padding);
            view.setTextSize(15);
        }
        titleView.setTextSize(16);
        bar.addView(cancelView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(okView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setPadding(padding, 0, padding, padding);
        wheels = new WheelItemView[wheelCount];
        for (int i = 0; i < wheelCount; i++) {
            wheels[i] = new WheelItemView(context);
            row.addView(wheels[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(root);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    /** Sets a button's text and click: the dialog closes unless the action returns true. */
    void setButton(TextView button, CharSequence text, ButtonAction action) {
        button.setText(text);
        button.setOnClickListener(v -> {
            if (action == null || !action.onClick(v)) {
                dismiss();
            }
        });
    }

    interface ButtonAction {
        boolean onClick(View v);
    }
}
