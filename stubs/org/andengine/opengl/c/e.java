/*
 * Stand-in for the game engine's TextureManager (type only; nothing is loaded to a GPU).
 */
package org.andengine.opengl.c;

public class e {
}
