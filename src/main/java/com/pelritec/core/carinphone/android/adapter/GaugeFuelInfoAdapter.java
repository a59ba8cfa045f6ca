/*
 * Feeds a ListView with fuel history rows, each showing a date, a fuel amount and a distance
 * formatted by helpers built from the car preferences. Rows reuse recycled views and keep their
 * three text views in a ViewHolder stored as the view's tag. The first row is drawn as selected.
 */
package com.pelritec.core.carinphone.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelritec.core.android.controller.CarDataController;
import com.pelritec.core.android.controller.preferences.PreferencesController;
import com.pelritec.core.android.helper.DateTimeHelper;
import com.pelritec.core.android.helper.MeasureSystemHelper;
import com.pelritec.core.android.holder.FuelHistoryHolder;
import com.pelritec.core.carinphone.R;

import java.util.List;

public class GaugeFuelInfoAdapter extends BaseAdapter {
  private DateTimeHelper _dateTimeHelper;
  private MeasureSystemHelper _measureSystemHelper;
  private Context _context;
  private List<FuelHistoryHolder> _list;

  public GaugeFuelInfoAdapter(Context context, List<FuelHistoryHolder> list) {
    _context = context;
    _list = list;

    PreferencesController preferencesController = CarDataController.getInstance().getPreferences();

    _measureSystemHelper = new MeasureSystemHelper(context, preferencesController);
    _dateTimeHelper = new DateTimeHelper(preferencesController);
  }

  @Override
  public int getCount() {
    return _list.size();
  }

  @Override
  public FuelHistoryHolder getItem(int position) {
    return _list.get(position);
  }

  @Override
  public long getItemId(int position) {
    // The position doubles as the id, so ids are not stable when the list changes.
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    if(convertView == null)
      convertView = LayoutInflater.from(_context).inflate(R.layout.popup_fuel_info_item, null);

    // A recycled view without a tag still gets a holder, so the cast below has one to read.
    if(convertView.getTag() == null)
      convertView.setTag(new ViewHolder(convertView));

    FuelHistoryHolder fuelHistory = getItem(position);

    // A null entry returns the view without changing its text.
    if(fuelHistory == null)
      return convertView;

    ViewHolder holder = (ViewHolder)convertView.getTag();

    // A timestamp of zero or less marks an entry with no data, and every field then shows a dash.
    if (fuelHistory.getDate().getTimestamp() > 0) {
      holder.getTextDate().setText(_dateTimeHelper.getDateString(fuelHistory.getDate()));
      holder.getTextFuel().setText(_context.getString(R.string.template_fuel_short, fuelHistory.getFuel(), _measureSystemHelper.getVolumeUnit()));
      // Distance is divided by 1000 before formatting, so a stored 12500 is passed as 12.5.
      holder.getTextDistance().setText(_context.getString(R.string.template_distance_short, fuelHistory.getDistance() / 1000f, _measureSystemHelper.getDistanceUnit()));
    } else {
      holder.getTextDate().setText("-");
      holder.getTextFuel().setText("-");
      holder.getTextDistance().setText("-");
    }

    // Only position 0 gets the selected state on its three text views, and every other row is
    // reset to unselected, which matters for recycled views.
    boolean isSelected = (position == 0);

    holder.getTextDate().setSelected(isSelected);
    holder.getTextFuel().setSelected(isSelected);
    holder.getTextDistance().setSelected(isSelected);

    return convertView;
  }

  /**
   * Caches the three text views, which are looked up once per inflated row.
   */
  private class ViewHolder {
    private TextView _textDate, _textFuel, _textDistance;

    private ViewHolder(View view) {
      _textDate = view.findViewById(R.id.textDate);
      _textFuel = view.findViewById(R.id.textFuel);
      _textDistance = view.findViewById(R.id.textDistance);
    }

    /**
     * Returns date TextView
     *
     * @return date TextView<br>
     */
    public TextView getTextDate() {
      return _textDate;
    }

    /**
     * Returns fuel TextView
     *
     * @return fuel TextView<br>
     */
    public TextView getTextFuel() {
      return _textFuel;
    }

    /**
     * Returns distance TextView
     *
     * @return distance TextView<br>
     */
    public TextView getTextDistance() {
      return _textDistance;
    }
  }
}
