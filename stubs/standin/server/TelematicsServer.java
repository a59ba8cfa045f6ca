package standin.server;

import org.json.*;

import java.io.*;
import java.net.*;
import java.nio.file.Files;

/**
 * Stand-in for the telematics server: answers JSON lines on a local port from a data file's cars,
 * ages in days before today. An answer is its request with a result (0 done, 1 refused or no such
 * car) and its data; a fuel entry without age is empty.
 */
public class TelematicsServer extends Thread {
	private static final long DAY = 24 * 60 * 60 * 1000L;

	private final JSONArray _cars;
	private final ServerSocket _serverSocket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());

	public TelematicsServer(File data) throws Exception {
		_cars = new JSONObject(new String(Files.readAllBytes(data.toPath()), "UTF-8")).getJSONArray("cars");
		setDaemon(true);
	}

	public int getPort() {
		return _serverSocket.getLocalPort();
	}

	@Override
	public void run() {
		while (true) {
			try (Socket socket = _serverSocket.accept()) {
				BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
				PrintStream writer = new PrintStream(socket.getOutputStream(), true, "UTF-8");
				for (String line; (line = reader.readLine()) != null; )
					writer.println(answer(new JSONObject(line)));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private JSONObject answer(JSONObject request) throws JSONException {
		JSONObject answer = new JSONObject(request.toString()).put("result", 0), entry = null;
		JSONArray cars = new JSONArray();
		for (int i = 0; i < _cars.length(); i++) {
			cars.put(_cars.getJSONObject(i).getJSONObject("car"));
			if (cars.getJSONObject(i).getInt("id") == request.getInt("carId"))
				entry = _cars.getJSONObject(i);
		}
		if (request.getInt("id") == 1)
			return answer.put("cars", cars);
		if (entry == null)
			return answer.put("result", 1);

		JSONObject car = entry.getJSONObject("car"), states = entry.getJSONObject("states");
		long today = System.currentTimeMillis() / DAY * DAY;
		switch (request.getInt("id")) {
			case 2:
				return answer.put("engineBlocked", car.get("engineBlocked")).put("states", states).put("fuel", entry.get("fuel"));
			case 4:
				return answer.put("result", car.getBoolean("enableBlinkLights") ? 0 : 1);
			case 5:
				// Each day with its totals; a trip's consumption is in l/100 km.
				JSONArray days = new JSONArray(entry.getJSONArray("days").toString());
				for (int i = 0; i < days.length(); i++) {
					JSONObject day = days.getJSONObject(i).put("date", today - days.getJSONObject(i).getInt("ageDays") * DAY);
					for (int j = 0; j < day.getJSONArray("trips").length(); j++) {
						JSONObject trip = day.getJSONArray("trips").getJSONObject(j);
						long start = day.getLong("date") + trip.getLong("startMinute") * 60000;
						trip.put("startTime", start).put("endTime", start + trip.getLong("duration") * 1000);
						trip.put("fuelConsumption", trip.getDouble("fuelUsed") * 100000 / trip.getDouble("distance"));
						for (String total : new String[] {"duration", "distance", "fuelUsed"})
							day.put(total, day.optDouble(total, 0) + trip.getDouble(total));
					}
				}
				return answer.put("days", days);
			case 34:
				JSONArray entries = entry.getJSONArray("fuelHistory"), history = new JSONArray();
				for (int i = 0; i < entries.length(); i++) {
					JSONObject fuel = new JSONObject(entries.getJSONObject(i).toString());
					if (fuel.optInt("ageDays") <= Integer.parseInt(request.getString("period").substring(5)))
						history.put(fuel.put("date", fuel.has("ageDays") ? today - fuel.getInt("ageDays") * DAY : 0));
				}
				return answer.put("history", history);
		}

		// EXTRA true unlocks, false locks; EXTRA2 true unblocks the engine, false blocks it; each is
		// refused while the car has it disabled. ENABLE_X sets the car's enableX flag.
		String cmd = request.getString("cmd");
		boolean value = request.getBoolean("value");
		if (cmd.equals("EXTRA") && car.getBoolean("enableUnlock")) {
			states.put("locked", !value);
			for (String part : new String[] {"frontLeftDoors", "frontRightDoors", "rearLeftDoors", "rearRightDoors", "trunk", "hood"})
				states.put(part + "Unlocked", value);
		} else if (cmd.equals("EXTRA2") && car.getBoolean("enableEngineBlocking")) {
			car.put("engineBlocked", !value);
		} else if (cmd.startsWith("ENABLE_")) {
			String key = "enable";
			for (String word : cmd.substring(7).toLowerCase().split("_"))
				key += Character.toUpperCase(word.charAt(0)) + word.substring(1);
			car.put(key, value);
		} else {
			answer.put("result", 1);
		}
		return answer;
	}
}
