/*
 * Stand-in for the game engine's TextureOptions; b is BILINEAR.
 */
package org.andengine.opengl.c;

public class f {
	public static final f b = new f();

	private f() {
	}
}
