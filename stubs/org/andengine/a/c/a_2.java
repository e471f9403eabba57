/*
 * Stand-in for the game engine's Sound: remembers whether it plays; no sound is made.
 */
package org.andengine.a.c;

public class a_2 {
	private boolean playing;

	/** play */
	public void d() {
		this.playing = true;
	}

	/** pause */
	public void e() {
		this.playing = false;
	}

	/** stop */
	public void f() {
		this.playing = false;
	}
}
