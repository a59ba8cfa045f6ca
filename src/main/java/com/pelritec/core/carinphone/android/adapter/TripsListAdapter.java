/*
 * Extends the core day-trips adapter to also show each day's fuel used in the chosen volume unit.
 */
package com.pelritec.core.carinphone.android.adapter;

import com.pelritec.core.android.activity.ControllerActivity;
import com.pelritec.core.android.holder.DayTripsHolder;
import com.pelritec.core.carinphone.R;
import com.pelritec.core.tools.AddressResolver;

import java.util.List;

public class TripsListAdapter extends com.pelritec.core.android.adapter.TripsListAdapter {
  public TripsListAdapter(ControllerActivity activity, List<DayTripsHolder> list, AddressResolver addressResolver) {
    super(activity, list, addressResolver);
  }

  @Override
  protected void setUpView(ViewHolder holder, DayTripsHolder dayTrips) {
    holder.getTextFuel().setText(getActivity().getString(R.string.template_fuel, dayTrips.getFuelUsed(), _measureSystemHelper.getVolumeUnit()));

    // The fuel text is set before the core row setup runs on the same holder.
    super.setUpView(holder, dayTrips);
  }
}
