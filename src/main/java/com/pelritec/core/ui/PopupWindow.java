/*
 * A PopupWindow whose showOnAnchor always shows a drop-down below the anchor at the x and y
 * offsets, ignoring the other arguments.
 */
package com.pelritec.core.ui;

import android.view.View;

public class PopupWindow extends android.widget.PopupWindow {
	public PopupWindow(View contentView, int width, int height) {
		super(contentView, width, height);
	}

	/** Below the anchor (vertical 2), aligned with its left edge (horizontal 3): the only place asked for. */
	public void showOnAnchor(View anchor, int vertical, int horizontal, int x, int y, boolean fitInScreen) {
		showAsDropDown(anchor, x, y);
	}
}
