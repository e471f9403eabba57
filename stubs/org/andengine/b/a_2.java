/*
 * Stand-in for the game engine's Engine: it ticks on the main looper (a Handler re-posting itself
 * every 16 ms; elapsed seconds from SystemClock.uptimeMillis()). Each tick runs the queued
 * runnables, then updates the scene. It hands touches to the scene and holds the managers.
 */
package org.andengine.b;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.ArrayList;

public class a_2 {
	private final org.andengine.b.c.b options;
	private final org.andengine.opengl.c.e textureManager = new org.andengine.opengl.c.e();
	private final org.andengine.a.c.c soundManager = new org.andengine.a.c.c();
	private final org.andengine.a.b.c musicManager = new org.andengine.a.b.c();
	private final org.andengine.opengl.d.a vbom = new org.andengine.opengl.d.a();
	private final ArrayList<Runnable> updateThreadQueue = new ArrayList<Runnable>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private org.andengine.c.c.e scene;
	private boolean running;
	private long lastTick;

	/**
	 * Unlike AndEngine, which updates on its own update thread, this stub ticks on the main looper
	 * about every 16 ms, so nothing moves unless that looper runs its queue; each tick passes the
	 * uptime gap since the last one.
	 */
	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			if (!running)
				return;
			long now = SystemClock.uptimeMillis();
			float seconds = (now - lastTick) / 1000f;
			lastTick = now;
			onTick(seconds);
			if (running)
				handler.postDelayed(this, 16);
		}
	};

	public a_2(org.andengine.b.c.b pOptions) {
		this.options = pOptions;
	}

	/** getTextureManager */
	public org.andengine.opengl.c.e h() {
		return textureManager;
	}

	/** getSoundManager; fails when the engine options did not enable sound */
	public org.andengine.a.c.c i() {
		if (!options.d().needsSound())
			throw new IllegalStateException("To enable the SoundManager, check the EngineOptions!");
		return soundManager;
	}

	/** getMusicManager; fails when the engine options did not enable music */
	public org.andengine.a.b.c j() {
		if (!options.d().needsMusic())
			throw new IllegalStateException("To enable the MusicManager, check the EngineOptions!");
		return musicManager;
	}

	/** Engine-internal. */
	public org.andengine.opengl.d.a getVertexBufferObjectManager() {
		return vbom;
	}

	/** Engine-internal. */
	public org.andengine.b.a.a_2 getCamera() {
		return options.getCamera();
	}

	/** Engine-internal. */
	public void setScene(org.andengine.c.c.e pScene) {
		this.scene = pScene;
	}

	/** Engine-internal: queues pRunnable for the next tick. */
	public void runOnUpdateThread(Runnable pRunnable) {
		updateThreadQueue.add(pRunnable);
	}

	/** Engine-internal: starts (or resumes) ticking. */
	public void start() {
		if (running)
			return;
		running = true;
		lastTick = SystemClock.uptimeMillis();
		handler.postDelayed(tick, 16);
	}

	/** Engine-internal: stops ticking. */
	public void stop() {
		running = false;
		handler.removeCallbacks(tick);
	}

	/** Engine-internal: one tick. */
	public void onTick(float pSecondsElapsed) {
		if (!updateThreadQueue.isEmpty()) {
			ArrayList<Runnable> queued = new ArrayList<Runnable>(updateThreadQueue);
			updateThreadQueue.clear();
			for (Runnable r : queued)
				r.run();
		}
		if (scene != null)
			scene.onManagedUpdate(pSecondsElapsed);
	}

	/** Engine-internal: a touch in camera coordinates, handed to the scene. */
	public boolean onTouch(org.andengine.input.a.a_2 pEvent) {
		return scene != null && scene.onSceneTouchEvent(pEvent);
	}
}
