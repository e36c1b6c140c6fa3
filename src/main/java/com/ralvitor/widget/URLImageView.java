package com.ralvitor.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * An ImageView that loads its image from a URL (http: or file:) on a background thread.
 */
public class URLImageView extends ImageView {

	public URLImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** A URL that can't be read is logged and leaves the view as it is. */
	public void setImageURL(final String url) {
		new Thread() {
			@Override
			public void run() {
				try (InputStream in = new URL(url).openStream()) {
					final Bitmap bitmap = BitmapFactory.decodeStream(in);
					post(new Runnable() {
						public void run() {
							setImageBitmap(bitmap);
						}
					});
				} catch (IOException e) {
					Log.e("URLImageView", url + ": " + e);
				}
			}
		}.start();
	}
}
