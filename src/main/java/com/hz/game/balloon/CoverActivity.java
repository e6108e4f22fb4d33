/*
 * Sets up a full-screen cover screen, initializes the shared session and ads, and wires the start
 * button to GameActivity. The record label is refreshed in onResume, so returning from a game
 * shows the latest times.
 */
package com.hz.game.balloon;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.hz.game.balloon.global.AdController;
import com.hz.game.balloon.global.CCPrefs;
import com.hz.game.balloon.global.GlobalSession;
import com.hz.game.util.Redirect;

/**
 * Cover screen showing the best records and a button to start the game
 * 
 */
public class CoverActivity extends Activity {

	private TextView _recordView;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        				WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        setContentView(R.layout.cover);
        
        GlobalSession.init(this);
        
        AdController.loadAd(this);
        
        Redirect.clickBtnToStart(this, R.id.click_to_start, GameActivity.class);
        
        initViews();
    }

	private void initViews() {
		_recordView = findViewById(R.id.best_record);
		_recordView.setBackgroundColor(Color.argb(70, 255, 255, 255));
	}

	@Override
	protected void onResume() {
		super.onResume();
		long bestRecord = CCPrefs.getAllTimeHistory(this);
		// A stored best at or above WORST_RECORD means no record exists yet, so the label is
		// hidden.
		if (bestRecord >= CCPrefs.WORST_RECORD) {
//			画面に表示しない
			_recordView.setVisibility(View.GONE);
		} else {
			_recordView.setVisibility(View.VISIBLE);
			long daily = GlobalSession.getDailyRecord();
			// Without a daily record only the all-time best is shown; otherwise both are shown.
			if (daily >= CCPrefs.WORST_RECORD) {
				_recordView.setText(getString(R.string.best_record, msToString(bestRecord)));				
			} else {
				_recordView.setText(getString(R.string.best_record_2, 
						msToString(bestRecord), msToString(daily)));
			}			
		}
	}

	/**
	 * Formats milliseconds as seconds and milliseconds: 12345 gives 12.345, and 100000 gives
	 * 100.000, because the seconds part simply widens.
	 */
	private String msToString(long ms) {
		return String.format("%02d.%03d", ms/1000, ms % 1000);
	}
	
}
