/*
 * Stand-in for the game engine's Scene: an Entity with update handlers, touch areas, a scene touch
 * listener and a non-modal child scene (the parent keeps updating; touches go to the child first).
 */
package org.andengine.c.c;

import java.util.ArrayList;

public class e extends org.andengine.c.a_2 {
	private final ArrayList<org.andengine.b.b.c> updateHandlers = new ArrayList<org.andengine.b.b.c>();
	private final ArrayList<d> touchAreas = new ArrayList<d>();
	private c sceneTouchListener;
	private e childScene;
	private boolean backgroundEnabled = true;
	private boolean touchAreaBindingOnActionDown;

	public e() {
	}

	/** setBackgroundEnabled (stored only) */
	public void a(boolean pEnabled) {
		this.backgroundEnabled = pEnabled;
	}

	/** setTouchAreaBindingOnActionDownEnabled (stored only) */
	public void d(boolean pEnabled) {
		this.touchAreaBindingOnActionDown = pEnabled;
	}

	/** registerTouchArea */
	public void a(d pTouchArea) {
		touchAreas.add(pTouchArea);
	}

	/** setOnSceneTouchListener */
	public void a(c pListener) {
		this.sceneTouchListener = pListener;
	}

	/** registerUpdateHandler */
	public void a(org.andengine.b.b.c pHandler) {
		updateHandlers.add(pHandler);
	}

	/** unregisterUpdateHandler */
	public void b(org.andengine.b.b.c pHandler) {
		updateHandlers.remove(pHandler);
	}

	/** setChildScene (non-modal) */
	public void a(e pChildScene) {
		this.childScene = pChildScene;
	}

	/** hasChildScene */
	public boolean b() {
		return childScene != null;
	}

	/** clearChildScene */
	public void d() {
		this.childScene = null;
	}

	/** Engine-internal: update handlers, then entity modifiers and children, then the child scene. */
	@Override
	public void onManagedUpdate(float pSecondsElapsed) {
		if (!updateHandlers.isEmpty()) {
			for (org.andengine.b.b.c handler : new ArrayList<org.andengine.b.b.c>(updateHandlers)) {
				if (updateHandlers.contains(handler))
					handler.onUpdate(pSecondsElapsed);
			}
		}
		super.onManagedUpdate(pSecondsElapsed);
		if (childScene != null)
			childScene.onManagedUpdate(pSecondsElapsed);
	}

	/**
	 * Engine-internal: child scene first, then the touch areas (last registered first) that contain
	 * the point and are visible and attached to this scene, until one returns true; else the scene
	 * touch listener.
	 */
	public boolean onSceneTouchEvent(org.andengine.input.a.a_2 pEvent) {
		if (childScene != null && childScene.onSceneTouchEvent(pEvent))
			return true;
		// Each event is hit-tested anew even when touch-area binding is on; the engine then sends
		// the moves and the up after a down to the area that took the down.
		float x = pEvent.b(), y = pEvent.c();
		ArrayList<d> areas = new ArrayList<d>(touchAreas);
		for (int i = areas.size() - 1; i >= 0; i--) {
			d area = areas.get(i);
			if (!isShownHere(area) || !area.a(x, y))
				continue;
			float lx = x, ly = y;
			if (area instanceof org.andengine.c.d.a) {
				float[] local = ((org.andengine.c.d.a) area).convertSceneToLocalCoordinates(x, y);
				lx = local[0];
				ly = local[1];
			}
			if (area.onAreaTouched(pEvent, lx, ly))
				return true;
		}
		if (sceneTouchListener != null)
			return sceneTouchListener.a(this, pEvent);
		return false;
	}

	private boolean isShownHere(d pArea) {
		if (!(pArea instanceof org.andengine.c.a_2))
			return true;
		for (org.andengine.c.a_2 entity = (org.andengine.c.a_2) pArea; entity != null; entity = entity.getParent()) {
			if (entity == this)
				return true;
			if (!entity.c_())
				return false;
		}
		return false;
	}
}
