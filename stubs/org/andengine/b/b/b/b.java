/*
 * Stand-in for the game engine's TimerHandler (one-shot): calls the callback once after the given
 * seconds of update time.
 */
package org.andengine.b.b.b;

public class b implements org.andengine.b.b.c {
	private final float seconds;
	private final a callback;
	private float elapsed;
	private boolean fired;

	public b(float pSeconds, a pCallback) {
		this.seconds = pSeconds;
		this.callback = pCallback;
	}

	@Override
	public void onUpdate(float pSecondsElapsed) {
		if (fired)
			return;
		elapsed += pSecondsElapsed;
		if (elapsed >= seconds) {
			fired = true;
			callback.a(this);
		}
	}

	@Override
	public void reset() {
		elapsed = 0;
		fired = false;
	}
}
