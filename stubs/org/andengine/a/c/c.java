/*
 * Stand-in for the game engine's SoundManager (type only; nothing is played).
 */
package org.andengine.a.c;

public class c {
}
