/*
 * Process-wide holder of the app preferences, the server connection, the car list and the active
 * car. getInstance rebuilds everything when the Application context differs from the one it was
 * built with, which also creates a fresh DataServer. Each car's preferences live in a separate
 * file named after its id.
 */
package com.pelritec.core.android.controller;

import android.content.Context;

import com.pelritec.core.CIPApp;
import com.pelritec.core.android.controller.preferences.PreferencesController;
import com.pelritec.core.android.holder.car.CarDataHolder;

import java.util.*;

public class CarDataController {
	private static CarDataController _instance;

	private Context _context = CIPApp.getContext();
	private PreferencesController _preferences = new PreferencesController(_context, "app");
	private DataServer _dataServer = new DataServer(this);
	private List<CarDataHolder> _cars = new ArrayList<>();
	private CarDataHolder _activeCar;

	public static synchronized CarDataController getInstance() {
		// A rebuilt instance drops the old cars, the active car and the server connection.
		if (_instance == null || _instance._context != CIPApp.getContext())
			_instance = new CarDataController();
		return _instance;
	}

	public PreferencesController getPreferences() {
		return _preferences;
	}

	public PreferencesController getCarPreferences(int carId) {
		// Car 7 uses the file "car_7". Each call returns a new wrapper over the same file.
		return new PreferencesController(_context, "car_" + carId);
	}

	public DataServer getDataServer() {
		return _dataServer;
	}

	public List<CarDataHolder> getCars() {
		return _cars;
	}

	public void setCars(List<CarDataHolder> cars) {
		_cars = cars;
	}

	public CarDataHolder getCar(int id) {
		for (CarDataHolder car : _cars) {
			if (car.getId() == id)
				return car;
		}
		return null;
	}

	public CarDataHolder getActiveCar() {
		return _activeCar;
	}

	/** Asks for the car's live data too. */
	public void setActiveCar(CarDataHolder car) {
		_activeCar = car;
		// Live data is requested only while connected; otherwise only the field changes. When
		// connected, car must not be null.
		if (_dataServer.getTcpClient() != null)
			_dataServer.getLiveData(car.getId());
	}
}
