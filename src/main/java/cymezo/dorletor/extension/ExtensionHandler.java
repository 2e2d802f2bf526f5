/*
 * Forwards init, resume, pause, onActivityResult and destroy to every class listed in
 * KENG_EXTENSIONS, calling the public static method of the same name by reflection. The list is
 * read from the manifest again on each call, and a class lacking the method is skipped.
 */
package cymezo.dorletor.extension;

import android.content.Context;
import android.content.Intent;

import cymezo.dorletor.agent.util.Utils;

/**
 * Hands the lifecycle on to the extension classes that ExtensionClassMapHandler names.
 */
public class ExtensionHandler {

	public static void init(Context context) {
		Utils.callSDKs(ExtensionClassMapHandler.getExtendsFullClassNames(), "init",
				new Class<?>[] { Context.class }, context);
	}

	public static void resume() {
		Utils.callSDKs(ExtensionClassMapHandler.getExtendsFullClassNames(), "resume", new Class<?>[0]);
	}

	public static void pause() {
		Utils.callSDKs(ExtensionClassMapHandler.getExtendsFullClassNames(), "pause", new Class<?>[0]);
	}

	/**
	 * Extensions get the name onActivityResult, whereas pay SDKs get activityResult.
	 */
	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		Utils.callSDKs(ExtensionClassMapHandler.getExtendsFullClassNames(), "onActivityResult",
				new Class<?>[] { int.class, int.class, Intent.class }, requestCode, resultCode, data);
	}

	public static void destroy() {
		Utils.callSDKs(ExtensionClassMapHandler.getExtendsFullClassNames(), "destroy", new Class<?>[0]);
	}
}
