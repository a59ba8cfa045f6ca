/*
 * Base for ListView adapters that show one inflated layout per row and let subclasses fill it.
 * getView reuses recycled rows and caches a ViewHolder in each row's tag, then passes it with the
 * item to setUpView. Date, unit and address helpers come from the app preferences and the
 * constructor arguments.
 */
package com.pelritec.core.android.adapter;

import android.view.*;
import android.widget.*;

import com.pelritec.core.R;
import com.pelritec.core.android.activity.ControllerActivity;
import com.pelritec.core.android.controller.CarDataController;
import com.pelritec.core.android.helper.*;
import com.pelritec.core.tools.AddressResolver;

import java.util.List;

public abstract class HolderListAdapter<T> extends ArrayAdapter<T> {
	private int _layout;
	protected AddressResolver _addressResolver;
	protected MeasureSystemHelper _measureSystemHelper;
	/**
	 * Built during field initialisation, before the constructor body, from the preferences of the
	 * current CarDataController.
	 */
	protected DateTimeHelper _dateTimeHelper = new DateTimeHelper(CarDataController.getInstance().getPreferences());

	protected HolderListAdapter(ControllerActivity activity, List<T> list, AddressResolver addressResolver, int layout) {
		super(activity, layout, list);
		_layout = layout;
		_addressResolver = addressResolver;
		_measureSystemHelper = new MeasureSystemHelper(activity, CarDataController.getInstance().getPreferences());
	}

	public ControllerActivity getActivity() {
		return (ControllerActivity) getContext();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only new rows are inflated and tagged; recycled rows already carry their ViewHolder.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(_layout, parent, false);
			convertView.setTag(new ViewHolder(convertView));
		}
		setUpView((ViewHolder) convertView.getTag(), getItem(position));
		return convertView;
	}

	protected abstract void setUpView(ViewHolder holder, T item);

	public static class ViewHolder {
		private View _view;

		ViewHolder(View view) {
			_view = view;
		}

		/**
		 * Looks the view up on every call with no caching. Ids that the row layout lacks give
		 * null.
		 */
		TextView getText(int id) {
			return _view.findViewById(id);
		}

		public TextView getTextFuel() {
			return getText(R.id.textFuel);
		}

		public TextView getTextFuelConsumptionLabel() {
			return getText(R.id.textFuelConsumptionLabel);
		}

		public TextView getTextFuelConsumption() {
			return getText(R.id.textFuelConsumption);
		}
	}
}
