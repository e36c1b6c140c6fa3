package com.ralvitor.maapin.settings.account;

import com.ralvitor.maapin.base.BaseActivity;

/**
 * The sign-in screen. Only opened by this code; its content lies outside it.
 */
public class LoginAct extends BaseActivity {
}
