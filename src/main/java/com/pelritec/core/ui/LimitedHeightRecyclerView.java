/*
 * A RecyclerView whose height can be capped by android:maxHeight, read through the ListView
 * styleable at inflation; without the attribute it measures as usual. It also offers a vertical
 * divider that draws a given drawable.
 */
package com.pelritec.core.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.pelritec.core.*;

public class LimitedHeightRecyclerView extends RecyclerView {
	private int _maxHeight;

	public LimitedHeightRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ListView);
		_maxHeight = typedArray.getDimensionPixelOffset(R.styleable.ListView_android_maxHeight, 0);
		typedArray.recycle();
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		// A positive cap replaces the parent's height spec with AT_MOST the cap, so the list grows
		// with its content up to that many pixels.
		super.onMeasure(widthSpec, _maxHeight > 0 ? MeasureSpec.makeMeasureSpec(_maxHeight, MeasureSpec.AT_MOST) : heightSpec);
	}

	public static class DividerItemDecoration extends androidx.recyclerview.widget.DividerItemDecoration {
		public DividerItemDecoration(Drawable divider) {
			super(CIPApp.getContext(), VERTICAL);
			setDrawable(divider);
		}
	}
}
