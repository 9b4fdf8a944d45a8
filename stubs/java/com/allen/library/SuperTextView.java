// Stand-in for SuperTextView (com.allen.library): only the members this app calls.
package com.allen.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * A clickable row with a centred text line.
 */
public class SuperTextView extends RelativeLayout {

    private final TextView centerView;

    public SuperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        centerView = new TextView(context);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        addView(centerView, params);
    }

    public SuperTextView setCenterString(CharSequence text) {
        centerView.setText(text);
        return this;
    }
}
