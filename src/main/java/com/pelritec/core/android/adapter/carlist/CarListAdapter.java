/*
 * RecyclerView adapter for the car picker that can narrow the list by name. Every position refers
 * to the filtered list, which starts out as the full list itself. Filtering builds a new list and
 * swaps it in. Clicks report the holder's adapter position to a listener that is set from outside.
 */
package com.pelritec.core.android.adapter.carlist;

import android.view.*;
import android.widget.*;

import androidx.recyclerview.widget.RecyclerView;

import com.pelritec.core.R;
import com.pelritec.core.android.controller.CarDataController;
import com.pelritec.core.android.holder.car.CarDataHolder;
import com.pelritec.core.android.interfaces.OnSelectCarClickListener;

import java.util.*;

public class CarListAdapter extends RecyclerView.Adapter<CarListAdapter.SelectedCarViewHolder> implements Filterable {
	private List<CarDataHolder> _cars, _filteredCars;
	private OnSelectCarClickListener _onSelectCarClickListener;

	public CarListAdapter(List<CarDataHolder> cars) {
		// Both fields refer to the caller's list until the first filter result replaces
		// _filteredCars.
		_cars = _filteredCars = cars;
	}

	public void setOnSelectCarClickListener(OnSelectCarClickListener onSelectCarClickListener) {
		_onSelectCarClickListener = onSelectCarClickListener;
	}

	public CarDataHolder getItem(int position) {
		return _filteredCars.get(position);
	}

	@Override
	public int getItemCount() {
		return _filteredCars.size();
	}

	@Override
	public SelectedCarViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new SelectedCarViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_car, parent, false));
	}

	@Override
	public void onBindViewHolder(SelectedCarViewHolder holder, int position) {
		// Compared by identity with the controller's active car, so only that exact object is
		// shown as selected.
		setItemViewHolder(holder, position, getItem(position) == CarDataController.getInstance().getActiveCar());
		// The position is read at click time rather than bind time, so it follows later moves. The
		// listener has to be set before the first click.
		holder.itemView.setOnClickListener(view -> _onSelectCarClickListener.onItemClick(holder.getAdapterPosition()));
	}

	public void setItemViewHolder(SelectedCarViewHolder holder, int position, boolean selected) {
		holder._textName.setText(getItem(position).getName());
		holder._textName.setSelected(selected);
	}

	@Override
	public Filter getFilter() {
		return new Filter() {
			@Override
			protected FilterResults performFiltering(CharSequence text) {
				FilterResults results = new FilterResults();
				List<CarDataHolder> cars = new ArrayList<>();
				for (CarDataHolder car : _cars) {
					// Case-insensitive substring match: "van" keeps "Blue Van", and an empty text
					// keeps every car.
					if (car.getName().toLowerCase().contains(text.toString().toLowerCase()))
						cars.add(car);
				}
				results.values = cars;
				return results;
			}

			@Override
			@SuppressWarnings("unchecked")
			protected void publishResults(CharSequence text, FilterResults results) {
				// Runs after performFiltering has built the list; notifyDataSetChanged then
				// rebinds every row against the new list.
				_filteredCars = (List<CarDataHolder>) results.values;
				notifyDataSetChanged();
			}
		};
	}

	public static class SelectedCarViewHolder extends RecyclerView.ViewHolder {
		private TextView _textName;

		public SelectedCarViewHolder(View view) {
			super(view);
			_textName = view.findViewById(R.id.textName);
		}
	}
}
