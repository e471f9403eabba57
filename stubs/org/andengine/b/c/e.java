/*
 * Stand-in for the game engine's ScreenOrientation.
 */
package org.andengine.b.c;

public enum e {
	LANDSCAPE_FIXED, PORTRAIT_FIXED
}
