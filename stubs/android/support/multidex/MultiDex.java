package android.support.multidex;

import android.content.Context;

/**
 * Stand-in for the support library's MultiDex, which no registry here serves. On the API levels
 * the app runs on, the platform loads secondary dex files itself, so install has nothing to do.
 */
public final class MultiDex {

	public static void install(Context context) {
	}
}
