/*
 * Stand-in for the game engine's ParallelEntityModifier: runs its parts together; it finishes
 * (and calls the listener) when the longest part ends.
 */
package org.andengine.c.a;

public class k extends c {
	private final g[] mods;

	public k(g... pModifiers) {
		this(null, pModifiers);
	}

	/**
	 * An empty list, which the engine rejects with IllegalArgumentException, is accepted here and
	 * finishes on its first update.
	 */
	public k(h pListener, g... pModifiers) {
		super(max(pModifiers), pListener, null);
		this.mods = pModifiers;
	}

	private static float max(g[] pModifiers) {
		float d = 0;
		for (g m : pModifiers)
			d = Math.max(d, m.getDuration());
		return d;
	}

	@Override
	public float onUpdate(float pSecondsElapsed, Object pItem) {
		if (finished)
			return 0;
		if (!started) {
			started = true;
			fireStarted(pItem);
		}
		float used = 0;
		boolean all = true;
		for (g m : mods) {
			if (!m.isFinished())
				used = Math.max(used, m.onUpdate(pSecondsElapsed, pItem));
			if (!m.isFinished())
				all = false;
		}
		if (all) {
			finished = true;
			fireFinished(pItem);
		}
		return used;
	}

	@Override
	public void reset() {
		super.reset();
		for (g m : mods)
			m.reset();
	}

	@Override
	public k a() {
		k copy = new k(copyAll(mods));
		copyListenersTo(copy);
		return copy;
	}
}
