/*
 * Extends the core trip list adapter to fill each trip row's fuel used, consumption label and
 * consumption value in the measure system's units before the core row setup runs.
 */
package com.pelritec.core.carinphone.android.adapter;

import com.pelritec.core.android.activity.ControllerActivity;
import com.pelritec.core.android.helper.MeasureSystemHelper;
import com.pelritec.core.android.holder.TripHolder;
import com.pelritec.core.carinphone.R;
import com.pelritec.core.tools.AddressResolver;

import java.util.List;

public class TripListAdapter extends com.pelritec.core.android.adapter.TripListAdapter {
  public TripListAdapter(ControllerActivity activity, List<TripHolder> list, AddressResolver addressResolver) {
    super(activity, list, addressResolver);
  }

  @Override
  protected void setUpView(ViewHolder holder, TripHolder trip) {
    holder.getTextFuel().setText(getActivity().getString(R.string.template_fuel, trip.getFuelUsed(), _measureSystemHelper.getVolumeUnit()));

    holder.getTextFuelConsumptionLabel().setText(getActivity().getString(R.string.label_fuel_consumption, _measureSystemHelper.getConsumptionUnit()));
    setUpConsumption(holder, trip);

    // The app's fuel fields are filled first, and the core setup runs after them on the same
    // holder.
    super.setUpView(holder, trip);
  }

  private void setUpConsumption(ViewHolder holder, TripHolder trip) {
    String textConsumption;

    // Imperial systems format consumption with the distance template and the distance unit, and
    // other systems use the fuel template and the volume unit. The same trip value is passed in
    // both cases.
    if (_measureSystemHelper.getMeasureSystem() == MeasureSystemHelper.MEASURE_SYSTEM.IMPERIAL)
      textConsumption = getActivity().getString(R.string.template_distance, trip.getFuelConsumption(), _measureSystemHelper.getDistanceUnit());
    else
      textConsumption = getActivity().getString(R.string.template_fuel, trip.getFuelConsumption(), _measureSystemHelper.getVolumeUnit());

    holder.getTextFuelConsumption().setText(textConsumption);
  }
}
