/*
 * Extends the core car info screen with door, trunk and hood images, a fuel gauge, unlock and
 * engine blocking buttons, a blink lights popup button and a fuel history popup. Base class hooks
 * call the overrides here to show live states and car settings. Each gauge click builds the fuel
 * popup from the car's cached history and then sends a fuel history request, whose answer redraws
 * the popup's list if the popup is still open. Dismissing the popup clears its field, and
 * removeInterfaces unregisters the answer listener.
 */
package com.pelritec.core.carinphone.android.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.pelritec.core.Answers;
import com.pelritec.core.android.controller.DataServer;
import com.pelritec.core.android.holder.FuelHistoryHolder;
import com.pelritec.core.android.holder.RealTimeDataHolder;
import com.pelritec.core.android.holder.TelemDataFuelHolder;
import com.pelritec.core.android.holder.TelemDataStatesHolder;
import com.pelritec.core.android.holder.car.CarDataHolder;
import com.pelritec.core.carinphone.R;
import com.pelritec.core.carinphone.android.adapter.GaugeFuelInfoAdapter;
import com.pelritec.core.constants.EnumConstants;
import com.pelritec.core.ui.CarPreference;
import com.pelritec.core.ui.CircleButtonLayout;
import com.pelritec.core.ui.PopupWindow;
import com.cezarius.androidtools.network.SocketClientInterfaces;

import java.util.List;

public class CarInfoFragment extends com.pelritec.core.android.fragment.CarInfoFragment {
  private PopupWindow _popupFuelMoreInfo;

  private CircleButtonLayout _layoutFuel, _layoutUnlock, _layoutEngineBlocking;
  private View _carHood, _carTrunk, _carDoorFrontLeft, _carDoorFrontRight, _carDoorRearLeft, _carDoorRearRight;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    _main = inflater.inflate(R.layout.fragment_car_info, container, false);
    // The value returned by super.onCreateView replaces the layout just inflated into _main, and
    // all the views below are looked up in that returned view.
    _main = super.onCreateView(inflater, container, savedInstanceState);

    _carHood = _main.findViewById(R.id.imgCarHood);
    _carTrunk = _main.findViewById(R.id.imgCarTrunk);
    _carDoorFrontLeft = _main.findViewById(R.id.imgCarDoorFrontLeft);
    _carDoorFrontRight = _main.findViewById(R.id.imgCarDoorFrontRight);
    _carDoorRearLeft = _main.findViewById(R.id.imgCarDoorRearLeft);
    _carDoorRearRight = _main.findViewById(R.id.imgCarDoorRearRight);

    _layoutFuel = _main.findViewById(R.id.layoutFuel);
    _layoutUnlock = _main.findViewById(R.id.layoutUnlock);
    // This id comes from the core library's R class, not the app's.
    _layoutEngineBlocking = _main.findViewById(com.pelritec.core.R.id.layoutEngineBlocking);

    return _main;
  }

  @Override
  protected void setUpBtnLock(TelemDataStatesHolder liveData) {
    super.setUpBtnLock(liveData);

    // The unlock button shows as checked while the car reports that it is locked.
    _layoutUnlock.setChecked(liveData.isLocked());
  }

  @Override
  protected void setUpBtnEngineBlocking(CarDataHolder car) {
    // Unlike setUpBtnLock, this does not call the base implementation, so the button only mirrors
    // the car's engine blocked flag.
    _layoutEngineBlocking.setChecked(car.isEngineBlocked());
  }

  @Override
  protected void setUpViewMoreInfo(View view, CarDataHolder car, boolean isContextRecreated) {
    ((TextView) view.findViewById(com.pelritec.core.R.id.textMileage)).setText(getString(R.string.template_labeled_mileage, _measureSystemHelper.getDistance(car.getCarAdditionalData().getOdometer()) / 1000f, _measureSystemHelper.getDistanceUnit()));

    super.setUpViewMoreInfo(view, car, isContextRecreated);
  }

  @Override
  protected void showActiveCar(CarDataHolder car) {
    // Fuel gauge click handling is set up before the base class shows the car.
    setUpFuelMoreInfo();

    super.showActiveCar(car);
  }

  @Override
  protected void setUiElements(CarDataHolder car) {
    super.setUiElements(car);

    // The gauge maximum is the converted tank capacity truncated to int, so 55.8 becomes 55.
    _layoutFuel.setMax((int) _measureSystemHelper.getVolume(car.getFuelCapacity()));

    _layoutUnlock.setEnabled(car.isEnableUnlock());
    _layoutEngineBlocking.setEnabled(car.isEnableEngineBlocking());
  }

  @Override
  protected void resetUIElements() {
    // All car parts are drawn closed and the controls disabled before the base reset runs.
    setPartOpen(_carDoorFrontLeft, false);
    setPartOpen(_carDoorFrontRight, false);
    setPartOpen(_carDoorRearLeft, false);
    setPartOpen(_carDoorRearRight, false);
    setPartOpen(_carTrunk, false);
    setPartOpen(_carHood, false);

    _layoutFuel.setEnabled(false);

    _layoutUnlock.setEnabled(false);
    _layoutEngineBlocking.setEnabled(false);

    super.resetUIElements();
  }

  @Override
  protected void removeInterfaces() {
    super.removeInterfaces();

    // Drops the fuel history listener that is added when the fuel popup is opened.
    getDataServer().getInterfaces().removeOnAnswered(DataServer.ANSWER_FUEL_HISTORY, _onFuelHistoryAnswered);
  }

  @Override
  protected void setUpLayoutFuel(RealTimeDataHolder realTimeData, TelemDataFuelHolder liveData) {
    // With no fuel data the gauge keeps its current state and value. The level is divided by 10
    // before conversion, so 452 becomes 45.2.
    if (liveData != null) {
      _layoutFuel.setEnabled(true);
      _layoutFuel.setValue(_measureSystemHelper.getVolume(liveData.getFuelLevel() / 10f));
    }
  }

  @Override
  protected void setCarParts(TelemDataStatesHolder liveData) {
    // While the alarm is activated or on, a part is drawn open if it is either open or unlocked.
    // Otherwise only open parts are drawn open.
    if (liveData.isAlarmActivated() || liveData.isAlarmOn()) {
      setPartOpen(_carDoorFrontLeft, liveData.isFrontLeftDoorsOpen() || liveData.isFrontLeftDoorsUnlocked());
      setPartOpen(_carDoorFrontRight, liveData.isFrontRightDoorsOpen() || liveData.isFrontRightDoorsUnlocked());
      setPartOpen(_carDoorRearLeft, liveData.isRearLeftDoorsOpen() || liveData.isRearLeftDoorsUnlocked());
      setPartOpen(_carDoorRearRight, liveData.isRearRightDoorsOpen() || liveData.isRearRightDoorsUnlocked());
      setPartOpen(_carTrunk, liveData.isTrunkOpen() || liveData.isTrunkUnlocked());
      setPartOpen(_carHood, liveData.isHoodOpen() || liveData.isHoodUnlocked());
    } else {
      setPartOpen(_carDoorFrontLeft, liveData.isFrontLeftDoorsOpen());
      setPartOpen(_carDoorFrontRight, liveData.isFrontRightDoorsOpen());
      setPartOpen(_carDoorRearLeft, liveData.isRearLeftDoorsOpen());
      setPartOpen(_carDoorRearRight, liveData.isRearRightDoorsOpen());
      setPartOpen(_carTrunk, liveData.isTrunkOpen());
      setPartOpen(_carHood, liveData.isHoodOpen());
    }
  }

  @Override
  protected void setUpPopupMenuButton(CarDataHolder car, View contentView, View.OnClickListener listener) {
    // The lights button is wired and shown only when the car supports blinking, and it is disabled
    // while the alarm is activated. The base buttons are set up in either case.
    if (car.isEnableBlinkLights()) {
      CarPreference btnLights = contentView.findViewById(R.id.btnLights);
      btnLights.setEnabled(!_alarmActivated);

      setPopupButton(btnLights, listener);
    }

    super.setUpPopupMenuButton(car, contentView, listener);
  }

  @Override
  protected void setUpPopupMenuButton(CarDataHolder car, View contentView) {
    // The click listener is bound to this car, so blink requests use its id.
    setUpPopupMenuButton(car, contentView, new PopupWindowBtnClick(car));
  }

  @Override
  protected void showUnlockDialog(int message, boolean unlock) {
    // Picks the lock or unlock texts from the flag and sends the confirmation with command id
    // CMD_ID.EXTRA.
    showConfirmDialog(unlock ? R.string.msg_unlock : R.string.msg_lock, unlock ? R.string.unlock : R.string.lock, message, unlock, EnumConstants.CMD_ID.EXTRA);
  }

  @Override
  protected void showBlockEngineDialog(int message, boolean unblock) {
    // When unblock is true, the unblock message and button text are used; the command id is
    // CMD_ID.EXTRA2.
    showConfirmDialog(unblock ? R.string.msg_block_engine_unblock : R.string.msg_block_engine_block, unblock ? R.string.unblock : R.string.block, message, unblock, EnumConstants.CMD_ID.EXTRA2);
  }

  private void setPopupButton(CarPreference btn, View.OnClickListener listener) {
    btn.setOnClickListener(listener);
    btn.setVisibility(View.VISIBLE);
  }

  private void setUpPopupFuelMoreInfo(CarDataHolder car) {
    // The popup is outside-touchable, focusable and has a transparent background, and its dismiss
    // listener clears the popup field.
    _popupFuelMoreInfo = new PopupWindow(getInfoView(car), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    _popupFuelMoreInfo.setOutsideTouchable(true);
    _popupFuelMoreInfo.setFocusable(true);

    _popupFuelMoreInfo.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

    _popupFuelMoreInfo.setOnDismissListener(new OnPopupFuelMoreInfoDismiss());
  }

  private void setUpFuelMoreInfo() {
    // Missing car preferences count as fuel info being disabled, which turns off the gauge's info
    // mark and its clicks.
    boolean isFuelInfoEnabled = (_carPreferences != null && _carPreferences.isFuelMoreInfo());

    _layoutFuel.setInfo(isFuelInfoEnabled);

    if (isFuelInfoEnabled) {
      _layoutFuel.setClickable(true, new FuelMoreInfoClick());
    } else {
      _layoutFuel.setClickable(false);
    }
  }

  private View getInfoView(CarDataHolder car) {
    View view = LayoutInflater.from(getContext()).inflate(R.layout.popup_fuel_info, null);

    // The popup first lists the car's cached history with the progress bar shown, and the fuel
    // history answer redraws it with the bar hidden.
    setUpViewFuelMoreInfo(view, car.getFuelHistory(), true);

    return view;
  }

  private void setUpViewFuelMoreInfo(View view, List<FuelHistoryHolder> fuelHistory, boolean isLoading) {
    ((ListView) view.findViewById(R.id.listView)).setAdapter(new GaugeFuelInfoAdapter(requireContext(), fuelHistory));

    view.findViewById(R.id.progressBar).setVisibility(isLoading ? View.VISIBLE : View.GONE);
  }

  /**
   * Adds the blink lights action to the base popup click handling for one car.
   */
  private class PopupWindowBtnClick extends com.pelritec.core.android.fragment.CarInfoFragment.PopupWindowBtnClick {
    private CarDataHolder _car;

    public PopupWindowBtnClick(CarDataHolder car) {
      super();

      _car = car;
    }

    @Override
    public void onClick(View view) {
      int viewId = view.getId();

      if (viewId == R.id.btnLights) {
        Answers.logClickAction(requireContext(), "btnLights");

        // Blinking is skipped while the alarm is activated. Without a TCP client an error is
        // shown, except in demo mode, where the request is sent anyway.
        if (!_alarmActivated) {
          if (getTcpClient() == null && !getPreferences().isDemo())
            showErrorByState();
          else
            getDataServer().blinkLamps(_car.getId());
        }
      }

      // Every click, including the lights button, is also passed to the base handler.
      super.onClick(view);
    }
  }

  private class FuelMoreInfoClick implements View.OnClickListener {
    @Override
    public void onClick(View v) {
      // Any open popup is dismissed and a new one is built from the visible car, so each click
      // shows a fresh list. The answer listener is added before the history request is sent.
      dismissPopup(_popupFuelMoreInfo);

      setUpPopupFuelMoreInfo(_visibleCar);

      _popupFuelMoreInfo.showOnAnchor(_layoutFuel, 2, 3, getResources().getDimensionPixelOffset(R.dimen.gauge_info_popup_start), 0, false);

      getDataServer().getInterfaces().addOnAnswered(DataServer.ANSWER_FUEL_HISTORY, _onFuelHistoryAnswered);

      getDataServer().getFuelHistory(_visibleCar.getId());
    }
  }

  private class OnPopupFuelMoreInfoDismiss implements android.widget.PopupWindow.OnDismissListener {
    @Override
    public void onDismiss() {
      // A null field tells the answer handler that there is no popup to redraw.
      _popupFuelMoreInfo = null;
    }
  }

  private SocketClientInterfaces.OnSocketClientAnswered _onFuelHistoryAnswered = new SocketClientInterfaces.OnSocketClientAnswered() {
    @Override
    public void showResults(SocketClientInterfaces.Answer answer) {
      // The list is redrawn only for an answer with a result, and only while the fragment is
      // active and the popup is open. It reads the visible car's fuel history, not the answer
      // itself.
      if (answer != null && answer.getResult() != null) {
        if (isActive()) {
          if (_popupFuelMoreInfo != null) {
            setUpViewFuelMoreInfo(_popupFuelMoreInfo.getContentView(), _visibleCar.getFuelHistory(), false);
          }
        }
      }
    }

    @Override
    public void showResultsInBackground(SocketClientInterfaces.Answer answer) {
    }
  };
}
