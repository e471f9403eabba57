/*
 * Stand-in for the game engine's Music: remembers looping and whether it plays; no sound is made.
 */
package org.andengine.a.b;

public class a_2 {
	private boolean looping;
	private boolean playing;

	/** setLooping */
	public void a(boolean pLooping) {
		this.looping = pLooping;
	}

	/** play */
	public void d() {
		this.playing = true;
	}

	/** pause */
	public void e() {
		this.playing = false;
	}

	/** isPlaying */
	public boolean i() {
		return playing;
	}
}
