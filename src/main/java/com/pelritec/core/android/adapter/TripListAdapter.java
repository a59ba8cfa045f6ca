/*
 * Shows one trip per row: start and end time with the address of the first and last track points,
 * plus duration and distance formatted by the inherited helpers.
 */
package com.pelritec.core.android.adapter;

import com.pelritec.core.R;
import com.pelritec.core.android.activity.ControllerActivity;
import com.pelritec.core.android.holder.TripHolder;
import com.pelritec.core.tools.AddressResolver;

import java.util.List;

public class TripListAdapter extends HolderListAdapter<TripHolder> {
	public TripListAdapter(ControllerActivity activity, List<TripHolder> list, AddressResolver addressResolver) {
		super(activity, list, addressResolver, R.layout.item_trip);
	}

	@Override
	protected void setUpView(ViewHolder holder, TripHolder trip) {
		double[] latitudes = trip.getLatitudes(), longitudes = trip.getLongitudes();
		// Index of the last track point. With a single point, start and end use the same
		// coordinates. Latitudes and longitudes are read at the same indices.
		int end = latitudes.length - 1;

		holder.getText(R.id.textStart).setText(_dateTimeHelper.getTimeString(trip.getStartTime()) + "  " + _addressResolver.getAddress(latitudes[0], longitudes[0]));
		holder.getText(R.id.textEnd).setText(_dateTimeHelper.getTimeString(trip.getEndTime()) + "  " + _addressResolver.getAddress(latitudes[end], longitudes[end]));
		holder.getText(R.id.textDuration).setText(_dateTimeHelper.getDurationString(trip.getDuration()));
		holder.getText(R.id.textDistance).setText(_measureSystemHelper.getDistanceString(trip.getDistance()));
	}
}
