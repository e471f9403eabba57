/*
 * Stand-in for the game engine's AudioOptions: whether sound and music are enabled.
 */
package org.andengine.b.c;

public class a_2 {
	private boolean needsSound;
	private boolean needsMusic;

	/** setNeedsSound */
	public a_2 a(boolean pNeedsSound) {
		this.needsSound = pNeedsSound;
		return this;
	}

	/** setNeedsMusic */
	public a_2 b(boolean pNeedsMusic) {
		this.needsMusic = pNeedsMusic;
		return this;
	}

	/** Engine-internal. */
	public boolean needsSound() {
		return needsSound;
	}

	/** Engine-internal. */
	public boolean needsMusic() {
		return needsMusic;
	}
}
