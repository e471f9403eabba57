/*
 * Parses the level element's five integer attributes into the game's fields. Integer.parseInt
 * throws NumberFormatException for a missing or non-numeric attribute, and any fields assigned
 * before that point keep their new values.
 */
package com.VelviMex.fruitcrush;

/**
 * Reads the "level" element of a level file: rows, columns, moves and the star and goal limits.
 */
class LevelCallback implements org.andengine.e.g.a
{
	final FruitCrush owner;
	LevelCallback(FruitCrush g)
	{
		this.owner = g;
	}
	
	@Override
	public org.andengine.c.c_2 onLoadEntity(String pEntityName, org.xml.sax.Attributes pAttributes) {
		this.owner.rows = Integer.parseInt(pAttributes.getValue("rows"));
		this.owner.columns = Integer.parseInt(pAttributes.getValue("columns"));
		this.owner.moveLimit = Integer.parseInt(pAttributes.getValue("moves"));
		this.owner.starLimit = Integer.parseInt(pAttributes.getValue("star"));
		this.owner.goalLimit = Integer.parseInt(pAttributes.getValue("goal"));
		// Returning null builds no entity for this element.
		return null;
	}
}
