/*
 * Adds a checkable fuel chart item to the trip map menu and toggles the fuel chart, reloading and
 * redrawing only when its state changes.
 */
package com.pelritec.core.carinphone.android.fragment;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.pelritec.core.Answers;
import com.pelritec.core.carinphone.R;

public class TripOnMapFragment extends com.pelritec.core.android.fragment.TripOnMapFragment {
	@Override
	public void onCreateOptionsMenu (Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);

		menu.findItem(R.id.menuItemShowChartFuel).setChecked(_isShowChartFuel);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.menuItemShowChartFuel) {
			Answers.logClickAction(requireContext(), "menuItemShowChartFuel");
			boolean oldValue = _isShowChartFuel;

			// The fuel chart can be turned off only while the map or the speed chart is shown.
			// Otherwise it is forced on, and the reload runs only if it was off.
			if(_isShowMap || _isShowChartSpeed) {
				_isShowChartFuel = !item.isChecked();
				item.setChecked(_isShowChartFuel);
			}
			else {
				_isShowChartFuel = true;
				item.setChecked(true);
			}

			if(oldValue != _isShowChartFuel) {
				loadChart();
				setUpVisibility();
			}

			return true;
		}

		return super.onOptionsItemSelected(item);
	}
}
