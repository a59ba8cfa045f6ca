/*
 * Test support for running the app against a server loaded from cars.json. launch starts the
 * server, points the app at its port, creates the activity and waits for live data; waitFor, popup
 * and preferences let tests drive and inspect the screens. The start test renders the first screen
 * to a PNG.
 */
package com.pelritec.core;

import android.content.SharedPreferences;
import android.graphics.*;
import android.os.Looper;
import android.view.*;
import android.widget.TextView;

import com.pelritec.core.android.activity.ControllerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;

import java.io.*;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import standin.server.TelematicsServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start, as the tests start the app: prints the screen's texts and writes target/start.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	@Test
	public void start() throws Exception {
		View screen = launch().getWindow().getDecorView();
		printTexts(screen);
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		try (OutputStream out = new FileOutputStream("target/start.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/** Returns once the first car's live data shows. */
	public static ControllerActivity launch() throws Exception {
		TelematicsServer server = new TelematicsServer(new File("stubs/standin/server/cars.json"));
		server.start();
		// Written before the activity is created so that the app connects to this server's port.
		preferences("app").edit().putString("serverPortPref", "" + server.getPort()).commit();
		ControllerActivity activity = Robolectric.setupActivity(ControllerActivity.class);
		// The fuel text contains a slash only once a value has been shown, so this waits for the
		// first live data.
		waitFor(() -> ((TextView) activity.findViewById(R.id.layoutFuel)).getText().toString().contains("/"));
		return activity;
	}

	public static SharedPreferences preferences(String name) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0);
	}

	/** Runs the main thread until the condition holds, 5 seconds at most. */
	public static void waitFor(BooleanSupplier condition) {
		// Runs at most 500 rounds of a 10 ms sleep followed by a main looper run, so answers
		// posted from the socket thread get handled; the final assert fails the test on timeout.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			LockSupport.parkNanos(10_000_000);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(condition.getAsBoolean());
	}

	/** The newest window: the popup while one shows. */
	public static View popup() {
		String[] names = WindowManagerGlobal.getInstance().getViewRootNames();
		// Takes the last registered root; with no popup open, that is the activity's own window.
		return WindowManagerGlobal.getInstance().getRootView(names[names.length - 1]);
	}

	private static void printTexts(View view) {
		if (view instanceof TextView && view.isShown())
			System.out.println(((TextView) view).getText());
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
			printTexts(((ViewGroup) view).getChildAt(i));
	}
}
