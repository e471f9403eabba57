/*
 * Stand-in for the game engine's IEaseFunction: maps a percentage (0..1) to a percentage, f(0)=0, f(1)=1.
 */
package org.andengine.e.i.a;

public interface a {
	float a(float pPercentage);
}
