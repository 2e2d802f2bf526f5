package com.unicom.shield;

import android.app.Application;

/**
 * Stand-in for the carrier billing shield's Application base. The billing service is not rebuilt:
 * this is a plain Application.
 */
public class UnicomApplicationWrapper extends Application {

}
