/*
 * Stand-in for the game engine's animation listener adapter: onEnded is called when a
 * non-looping animation finishes.
 */
package com.common.toolkit;

public class AnimationListener {
	public AnimationListener() {
	}

	public void onEnded(org.andengine.c.e.a_2 pAnimatedSprite) {
	}
}
