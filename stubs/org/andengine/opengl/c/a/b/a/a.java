/*
 * Stand-in for the game engine's BlackPawnTextureAtlasBuilder (spacings stored; nothing is packed).
 */
package org.andengine.opengl.c.a.b.a;

public class a {
	private final int borderSpacing, sourceSpacing, sourcePadding;

	public a(int pBorderSpacing, int pSourceSpacing, int pSourcePadding) {
		this.borderSpacing = pBorderSpacing;
		this.sourceSpacing = pSourceSpacing;
		this.sourcePadding = pSourcePadding;
	}
}
