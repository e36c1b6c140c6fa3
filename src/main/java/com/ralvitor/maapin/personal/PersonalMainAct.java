package com.ralvitor.maapin.personal;

import com.ralvitor.maapin.base.BaseActivity;

/**
 * The home screen. Only opened by this code; its content lies outside it.
 */
public class PersonalMainAct extends BaseActivity {
}
