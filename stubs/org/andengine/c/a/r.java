/*
 * Stand-in for the game engine's SequenceEntityModifier: runs its parts one after the other
 * (leftover time flows into the next part); the listener's finished call comes after the last part.
 */
package org.andengine.c.a;

public class r extends c {
	private final g[] mods;
	private int index;

	public r(g... pModifiers) {
		this(null, pModifiers);
	}

	public r(h pListener, g... pModifiers) {
		super(sum(pModifiers), pListener, null);
		this.mods = pModifiers;
	}

	private static float sum(g[] pModifiers) {
		float d = 0;
		for (g m : pModifiers)
			d += m.getDuration();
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
		float remaining = pSecondsElapsed;
		while (!finished) {
			if (index >= mods.length) {
				finished = true;
				fireFinished(pItem);
				break;
			}
			g cur = mods[index];
			remaining -= cur.onUpdate(remaining, pItem);
			if (!cur.isFinished())
				break;
			index++;
		}
		return pSecondsElapsed - remaining;
	}

	@Override
	public void reset() {
		super.reset();
		index = 0;
		for (g m : mods)
			m.reset();
	}

	@Override
	public r a() {
		r copy = new r(copyAll(mods));
		copyListenersTo(copy);
		return copy;
	}
}
