/*
 * A plain Button with only the constructor used when inflating it from layout XML.
 */
package com.pelritec.core.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class CarPreference extends Button {
	public CarPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
