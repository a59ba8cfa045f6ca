/*
 * Base screen for the active car: lock, engine blocking, fuel, parts and a popup menu, with
 * subclasses drawing the details. While resumed it listens for car-list, live-data and command
 * answers. A car-list answer re-reads the active car, a live-data answer draws that car, and a
 * command answer re-requests live data. Subclasses must inflate _main before this onCreateView
 * runs, and they implement the dialogs and live-data painters.
 */
package com.pelritec.core.android.fragment;

import android.os.Bundle;
import android.view.*;
import android.widget.*;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.cezarius.androidtools.network.SocketClientInterfaces;
import com.pelritec.core.R;
import com.pelritec.core.android.controller.*;
import com.pelritec.core.android.controller.preferences.PreferencesController;
import com.pelritec.core.android.helper.MeasureSystemHelper;
import com.pelritec.core.android.holder.*;
import com.pelritec.core.android.holder.car.CarDataHolder;
import com.pelritec.core.constants.EnumConstants;
import com.pelritec.core.ui.PopupWindow;

public abstract class CarInfoFragment extends Fragment {
	/**
	 * Listened to only between onResume and onPause. Any answer that is neither cars nor live data
	 * is handled as a command result.
	 */
	private static final int[] ANSWERS = {DataServer.ANSWER_CARS, DataServer.ANSWER_LIVE_DATA, DataServer.ANSWER_EXTRA};

	protected View _main;
	protected MeasureSystemHelper _measureSystemHelper;
	protected PreferencesController _carPreferences;
	protected CarDataHolder _visibleCar;
	/**
	 * Set from each live-data answer for the active car, for subclasses to read.
	 */
	protected boolean _alarmActivated;

	/**
	 * Lock state from the latest live data, passed to the unlock dialog so that one control
	 * toggles both ways.
	 */
	private boolean _locked;
	private PopupWindow _popupMenu;

	/** Wires the layout that the subclass inflated into _main. */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// _main must already be set by the subclass, because the lookups below read from it.
		_measureSystemHelper = new MeasureSystemHelper(requireContext(), getPreferences());
		_main.findViewById(R.id.layoutUnlock).setOnClickListener(view -> showUnlockDialog(R.string.msg_confirm, _locked));
		// The engine state is read on each click, so the dialog reflects the latest live data.
		_main.findViewById(R.id.layoutEngineBlocking).setOnClickListener(view -> showBlockEngineDialog(R.string.msg_confirm, _visibleCar.isEngineBlocked()));
		_main.findViewById(R.id.btnMenu).setOnClickListener(this::showPopupMenu);
		return _main;
	}

	@Override
	public void onResume() {
		super.onResume();
		for (int id : ANSWERS)
			getDataServer().getInterfaces().addOnAnswered(id, _onAnswered);
		// Picks up any car chosen while the fragment was paused before its live data is requested.
		showActiveCar();
		// setActiveCar asks for a new car's live data.
		if (_visibleCar != null && getTcpClient() != null)
			getDataServer().getLiveData(_visibleCar.getId());
	}

	@Override
	public void onPause() {
		super.onPause();
		removeInterfaces();
	}

	/**
	 * Removes exactly the listener added in onResume. Protected so subclasses can detach it
	 * themselves.
	 */
	protected void removeInterfaces() {
		for (int id : ANSWERS)
			getDataServer().getInterfaces().removeOnAnswered(id, _onAnswered);
	}

	private void showActiveCar() {
		// Re-read on every call, so the screen follows the controller. With no car, the menu is
		// disabled and the car preferences are cleared.
		_visibleCar = CarDataController.getInstance().getActiveCar();
		if (_visibleCar == null) {
			resetUIElements();
		} else {
			_carPreferences = CarDataController.getInstance().getCarPreferences(_visibleCar.getId());
			showActiveCar(_visibleCar);
		}
	}

	/**
	 * Subclasses override this to draw more. The base enables the menu and calls the empty
	 * more-info hook with isContextRecreated set to false.
	 */
	protected void showActiveCar(CarDataHolder car) {
		setUiElements(car);
		setUpViewMoreInfo(_main, car, false);
	}

	protected void setUiElements(CarDataHolder car) {
		_main.findViewById(R.id.btnMenu).setEnabled(true);
	}

	protected void resetUIElements() {
		_carPreferences = null;
		_main.findViewById(R.id.btnMenu).setEnabled(false);
	}

	protected void setUpViewMoreInfo(View view, CarDataHolder car, boolean isContextRecreated) {
	}

	/**
	 * Overrides should call this, otherwise the unlock dialog is given a stale lock state.
	 */
	protected void setUpBtnLock(TelemDataStatesHolder liveData) {
		_locked = liveData.isLocked();
	}

	protected abstract void setUpBtnEngineBlocking(CarDataHolder car);

	protected abstract void setCarParts(TelemDataStatesHolder liveData);

	protected abstract void setUpLayoutFuel(RealTimeDataHolder realTimeData, TelemDataFuelHolder liveData);

	protected abstract void showUnlockDialog(int message, boolean unlock);

	protected abstract void showBlockEngineDialog(int message, boolean unblock);

	protected abstract void setUpPopupMenuButton(CarDataHolder car, View contentView);

	/** The base menu has no buttons of its own. */
	protected void setUpPopupMenuButton(CarDataHolder car, View contentView, View.OnClickListener listener) {
	}

	private void showPopupMenu(View anchor) {
		// Inflated without a parent, so the popup sizes itself to its content.
		View contentView = LayoutInflater.from(getContext()).inflate(R.layout.popup_car_menu, null);
		// Closes a popup still open from an earlier tap before making a new one.
		dismissPopup(_popupMenu);
		_popupMenu = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		_popupMenu.setFocusable(true);
		setUpPopupMenuButton(_visibleCar, contentView);
		_popupMenu.showOnAnchor(anchor, 2, 3, 0, 0, false);
	}

	protected void showConfirmDialog(int title, int button, int message, boolean value, EnumConstants.CMD_ID id) {
		new AlertDialog.Builder(requireContext()).setTitle(title).setMessage(message).setNegativeButton(android.R.string.cancel, null)
				.setPositiveButton(button, (dialog, which) -> {
					// The connection is checked when the user confirms rather than when the dialog
					// opens, since it may change in between.
					if (getTcpClient() == null)
						showErrorByState();
					else
						getDataServer().sendExtra(_visibleCar.getId(), id, value);
				}).show();
	}

	protected void setPartOpen(View view, boolean open) {
		((ImageView) view).setImageResource(open ? R.drawable.part_open : R.drawable.part_closed);
	}

	protected void dismissPopup(android.widget.PopupWindow popup) {
		if (popup != null)
			popup.dismiss();
	}

	protected DataServer getDataServer() {
		return CarDataController.getInstance().getDataServer();
	}

	protected SocketClientInterfaces.TcpClient getTcpClient() {
		return getDataServer().getTcpClient();
	}

	protected PreferencesController getPreferences() {
		return CarDataController.getInstance().getPreferences();
	}

	protected void showErrorByState() {
		Toast.makeText(requireContext(), R.string.msg_not_connected, Toast.LENGTH_LONG).show();
	}

	protected boolean isActive() {
		// Answers that arrive while the fragment is not resumed are dropped by the listener below.
		return isResumed();
	}

	/**
	 * Base click handler for popup buttons that closes the menu; subclasses extend it to act on
	 * the click.
	 */
	protected class PopupWindowBtnClick implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			dismissPopup(_popupMenu);
		}
	}

	private void showLiveData(RealTimeDataHolder realTimeData) {
		CarDataHolder car = CarDataController.getInstance().getActiveCar();
		// Live data for any car other than the active one is ignored.
		if (car == null || car.getId() != realTimeData.getCarId())
			return;
		// A car picked in the car picker is shown first.
		if (car != _visibleCar)
			showActiveCar();
		// The lock state is stored before parts and fuel are painted. Engine blocking is drawn
		// from the car object, which DataServer updates from live-data answers, not from
		// realTimeData.
		_alarmActivated = realTimeData.getStates().isAlarmActivated();
		setUpBtnLock(realTimeData.getStates());
		setCarParts(realTimeData.getStates());
		setUpLayoutFuel(realTimeData, realTimeData.getFuel());
		setUpBtnEngineBlocking(car);
	}

	private SocketClientInterfaces.OnSocketClientAnswered _onAnswered = answer -> {
		if (!isActive())
			return;
		if (answer.getId() == DataServer.ANSWER_CARS) {
			showActiveCar();
		} else if (answer.getId() == DataServer.ANSWER_LIVE_DATA) {
			showLiveData(new RealTimeDataHolder(answer.getJson()));
		} else {
			// A nonzero result shows the refusal toast. In either case fresh live data is
			// requested, so the screen shows the car's actual state.
			if (answer.getResult() != 0)
				Toast.makeText(requireContext(), R.string.msg_command_refused, Toast.LENGTH_LONG).show();
			if (_visibleCar != null)
				getDataServer().getLiveData(_visibleCar.getId());
		}
	};
}
