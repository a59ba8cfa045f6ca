/*
 * Shows one trip as a map track plus speed and fuel charts, each a PolylineView that can be
 * hidden. setTrip must be called before the view is created, because loadChart reads the trip
 * there. The options menu toggles the map and the speed chart.
 */
package com.pelritec.core.android.fragment;

import android.os.Bundle;
import android.view.*;

import androidx.fragment.app.Fragment;

import com.pelritec.core.R;
import com.pelritec.core.android.holder.TripHolder;

import standin.renderer.PolylineView;

public abstract class TripOnMapFragment extends Fragment {
	protected boolean _isShowMap = true, _isShowChartSpeed = true, _isShowChartFuel = true;

	private TripHolder _trip;
	private PolylineView _map, _chartSpeed, _chartFuel;

	public void setTrip(TripHolder trip) {
		_trip = trip;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setHasOptionsMenu(true);
		View view = inflater.inflate(R.layout.fragment_trip_on_map, container, false);
		_map = view.findViewById(R.id.map);
		_chartSpeed = view.findViewById(R.id.chartSpeed);
		_chartFuel = view.findViewById(R.id.chartFuel);
		loadChart();
		setUpVisibility();
		return view;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.trip_on_map, menu);
		menu.findItem(R.id.menuItemShowMap).setChecked(_isShowMap);
		menu.findItem(R.id.menuItemShowChartSpeed).setChecked(_isShowChartSpeed);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean isMap = (item.getItemId() == R.id.menuItemShowMap);
		if (!isMap && item.getItemId() != R.id.menuItemShowChartSpeed)
			return super.onOptionsItemSelected(item);

		boolean oldValue = (isMap ? _isShowMap : _isShowChartSpeed);
		// Unchecking is refused when it would hide the last visible view. Example: map shown,
		// speed and fuel hidden, Show map tapped: checked is true and other||fuel is false, so
		// value = false || true = true.
		boolean value = !item.isChecked() || !((isMap ? _isShowChartSpeed : _isShowMap) || _isShowChartFuel);
		item.setChecked(value);
		if (isMap)
			_isShowMap = value;
		else
			_isShowChartSpeed = value;

		// Views are reloaded only when the flag changed, so a refused uncheck does nothing.
		if (oldValue != value) {
			loadChart();
			setUpVisibility();
		}
		return true;
	}

	protected void loadChart() {
		// The map takes longitudes as x and latitudes as y; the charts pass null for x.
		_map.setValues(_trip.getLongitudes(), _trip.getLatitudes());
		_chartSpeed.setValues(null, _trip.getSpeed());
		_chartFuel.setValues(null, _trip.getFuel());
	}

	protected void setUpVisibility() {
		_map.setVisibility(_isShowMap ? View.VISIBLE : View.GONE);
		_chartSpeed.setVisibility(_isShowChartSpeed ? View.VISIBLE : View.GONE);
		_chartFuel.setVisibility(_isShowChartFuel ? View.VISIBLE : View.GONE);
	}
}
