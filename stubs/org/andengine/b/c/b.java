/*
 * Stand-in for the game engine's EngineOptions: fullscreen, orientation, resolution policy, camera
 * and the audio options.
 */
package org.andengine.b.c;

public class b {
	private final boolean fullscreen;
	private final e orientation;
	private final org.andengine.b.c.a.b policy;
	private final org.andengine.b.a.a_2 camera;
	private final a_2 audioOptions = new a_2();

	public b(boolean pFullscreen, e pOrientation, org.andengine.b.c.a.b pPolicy, org.andengine.b.a.a_2 pCamera) {
		this.fullscreen = pFullscreen;
		this.orientation = pOrientation;
		this.policy = pPolicy;
		this.camera = pCamera;
	}

	/** getAudioOptions */
	public a_2 d() {
		return audioOptions;
	}

	/** Engine-internal. */
	public org.andengine.b.a.a_2 getCamera() {
		return camera;
	}
}
