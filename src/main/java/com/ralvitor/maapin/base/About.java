/*
 * Fills the about screen: after the base setup it inflates the layout, writes a fixed version
 * label and the company name resource, and colors the top bar from the theme entry tagged
 * "top_bar" before showing the overlay.
 */
package com.ralvitor.maapin.base;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralvitor.maapin.R;
import com.ralvitor.maapin.base.theme.ThemeManager;

public class About extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_new);
		
		((TextView)findViewById(R.id.version)).setText("2.6.4.1");
		((TextView)findViewById(R.id.company)).setText(getResources().getString(R.string.company_name));
		int bgcolor = ThemeManager.getColorByTag("top_bar");
		findViewById(R.id.top_bar).setBackgroundColor(bgcolor);
		findViewById(R.id.top_overlay).setVisibility(View.VISIBLE);
	}
}
