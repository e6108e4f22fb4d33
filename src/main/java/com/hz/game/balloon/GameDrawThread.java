package com.hz.game.balloon;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.SurfaceHolder;

import com.hz.game.balloon.global.Constants;

/**
 * Draws the balloon as it fills, shows the end of the round for CELEBRATE_TIME_MS, then waits
 * for the next round. Interrupting it ends it.
 */
public class GameDrawThread extends Thread {

	private SurfaceHolder _holder;
	private GameStatus _status;
	private Paint _paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int _width;
	private int _height;

	public GameDrawThread(Context context, SurfaceHolder holder, GameStatus status) {
		_holder = holder;
		_status = status;
	}

	public void setWidthHeight(int width, int height) {
		_width = width;
		_height = height;
	}

	@Override
	public void run() {
		try {
			while (!isInterrupted()) {
				if (_status.isFinished()) {
					// The full balloon blinks for the celebration, one colour a frame.
					for (int t = 0; t < Constants.CELEBRATE_TIME_MS; t += Constants.FRAME_LAST_MS) {
						drawFrame(t / Constants.FRAME_LAST_MS % 2 == 0 ? Color.YELLOW : Color.RED);
						Thread.sleep(Constants.FRAME_LAST_MS);
					}
					_status.waitRoundFinished();
				} else {
					drawFrame(Color.RED);
					Thread.sleep(20);
				}
			}
		} catch (InterruptedException e) {
			// interruption ends drawing
		}
	}

	private void drawFrame(int balloonColor) {
		Canvas canvas = _holder.lockCanvas();
		// No surface to draw on: this frame is skipped.
		if (canvas == null) {
			return;
		}
		try {
			canvas.drawColor(Color.rgb(0x5b, 0xc0, 0xfb));
			float maxRadius = Math.min(_width, _height) / 2f;
			float radius = maxRadius * (0.1f + 0.9f * _status.get());
			_paint.setColor(balloonColor);
			canvas.drawCircle(_width / 2f, _height - radius, radius, _paint);
		} finally {
			_holder.unlockCanvasAndPost(canvas);
		}
	}
}
