/*
 * Callback that receives the position of the car item clicked in a list.
 */
package com.pelritec.core.android.interfaces;

public interface OnSelectCarClickListener {
	void onItemClick(int position);
}
