/*
 * Full-screen dialog that shows a stored recommendation's title and description, opens its link
 * from the download button, and closes on either button. Its icon is downloaded on a separate
 * thread and handed back to the view through post, since views may only be touched on the main
 * thread.
 */
package com.melverio.api.promptclient.prompt;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.melverio.api.promptclient.R;
import com.melverio.api.promptclient.util.IOUtil;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class RecommendActivity extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Window window = getWindow();
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.r_dlg);
		
		final RecommendData data = RecommendPrefs.retrive(this);
		TextView titleView = findViewById(R.id.r_dlg_title);
		TextView descView = findViewById(R.id.r_dlg_desc);
		final ImageView iconView = findViewById(R.id.r_dlg_icon);
		ImageView okBtn = findViewById(R.id.r_dlg_download);
		ImageView cancelBtn = findViewById(R.id.r_dlg_cancel);

		titleView.setText(data.title);
		descView.setText(data.desc);
		
		okBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(data.link));
				startActivity(intent);
				finish();
			}
		});
		
		cancelBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick (View v) {
				finish();
			}
		});
				
		// Android rejects network access on the main thread, so the download runs on a plain
		// thread.
		new Thread() {
			@Override
			public void run() {
				setIconInThread(data.iconUrl, iconView);
			}
		}.start();
	}
	
	private static void setIconInThread(String icon, final ImageView iconView) {
		HttpURLConnection connection = null;
		DataInputStream inputStream = null;		
		try {
			// The icon address is the prompt server's base, then games/, then the stored icon
			// name.
			URL fileurl = new URL(FetchPrompt.server() + "games/" + icon);
		
			connection = (HttpURLConnection)fileurl.openConnection();
			connection.setConnectTimeout(5000);
			
			inputStream = new DataInputStream(new BufferedInputStream(connection.getInputStream()));
			final Bitmap iconBmp = BitmapFactory.decodeStream(inputStream);
			
			// A stream that doesn't decode leaves the view as the layout set it.
			if (iconBmp != null) {
				iconView.post(new Runnable() {
					
					@Override
					public void run() {
						iconView.setImageBitmap(iconBmp);
					}
				});
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// This cleanup runs after the try both on success and after an IOException.
		IOUtil.closeQuiet (inputStream);		
		if (connection != null) {
			connection.disconnect();
		}
	}

}
