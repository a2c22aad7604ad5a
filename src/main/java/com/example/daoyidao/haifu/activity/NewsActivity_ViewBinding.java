/*
 * Wires NewsActivity's header views and its two notification rows, with their count labels, from a
 * view tree into the activity's fields, and clears them again on unbind. The one-argument
 * constructor searches the activity's window decor view, while the two-argument form searches any
 * root it is given. unbind may succeed only once per binding object.
 */
package com.example.daoyidao.haifu.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.daoyidao.haifu.R;

public class NewsActivity_ViewBinding implements Unbinder {
    private NewsActivity target;

    @UiThread
    public NewsActivity_ViewBinding(NewsActivity target) {
        // Searching the decor view covers the whole window content, so the activity's layout must
        // already be set before this constructor runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NewsActivity_ViewBinding(NewsActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view is not of the given class. The quoted
        // field name is used only in that error message, so a mismatched layout fails here rather
        // than at first use.
        target.head_return = Utils.findRequiredViewAsType(source, R.id.head_return, "field 'head_return'", Button.class);
        target.head_title = Utils.findRequiredViewAsType(source, R.id.head_title, "field 'head_title'", TextView.class);
        target.head_text = Utils.findRequiredViewAsType(source, R.id.head_text, "field 'head_text'", TextView.class);
        target.express_delivery = Utils.findRequiredViewAsType(source, R.id.express_delivery, "field 'express_delivery'", LinearLayout.class);
        target.mall_announcement = Utils.findRequiredViewAsType(source, R.id.mall_announcement, "field 'mall_announcement'", LinearLayout.class);
        target.express_delivery_number = Utils.findRequiredViewAsType(source, R.id.express_delivery_number, "field 'express_delivery_number'", TextView.class);
        target.mall_announcement_number = Utils.findRequiredViewAsType(source, R.id.mall_announcement_number, "field 'mall_announcement_number'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NewsActivity target = this.target;
        // A second call reaches this throw because the first call nulled the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.head_return = null;
        target.head_title = null;
        target.head_text = null;
        target.express_delivery = null;
        target.mall_announcement = null;
        target.express_delivery_number = null;
        target.mall_announcement_number = null;
    }
}
