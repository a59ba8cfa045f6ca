package com.cezarius.androidtools.network;

import android.os.*;
import android.util.Log;

import org.json.JSONObject;

import java.io.*;
import java.net.Socket;
import java.util.*;
import java.util.concurrent.*;

/** Stand-in for the androidtools library (served nowhere): listeners hear answers on the socket's thread, then the main one. */
public class SocketClientInterfaces {
	private final Map<Integer, List<OnSocketClientAnswered>> _listeners = new HashMap<>();
	private final Handler _handler = new Handler(Looper.getMainLooper());

	public synchronized void addOnAnswered(int id, OnSocketClientAnswered listener) {
		if (!_listeners.containsKey(id))
			_listeners.put(id, new ArrayList<>());
		_listeners.get(id).add(listener);
	}

	public synchronized void removeOnAnswered(int id, OnSocketClientAnswered listener) {
		if (_listeners.containsKey(id))
			_listeners.get(id).remove(listener);
	}

	public void answered(Answer answer) {
		List<OnSocketClientAnswered> listeners;
		synchronized (this) {
			listeners = new ArrayList<>(_listeners.getOrDefault(answer.getId(), Collections.emptyList()));
		}
		for (OnSocketClientAnswered listener : listeners)
			listener.showResultsInBackground(answer);
		_handler.post(() -> {
			for (OnSocketClientAnswered listener : listeners)
				listener.showResults(answer);
		});
	}

	public interface OnSocketClientAnswered {
		void showResults(Answer answer);

		default void showResultsInBackground(Answer answer) {
		}
	}

	/** Result 0: done; null: none. */
	public static class Answer {
		private final JSONObject _json;

		public Answer(JSONObject json) {
			_json = json;
		}

		public int getId() {
			return _json.optInt("id");
		}

		public Integer getResult() {
			return _json.has("result") ? _json.optInt("result") : null;
		}

		public JSONObject getJson() {
			return _json;
		}
	}

	/** Connects on the calling thread; sends off it. */
	public static class TcpClient {
		private final PrintWriter _writer;
		private final Executor _sender = Executors.newSingleThreadExecutor();

		public TcpClient(String host, int port, SocketClientInterfaces interfaces) throws IOException {
			Socket socket = new Socket(host, port);
			_writer = new PrintWriter(new OutputStreamWriter(socket.getOutputStream(), "UTF-8"), true);
			BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
			new Thread(() -> {
				try {
					for (String line; (line = reader.readLine()) != null; )
						interfaces.answered(new Answer(new JSONObject(line)));
				} catch (Exception e) {
					Log.e("TcpClient", "Connection ended", e);
				}
			}).start();
		}

		public void send(JSONObject request) {
			_sender.execute(() -> _writer.println(request));
		}
	}
}
