/*
 * Entity-loader callback for Label elements: it reads the name and value attributes and stores
 * value in one of four string fields of the game, chosen by name.
 */
package com.VelviMex.fruitcrush;

/**
 * Reads a "Label" element of a level file: by its name, the tile, obstacle, goal or type string.
 */
class LabelCallback implements org.andengine.e.g.a
{
	final FruitCrush owner;
	LabelCallback(FruitCrush g)
	{
		this.owner = g;
	}
	
	@Override
	public org.andengine.c.c_2 onLoadEntity(String pEntityName, org.xml.sax.Attributes pAttributes) {
		String name = pAttributes.getValue("name");
		String value = pAttributes.getValue("value");
		// A missing name attribute makes equals() throw, and an unknown name stores nothing. A
		// repeated name overwrites the earlier value.
		if(name.equals("tile"))
			this.owner.tileData = value;
		else if(name.equals("obstacle"))
			this.owner.obstacleData = value;
		else if(name.equals("goal"))
			this.owner.goalData = value;
		else if(name.equals("type"))
			this.owner.levelTypeData = value;
		// Returning null builds no entity for the element.
		return null;
	}
}
