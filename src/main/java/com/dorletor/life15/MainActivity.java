/*
 * Declares the app's activity, adding nothing to the inherited Lime GameActivity.
 */
package com.dorletor.life15;

import org.haxe.lime.GameActivity;

public class MainActivity extends GameActivity {

}
