/*
 * Extends the core trip list screen with a total fuel used field, shown in the trips summary in
 * the chosen volume unit.
 */
package com.pelritec.core.carinphone.android.fragment;

import android.widget.TextView;

import com.pelritec.core.android.holder.DayTripsHolder;
import com.pelritec.core.carinphone.R;

import java.util.List;

public class TripListFragment extends com.pelritec.core.android.fragment.TripListFragment {
  private TextView _textFuel;

  private double _fuel = 0;

  @Override
  protected void setUpViews() {
    super.setUpViews();

    _textFuel = _main.findViewById(R.id.textFuel);
  }

  @Override
  protected void showTripsSummary() {
    super.showTripsSummary();

    _textFuel.setText(getString(R.string.template_fuel, _fuel, _measureSystemHelper.getVolumeUnit()));
  }

  @Override
  protected void calculateTripsSummary(List<DayTripsHolder> list) {
    // Replaces the base calculation: duration, distance and fuel restart at zero and add up over
    // each day, so days using 3.5 and 2.0 give 5.5.
    _duration = 0;
    _distance = 0;
    _fuel = 0;

    for (DayTripsHolder dayTrip : list) {
      _duration += dayTrip.getDuration();
      _distance += dayTrip.getDistance();
      _fuel += dayTrip.getFuelUsed();
    }
  }

  @Override
  protected void clearTripList() {
    super.clearTripList();

    _fuel = 0;
  }
}
