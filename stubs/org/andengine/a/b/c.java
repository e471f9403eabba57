/*
 * Stand-in for the game engine's MusicManager (type only; nothing is played).
 */
package org.andengine.a.b;

public class c {
}
