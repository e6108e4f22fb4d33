/*
 * Runs one timed round after another. Each round resets the shared GameStatus, starts a
 * SoundRecorder on it, and starts a thread that blocks until the status is started; a timer label
 * is then redrawn from the main thread until the status reports finished. The same GameStatus is
 * bound to the BalloonView, so drawing, sound input and timing all read one state. On finish the
 * elapsed time becomes a score in seconds, is compared with the all-time and daily records, and
 * can be submitted through the high-score client. onStop aborts a round in progress, and onResume
 * starts a new one unless the result panel is showing.
 */
package com.hz.game.balloon;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.melverio.api.promptclient.more.MoreHelper;
import com.melverio.api.promptclient.prompt.PromptUtil;
import com.melverio.api.scoreclient.ui.HighScoresHelper;
import com.melverio.api.scoreclient.ui.OnSubmitListener;
import com.melverio.api.scoreclient.widget.UsernameEdit;
import com.hz.game.balloon.global.AdController;
import com.hz.game.balloon.global.CCPrefs;
import com.hz.game.balloon.global.GlobalSession;
import com.hz.game.util.ErrorHandler;
import com.hz.game.util.ToastUtil;

/**
 * The timer to the finished of balloon
 * 
 */
public class GameActivity extends Activity implements OnSubmitListener{
	
	private static final int HELP_DIALOG = 1;
    private static final int MENU_HELP = Menu.FIRST;
	
	private GameStatus _status;
	private BalloonView _balloonView;
	private Thread _waitStartThread;
	private TextView _timerView;
	Handler _handler = new Handler();
	protected boolean _isAbort;
	private TextView _bestView;
	private ImageView _echoBestAchieveView;
	private SoundManager _soundManager;
	private SoundRecorder _soundRecorder;
	private ImageView _playAgainBtn;
	private ImageView _moreBtn;
	private ImageView _submitBtn;

	/**
	 * Runs on the main thread through _handler. While the round is unfinished it redraws the
	 * elapsed time, sleeps 37 ms and reposts itself, so the label keeps refreshing until the
	 * status finishes or _isAbort is set. On finish it shows the recorded end time rather than the
	 * current clock, then announces success once.
	 */
	Runnable _updateTimerRunnable = new Runnable() {
		
		@Override
		public void run() {
			if (!_isAbort) {
				if (_status.isFinished()) {
					invalidateTimeView(_status.getEndTime());
					annouceSuccess();
				} else {
					invalidateTimeView(System.currentTimeMillis());
					
					try {
						Thread.sleep(37);
					
					_handler.post(_updateTimerRunnable);
					} catch (InterruptedException e) {
						
					}					
				}
			}
		}
	};
	/**
	 * _commonMs is a reusable six-character buffer for the SS.mmm text, and _moreThanOneMinute
	 * holds the text shown past one minute; msToString builds both on first use.
	 */
	private char[] _commonMs;
	private char[] _moreThanOneMinute;
	/**
	 * Last finished round's time in seconds, which submit() sends.
	 */
	private double score;
	UsernameEdit _usernameEdit ;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        				WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
        		WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        
        setContentView(R.layout.game);
        
        GlobalSession.init(this);
        
        // Created before initViews, so bindGame hands the view this same instance.
        _status = new GameStatus();
        initViews();
        
        _soundManager = SoundManager.getInstance(this);
        setVolumeControlStream(AudioManager.STREAM_MUSIC); 
        // Make sure the volume changes affect media volume
        
        AdController.loadAd(this);
        
        boolean firstLaunch = CCPrefs.isFirstLaunch(this);
        
        // The tutorial shows only once, because markLaunched records the launch and later launches
        // skip it.
        if (firstLaunch) {
        	//first launch                   
            // show initial dialog
            showDialog(HELP_DIALOG);

            CCPrefs.markLaunched(this);
        }           
        
        waitStartGame();
    }

	private void initViews() {
		_balloonView = findViewById(R.id.balloonview);
        _balloonView.bindGame(_status);
        _bestView = findViewById(R.id.best);
        _timerView = findViewById(R.id.timer);
        _echoBestAchieveView = findViewById(R.id.echo_best_achieve);
        _playAgainBtn = findViewById(R.id.btn_play_again);
        _submitBtn = findViewById(R.id.submit);
        _moreBtn = findViewById(R.id.more_games);
        _playAgainBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				waitStartGame();
			}
		});
        _moreBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MoreHelper.showMoreGames(GameActivity.this, AdController.INSTANCE);
			}
		});
        _submitBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				submit();
			}
        });
	}

	/**
	 * Submits the last computed score and passes this activity as the listener, so OnSubmit is
	 * called back.
	 */
	private void submit(){
		HighScoresHelper.submitHighScore(this, null, 0, score, this);
	}
	
	/**
	 * Prepares a new round. It stops any victory sound, resets the status, replaces the sound
	 * recorder, hides the result panel and badge, shows the daily best only when one exists, and
	 * sets the timer to zero.
	 */
	private void waitStartGame() {
		_soundManager.endPlay();
		_status.reset();
		startSoundRecorder();
		_isAbort = false;
		_playAgainBtn.setAnimation(null);
		findViewById(R.id.btn_panel).setVisibility(View.INVISIBLE);
		_echoBestAchieveView.setVisibility(View.GONE);
		if (GlobalSession.getDailyRecord() < CCPrefs.WORST_RECORD) {
			updateBestRecordView();
		} else {
			_bestView.setVisibility(View.GONE);
		}
		char[] txt = msToString(0);
		_timerView.setText(txt, 0, txt.length);
		
		// Waits off the main thread so blocking in waitStart doesn't freeze the UI. An interrupt
		// from onStop ends it without posting the timer.
		_waitStartThread = new Thread() {
			
			@Override
			public void run() {
				try {
					_status.waitStart();
					
					_handler.post(_updateTimerRunnable);
				} catch (InterruptedException e) {
				}
			}			
		};
		
		_waitStartThread.start();
	}
	
	/**
	 * Synchronized with startSoundRecorder so a stop never overlaps a replacement. Waits at most
	 * one second for the recorder thread, then drops the reference either way.
	 */
	private synchronized void stopSoundRecorder() {
		if (_soundRecorder != null) {
			_soundRecorder.interrupt();
			try {
				_soundRecorder.join(1000);
			} catch (InterruptedException e) {
				Log.e("test", "can't interrupt sound recorder thread");
			}
			_soundRecorder = null;
		}
	}

	/**
	 * Stops any existing recorder first, so at most one is held. If the recorder throws
	 * IllegalArgumentException, the round goes on without one and a dialog lets the user send an
	 * error report.
	 */
	private synchronized void startSoundRecorder() {
		stopSoundRecorder();
		
		try {
			_soundRecorder = new SoundRecorder(_status); 
			_soundRecorder.start();
		} catch (final IllegalArgumentException e) {
			String title = getString(R.string.start_sound_recorder_failed_title);
			String msg = getString(R.string.start_sound_recorder_failed);
			ToastUtil.showConfirmDialog(this, title, msg, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					ErrorHandler.exceptionReport(GameActivity.this, e);
				}
			});
		}
	}

	/**
	 * Called once per round by the timer runnable. Example: start 1000 and end 13500 give time
	 * 12500 and score 12.5. A new all-time best also becomes the daily best; otherwise only a time
	 * under the daily record updates it. Each case shows its own badge.
	 */
	private void annouceSuccess() {
		_soundManager.playVictory();
		stopSoundRecorder();
		findViewById(R.id.btn_panel).setVisibility(View.VISIBLE);
		long time = _status.getEndTime() - _status.getStartTime();
		score =  time/1000.0;
		_usernameEdit = this.findViewById(R.id.username_edit);
		_usernameEdit.showHint(true);
		_usernameEdit.saveScore(score, 0);
		if (time < CCPrefs.getAllTimeHistory(this)) {
			CCPrefs.setAllTimeHistory(this, time);
			GlobalSession.setDailyRecord(this, time);
			updateBestRecordView();
			echoBestAchievement(R.drawable.best_record);
		} else if (time < GlobalSession.getDailyRecord()) {
			GlobalSession.setDailyRecord(this, time);
			updateBestRecordView();
			echoBestAchievement(R.drawable.today_best);
		}
		PromptUtil.show(this);
	}

	/**
	 * Shows the time elapsed since the round's start, formatted by msToString.
	 */
	private void invalidateTimeView(long time) {
		char[] txt = msToString(time - _status.getStartTime());
		_timerView.setText(txt, 0, txt.length);
	}

	/**
	 * Shows the daily record; callers only reach this when one exists.
	 */
	private void updateBestRecordView() {
		_bestView.setVisibility(View.VISIBLE);
		_bestView.setText(getString(R.string.best_in_game, new String(msToString(GlobalSession.getDailyRecord()))));
	}

	private void echoBestAchievement(int res) {
		_echoBestAchieveView.setVisibility(View.VISIBLE);
		_echoBestAchieveView.setBackgroundResource(res);
	}
	
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, MENU_HELP, 0, R.string.help)
                .setIcon(android.R.drawable.ic_menu_help);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
        case MENU_HELP:
            showDialog(HELP_DIALOG);
            break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;

        switch (id) {
        case HELP_DIALOG:
            LayoutInflater factory = LayoutInflater.from(this);

            final View tutorialDialog = factory.inflate(R.layout.tutorial_dialog, null);
            dialog = new AlertDialog.Builder(this)
            	.setTitle(R.string.tutorial_dialog_title)
                .setView(tutorialDialog)
                .setPositiveButton(android.R.string.ok, null)
                .create();
            break;
        // Dialog id owned by the high-score client, used when it asks for a player name.
        case HighScoresHelper.INPUT_NAME_DIALOG:
        	  // input name dialog of the high score client
        	  dialog = HighScoresHelper.createInputNameDialog(this,	null);
            break;
        default:
        	dialog =  super.onCreateDialog(id);
        	break;
        }

        return dialog;
    }

	@Override
	protected void onResume() {
		super.onResume();
		// A round cut short by onStop waits to start again; a finished one keeps its panel.
		if (_isAbort && findViewById(R.id.btn_panel).getVisibility() != View.VISIBLE) {
			waitStartGame();
		}
	}
	/**
	 * Marks the round aborted so the timer runnable stops reposting. It then interrupts the
	 * waiting thread, silences sound and stops the recorder; onResume uses the flag to restart.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		_isAbort = true;
		if (_waitStartThread != null) {
			_waitStartThread.interrupt();
			_waitStartThread = null;
		}
		_soundManager.endPlay();
		stopSoundRecorder();
	}
	
	/**
	 * Fills the shared buffer digit by digit as SS.mmm, so the returned array is rewritten by the
	 * next call. Negative values show as zero, and above 60000 the localized over-a-minute text is
	 * returned instead. Example: 12345 gives 1,2,.,3,4,5, i.e. 12.345, and exactly 60000 gives
	 * 60.000.
	 */
	private char[] msToString(long ms) {
		if (_commonMs == null) {
			_commonMs = new char[6];
			_commonMs[2] = '.';
			_moreThanOneMinute = getString(R.string.more_than_minute).toCharArray();
		}
		
		if (ms > 60000) {
			return _moreThanOneMinute;
		} else {
			if (ms < 0)  {
				ms = 0;
			}
			_commonMs[0] = (char)('0' + ms / 10000);
			_commonMs[1] = (char)('0' + ms % 10000 / 1000);
			_commonMs[3] = (char)('0' + ms % 1000 / 100);
			_commonMs[4] = (char)('0' + ms % 100 / 10);
			_commonMs[5] = (char)('0' + ms % 10);
		}

		return _commonMs;
	}
	/**
	 * 
	 * {@inheritDoc}
	 * 
	 * @see com.melverio.api.scoreclient.ui.OnSubmitListener#OnSubmit(java.lang.String)
	 */
	@Override
	public void OnSubmit(String username) {
		// A null name or a successful name change closes the activity; otherwise it stays open.
		if (username == null || _usernameEdit.changeUserName(username)) {
			finish();
		}
	}
}
