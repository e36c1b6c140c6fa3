/*
 * Stand-in for the map SDK's MapActivity, which no registry serves: a plain Activity that lets
 * BaseMapAct build and run. It draws no map.
 */
package com.mapabc.mapapi;

import android.app.Activity;

public class MapActivity extends Activity {
}
