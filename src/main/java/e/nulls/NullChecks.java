/*
 * Static helpers that treat a null or cleared reference, and a null or empty collection, as
 * absent.
 */
package e.nulls;

import java.lang.ref.Reference;
import java.util.Collection;

public class NullChecks {
	private NullChecks() {}
	
	public static boolean isCleared(final Reference<?> ref) {
		return ref == null || ref.get() == null;
	}
	
	public static boolean isNullOrEmpty(final Collection<?> c) {
		return c == null || c.isEmpty();
	}
}
