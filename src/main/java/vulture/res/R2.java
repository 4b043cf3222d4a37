/*
 * Holds the resource id for the app name string.
 */
package vulture.res;

public final class R2 {
	public static final class string {
		public static final int app_name = 0x7f08002c;
	}
}
