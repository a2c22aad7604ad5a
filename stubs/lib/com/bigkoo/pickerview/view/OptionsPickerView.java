// Stand-in for the Android-PickerView library (not served by any registry here): only the members this app calls.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;

import java.util.Collections;
import java.util.List;

/**
 * A dialog with a title, a "确定" button and three linked NumberPickers (level 1, 2, 3, in that
 * order in the view tree). Changing level 1 refills levels 2 and 3; changing level 2 refills
 * level 3. Confirming closes the dialog and reports the three chosen indexes.
 */
public class OptionsPickerView<T> {
    private final OptionsPickerBuilder builder;
    private final Dialog dialog;
    private final NumberPicker picker1;
    private final NumberPicker picker2;
    private final NumberPicker picker3;
    private List<T> options1 = Collections.emptyList();
    private List<List<T>> options2;
    private List<List<List<T>>> options3;

    public OptionsPickerView(OptionsPickerBuilder builder) {
        this.builder = builder;
        Context context = builder.context;
        float density = context.getResources().getDisplayMetrics().density;

        TextView title = new TextView(context);
        title.setText(builder.titleText);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // Only a confirm button is added here, while the bar of the library's picker also has a
        // cancel button.
        Button confirm = new Button(context);
        confirm.setText("确定");
        confirm.setOnClickListener(this::confirm);
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setPadding(Math.round(16 * density), 0, 0, 0);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(confirm);

        View divider = new View(context);
        divider.setBackgroundColor(builder.dividerColor);

        picker1 = newPicker(context);
        picker2 = newPicker(context);
        picker3 = newPicker(context);
        picker1.setOnValueChangedListener((picker, oldValue, newValue) -> fillLevel2(newValue));
        picker2.setOnValueChangedListener((picker, oldValue, newValue) -> fillLevel3(picker1.getValue(), newValue));
        LinearLayout pickers = new LinearLayout(context);
        for (NumberPicker picker : new NumberPicker[] {picker1, picker2, picker3}) {
            pickers.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(bar);
        content.addView(divider, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, Math.max(1, Math.round(density))));
        content.addView(pickers);

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(content);
    }

    private void confirm(View v) {
        dialog.dismiss();
        builder.listener.onOptionsSelect(picker1.getValue(), picker2.getValue(), picker3.getValue(), v);
    }

    private NumberPicker newPicker(Context context) {
        NumberPicker picker = new NumberPicker(context);
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // Below API 29 the builder's centre text colour and content text size are ignored here,
        // since NumberPicker has no setters for them there; the library's own wheels apply these
        // settings on every version.
        if (Build.VERSION.SDK_INT >= 29) {
            picker.setTextColor(builder.textColorCenter);
            picker.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                    builder.contentTextSize, context.getResources().getDisplayMetrics()));
        }
        return picker;
    }

    /** Sets the options: level 2 is indexed by the level 1 index, level 3 by both. */
    public void setPicker(List<T> options1, List<List<T>> options2, List<List<List<T>>> options3) {
        this.options1 = options1 == null ? Collections.<T>emptyList() : options1;
        this.options2 = options2;
        this.options3 = options3;
        fill(picker1, this.options1);
        fillLevel2(0);
    }

    public void show() {
        dialog.show();
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /** Shows the level 2 options of level 1 index i, then the level 3 options of its first one. */
    private void fillLevel2(int i) {
        fill(picker2, options2 == null || i >= options2.size() ? null : options2.get(i));
        fillLevel3(i, 0);
    }

    /** Shows the level 3 options of level 1 index i and level 2 index j. */
    private void fillLevel3(int i, int j) {
        List<List<T>> level3 = options3 == null || i >= options3.size() ? null : options3.get(i);
        fill(picker3, level3 == null || j >= level3.size() ? null : level3.get(j));
    }

    /** Shows the items in the picker, first one chosen; an empty or missing list shows one blank row. */
    private void fill(NumberPicker picker, List<T> items) {
        int size = items == null ? 0 : items.size();
        String[] names = new String[Math.max(size, 1)];
        names[0] = "";
        for (int i = 0; i < size; i++) {
            names[i] = String.valueOf(items.get(i));
        }
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(names.length - 1);
        picker.setDisplayedValues(names);
        picker.setWrapSelectorWheel(false);
        picker.setValue(0);
    }
}
