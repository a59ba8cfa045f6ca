/*
 * Sends JSON requests to the car server over one TCP client and turns its answers into controller
 * state. connect opens the client on a background thread and then asks for the car list. Every
 * request carries an answer id and a car id, and replies reach the listeners registered for that
 * id on the shared SocketClientInterfaces. The server object itself listens for cars, live data
 * and fuel history, and updates the controller's cars in the background callback.
 */
package com.pelritec.core.android.controller;

import android.util.Log;

import com.cezarius.androidtools.network.*;
import com.pelritec.core.android.holder.*;
import com.pelritec.core.android.holder.car.CarDataHolder;
import com.pelritec.core.constants.EnumConstants;

import org.json.*;

import java.io.IOException;

public class DataServer implements SocketClientInterfaces.OnSocketClientAnswered {
	public static final int ANSWER_CARS = 1;
	public static final int ANSWER_LIVE_DATA = 2;
	public static final int ANSWER_EXTRA = 3;
	public static final int ANSWER_BLINK_LAMPS = 4;
	public static final int ANSWER_TRIPS = 5;
	public static final int ANSWER_FUEL_HISTORY = 34;

	private CarDataController _controller;
	private SocketClientInterfaces _interfaces = new SocketClientInterfaces();
	/**
	 * Volatile because it is written on the connect thread and read from other threads. It stays
	 * null until a connection succeeds.
	 */
	private volatile SocketClientInterfaces.TcpClient _tcpClient;

	DataServer(CarDataController controller) {
		_controller = controller;
		// Registered in the constructor, before any connect, so replies for these ids always reach
		// the controller.
		for (int id : new int[] {ANSWER_CARS, ANSWER_LIVE_DATA, ANSWER_FUEL_HISTORY})
			_interfaces.addOnAnswered(id, this);
	}

	public void connect(String host, int port) {
		new Thread(() -> {
			try {
				_tcpClient = new SocketClientInterfaces.TcpClient(host, port, _interfaces);
				getCars();
			} catch (IOException e) {
				// A failed connection leaves _tcpClient null, so every caller that checks
				// getTcpClient keeps treating the app as offline.
				Log.e("DataServer", "No server at " + host + ":" + port, e);
			}
		}).start();
	}

	public SocketClientInterfaces getInterfaces() {
		return _interfaces;
	}

	/** Null while not connected. */
	public SocketClientInterfaces.TcpClient getTcpClient() {
		return _tcpClient;
	}

	public void getCars() {
		send(ANSWER_CARS, 0);
	}

	public void getLiveData(int carId) {
		send(ANSWER_LIVE_DATA, carId);
	}

	public void sendExtra(int carId, EnumConstants.CMD_ID id, boolean value) {
		send(ANSWER_EXTRA, carId, "cmd", id.name(), "value", value);
	}

	public void blinkLamps(int carId) {
		send(ANSWER_BLINK_LAMPS, carId);
	}

	public void getFuelHistory(int carId) {
		send(ANSWER_FUEL_HISTORY, carId, "period", _controller.getCarPreferences(carId).getEditorValue("fuelHistoryPref", "DAYS_90"));
	}

	public void getTrips(int carId) {
		send(ANSWER_TRIPS, carId);
	}

	private void send(int id, int carId, Object... keysAndValues) {
		try {
			JSONObject request = new JSONObject().put("id", id).put("carId", carId);
			// keysAndValues alternates String keys and values. For example, sendExtra for car 5
			// builds {"id":3,"carId":5,"cmd":<name>,"value":true}. An odd count throws on the
			// missing value.
			for (int i = 0; i < keysAndValues.length; i += 2)
				request.put((String) keysAndValues[i], keysAndValues[i + 1]);
			// Callers check getTcpClient before sending, since the request goes straight to the
			// client.
			_tcpClient.send(request);
		} catch (JSONException e) {
			// A JSONException surfaces as an unchecked IllegalArgumentException.
			throw new IllegalArgumentException(e);
		}
	}

	@Override
	public void showResultsInBackground(SocketClientInterfaces.Answer answer) {
		JSONObject json = answer.getJson();
		// The car is looked up before any branch runs. Live-data and history answers for unknown
		// car ids are dropped; only the car list is applied regardless.
		CarDataHolder car = _controller.getCar(json.optInt("carId"));
		if (answer.getId() == ANSWER_CARS)
			_controller.setCars(Holder.list(json.optJSONArray("cars"), CarDataHolder::new));
		else if (car != null && answer.getId() == ANSWER_LIVE_DATA)
			car.setEngineBlocked(json.optBoolean("engineBlocked"));
		else if (car != null)
			car.setFuelHistory(Holder.list(json.optJSONArray("history"), FuelHistoryHolder::new));
	}

	@Override
	public void showResults(SocketClientInterfaces.Answer answer) {
	}
}
