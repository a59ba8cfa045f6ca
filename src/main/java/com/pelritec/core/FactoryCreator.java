/*
 * Lets startup code register one factory per class and later build objects by asking for a base
 * type. A registered subclass factory then takes the place of the abstract base.
 */
package com.pelritec.core;

import java.util.*;

public class FactoryCreator {
	private static final Map<Class<?>, CreateFactory> _factories = new LinkedHashMap<>();

	public interface CreateFactory {
		Object createFactory(Object... params);
	}

	public static void registerFactory(Class<?> type, CreateFactory factory) {
		_factories.put(type, factory);
	}

	/** Uses the factory registered for type or for a subclass of it; null when there is none. */
	public static <T> T create(Class<T> type, Object... params) {
		for (Map.Entry<Class<?>, CreateFactory> entry : _factories.entrySet()) {
			// The first matching key in registration order wins, because LinkedHashMap iterates in
			// insertion order. Registering the same key again replaces its factory but keeps its
			// original position.
			if (type.isAssignableFrom(entry.getKey()))
				return type.cast(entry.getValue().createFactory(params));
		}
		return null;
	}
}
