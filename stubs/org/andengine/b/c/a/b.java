/*
 * Stand-in for the game engine's FillResolutionPolicy (type only).
 */
package org.andengine.b.c.a;

public class b {
	public b() {
	}
}
