/*
 * Stand-in for the game engine's IEntityLoader: called for each level element of its name.
 */
package org.andengine.e.g;

public interface a {
	org.andengine.c.c_2 onLoadEntity(String pEntityName, org.xml.sax.Attributes pAttributes);
}
