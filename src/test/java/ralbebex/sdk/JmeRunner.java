/*
 * Takes Robolectric's usual class-loader configuration for each test method, reads its nine
 * private fields by reflection, and builds an equal configuration from them. The new configuration
 * overrides shouldAcquire so that the sandbox loader also acquires classes under
 * javax.microedition.lcdui and javax.microedition.media.
 */
package ralbebex.sdk;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Map;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/** Robolectric never loads javax.* in its sandbox; the app's own javax.microedition bridge must be. */
public class JmeRunner extends RobolectricTestRunner {
	public JmeRunner(Class<?> c) throws InitializationError { super(c); }

	/**
	 * Reads a private field of InstrumentationConfiguration by its name; a name that is not
	 * present throws NoSuchFieldException, which is wrapped into a RuntimeException below.
	 */
	static Object field(Object o, String n) throws Exception {
		Field x = InstrumentationConfiguration.class.getDeclaredField(n);
		x.setAccessible(true);
		return x.get(o);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod m) {
		InstrumentationConfiguration c = super.createClassLoaderConfig(m);
		try {
			// The fields go to the constructor in its parameter order, so each collection keeps
			// its role.
			return new InstrumentationConfiguration((Map<String, String>) field(c, "classNameTranslations"), (Collection) field(c, "interceptedMethods"),
					(Collection<String>) field(c, "instrumentedPackages"), (Collection<String>) field(c, "instrumentedClasses"),
					(Collection<String>) field(c, "classesToNotAcquire"), (Collection<String>) field(c, "packagesToNotAcquire"),
					(Collection<String>) field(c, "classesToNotInstrument"), (Collection<String>) field(c, "packagesToNotInstrument"),
					(String) field(c, "classesToNotInstrumentRegex")) {
				@Override
				public boolean shouldAcquire(String name) {
					// Every other name, other javax packages included, is still decided by
					// super.shouldAcquire.
					return name.startsWith("javax.microedition.lcdui.") || name.startsWith("javax.microedition.media.") || super.shouldAcquire(name);
				}
			};
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
