/*
 * Stand-in for the game engine's base entity modifier (engine-internal name): listeners, the
 * auto-unregister flag and, for modifiers with a fixed duration, the time span. Subclasses
 * apply the (eased) percentage to the entity; the start value is applied on the first update
 * and exactly the end value at the end.
 */
package org.andengine.c.a;

import java.util.ArrayList;

public abstract class c implements g {
	protected final float duration;
	protected final org.andengine.e.i.a.a ease;
	protected final ArrayList<h> listeners = new ArrayList<h>();
	protected float elapsed;
	protected boolean started;
	protected boolean finished;
	private boolean autoUnregister = true;

	protected c(float pDuration, h pListener, org.andengine.e.i.a.a pEase) {
		this.duration = pDuration;
		this.ease = pEase;
		if (pListener != null)
			listeners.add(pListener);
	}

	/** setAutoUnregisterWhenFinished */
	public void a(boolean pAutoUnregister) {
		this.autoUnregister = pAutoUnregister;
	}

	@Override
	public boolean isAutoUnregisterWhenFinished() {
		return autoUnregister;
	}

	@Override
	public boolean isFinished() {
		return finished;
	}

	@Override
	public float getDuration() {
		return duration;
	}

	@Override
	public void reset() {
		elapsed = 0;
		started = false;
		finished = false;
	}

	protected void copyListenersTo(c pCopy) {
		pCopy.listeners.clear();
		pCopy.listeners.addAll(listeners);
		pCopy.autoUnregister = autoUnregister;
	}

	protected void fireStarted(Object pItem) {
		for (h l : new ArrayList<h>(listeners))
			l.b(this, pItem);
	}

	protected void fireFinished(Object pItem) {
		for (h l : new ArrayList<h>(listeners))
			l.a(this, pItem);
	}

	/** The value at percentage p from pFrom to pTo; exactly pTo at the end. */
	protected static float lerp(float pFrom, float pTo, float p) {
		return p >= 1f ? pTo : pFrom + (pTo - pFrom) * p;
	}

	/** Deep copies of a group's parts. */
	protected static g[] copyAll(g[] pModifiers) {
		g[] copies = new g[pModifiers.length];
		for (int i = 0; i < pModifiers.length; i++)
			copies[i] = pModifiers[i].a();
		return copies;
	}

	/** Duration modifiers: sets the value for percentage pPercentage (already eased). */
	protected void apply(org.andengine.c.a_2 pEntity, float pPercentage) {
	}

	@Override
	public float onUpdate(float pSecondsElapsed, Object pItem) {
		if (finished)
			return 0;
		org.andengine.c.a_2 entity = (org.andengine.c.a_2) pItem;
		if (!started) {
			started = true;
			apply(entity, 0f);
			fireStarted(pItem);
		}
		// Negative seconds count as zero here; AndEngine's BaseDurationModifier uses the seconds
		// as given and only caps them at the time left.
		float used = Math.min(Math.max(pSecondsElapsed, 0f), duration - elapsed);
		elapsed += used;
		if (elapsed >= duration) {
			apply(entity, 1f);
			finished = true;
			fireFinished(pItem);
		} else {
			float p = elapsed / duration;
			apply(entity, ease == null ? p : ease.a(p));
		}
		return used;
	}
}
