/*
 * Subclasses the core application so that loading it registers this app's factories.
 */
package com.pelritec.core.carinphone;

import com.pelritec.core.carinphone.android.FactoryRegistration;

public class CIPApp extends com.pelritec.core.CIPApp {
  static {
    FactoryRegistration.registerFactories();
  }
}
