/*
 * Shows one full-screen image loaded from the URL passed in IntentExtras.EXTRA_URL, sized to the
 * display's pixel width and height, and closes when tapped.
 */
package com.ralvitor.maapin.base;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;

import com.ralvitor.maapin.IntentExtras;
import com.ralvitor.maapin.R;
import com.ralvitor.widget.URLImageView;

public class ImageActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.image_view);
		URLImageView imageView = findViewById(R.id.image);
		String url = getIntent().getStringExtra(IntentExtras.EXTRA_URL);
		imageView.setImageURL(url);
		
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		imageView.setLayoutParams(new LinearLayout.LayoutParams(metrics.widthPixels, metrics.heightPixels));
		imageView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		URLImageView imageView = findViewById(R.id.image);
		if (imageView != null) {
			String url = intent.getStringExtra(IntentExtras.EXTRA_URL);
			imageView.setImageURL(url);
		}
	}
	
}
