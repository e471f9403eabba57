/*
 * Stand-in for the game engine's AnimatedSprite: animate(frameMs, loop, listener) restarts at
 * frame 0 and steps through the region's tiles over engine time; a run without loop stops on the
 * last frame and calls listener.onEnded(this) once.
 */
package org.andengine.c.e;

public class a_2 extends f {
	private boolean animating;
	private long frameMs;
	private boolean loop;
	private float animMs;
	private com.common.toolkit.AnimationListener listener;

	public a_2(float pX, float pY, org.andengine.opengl.c.c.c pRegion, org.andengine.opengl.d.a pVbom) {
		super(pX, pY, pRegion, pVbom);
	}

	public a_2(float pX, float pY, float pWidth, float pHeight, org.andengine.opengl.c.c.c pRegion, org.andengine.opengl.d.a pVbom) {
		super(pX, pY, pWidth, pHeight, pRegion, pVbom);
	}

	/** animate(frameDurationMs, loop, listener) */
	public void a(long pFrameMs, boolean pLoop, com.common.toolkit.AnimationListener pListener) {
		this.frameMs = pFrameMs;
		this.loop = pLoop;
		this.listener = pListener;
		this.animMs = 0;
		this.animating = true;
		this.tileIndex = 0;
	}

	@Override
	public void onManagedUpdate(float pSecondsElapsed) {
		if (animating) {
			animMs += pSecondsElapsed * 1000f;
			int count = Math.max(1, tiles.getTileCount());
			long frame = frameMs <= 0 ? count : (long) (animMs / frameMs);
			if (loop) {
				tileIndex = (int) (frame % count);
			} else if (frame >= count) {
				tileIndex = count - 1;
				animating = false;
				if (listener != null)
					listener.onEnded(this);
			} else {
				tileIndex = (int) frame;
			}
		}
		super.onManagedUpdate(pSecondsElapsed);
	}
}
