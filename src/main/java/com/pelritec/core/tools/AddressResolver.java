/*
 * Turns coordinates into a one-line address. When no address is found or the lookup fails, it
 * falls back to the coordinates formatted by a string template.
 */
package com.pelritec.core.tools;

import android.content.Context;
import android.location.*;

import com.pelritec.core.R;

import java.io.IOException;
import java.util.List;

public class AddressResolver {
	private Context _context;

	public AddressResolver(Context context) {
		_context = context;
	}

	public String getAddress(double latitude, double longitude) {
		try {
			// Asks for at most one result, and waits for it, because this Geocoder call is
			// synchronous.
			List<Address> addresses = new Geocoder(_context).getFromLocation(latitude, longitude, 1);
			if (addresses != null && !addresses.isEmpty())
				return addresses.get(0).getAddressLine(0);
		} catch (IOException e) {
			// Without the service the coordinates are shown.
		}
		return _context.getString(R.string.template_coordinates, latitude, longitude);
	}
}
