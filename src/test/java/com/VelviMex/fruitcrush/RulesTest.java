/*
 * Each test loads a level through Play.level, lays out fruit types row by row with Play.arrange,
 * swaps two neighbouring cells by tapping them as (row, column), and lets engine time pass with
 * Play.idle. It then reads the board's private arrays and counters by name through Play.field. The
 * tests wait on the board's integer state: waitForState polls it with a time limit, and goal
 * counts are read only once state 9 has been reached and then left. Tests that reuse one game call
 * resetBoard, then idle or wait for state 3 before the board is used again.
 */
package com.VelviMex.fruitcrush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.VelviMex.fruitcrush.sprite.Cell;
import com.VelviMex.fruitcrush.sprite.Fruit;
import com.VelviMex.fruitcrush.sprite.ItemSprite;
import com.digit.display.NumberLabel;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules the game rests on, played through FruitCrush and GameBoard: run detection and
 * bonus precedence, cascade and refill, star thresholds, goal counting with hit counts, and the
 * level files as the loader reads them.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest
{
	@Test
	public void runsLeaveCrossBeforeFiveBeforeFourAndFourOnARunsFirstCell()
	{
		// Level 1 is 6x6 with types 3 4 5 6. The 3 at (1,2) moves down: row 2 reads 3333 and
		// column 2 reads 333 through (2,2); the 4 moving up makes row 1 44444.
		FruitCrush game = Play.level(1);
		Cell[][] cells = Play.field(game.board, "cellBackgrounds");
		Play.arrange(game, "565656", "443445", "334356", "563565", "653656", "565656");
		Play.tapCell(game, 1, 2);
		Play.tapCell(game, 2, 2);
		Play.idle(400);
		// (2,2) is where the row run 3333 and the column run 333 cross, and (1,2), where the 4
		// landed, is the middle of 44444.
		assertEquals(3, cells[2][2].V());
		assertEquals(4, cells[1][2].V());

		// The 4 at (3,3) moves left and column 2 clears 444 at rows 3-5; row 5 "33 33" slides
		// together into 3333 at columns 0-3, which the cascade scan clears with FOUR on column 0.
		game = Play.level(1);
		cells = Play.field(game.board, "cellBackgrounds");
		Play.arrange(game, "456345", "634563", "456434", "653465", "564565", "334336");
		Play.tapCell(game, 3, 3);
		Play.tapCell(game, 3, 2);
		// This polls in 16 ms steps, at most 300 of them (4.8 s), because the value at (5,0) only
		// appears after the first clear, the slide and the cascade scan.
		for (int t = 0; t < 300 && cells[5][0].V() != 2; t++)
		{
			Play.idle(16);
		}
		assertEquals(2, cells[5][0].V());
		// Columns 1-3 belong to the same 3333 run and must not read 2: only its first cell, column
		// 0, does.
		for (int c = 1; c <= 3; c++)
		{
			assertNotEquals(2, cells[5][c].V());
		}
	}

	@Test
	public void aFiveCellClearsEveryFruitOfTheRunsTypeOnALevelWhoseTypesAreNotOneToN()
	{
		// Level 78 is 6x6 with types 3 4 5. No random level type is 6, so only the run's own type
		// clears the 6s. The 6 at (1,2) moves down: row 2 reads 666 through a five cell at (2,1),
		// which clears the seven other 6s.
		FruitCrush game = Play.level(78);
		Play.arrange(game, "364536", "456345", "663453", "345634", "536465", "643546");
		Play.<Cell[][]>field(game.board, "cellBackgrounds")[2][1].g(4);
		Play.tapCell(game, 1, 2);
		Play.tapCell(game, 2, 2);
		Play.idle(400);
		// The layout holds ten 6s (2, 1, 2, 1, 2 and 2 by row), so exactly ten cells at type 0
		// after 400 ms means every 6 went and no other fruit did.
		int cleared = 0;
		for (int r = 0; r < 6; r++)
		{
			for (int c = 0; c < 6; c++)
			{
				assertNotEquals(r + "," + c, 6, Play.typeAt(game, r, c));
				cleared += Play.typeAt(game, r, c) == 0 ? 1 : 0;
			}
		}
		assertEquals(10, cleared);
	}

	@Test
	public void aVerticalSwapBesideASpecialTileIsAMoveLeft()
	{
		// Level 24 is 7x6 with types 2 3 5 6 and a special tile at (3,1). Every column alternates
		// two types, so the only swap that makes a run is (3,0) with (4,0), 555 down column 0.
		FruitCrush game = Play.level(24);
		// After the swap, column 0 reads 2 5 2 2 5 5 5 from top to bottom, a run of 5s at rows
		// 4-6; the swap's upper cell (3,0) is next to the special tile '.' at (3,1).
		Play.arrange(game, "235623", "562356", "235623", "5.2356", "235623", "562356", "535623");
		game.board.state = 9;  // settle and scan, as after a cascade
		Play.idle(500);
		assertFalse(game.board.noMovesBanner.c_());
		assertEquals(3, game.board.state);
	}

	@Test
	public void clearedCellsFillAlongTheRowFromBeyondTheLastColumnButMissingCellsStayEmpty()
	{
		// Level 13 is 6 rows x 7 columns with cells [2][0], [2][1], [3][0], [3][1] missing.
		FruitCrush game = Play.level(13);
		Fruit[][] fruits = Play.field(game.board, "fruits");
		int[][] tileIds = Play.field(game.board, "tileIds");
		Play.arrange(game, "1414141", "2524252", "..41414", "..52525", "1414141", "2525252");
		// These are held for identity checks: the 1 at column 5 and the 4 at column 6 must be the
		// very objects that end at columns 2 and 3.
		Fruit fifth = fruits[2][5], sixth = fruits[2][6];
		// The 4 at (1,3) moves down: row 2 clears 444 at columns 2-4.
		Play.tapCell(game, 1, 3);
		Play.tapCell(game, 2, 3);
		// Positions are read at the first tick in state 9, before the slide and the new fruits
		// have finished moving.
		assertTrue(waitForState(game, 9, true));
		// As the cascade starts, the fruits right of the gap slide to the missing cells' edge and
		// three new fruits set off from beyond the last column.
		assertSame(fifth, fruits[2][2]);
		assertSame(sixth, fruits[2][3]);
		for (int c = 4; c < 7; c++)
		{
			assertTrue(fruits[2][c].d_() > game.board.boardX + 6 * 58 + 1);
		}
		assertTrue(waitForState(game, 3, true));
		// Once back in state 3, the four cells at rows 2-3, columns 0-1 must still have tile id -1
		// and no fruit, and every other cell must have a positive tile id and a fruit.
		for (int r = 0; r < 6; r++)
		{
			for (int c = 0; c < 7; c++)
			{
				boolean missing = (r == 2 || r == 3) && c < 2;
				assertEquals(missing, tileIds[r][c] == -1);
				assertEquals(missing, fruits[r][c] == null);
				assertTrue(missing || tileIds[r][c] > 0);
			}
		}
	}

	@Test
	public void starsFollowClearedCountAgainstThresholdsAndAGoalCounterStopsAtZero()
	{
		// Level 1's goal "6 18" gives the thresholds 18, 18*7/4 = 31 and 18*10/4 = 45.
		FruitCrush game = Play.level(1);
		SharedPreferences data = game.getSharedPreferences("data", Context.MODE_PRIVATE);
		NumberLabel goal = ((NumberLabel[]) Play.field(game.board, "slotCounters"))[0];
		// Each pair sits on a boundary: 30 is one below 31 and earns 1 star, 31 earns 2, and 45,
		// the top threshold, earns 3.
		int[][] clearedAndStars = {{30, 1}, {31, 2}, {45, 3}};
		for (int[] wanted : clearedAndStars)
		{
			// The last move: three 6s fly to a goal counter at 1, which stops at 0, so the level
			// is won; clearedCount is held at the case's value until the win scan.
			Play.arrange(game, "353635", "466455", "535353", "646464", "353535", "464646");
			goal.setValue(1);
			((NumberLabel) Play.field(game.board, "movesCounter")).setValue(1);
			Play.tapCell(game, 0, 3);
			Play.tapCell(game, 1, 3);
			for (int t = 0; t < 600 && game.board.state != 10; t++)
			{
				setField(game.board, "clearedCount", wanted[0]);
				Play.idle(16);
			}
			Play.idle(100);
			// Three 6s reach a counter set to 1; 0 rather than -2 shows that it stops at zero.
			assertEquals(0, goal.getValue());
			assertEquals(wanted[1], data.getInt("starnum1", 0));
			// The next case replays level 1 on the same game, so the board is reset and given 3500
			// ms before the next layout.
			game.board.resetBoard();
			Play.idle(3500);
		}
	}

	@Test
	public void aHitGoalFruitCountsItsHitsWhenClearedAndLosesThemWhenTheNextMoveMissesIt()
	{
		FruitCrush game = Play.level(1);
		NumberLabel goal = ((NumberLabel[]) Play.field(game.board, "slotCounters"))[0];
		// Move 1: the 3 at (2,1) moves left and column 0 clears 333 at rows 0-2; the goal 6s next
		// to it, P at (1,1) and Q at (3,0), are hit once. Rows 0-2 slide left, P to (1,0).
		Play.arrange(game, "354645", "365453", "436534", "645365", "564643", "453536");
		Play.tapCell(game, 2, 1);
		Play.tapCell(game, 2, 0);
		assertTrue(waitForState(game, 3, true));
		// Move 2: the 6 at (2,2) moves up and row 1 clears P with two unhit 6s: 2 + 1 + 1. Q is
		// not hit by this move.
		Play.arrange(game, "543453", "664345", "356534", "645345", "564643", "453536");
		int before = goal.getValue();
		Play.tapCell(game, 2, 2);
		Play.tapCell(game, 1, 2);
		assertTrue(waitForState(game, 9, true));
		assertTrue(waitForState(game, 9, false));
		assertEquals(before - 4, goal.getValue());
		assertTrue(waitForState(game, 3, true));
		// Move 3: the 6 at (4,2) moves up and row 3 clears Q, back at 0 hits, with two unhit 6s.
		Play.arrange(game, "543453", "345345", "356534", "665345", "536453", "453536");
		before = goal.getValue();
		Play.tapCell(game, 4, 2);
		Play.tapCell(game, 3, 2);
		assertTrue(waitForState(game, 9, true));
		assertTrue(waitForState(game, 9, false));
		// The count is 3, not 4: Q's hit from move 1 was dropped when move 2 missed it, so Q
		// counts 1 like each unhit 6, and 1 + 1 + 1 = 3.
		assertEquals(before - 3, goal.getValue());
	}
	@Test
	public void levelFileIsReadColumnByColumnWithObstaclesAsYX()
	{
		// Level 49, 7 rows x 6 columns: tile entry 35 is 0 and entry 30 is 15; obstacles "5 5,4 5".
		FruitCrush game = Play.level(49);
		int[][] tileIds = Play.field(game.board, "tileIds");
		Cell[][] cells = Play.field(game.board, "cellBackgrounds");
		assertEquals(7, game.board.rows);
		assertEquals(6, game.board.columns);
		// Entry (columns-1-j)*rows+i is cell [i][j]: 35 -> [0][0], a missing cell; 30 -> [2][1], 15-1+1.
		assertEquals(-1, tileIds[0][0]);
		assertFalse(cells[0][0].c_());
		assertEquals(0, Play.typeAt(game, 0, 0));
		// [0][5] is entry (6-1-5)*7+0 = 0, the file's first, and its cell's c_() reads true where
		// the missing [0][0] reads false.
		assertTrue(cells[0][5].c_());
		assertEquals(15, tileIds[2][1]);
		// "y x" is obstacle [x-1][columns-y]: [4][1] and [4][2], nothing else.
		assertEquals(2, obstacleCount(game));
		// Worked: "5 5" gives [5-1][6-5] = [4][1] and "4 5" gives [5-1][6-4] = [4][2].
		ItemSprite[][] obstacles = Play.field(game.board, "obstacles");
		assertNotNull(obstacles[4][1]);
		assertNotNull(obstacles[4][2]);

		// Level 50 has an empty obstacle string: no obstacle, none left over from level 49.
		game.currentLevel = 50;
		game.board.resetBoard();
		Play.idle(3500);
		assertEquals(0, obstacleCount(game));
	}

	@Test
	public void everyLevelLoadsAndReachesTheReadyState()
	{
		FruitCrush game = Play.level(1);
		for (int level = 1; level <= 235; level++)
		{
			// Cleared first, so that a level whose file does not load cannot pass on the last
			// level's data.
			game.tileData = null;
			game.currentLevel = level;
			game.board.resetBoard();
			assertTrue("level " + level, waitForState(game, 3, true));
			assertTrue("level " + level, game.board.rows >= 1 && game.board.rows <= 8);
			assertTrue("level " + level, game.board.columns >= 1 && game.board.columns <= 8);
		}
	}

	/**
	 * Lets engine time pass until the board's state is (or, with reached false, leaves) a value;
	 * the batch's goal fruits have all landed when the board leaves state 9 for its next scan.
	 */
	private static boolean waitForState(FruitCrush game, int state, boolean reached)
	{
		// The loop runs at most 600 steps of 16 ms, 9.6 s of engine time; the state is checked
		// again after the loop, so a timeout returns false rather than hanging the test.
		for (int t = 0; t < 600 && (game.board.state == state) != reached; t++)
		{
			Play.idle(16);
		}
		return (game.board.state == state) == reached;
	}

	/**
	 * getDeclaredField looks only at the object's own runtime class, not its superclasses; a
	 * missing or inaccessible field is rethrown as an AssertionError, so the test fails at once.
	 */
	private static void setField(Object owner, String name, int value)
	{
		try
		{
			Field f = owner.getClass().getDeclaredField(name);
			f.setAccessible(true);
			f.setInt(owner, value);
		}
		catch (ReflectiveOperationException e)
		{
			throw new AssertionError(e);
		}
	}

	private static int obstacleCount(FruitCrush game)
	{
		ItemSprite[][] obstacles = Play.field(game.board, "obstacles");
		int count = 0;
		for (ItemSprite[] row : obstacles)
		{
			for (ItemSprite obstacle : row)
			{
				count += obstacle == null ? 0 : 1;
			}
		}
		return count;
	}
}
