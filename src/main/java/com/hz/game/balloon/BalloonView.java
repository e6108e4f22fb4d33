/*
 * Surface view that runs a GameDrawThread on the bound GameStatus for as long as its surface
 * exists, and forwards surface size changes to that thread.
 */
package com.hz.game.balloon;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class BalloonView extends SurfaceView implements SurfaceHolder.Callback {
	
	private GameDrawThread _drawThread;
	private GameStatus _status;

	public BalloonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        // register for event
        SurfaceHolder holder = getHolder();
        holder.addCallback(this);
        
    }

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		if (_drawThread != null) {
			_drawThread.setWidthHeight(width, height);
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// bindGame must be called before the surface is created, because the thread receives
		// whatever status is held at this moment.
		_drawThread = new GameDrawThread(getContext(), getHolder(), _status);
		_drawThread.start();
	}

	public void bindGame(GameStatus status) {
		_status = status;
	}
	
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Interrupts and then joins, so drawing has ended before the surface is released.
		if (_drawThread != null) {
			_drawThread.interrupt();
			try {
				_drawThread.join();
			} catch (InterruptedException e) {
			}
			_drawThread = null;
		}
	}
}
