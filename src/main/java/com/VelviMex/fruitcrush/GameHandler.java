/*
 * Handler bound to the main looper, whatever thread builds it. Messages other than RESUME_GAME are
 * ignored, PAUSE_GAME included.
 */
package com.VelviMex.fruitcrush;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Handles the game's PAUSE_GAME and RESUME_GAME messages on the main thread: on resume the
 * music plays again if it is on. On pause nothing more is needed, as Back has paused the music.
 */
class GameHandler extends Handler
{
	final FruitCrush owner;
	GameHandler(FruitCrush g)
	{
		super(Looper.getMainLooper());
		this.owner = g;
	}
	
	@Override
	public void handleMessage(Message msg) {
		// d() is called only when music is on, backSound exists and i() returns false, which is
		// the opposite of the i() test in BoltItem.
		if(msg.what == FruitCrush.RESUME_GAME && MainActivity.musicEnabled && MainActivity.backSound != null && !MainActivity.backSound.i()){
			MainActivity.backSound.d();
		}
	}
}
