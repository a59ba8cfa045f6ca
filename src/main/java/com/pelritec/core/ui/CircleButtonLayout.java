/*
 * A round button drawn behind its text. The circle's color shows the enabled and checked state, an
 * optional small white dot marks info, and the text shows the label with a value and a maximum.
 */
package com.pelritec.core.ui;

import android.content.Context;
import android.graphics.*;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import java.util.Locale;

public class CircleButtonLayout extends TextView {
	private Paint _paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private CharSequence _label;
	private boolean _checked, _info;
	private int _max;
	private double _value;

	public CircleButtonLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Captured now because showValue replaces the text, after which getText would no longer be
		// the bare label.
		_label = getText();
		setGravity(Gravity.CENTER);
		setTextColor(Color.WHITE);
	}

	public boolean isChecked() {
		return _checked;
	}

	public void setChecked(boolean checked) {
		_checked = checked;
		invalidate();
	}

	public void setInfo(boolean info) {
		_info = info;
		invalidate();
	}

	public void setMax(int max) {
		_max = max;
		showValue();
	}

	public void setValue(double value) {
		_value = value;
		showValue();
	}

	public void setClickable(boolean clickable, OnClickListener listener) {
		setOnClickListener(listener);
		// Runs after setOnClickListener because that call makes the view clickable; in the other
		// order, a false here would be undone.
		setClickable(clickable);
	}

	private void showValue() {
		// Label Fuel, value 45.2 and max 55 give "Fuel\n45.2 / 55".
		setText(String.format(Locale.getDefault(), "%s\n%.1f / %d", _label, _value, _max));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float radius = Math.min(getWidth(), getHeight()) / 2f;
		_paint.setColor(!isEnabled() ? Color.GRAY : _checked ? 0xFFC62828 : 0xFF2E7D32);
		canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, _paint);
		if (_info) {
			_paint.setColor(Color.WHITE);
			canvas.drawCircle(getWidth() / 2f + radius * 0.7f, getHeight() / 2f - radius * 0.7f, radius / 8, _paint);
		}
		super.onDraw(canvas);
	}
}
