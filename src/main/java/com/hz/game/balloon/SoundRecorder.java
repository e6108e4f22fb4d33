/*
 * Records 8 kHz mono 16-bit microphone audio on its own thread and turns loudness into progress on
 * the shared GameStatus. The first loud block calls start, later loud blocks call add, and
 * interrupting the thread stops and releases the recorder.
 */
package com.hz.game.balloon;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

public class SoundRecorder extends Thread {

	private GameStatus _status;
	private boolean _isStarted;
	private long _lastDataTimeMs;

	private AudioRecord audioRecord;
	private int bufferSize;

	public SoundRecorder(final GameStatus status) {

		_status = status;
		_isStarted = false;
		bufferSize = AudioRecord.getMinBufferSize(8000,
				AudioFormat.CHANNEL_CONFIGURATION_MONO,
				AudioFormat.ENCODING_PCM_16BIT);
		// Reads happen in blocks of at least 4096 samples, whatever minimum the device reports.
		if (bufferSize < 4096) {
			bufferSize = 4096;
		}

		audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 8000,
				AudioFormat.CHANNEL_CONFIGURATION_MONO,
				AudioFormat.ENCODING_PCM_16BIT, bufferSize);
		if (audioRecord.getState() == AudioRecord.STATE_UNINITIALIZED) {
			throw new IllegalArgumentException("STATE_UNINITIALIZED");
		}

	}

	public void run() {

		short[] buffer = new short[bufferSize];
		audioRecord.startRecording();
		Log.e("test", "start recording " + bufferSize);

		long nAvg = 0;
		try {
			while (!this.isInterrupted()) {

				nAvg = 0;
				int bufferReadResult = audioRecord.read(buffer, 0, bufferSize);
				// An empty read waits 10 ms rather than spinning.
				if (bufferReadResult == 0) {
					Thread.sleep(10);
					continue;
				}
				for (int i = 0; i < bufferReadResult; i++) {
					short v = buffer[i] > 0 ? buffer[i] : (short) -buffer[i];
					nAvg += v;
				}
				// average amplitude of the block, scaled down
				float f = (float) (nAvg / bufferReadResult) / 1000;
				
				// the game starts on the first loud enough blow
				if (!_isStarted) {	
					if (f >= 5) {
						_lastDataTimeMs = System.currentTimeMillis();
						_isStarted = true;
						_status.start();
					}
					continue;
				}
				
				// Progress is loudness times elapsed time: a level of 9.1 clamps to 7, and 100 ms
				// since the last block gives 100 × 7 / 38000 ≈ 0.018.
				long thisTime = System.currentTimeMillis();
				if (f > 2) {
					if(f>7){
						f=7;
					}
					float g = ((thisTime - _lastDataTimeMs) * f) / 38000;
					_status.add(g);
				}
				// This runs after quiet blocks too, so silent time is never credited to the next
				// loud block.
				_lastDataTimeMs = thisTime;
			}
		} catch (InterruptedException e) {
			// interruption ends recording
		} finally {
			audioRecord.stop();
			audioRecord.release();
			audioRecord = null;
		}
	}
}
