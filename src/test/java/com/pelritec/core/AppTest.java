/*
 * End-to-end Robolectric tests of the app against the server that launch starts from cars.json.
 * Each test drives ControllerActivity through clicks, menu items, dialogs and popups, then waits
 * with waitFor until the screen reflects the server's answers. The expected texts come from that
 * data, such as the first car, Blue Estate, at 45.2 of 55, and the second car at 20.3 of 45. The
 * helpers find views, join their texts and open screens, each waiting until its screen is ready.
 */
package com.pelritec.core;

import android.view.*;
import android.widget.*;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.preference.*;
import androidx.recyclerview.widget.RecyclerView;

import com.cezarius.androidtools.network.SocketClientInterfaces.Answer;
import com.pelritec.core.android.activity.ControllerActivity;
import com.pelritec.core.android.controller.*;
import com.pelritec.core.android.holder.car.CarDataHolder;
import com.pelritec.core.carinphone.android.fragment.*;
import com.pelritec.core.ui.*;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import static com.pelritec.core.Start.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
	private ControllerActivity _activity;
	private CarDataController _controller;

	private void start() throws Exception {
		_activity = launch();
		_controller = CarDataController.getInstance();
	}

	private <T extends View> T view(int id) {
		return _activity.findViewById(id);
	}

	private String texts(View view, int... ids) {
		String texts = "";
		// Appends each text with a semicolon so several views compare as one string, such as "Blue
		// Estate;Fuel\n45.2 / 55;". An id that is not a TextView fails the cast.
		for (int id : ids)
			texts += ((TextView) view.findViewById(id)).getText() + ";";
		return texts;
	}

	private String texts(int... ids) {
		// Searches the whole window, so views outside the fragment container count too.
		return texts(_activity.getWindow().getDecorView(), ids);
	}

	private Object fragment() {
		return _activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
	}

	private boolean isChecked(int button) {
		return ((CircleButtonLayout) view(button)).isChecked();
	}

	private boolean isOpen(int part) {
		// True only for drawables created from the part_open resource, as recorded by
		// Robolectric's shadow.
		return shadowOf(((ImageView) view(part)).getDrawable()).getCreatedFromResId() == R.drawable.part_open;
	}

	private String confirm(int button) {
		view(button).performClick();
		// Takes the newest dialog, which is the confirmation the click just opened, confirms it,
		// and returns its title.
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		return texts(dialog.getWindow().getDecorView(), androidx.appcompat.R.id.alertTitle);
	}

	private void showSecondCar() {
		// Switches through the controller rather than the spinner, then waits for the second car's
		// gauge.
		_controller.setActiveCar(_controller.getCar(2));
		waitFor(() -> texts(R.id.layoutFuel).contains("20.3 / 45"));
	}

	private ListView openTrips() {
		shadowOf(_activity).clickMenuItem(R.id.menuItemTrips);
		// Waits for rows as well, since the days arrive from the server after the screen opens.
		waitFor(() -> view(R.id.listView) != null && ((ListView) view(R.id.listView)).getCount() > 0);
		return view(R.id.listView);
	}

	private Preference preference(String key) {
		// Opens car settings on every call, so a second lookup in the same test reads the fragment
		// directly.
		shadowOf(_activity).clickMenuItem(R.id.menuItemCarSettings);
		waitFor(() -> fragment() instanceof PreferenceFragmentCompat);
		return ((PreferenceFragmentCompat) fragment()).findPreference(key);
	}

	private void back() {
		_activity.getSupportFragmentManager().popBackStack();
		// The fuel gauge coming back marks the car info screen again.
		waitFor(() -> view(R.id.layoutFuel) != null);
	}

	@Test
	public void startsWithTheModulesCarInfoScreenShowingTheFirstCarsLiveState() throws Exception {
		start();
		assertEquals(CarInfoFragment.class, fragment().getClass());
		assertEquals("Blue Estate;Fuel\n45.2 / 55;Mileage: 123456.0 km;", texts(R.id.textName, R.id.layoutFuel, R.id.textMileage));
		// Checked reads as locked: confirming Unlock clears it, and confirming Lock sets it again.
		assertTrue(isChecked(R.id.layoutUnlock) && view(R.id.layoutUnlock).isEnabled() && !isChecked(R.id.layoutEngineBlocking));
		// The gauge is not clickable without fuelMoreInfoPref, which the fuel history tests set
		// before launch.
		assertTrue(isOpen(R.id.imgCarTrunk) && !isOpen(R.id.imgCarDoorFrontLeft) && !view(R.id.layoutFuel).isClickable());
	}

	@Test
	public void unlocksAndLocksWhereTheCarAllowsIt() throws Exception {
		start();
		assertEquals("Unlock the car?;", confirm(R.id.layoutUnlock));
		// The alarm is activated: unlocked parts are drawn open.
		waitFor(() -> !isChecked(R.id.layoutUnlock) && isOpen(R.id.imgCarHood));
		assertEquals("Lock the car?;", confirm(R.id.layoutUnlock));
		waitFor(() -> isChecked(R.id.layoutUnlock));

		showSecondCar();
		// No alarm: an unlocked part is drawn closed.
		assertTrue(isOpen(R.id.imgCarDoorFrontLeft) && !isOpen(R.id.imgCarDoorFrontRight));
		// The second car refuses unlocking, and the app reports that with a toast.
		confirm(R.id.layoutUnlock);
		waitFor(() -> "The car refused the command.".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void blocksTheEngine() throws Exception {
		start();
		assertEquals("Block the engine?;", confirm(R.id.layoutEngineBlocking));
		waitFor(() -> isChecked(R.id.layoutEngineBlocking));
	}

	@Test
	public void lightsShowForACarThatHasThemAndReachTheServer() throws Exception {
		start();
		view(R.id.btnMenu).performClick();
		assertFalse(popup().findViewById(R.id.btnLights).isEnabled());
		showSecondCar();
		view(R.id.btnMenu).performClick();
		// For the first car the lights button is disabled; for the second it is not shown at all.
		assertFalse(popup().findViewById(R.id.btnLights).isShown());

		boolean[] answered = {false};
		// Listens on the data server directly, so the test sees the round trip without relying on
		// any screen change.
		_controller.getDataServer().getInterfaces().addOnAnswered(DataServer.ANSWER_BLINK_LAMPS, answer -> answered[0] = true);
		_controller.getActiveCar().setEnableBlinkLights(true);
		view(R.id.btnMenu).performClick();
		popup().findViewById(R.id.btnLights).performClick();
		waitFor(() -> answered[0]);
	}

	@Test
	public void gaugeShowsTheFuelHistoryOfTheCarsPeriod() throws Exception {
		preferences("car_1").edit().putBoolean("fuelMoreInfoPref", true).commit();
		start();
		view(R.id.layoutFuel).performClick();
		View closedProgress = popup().findViewById(R.id.progressBar);
		// The second click closes the first popup and opens a fresh one, whose progress bar shows
		// until the three entries arrive.
		view(R.id.layoutFuel).performClick();
		ListView list = popup().findViewById(R.id.listView);
		assertTrue(popup().findViewById(R.id.progressBar).isShown());
		waitFor(() -> list.getCount() == 3 && !popup().findViewById(R.id.progressBar).isShown());
		// The answers came after the first popup closed: it is left as it was.
		assertEquals(View.VISIBLE, closedProgress.getVisibility());
		View first = list.getAdapter().getView(0, null, list), empty = list.getAdapter().getView(1, null, list);
		// The first row shows 41 l of fuel; the second has no distance and shows a dash.
		assertEquals("41 l;-;", texts(first, R.id.textFuel) + texts(empty, R.id.textDistance));
		assertTrue(first.findViewById(R.id.textFuel).isSelected() && !empty.findViewById(R.id.textFuel).isSelected());
	}

	@Test
	public void listsTheDaysWithTheirTotalsAndZerosForNoDays() throws Exception {
		start();
		ListView list = openTrips();
		assertEquals("3.4 l;", texts(list.getAdapter().getView(0, null, list), R.id.textFuel));
		// Totals over all days: 2:05 is what getDurationString gives for 7500 to 7559 seconds.
		assertEquals("2:05;107.5 km;7.6 l;", texts(R.id.textDuration, R.id.textDistance, R.id.textFuel));

		back();
		showSecondCar();
		shadowOf(_activity).clickMenuItem(R.id.menuItemTrips);
		// The second car has no days, so its totals read zero instead of staying blank.
		waitFor(() -> view(R.id.listView) != null && texts(R.id.textDuration, R.id.textDistance, R.id.textFuel).equals("0:00;0.0 km;0.0 l;"));
	}

	@Test
	public void listsADaysTripsWithTheirFuelInTheMeasureSystem() throws Exception {
		start();
		for (String measureSystem : new String[] {"METRIC", "IMPERIAL"}) {
			// Written before each openTrips because MeasureSystemHelper reads this preference only
			// in its constructor.
			preferences("app").edit().putString("measureSystemPref", measureSystem).commit();
			ListView list = openTrips();
			list.performItemClick(null, 0, 0);
			assertTrue(texts(list.getAdapter().getView(0, null, list), R.id.textFuel, R.id.textFuelConsumptionLabel, R.id.textFuelConsumption, R.id.textStart)
					.matches(measureSystem.equals("METRIC") ? "1.6 l;Consumption \\(l/100 km\\);7.6 l;\\d\\d:\\d\\d  48.14000, 17.10000;" : ".*\\(mpg\\);7.6 mi;.*"));
			back();
		}
	}

	@Test
	public void showsATripOnTheMapAndKeepsTheLastViewShown() throws Exception {
		start();
		openTrips().performItemClick(null, 0, 0);
		((ListView) view(R.id.listView)).performItemClick(null, 0, 0);
		waitFor(() -> fragment() instanceof TripOnMapFragment);
		TripOnMapFragment map = (TripOnMapFragment) fragment();
		Menu menu = new MenuBuilder(_activity);
		map.onCreateOptionsMenu(menu, new MenuInflater(_activity));
		// Switches back and forth and ends on ShowMap, so only the last choice decides what stays
		// shown.
		for (int item : new int[] {R.id.menuItemShowMap, R.id.menuItemShowChartSpeed, R.id.menuItemShowChartFuel, R.id.menuItemShowMap, R.id.menuItemShowChartFuel, R.id.menuItemShowMap})
			map.onOptionsItemSelected(menu.findItem(item));
		assertTrue(view(R.id.map).isShown() && !view(R.id.chartSpeed).isShown() && !view(R.id.chartFuel).isShown());
	}

	@Test
	public void fuelHistoryAsksForThePeriodChosen() throws Exception {
		preferences("car_1").edit().putBoolean("fuelMoreInfoPref", true).commit();
		start();
		ListPreference period = (ListPreference) preference("fuelHistoryPref");
		assertEquals("90 days", period.getSummary());
		period.setValue("DAYS_7");
		back();
		view(R.id.layoutFuel).performClick();
		ListView list = popup().findViewById(R.id.listView);
		// Seven days give two entries, where the default 90 days gave three.
		waitFor(() -> list.getCount() == 2);
	}

	@Test
	public void switchesApplyToTheCarAndTheServer() throws Exception {
		start();
		showSecondCar();
		TwoStatePreference lights = (TwoStatePreference) preference("enableBlinkLightsPref");
		TwoStatePreference unlock = ((PreferenceFragmentCompat) fragment()).findPreference("enableUnlockPref");
		lights.performClick();
		// An answer sets the check box, and the car only when done.
		for (int result : new int[] {1, 0}) {
			// An answer built here, for command id 3 on car 2, delivered as the socket thread
			// would deliver it; idling the main looper then runs its main-thread part.
			_controller.getDataServer().getInterfaces().answered(new Answer(new JSONObject("{'id': 3, 'carId': 2, 'cmd': 'ENABLE_UNLOCK', 'value': true, 'result': " + result + "}")));
			ShadowLooper.idleMainLooper();
			assertTrue(unlock.isChecked() && _controller.getActiveCar().isEnableUnlock() == (result == 0));
		}
		unlock.performClick();
		unlock.performClick();
		back();
		view(R.id.btnMenu).performClick();
		// Lights were enabled above, so the button now shows for this car.
		assertTrue(popup().findViewById(R.id.btnLights).isShown());
		// The server took the unlock switch: it locks the car now.
		confirm(R.id.layoutUnlock);
		waitFor(() -> isChecked(R.id.layoutUnlock));
	}

	@Test
	public void withoutServerSettingsWireNothingAndLightsShowAnError() throws Exception {
		// Created without launch, so no server port is stored and no fuel history preference
		// appears.
		_activity = Robolectric.setupActivity(ControllerActivity.class);
		assertNull(preference("fuelHistoryPref"));

		// A car built from JSON holding only enableBlinkLights, so the lights button is enabled
		// with no server behind it.
		CarDataController.getInstance().setActiveCar(new CarDataHolder(new JSONObject("{'enableBlinkLights': true}")));
		back();
		view(R.id.btnMenu).performClick();
		popup().findViewById(R.id.btnLights).performClick();
		assertEquals("Not connected to the server.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void picksACarFromTheFilteredList() throws Exception {
		start();
		view(R.id.spinnerSelectCar).performClick();
		RecyclerView list = popup().findViewById(R.id.listView);
		EditText filter = popup().findViewById(R.id.editText);
		// An upper-case filter still matches Red Hatchback, so filtering is expected to ignore
		// case.
		filter.setText("HATCH");
		waitFor(() -> list.getChildCount() == 1);
		list.getChildAt(0).performClick();
		assertFalse(list.isAttachedToWindow());
		waitFor(() -> texts(R.id.layoutFuel).contains("20.3 / 45") && list.getAdapter().getItemCount() == 2);
		// A selection out of range is ignored.
		((SpinnerSelectCar) view(R.id.spinnerSelectCar)).setSelection(2);
		// An empty filter and an unchanged name show that index 2, with only two cars, changed
		// nothing.
		assertEquals(";Red Hatchback;", filter.getText() + ";" + texts(R.id.textName));
	}
}
