package com.adobe.fre;

import android.app.Activity;

/**
 * Stand-in for the AIR runtime's FREContext, called members only. The runtime is not rebuilt: the
 * host (here the start) says which activity the extension runs on and where status events go.
 */
public abstract class FREContext {

	public abstract Activity getActivity();

	public abstract void dispatchStatusEventAsync(String code, String level);
}
