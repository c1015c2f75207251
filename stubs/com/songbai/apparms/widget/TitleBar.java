// Stand-in for the maker's TitleBar: a centred title and an optional clickable right text.
package com.songbai.apparms.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class TitleBar extends FrameLayout {
    private final TextView mTitle;
    private final TextView mRightView;
    private View.OnClickListener mOnRightViewClickListener;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Sorted by id, as obtainStyledAttributes requires: text < title.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text, android.R.attr.title});
        CharSequence rightText = a.getText(0);
        CharSequence title = a.getText(1);
        a.recycle();
        setMinimumHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics()));
        mTitle = new TextView(context);
        mTitle.setTextColor(Color.BLACK);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mTitle.setText(title);
        addView(mTitle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mRightView = new TextView(context);
        mRightView.setTextColor(Color.DKGRAY);
        mRightView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        mRightView.setPadding(pad, pad, pad, pad);
        mRightView.setOnClickListener(v -> {
            if (mOnRightViewClickListener != null) mOnRightViewClickListener.onClick(v);
        });
        addView(mRightView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.END | Gravity.CENTER_VERTICAL));
        if (TextUtils.isEmpty(rightText)) mRightView.setVisibility(GONE);
        else mRightView.setText(rightText);
    }

    public void setTitle(CharSequence title) {
        mTitle.setText(title);
    }

    public void setRightText(CharSequence text) {
        mRightView.setText(text);
        mRightView.setVisibility(VISIBLE);
    }

    public void setRightVisible(boolean visible) {
        mRightView.setVisibility(visible ? VISIBLE : GONE);
    }

    public TextView getRightView() {
        return mRightView;
    }

    public View.OnClickListener getOnRightViewClickListener() {
        return mOnRightViewClickListener;
    }

    public void setOnRightViewClickListener(View.OnClickListener listener) {
        mOnRightViewClickListener = listener;
    }
}
