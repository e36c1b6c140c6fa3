package com.ralvitor.maapin.base;

/**
 * The alternative start screen. Only opened by this code; its content lies outside it.
 */
public class MaapinLauncherNew extends BaseActivity {
}
