/*
 * Registers one FactoryCreator creator for each of this app's fragment and adapter classes, so
 * that core code asking for those classes gets these subclasses. The fragment creators ignore
 * their arguments. The adapter creators cast three positional arguments. Registration runs from
 * the application class's static initializer.
 */
package com.pelritec.core.carinphone.android;

import com.pelritec.core.FactoryCreator;
import com.pelritec.core.android.activity.ControllerActivity;
import com.pelritec.core.carinphone.android.adapter.TripListAdapter;
import com.pelritec.core.carinphone.android.adapter.TripsListAdapter;
import com.pelritec.core.carinphone.android.fragment.CarInfoFragment;
import com.pelritec.core.carinphone.android.fragment.TripListFragment;
import com.pelritec.core.carinphone.android.fragment.TripOnMapFragment;
import com.pelritec.core.carinphone.android.fragment.preferences.CarSettingsPreferenceFragment;
import com.pelritec.core.tools.AddressResolver;

import java.util.List;

public class FactoryRegistration {
  /**
   * Fragments are built with no-argument constructors, so any params passed for them are ignored.
   */
  public static void registerFactories() {
    FactoryCreator.registerFactory(CarInfoFragment.class, new FactoryCreator.CreateFactory() {
      @Override
      public Object createFactory(Object... params) {
        return new CarInfoFragment();
      }
    });

    FactoryCreator.registerFactory(TripOnMapFragment.class, new FactoryCreator.CreateFactory() {
      @Override
      public Object createFactory(Object... params) {
        return new TripOnMapFragment();
      }
    });

    FactoryCreator.registerFactory(TripListFragment.class, new FactoryCreator.CreateFactory() {
      @Override
      public Object createFactory(Object... params) {
        return new TripListFragment();
      }
    });

    FactoryCreator.registerFactory(CarSettingsPreferenceFragment.class, new FactoryCreator.CreateFactory() {
      @Override
      public Object createFactory(Object... params) {
        return new CarSettingsPreferenceFragment();
      }
    });

    FactoryCreator.registerFactory(TripListAdapter.class, new FactoryCreator.CreateFactory() {
      @Override
      public Object createFactory(Object... params) {
        // Callers must pass the activity, the list and the address resolver in this order. Fewer
        // than three params throws ArrayIndexOutOfBoundsException, and a wrong type throws
        // ClassCastException. The list is cast raw, so its element type is not checked here.
        return new TripListAdapter((ControllerActivity)params[0], (List)params[1], (AddressResolver)params[2]);
      }
    });

    FactoryCreator.registerFactory(TripsListAdapter.class, new FactoryCreator.CreateFactory() {
      @Override
      public Object createFactory(Object... params) {
        // This creator takes the same argument order as the trip list adapter, but its list is
        // expected to hold day summaries.
        return new TripsListAdapter((ControllerActivity)params[0], (List)params[1], (AddressResolver)params[2]);
      }
    });
  }
}
