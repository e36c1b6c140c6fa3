package com.ralvitor.maapin.message;

import com.ralvitor.maapin.base.BaseActivity;

/**
 * Shows a push message. Only opened by this code; its content lies outside it.
 */
public class PushMessageAct extends BaseActivity {
}
