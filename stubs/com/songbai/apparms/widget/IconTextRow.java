// Stand-in for the maker's IconTextRow: a clickable row with a label and a right-aligned sub-text.
package com.songbai.apparms.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class IconTextRow extends LinearLayout {
    private final TextView mSubText;

    public IconTextRow(Context context) {
        this(context, null);
    }

    public IconTextRow(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setClickable(true);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        TextView label = new TextView(context);
        label.setText(a.getText(0));
        a.recycle();
        label.setTextColor(Color.DKGRAY);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        addView(label, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mSubText = new TextView(context);
        mSubText.setGravity(Gravity.END);
        mSubText.setTextColor(Color.GRAY);
        mSubText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        addView(mSubText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public CharSequence getSubText() {
        return mSubText.getText();
    }

    public void setSubText(CharSequence text) {
        mSubText.setText(text);
    }
}
