/*
 * Runs each component initializer listed in the app metadata through a process-wide,
 * double-checked singleton. collectComponents keeps the keys whose value equals the
 * androidx_startup string and whose class implements PreferenceQuery, then initializes each one.
 * initializeComponent creates a class with its no-argument constructor and first initializes its
 * dependencies depth-first. It stores what create returns in initialized, so each class is created
 * once.
 */
package app.startup;

import app.exceptions.InitializationException;

import android.content.Context;
import android.os.Bundle;
import android.os.Trace;

import com.lanrevo.android.goldanlage.R;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import app.tracing.TraceHelper;

public final class AppInitializer {
	public static final Object lock = new Object();
	/**
	 * volatile so that a thread skipping the lock still sees a fully constructed instance.
	 */
	public static volatile AppInitializer instance;
	public final Context appContext;
	public final HashSet discovered;
	public final HashMap initialized;

	public AppInitializer(Context context) {
		// Only the application context is kept, so the singleton never holds an activity context.
		this.appContext = context.getApplicationContext();
		this.discovered = new HashSet();
		this.initialized = new HashMap();
	}

	public static AppInitializer getInstance(Context context) {
		if (instance == null) {
			synchronized (lock) {
				if (instance == null) {
					instance = new AppInitializer(context);
				}
			}
		}
		return instance;
	}

	// Collects the initializer classes registered in the metadata and initializes each of them.
	public final void collectComponents(Bundle metadata) {
		Iterator<String> iterator;
		String startupProviderName = this.appContext.getString(R.string.androidx_startup);
		if (metadata != null) {
			try {
				// One path set is shared by all top-level calls. Each class is removed from it
				// after it is created, so it is empty between successful calls.
				HashSet components = new HashSet();
				iterator = metadata.keySet().iterator();
				while (iterator.hasNext()) {
					String key = iterator.next();
					if (startupProviderName.equals(metadata.getString(key, null))) {
						Class component = Class.forName(key);
						if (PreferenceQuery.class.isAssignableFrom(component)) {
							this.discovered.add(component);
						}
					}
				}
				for (Class component : (HashSet<Class>) this.discovered) {
					initializeComponent(component, components);
				}
			} catch (ClassNotFoundException exception) {
				// A key naming a class that cannot be loaded aborts the whole run.
				throw new InitializationException(exception);
			}
		}
	}

	public final Object initializeComponent(Class component, HashSet path) {
		HashMap current = this.initialized;
		boolean profilingEnabled = TraceHelper.isEnabled();
		try {
			if (profilingEnabled) {
				Trace.beginSection(TraceHelper.truncateLabel(component.getSimpleName()));
			}
			// path holds the classes on the current dependency chain, so meeting one again means
			// a cycle, e.g. A needs B and B needs A. When the cycle is found in a nested call, the
			// caller's catch wraps it in InitializationException.
			if (path.contains(component)) {
				throw new IllegalStateException("Cannot initialize " + component.getName() + ". Cycle detected.");
			} else if (!current.containsKey(component)) {
				path.add(component);
				try {
					PreferenceQuery initializer = (PreferenceQuery) component.getDeclaredConstructor().newInstance();
					List dependencies = initializer.dependencies();
					if (!dependencies.isEmpty()) {
						for (Class dependency : (List<Class>) dependencies) {
							// Dependencies that are already cached are not visited again.
							if (!current.containsKey(dependency)) {
								initializeComponent(dependency, path);
							}
						}
					}
					Object result = initializer.create(this.appContext);
					// The class leaves path only after create succeeds. Its result is then cached
					// so that later requests return the same object.
					path.remove(component);
					current.put(component, result);
					return result;
				} catch (Throwable exception) {
					throw new InitializationException(exception);
				}
			} else {
				// Already created, so the cached result is returned without building a new
				// instance.
				return current.get(component);
			}
		} finally {
			Trace.endSection();
		}
	}
}
