/*
 * Stand-in for the game engine's PathModifier.Path: a list of points.
 */
package org.andengine.c.a;

import java.util.Arrays;

public class p {
	float[] xs;
	float[] ys;
	int count;

	public p(int pCapacity) {
		xs = new float[Math.max(pCapacity, 1)];
		ys = new float[Math.max(pCapacity, 1)];
	}

	/** to(x, y) */
	public p a(float pX, float pY) {
		// Grows when full; the engine's fixed-size Path throws ArrayIndexOutOfBoundsException
		// instead.
		if (count == xs.length) {
			xs = Arrays.copyOf(xs, count * 2);
			ys = Arrays.copyOf(ys, count * 2);
		}
		xs[count] = pX;
		ys[count] = pY;
		count++;
		return this;
	}

	p copy() {
		p c = new p(xs.length);
		c.xs = xs.clone();
		c.ys = ys.clone();
		c.count = count;
		return c;
	}

	float length() {
		float len = 0;
		for (int i = 1; i < count; i++)
			len += (float) Math.hypot(xs[i] - xs[i - 1], ys[i] - ys[i - 1]);
		return len;
	}
}
