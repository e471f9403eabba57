/*
 * Stand-in for the game engine's PathModifier: moves the entity (top-left position) along the
 * path's points, time proportional to segment length; it ends exactly on the last point.
 */
package org.andengine.c.a;

public class l extends c {
	private final p path;
	private final float length;

	public l(float pDuration, p pPath) {
		this(pDuration, pPath, null);
	}

	public l(float pDuration, p pPath, h pListener) {
		super(pDuration, pListener, null);
		this.path = pPath;
		this.length = pPath.length();
	}

	@Override
	protected void apply(org.andengine.c.a_2 pEntity, float pct) {
		int n = path.count;
		if (n == 0)
			return;
		if (pct >= 1f || length <= 0f) {
			int i = pct >= 1f || n == 1 ? n - 1 : 0;
			pEntity.a_(path.xs[i], path.ys[i]);
			return;
		}
		float target = length * pct;
		for (int i = 1; i < n; i++) {
			float seg = (float) Math.hypot(path.xs[i] - path.xs[i - 1], path.ys[i] - path.ys[i - 1]);
			if (target <= seg || i == n - 1) {
				float f = seg <= 0f ? 1f : Math.min(target / seg, 1f);
				pEntity.a_(path.xs[i - 1] + (path.xs[i] - path.xs[i - 1]) * f,
						path.ys[i - 1] + (path.ys[i] - path.ys[i - 1]) * f);
				return;
			}
			target -= seg;
		}
	}

	@Override
	public l a() {
		l copy = new l(duration, path.copy());
		copyListenersTo(copy);
		return copy;
	}
}
