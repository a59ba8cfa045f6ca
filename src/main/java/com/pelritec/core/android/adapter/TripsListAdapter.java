/*
 * Shows one row per day of trips, with its date, total duration and distance. TripListFragment
 * swaps in a TripListAdapter when a day row is tapped.
 */
package com.pelritec.core.android.adapter;

import com.pelritec.core.R;
import com.pelritec.core.android.activity.ControllerActivity;
import com.pelritec.core.android.holder.DayTripsHolder;
import com.pelritec.core.tools.AddressResolver;

import java.util.List;

public class TripsListAdapter extends HolderListAdapter<DayTripsHolder> {
	public TripsListAdapter(ControllerActivity activity, List<DayTripsHolder> list, AddressResolver addressResolver) {
		super(activity, list, addressResolver, R.layout.item_day_trips);
	}

	@Override
	protected void setUpView(ViewHolder holder, DayTripsHolder dayTrips) {
		holder.getText(R.id.textDate).setText(_dateTimeHelper.getDateString(dayTrips.getDate()));
		holder.getText(R.id.textDuration).setText(_dateTimeHelper.getDurationString(dayTrips.getDuration()));
		holder.getText(R.id.textDistance).setText(_measureSystemHelper.getDistanceString(dayTrips.getDistance()));
	}
}
