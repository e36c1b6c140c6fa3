package com.ralvitor.maapin.famous;

import com.ralvitor.maapin.base.BaseActivity;

/**
 * The famous stores start screen. Only opened by this code; its content lies outside it.
 */
public class LaunchFamousStoreAct extends BaseActivity {
}
