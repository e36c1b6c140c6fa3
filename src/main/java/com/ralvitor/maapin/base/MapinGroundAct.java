package com.ralvitor.maapin.base;

/**
 * The map home screen. Only opened by this code; its content lies outside it.
 */
public class MapinGroundAct extends BaseActivity {
}
