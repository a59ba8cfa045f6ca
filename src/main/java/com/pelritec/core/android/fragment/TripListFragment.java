/*
 * Shows the active car's trips as a two-level list: days first, then the trips of a tapped day,
 * and a tapped trip opens on a map. On resume it subscribes to the trips answer and requests trips
 * when connected. The answer rebuilds the day list, and the subclass sums duration and distance
 * for the footer.
 */
package com.pelritec.core.android.fragment;

import android.os.Bundle;
import android.view.*;
import android.widget.*;

import androidx.fragment.app.Fragment;

import com.cezarius.androidtools.network.SocketClientInterfaces;
import com.pelritec.core.*;
import com.pelritec.core.android.activity.ControllerActivity;
import com.pelritec.core.android.adapter.*;
import com.pelritec.core.android.controller.*;
import com.pelritec.core.android.helper.*;
import com.pelritec.core.android.holder.*;
import com.pelritec.core.tools.AddressResolver;

import java.util.*;

public abstract class TripListFragment extends Fragment {
	protected View _main;
	protected MeasureSystemHelper _measureSystemHelper;
	protected long _duration;
	/**
	 * Totals filled by calculateTripsSummary, shown by showTripsSummary, and reset to zero by
	 * clearTripList.
	 */
	protected double _distance;

	private ListView _listView;
	private TextView _textDuration, _textDistance;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		_main = inflater.inflate(R.layout.fragment_trip_list, container, false);
		_measureSystemHelper = new MeasureSystemHelper(requireContext(), getController().getPreferences());
		setUpViews();
		return _main;
	}

	protected void setUpViews() {
		_listView = _main.findViewById(R.id.listView);
		_textDuration = _main.findViewById(R.id.textDuration);
		_textDistance = _main.findViewById(R.id.textDistance);

		_listView.setOnItemClickListener((parent, view, position, id) -> {
			Object item = parent.getItemAtPosition(position);
			if (item instanceof DayTripsHolder) {
				// Swaps the day rows for that day's trips in the same ListView. The next trips
				// answer puts the day rows back.
				_listView.setAdapter(FactoryCreator.create(TripListAdapter.class, requireActivity(), ((DayTripsHolder) item).getTrips(), new AddressResolver(requireContext())));
			} else {
				// Both adapters and fragments come from FactoryCreator, so registered subclasses
				// are used. The trip has to be set before the fragment creates its view.
				TripOnMapFragment fragment = FactoryCreator.create(TripOnMapFragment.class);
				fragment.setTrip((TripHolder) item);
				((ControllerActivity) requireActivity()).showFragment(fragment, true);
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		getController().getDataServer().getInterfaces().addOnAnswered(DataServer.ANSWER_TRIPS, _onTripsAnswered);
		// Trips are requested only with an active car and a live connection; otherwise the list
		// keeps its previous content.
		if (getController().getActiveCar() != null && getController().getDataServer().getTcpClient() != null)
			getController().getDataServer().getTrips(getController().getActiveCar().getId());
	}

	@Override
	public void onPause() {
		super.onPause();
		getController().getDataServer().getInterfaces().removeOnAnswered(DataServer.ANSWER_TRIPS, _onTripsAnswered);
	}

	private CarDataController getController() {
		return CarDataController.getInstance();
	}

	protected void clearTripList() {
		_listView.setAdapter(null);
		_duration = 0;
		_distance = 0;
	}

	protected abstract void calculateTripsSummary(List<DayTripsHolder> list);

	protected void showTripsSummary() {
		_textDuration.setText(new DateTimeHelper(getController().getPreferences()).getDurationString(_duration));
		_textDistance.setText(_measureSystemHelper.getDistanceString(_distance));
	}

	private SocketClientInterfaces.OnSocketClientAnswered _onTripsAnswered = answer -> {
		if (!isResumed())
			return;
		List<DayTripsHolder> days = Holder.list(answer.getJson().optJSONArray("days"), DayTripsHolder::new);

		// Zeroes the totals first, so the subclass recomputes them from the new days alone.
		clearTripList();
		_listView.setAdapter(FactoryCreator.create(TripsListAdapter.class, requireActivity(), days, new AddressResolver(requireContext())));
		calculateTripsSummary(days);
		showTripsSummary();
	};
}
