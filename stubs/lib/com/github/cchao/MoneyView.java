// Stand-in for the MoneyView library (not served by any registry here): only the members this app calls.
package com.github.cchao;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** Shows an amount of money as "¥" followed by the amount; the shown text is the TextView text. */
public class MoneyView extends TextView {

    public MoneyView(Context context) {
        super(context);
    }

    public MoneyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MoneyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMoneyText(String money) {
        setText("¥" + money);
    }
}
