/*
 * Plays single moves on fixed boards and checks the board through its private arrays: types, cell
 * backgrounds, obstacles, counters and sprite positions. Each check is timed with Play.idle so
 * that it falls before or after the refill as required. Play.arrange replaces only the fruit
 * types, so level data such as ice, missing cells and special tiles stays as the level file set
 * it.
 */
package com.VelviMex.fruitcrush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.VelviMex.fruitcrush.sprite.Cell;
import com.VelviMex.fruitcrush.sprite.Fruit;
import com.VelviMex.fruitcrush.sprite.ItemSprite;
import com.VelviMex.fruitcrush.sprite.ScoreBar;
import com.digit.display.NumberLabel;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Game flow: a level loads, the player swaps by tap and drag, matches clear and count down,
 * a swap without a match goes back, bonus cells, ice and special tiles. Checks made while a refill
 * is still on its way (before the settled board is scanned again) cannot depend on random fruits.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayTest
{
	/** Level 1 (types 3 4 5 6, goal "6 18", 32 moves) with no run; (0,3)=6 swapped with (1,3)=4 gives 6 6 6 in row 1. */
	private static final String[] NO_RUN = { "353635", "466455", "535353", "646464", "353535", "464646" };

	@Test
	public void levelLoadsFromItsFileAndTheIntroEndsReady()
	{
		// levels101: 7 rows, 6 columns, tile 15 at (2,2), '0' tiles at (0,0) (0,1) (6,0) (6,1),
		// ice "4 1,6 2,3 2,4 7", goals "5 8,4 5,1 5", 27 moves.
		FruitCrush game = Play.level(101);
		// After the intro the board is ready and has the level file's size of 7 rows by 6 columns.
		assertEquals(3, game.board.state);
		assertEquals(7, game.board.rows);
		assertEquals(6, game.board.columns);
		Cell[][] cells = Play.field(game.board, "cellBackgrounds");
		ItemSprite[][] ice = Play.field(game.board, "obstacles");
		List<String> missing = Arrays.asList("0,0", "0,1", "6,0", "6,1");
		List<String> iced = Arrays.asList("0,2", "1,0", "1,3", "6,2");
		for (int r = 0; r < 7; r++)
		{
			for (int c = 0; c < 6; c++)
			{
				String cell = r + "," + c;
				// c_() of the cell background is false only on the missing cells, and only those
				// cells have no fruit.
				assertEquals(cell, !missing.contains(cell), cells[r][c].c_());
				assertEquals(cell, missing.contains(cell), Play.typeAt(game, r, c) == 0);
				// Obstacles exist on exactly the four listed cells.
				assertEquals(cell, iced.contains(cell), ice[r][c] != null);
			}
		}
		assertEquals(15, Play.typeAt(game, 2, 2));
		NumberLabel[] counters = Play.field(game.board, "slotCounters");
		Fruit[] goalFruits = Play.field(game.board, "goalFruits");
		int[][] goals = { { 5, 8 }, { 4, 5 }, { 1, 5 } };
		for (int i = 0; i < 3; i++)
		{
			assertEquals(goals[i][0], goalFruits[i].getType());
			assertEquals(goals[i][1], counters[i].getValue());
		}
		// The level has only three goals, so c_() of the fourth goal fruit is false.
		assertFalse(goalFruits[3].c_());
		assertEquals(27, Play.<NumberLabel>field(game.board, "movesCounter").getValue());
		// Without a saved coin entry the label starts at 2000.
		assertEquals(2000, game.board.coinLabel.getValue());

		RuntimeEnvironment.getApplication().getSharedPreferences("data", Context.MODE_PRIVATE).edit().putInt("coin", 1234).commit();
		// A saved entry replaces that default the next time a level starts.
		assertEquals(1234, Play.level(1).board.coinLabel.getValue());
	}

	@Test
	public void tapSelectsThenTapOnNeighbourSwapsAndDragSwaps()
	{
		FruitCrush game = Play.level(1);
		Play.arrange(game, NO_RUN);
		Play.tapCell(game, 0, 3);
		// The selected 6 must give V() = 11, six more than the 5 an unselected 6 gives, as the 3 -
		// 1 check in the swap-back test shows.
		assertEquals(6 - 1 + 6, Play.<Fruit[][]>field(game.board, "fruits")[0][3].V());
		Play.tapCell(game, 1, 3);
		// After 400 ms the swap has completed and the move is counted, 32 down to 31.
		Play.idle(400);
		assertEquals(4, Play.typeAt(game, 0, 3));
		assertEquals(31, Play.<NumberLabel>field(game.board, "movesCounter").getValue());

		game = Play.level(1);
		Play.arrange(game, NO_RUN);
		// Dragging up 40 units from (1,3), within one 58-unit cell, swaps with (0,3) just as the
		// two taps do.
		Play.drag(game, 1, 3, 0, -40);
		Play.idle(400);
		assertEquals(4, Play.typeAt(game, 0, 3));
		assertEquals(31, Play.<NumberLabel>field(game.board, "movesCounter").getValue());
	}

	@Test
	public void matchClearsCountsDownAndRefillsFromTheRight()
	{
		FruitCrush game = Play.level(1);
		Play.arrange(game, NO_RUN);
		ScoreBar bar = Play.field(game.board, "scoreBar");
		// The bar starts empty.
		assertEquals(0f, bar.v(), 0f);
		Play.tapCell(game, 0, 3);
		Play.tapCell(game, 1, 3);
		Play.idle(1100);
		// The goal of 18 minus the three 6s cleared leaves 15.
		assertEquals(15, Play.<NumberLabel[]>field(game.board, "slotCounters")[0].getValue());
		assertEquals(31, Play.<NumberLabel>field(game.board, "movesCounter").getValue());
		assertEquals(3f / 45, bar.v(), 1e-6f); // 3 cleared; bar maximum 18 * 10 / 4
		// Row 1 "4 [6 6 6] 5 5": the 5 5 slide left, new fruits take the right end.
		assertEquals(5, Play.typeAt(game, 1, 1));
		// 1100 ms is after the refill, so every cell holds a fruit again.
		assertEquals(5, Play.typeAt(game, 1, 2));
		for (int r = 0; r < 6; r++)
		{
			for (int c = 0; c < 6; c++)
			{
				assertNotEquals(r + "," + c, 0, Play.typeAt(game, r, c));
			}
		}
	}

	@Test
	public void swapWithoutMatchSwapsBackAndCostsNoMove()
	{
		FruitCrush game = Play.level(1);
		Play.arrange(game, NO_RUN);
		Play.tapCell(game, 0, 0);
		Play.tapCell(game, 0, 1);
		Play.idle(1000);
		// The swap without a match leaves the board ready, puts both fruits back at their cells' x
		// positions, returns V() to 3 - 1, and keeps 32 moves.
		assertEquals(3, game.board.state);
		assertEquals(3, Play.typeAt(game, 0, 0));
		assertEquals(5, Play.typeAt(game, 0, 1));
		Fruit[][] fruits = Play.field(game.board, "fruits");
		assertEquals(game.board.cellPositions[0][0].x, fruits[0][0].d_(), 0f);
		assertEquals(game.board.cellPositions[0][1].x, fruits[0][1].d_(), 0f);
		assertEquals(3 - 1, fruits[0][0].V());
		assertEquals(32, Play.<NumberLabel>field(game.board, "movesCounter").getValue());
	}

	@Test
	public void runOfFourThroughBonusCellsFiresThemAndLeavesAFour()
	{
		FruitCrush game = Play.level(1);
		// (1,1)=3 down to (2,1): row 2 "3 3 3 3" through a cross cell (2,0) and a five cell (2,3).
		Play.arrange(game, "656564", "535646", "343356", "464565", "636434", "543653");
		Cell[][] cells = Play.field(game.board, "cellBackgrounds");
		// Set after arrange, because arrange resets every background to 0 or 1.
		cells[2][0].g(3);
		cells[2][3].g(4);
		Play.tapCell(game, 1, 1);
		Play.tapCell(game, 2, 1);
		Play.idle(400);
		for (int r = 0; r < 6; r++)
		{
			for (int c = 0; c < 6; c++)
			{
				// Row 2 is the run and column 0 runs through the cross cell; at 400 ms both are
				// empty and no 3 remains anywhere else.
				boolean cleared = r == 2 || c == 0;
				assertTrue(r + "," + c, cleared ? Play.typeAt(game, r, c) == 0 : Play.typeAt(game, r, c) != 3);
			}
		}
		// (0,1) keeps its 5, and the cell (2,1) where the swap landed gives V() = 2 once the run
		// of four has cleared.
		assertEquals(5, Play.typeAt(game, 0, 1));
		assertEquals(2, cells[2][1].V());
	}

	@Test
	public void iceBreaksInPlaceOfItsFruit()
	{
		// levels12: 6 rows, 7 columns, ice "5 2,5 4" at (1,2) and (3,2), goal "6 12".
		FruitCrush game = Play.level(12);
		ItemSprite[][] ice = Play.field(game.board, "obstacles");
		ItemSprite iceSprite = ice[1][2];
		// (2,3)=6 left to (2,2): column 2 "6 6 6" through the iced 6 at (1,2).
		Play.arrange(game, "1263512", "2365123", "3516235", "5121351", "1232512", "2353123");
		Play.tapCell(game, 2, 3);
		Play.tapCell(game, 2, 2);
		Play.idle(1100);
		// The ice record and its sprite are both gone, the lower ice at (3,2) stays, and the 6
		// that was under the ice stays in its cell.
		assertNull(ice[1][2]);
		assertNull(iceSprite.getParent());
		assertNotNull(ice[3][2]);
		assertEquals(6, Play.typeAt(game, 1, 2));
		// The goal of 12 drops by two, not three, because the iced 6 stays on the board.
		assertEquals(10, Play.<NumberLabel[]>field(game.board, "slotCounters")[0].getValue());
	}

	@Test
	public void specialTilesNextToAMatchAdvanceAndSixteenExplodes()
	{
		// levels104: 7 rows, 6 columns, '0' tiles at (0,0) (0,1), tile 15 at (1,2), 14 at (5,2),
		// goals of types 2 3 1.
		FruitCrush game = Play.level(104);
		Play.arrange(game, "..5656", "56.565", "654656", "561465", "654656", "56.565", "656565");
		int[][] tileIds = Play.field(game.board, "tileIds");
		// The grid and the sprite both get 16, in the same way arrange sets digit types.
		tileIds[1][2] = 16;
		Play.<Fruit[][]>field(game.board, "fruits")[1][2].setType(16);
		// (3,3)=4 left to (3,2): column 2 "4 4 4" between (1,2) and (5,2).
		Play.tapCell(game, 3, 3);
		Play.tapCell(game, 3, 2);
		Play.idle(400);
		// At 400 ms the 14 next to the match has become 15, and the 16 at (1,2) has cleared.
		assertEquals(15, Play.typeAt(game, 5, 2));
		assertEquals(0, Play.typeAt(game, 1, 2));
		Play.idle(700);
		int refill = Play.typeAt(game, 1, 2);
		// By 1100 ms the cleared cell has been refilled with a regular type from 1 to 6.
		assertTrue("refill " + refill, refill >= 1 && refill <= 6);
	}
}
