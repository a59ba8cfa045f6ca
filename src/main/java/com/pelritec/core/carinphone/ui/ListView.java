/*
 * Adds a height cap to the platform list view, read from android:maxHeight in XML or set in code.
 */
package com.pelritec.core.carinphone.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.pelritec.core.carinphone.R;

public class ListView extends android.widget.ListView {
    /**
     * Height cap in pixels; zero or less means no cap.
     */
    private int _maxHeight = 0;

    /**
     * This does not request a layout, so a new cap takes effect at the next measure pass.
     */
    public void setMaxHeight(int maxHeight) {
        _maxHeight = maxHeight;
    }

    /**
     * This constructor skips init, so the cap stays 0 until setMaxHeight is called.
     */
    public ListView(Context context) {
        super(context);
    }

    public ListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public ListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    public int getMaxHeight() {
        return _maxHeight;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A positive cap replaces the parent's height spec with AT_MOST; with a 300 px cap and a
        // parent offering exactly 500 px, the list measures at most 300 px.
        int height = _maxHeight > 0 ? MeasureSpec.makeMeasureSpec(_maxHeight, MeasureSpec.AT_MOST) : heightMeasureSpec;
        super.onMeasure(widthMeasureSpec, height);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ListView, 0, 0);
        try {
            // A missing attribute yields 0, which means no cap; the finally block recycles the
            // array even if the read throws.
            setMaxHeight(typedArray.getDimensionPixelOffset(R.styleable.ListView_android_maxHeight, 0));
        } finally {
            typedArray.recycle();
        }
    }
}
