/*
 * Main screen that hosts a fragment container and a car spinner. On creation it subscribes to the
 * car-list answer and connects the shared DataServer if no client exists yet. It then fills the
 * spinner from any cars already known and shows the car info fragment. The menu swaps the
 * container to the trip list or to car settings, keeping the current screen on the back stack.
 */
package com.pelritec.core.android.activity;

import android.os.Bundle;
import android.view.*;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.*;
import androidx.recyclerview.widget.RecyclerView;

import com.pelritec.core.*;
import com.pelritec.core.android.adapter.carlist.CarListAdapter;
import com.pelritec.core.android.controller.*;
import com.pelritec.core.android.controller.preferences.PreferencesController;
import com.pelritec.core.android.fragment.*;
import com.pelritec.core.android.fragment.preferences.CarSettingsPreferenceFragment;
import com.pelritec.core.android.holder.car.CarDataHolder;
import com.pelritec.core.ui.SpinnerSelectCar;

import java.util.List;

public class ControllerActivity extends AppCompatActivity {
	private SpinnerSelectCar _spinnerSelectCar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_controller);
		_spinnerSelectCar = findViewById(R.id.spinnerSelectCar);

		DataServer dataServer = CarDataController.getInstance().getDataServer();
		PreferencesController preferences = CarDataController.getInstance().getPreferences();
		// Each car-list answer refills the spinner. The listener is added before connect, whose
		// first request is for the car list, so that reply finds it in place.
		dataServer.getInterfaces().addOnAnswered(DataServer.ANSWER_CARS, answer -> showCars());
		// Only connects when no client exists. The port preference is stored as text and parsed
		// here, so a non-numeric value makes parseInt throw.
		if (dataServer.getTcpClient() == null)
			dataServer.connect(preferences.getEditorValue("serverHostPref", "localhost"), Integer.parseInt(preferences.getEditorValue("serverPortPref", "7070")));
		// Shows cars loaded before this activity instance existed. With an empty list the spinner
		// is left untouched.
		showCars();
		// FactoryCreator returns the factory product of a registered CarInfoFragment subclass.
		showFragment(FactoryCreator.create(CarInfoFragment.class), false);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.controller, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.menuItemTrips)
			showFragment(FactoryCreator.create(TripListFragment.class), true);
		else if (item.getItemId() == R.id.menuItemCarSettings)
			showFragment(FactoryCreator.create(CarSettingsPreferenceFragment.class), true);
		else
			return super.onOptionsItemSelected(item);
		return true;
	}

	public void showFragment(Fragment fragment, boolean addToBackStack) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer, fragment);
		// Screens opened from the menu return to the previous one on Back. The first info fragment
		// is not added, so Back from it leaves the activity.
		if (addToBackStack)
			transaction.addToBackStack(null);
		transaction.commit();
	}

	private void showCars() {
		CarDataController controller = CarDataController.getInstance();
		List<CarDataHolder> cars = controller.getCars();
		if (cars.isEmpty())
			return;

		_spinnerSelectCar.setAdapter(new CarListAdapter(cars), new RecyclerView.OnScrollListener() {
		});
		// Keeps the active car while it is still in the list, else picks the first one. When
		// connected, setActiveCar also requests that car's live data.
		if (!cars.contains(controller.getActiveCar()))
			controller.setActiveCar(cars.get(0));
		// With cars [A, B] and B active, the spinner is set to index 1.
		_spinnerSelectCar.setSelection(cars.indexOf(controller.getActiveCar()));
	}
}
