/*
 * Timer callback that removes its own handler from the scene before setting state 9, so one
 * registration triggers it only once.
 */
package com.VelviMex.fruitcrush;

import org.andengine.b.b.b.a;

/**
 * The shuffle's move is over: the timer is unregistered and the board settles and scans again
 * (state 9), since a shuffle can leave runs to clear or still no possible move.
 */
class ShuffleEnd implements a
{
	final GameBoard owner;
	ShuffleEnd(GameBoard g)
	{
		this.owner = g;
	}
	
	@Override
	public void a(org.andengine.b.b.b.b pHandler) {
		this.owner.scene.b(pHandler);
		this.owner.state = 9;
	}
}
