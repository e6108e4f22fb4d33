/*
 * Holds the state of one round, shared by the view, the sound recorder and the activity: a
 * completion rate kept between 0 and 1, start and end times, and started and finished flags.
 * start() stamps the start time and wakes threads blocked in waitStart. add and sub change the
 * rate only between start and finish, and reaching 1 stamps the end time and finishes the round.
 */
package com.hz.game.balloon;

public class GameStatus {

	private boolean _isStarted;
	private volatile float _completeRate;
	private static final float MAX_VALUE = 1.0f;
	private volatile boolean _isFinished;
	private volatile long _startTime;
	private volatile long _endTime;
	
	public synchronized void reset() {
		_completeRate = 0;
		_isStarted = false;
		_isFinished = false;
		_startTime = 0;
		// -1 marks that no end time has been recorded yet.
		_endTime = -1;
		this.notifyAll();
	}
	
	public float get() {
		return _completeRate;
	}

	public synchronized void waitStart() throws InterruptedException {
		while (!_isStarted){
			this.wait();
		}
	}
	
	public synchronized void waitRoundFinished() throws InterruptedException {
		while (_isFinished){
			this.wait();
		}
	}

	public long getStartTime() {
		return _startTime;
	}
	
	public long getEndTime() {
		return _endTime;
	}

	public synchronized void start() {
		_isStarted = true;
		_startTime = System.currentTimeMillis();
		this.notifyAll();
	}

	public synchronized void add(float f) {
		if (_isStarted && !_isFinished) {
			_completeRate += f;
			if (_completeRate >= MAX_VALUE) {
				_completeRate = MAX_VALUE;
				_endTime = System.currentTimeMillis();
				_isFinished = true;
			}
		}
	}

	public void setTestStatus() {
		_isFinished = true;
	}
	
	public synchronized void sub(float f) {
		if (_isStarted && !_isFinished) {
			_completeRate -= f;
			if (_completeRate < 0) {
				_completeRate = 0;
			} 
		}
	}

	public boolean isFinished() {
		return _isFinished;
	}
}
