/*
 * Stand-in for the game engine's VertexBufferObjectManager (type only; nothing is drawn).
 */
package org.andengine.opengl.d;

public class a {
}
