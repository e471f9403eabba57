/*
 * Stand-in for the game engine's MenuScene (used as a plain CameraScene): a Scene over the camera.
 */
package org.andengine.c.c.b;

public class a_2 extends org.andengine.c.c.e {
	protected final org.andengine.b.a.a_2 camera;

	public a_2(org.andengine.b.a.a_2 pCamera) {
		this.camera = pCamera;
	}
}
