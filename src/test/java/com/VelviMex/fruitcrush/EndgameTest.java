/*
 * Plays whole levels under Robolectric with the Play helpers: fixed boards are written into the
 * grid, cells and buttons are tapped at computed screen points, and the main looper is advanced
 * until the board or an overlay reaches the expected point. Results are read back from private
 * fields and from the "data" preferences, which the tests both seed and check. The helpers treat
 * board state 3 as ready for input and a null childScene as no overlay open, and they compare
 * overlays with winScene, loseScene and pauseScene by identity.
 */
package com.VelviMex.fruitcrush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.KeyEvent;

import com.digit.display.NumberLabel;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The end of a level and the screens around play, by touches on the surface and engine time:
 * boosters, no moves left, win, lose and pause. Buttons are touched at their centres, from the
 * positions FruitCrush and GameBoard give them (parents' positions added).
 */
@RunWith(RobolectricTestRunner.class)
public class EndgameTest
{
	/** No run and no possible swap (types 1 4 5 6): rows cycle, so every column alternates two types. */
	private static final String[] NO_MOVE = { "145614", "561456", "145614", "561456", "145614", "561456" };

	/** No run; swapping (0,3) with (1,3) makes 6 6 6 in row 1 (the goal type of levels 1 and 2). */
	private static final String[] SIX_RUN = { "353635", "466455", "535353", "646464", "353535", "464646" };

	/** SIX_RUN with its run made of 3s, not a goal type of level 204 (goals 1, 5, 2). */
	private static final String[] THREE_RUN = { "141314", "233244", "414141", "323232", "141414", "232323" };

	/** Booster slots inside the bottom bar (createBottomHud) and their costs. */
	private static final float[][] BOOSTER_AT = { { 402, 54 }, { 316, 52 }, { 238, 54 }, { 152, 54 }, { 74, 54 } };
	/**
	 * Indexed like BOOSTER_AT; one booster of each kind costs 200 + 500 + 1000 + 1500 + 2000 =
	 * 5200 in total.
	 */
	private static final int[] COST = { 200, 500, 1000, 1500, 2000 };

	private static SharedPreferences data()
	{
		// These are the same preferences the game reads its coins and progress from, so writing
		// here changes the next level start.
		return RuntimeEnvironment.getApplication().getSharedPreferences("data", Context.MODE_PRIVATE);
	}

	private static NumberLabel moves(FruitCrush game)
	{
		return Play.field(game.board, "movesCounter");
	}

	private static NumberLabel goal(FruitCrush game)
	{
		// Counter of the first goal slot; meetGoal and the win tests wait for it to reach 0.
		return ((NumberLabel[]) Play.field(game.board, "slotCounters"))[0];
	}

	/** The overlay scene open over the board, or null. */
	private static Object overlay(FruitCrush game)
	{
		return Play.field(game.board.scene, "childScene");
	}

	private static void waitUntil(String what, BooleanSupplier done)
	{
		// Advances time in 100 ms steps for at most 300000 ms, then checks once more so that a
		// timeout fails with the given message.
		for (int t = 0; t < 300000 && !done.getAsBoolean(); t += 100)
			Play.idle(100);
		assertTrue(what, done.getAsBoolean());
	}

	/** Once the board is ready, arranges it and swaps (0,3) with (1,3); false when an overlay opened instead. */
	private static boolean swap(FruitCrush game, String[] board)
	{
		// The wait also ends when an overlay opens, because the last move can end the level
		// instead of returning the board to ready.
		waitUntil("ready", () -> game.board.state == 3 || overlay(game) != null);
		if (overlay(game) != null)
			return false;
		// The rows are written only once the board is ready, so no refill still under way can
		// overwrite them.
		Play.arrange(game, board);
		Play.tapCell(game, 0, 3);
		Play.tapCell(game, 1, 3);
		return true;
	}

	/** Swaps runs of the goal type (6) until goal 0 is met. */
	private static void meetGoal(FruitCrush game)
	{
		// Stops after at most 20 swaps; each swap clears a run of three 6s, so level 1's goal of
		// 18 needs about six of them.
		for (int i = 0; i < 20 && goal(game).getValue() > 0; i++)
		{
			swap(game, SIX_RUN);
			// A swap that meets the goal starts the end sequence without coming back to state 3,
			// so reaching 0 on the counter also ends the wait.
			waitUntil("swap played", () -> game.board.state == 3 || goal(game).getValue() == 0);
		}
		assertEquals(0, goal(game).getValue());
	}

	/** Swaps runs of a non-goal type until the lose screen opens. */
	private static void runOutOfMoves(FruitCrush game)
	{
		int swaps = 0;
		// swap returns false once the lose overlay is up, which ends the loop; 40 is only a cap
		// well above level 204's 21 moves, and runs of 3s never lower its goals.
		while (swaps < 40 && swap(game, THREE_RUN))
			swaps++;
		assertSame(game.loseScene, overlay(game));
	}

	private static void tapBooster(FruitCrush game, int kind)
	{
		// Slot offset plus half the booster region's a() and d(), measured inside a bar whose top
		// is at 720 less downRegion.d().
		Play.tap(game, BOOSTER_AT[kind][0] + game.boosterRegions[kind].a() / 2, 720 - game.downRegion.d() + BOOSTER_AT[kind][1] + game.boosterRegions[kind].d() / 2);
	}

	/** Touches the centre of a button placed at (x, y) inside a panel at (panelX, panelY). */
	private static void tapButton(FruitCrush game, float panelX, float panelY, float x, float y, org.andengine.opengl.c.c.f region)
	{
		// Example: a panel at (100, 200) with a button at (0, 60) whose region has a() 80 and d()
		// 40 is tapped at (140, 280).
		Play.tap(game, panelX + x + region.a() / 2, panelY + y + region.d() / 2);
	}

	private static void tapOnWinPanel(FruitCrush game, org.andengine.c.e.a_2 button)
	{
		// Same centre rule as tapButton, but built from the placed sprites: the panel's and the
		// button's d_() and u(), plus half of the button's t() and J().
		Play.tap(game, game.winPanel.d_() + button.d_() + button.t() / 2, game.winPanel.u() + button.u() + button.J() / 2);
	}

	/** The cells whose fruit is gone, as "row col" pairs in row order. */
	private static String emptyCells(FruitCrush game)
	{
		StringBuilder cells = new StringBuilder();
		// Scans a fixed 6 by 6 grid, which suits only the 6 by 6 levels used here; "22" means row
		// 2, column 2.
		for (int r = 0; r < 6; r++)
			for (int c = 0; c < 6; c++)
				if (Play.typeAt(game, r, c) == 0)
					cells.append(r).append(c).append(' ');
		return cells.toString().trim();
	}

	@Test
	public void eachBoosterArmsClearsItsCellsAndTakesItsCostUntilCoinsRunShort()
	{
		// 5200 pays for one booster of each kind and leaves 199, which is one coin short of the
		// cheapest.
		data().edit().putInt("coin", 5200 + 199).commit();
		FruitCrush game = Play.level(109);  // 6x6, six types, goals 3 and 2: refills rarely cascade
		// the tapped fruit (2,2) is a 5; kind 2 is the 3x3 area, kind 4 every 5
		String[] cleared = {
			"22",
			"20 21 22 23 24 25",
			"11 12 13 21 22 23 31 32 33",
			"02 12 20 21 22 23 24 25 32 42 52",
			"02 10 14 22 30 34 42 50 54" };
		int coins = 5200 + 199;
		for (int kind = 0; kind < 5; kind++)
		{
			// NO_MOVE is written again every round so the tap always lands on the same 5, and
			// emptyCells is read straight after the tap, with no idle, before any refill.
			waitUntil("ready", () -> game.board.state == 3);
			Play.arrange(game, NO_MOVE);
			tapBooster(game, kind);
			// getKind has to equal the slot index, so the slot order, the kind numbers and COST
			// must stay aligned.
			assertEquals("kind " + kind + " armed", kind, game.board.booster.getKind());
			Play.tapCell(game, 2, 2);
			coins -= COST[kind];
			assertEquals("kind " + kind + " cleared", cleared[kind], emptyCells(game));
			assertEquals("kind " + kind + " cost", coins, game.board.coinLabel.getValue());
			// A booster is dropped once it has been used, so every round has to arm a booster
			// again.
			assertNull(game.board.booster);
		}
		// 199 coins: the cheapest booster shows the not-enough banner and arms nothing
		waitUntil("ready", () -> game.board.state == 3);
		tapBooster(game, 0);
		// With too few coins, the overlay panel's c_() is true straight after the tap and false
		// again 2000 ms later, and no booster is armed.
		assertTrue(game.board.overlayPanel.c_());
		assertNull(game.board.booster);
		Play.idle(2000);
		assertFalse(game.board.overlayPanel.c_());
		// A tap on the board afterwards clears nothing and spends nothing, so 199 coins remain.
		Play.tapCell(game, 2, 2);
		assertEquals("", emptyCells(game));
		assertEquals(199, game.board.coinLabel.getValue());
	}

	@Test
	public void noMovesLeftShowsTheBannerThenShufflesAndReturnsToReady()
	{
		FruitCrush game = Play.level(109);
		Play.arrange(game, NO_MOVE);
		// Setting the state directly skips playing a move; NO_MOVE then leaves the scan without
		// any possible swap.
		game.board.state = 9;  // settle and scan, as after a cascade
		Play.idle(500);
		assertTrue(game.board.noMovesBanner.c_());
		Play.idle(1700);  // the banner grows and shrinks for 1.6 s, then the shuffle starts
		assertFalse(game.board.noMovesBanner.c_());
		StringBuilder shuffled = new StringBuilder();
		for (int r = 0; r < 6; r++)
		{
			for (int c = 0; c < 6; c++)
				shuffled.append(Play.typeAt(game, r, c));
			shuffled.append(' ');
		}
		// Both sides end each row with one space, so the strings are equal only if every type
		// stayed in its place.
		assertNotEquals(String.join(" ", NO_MOVE) + " ", shuffled.toString());
		waitUntil("ready after the shuffle", () -> game.board.state == 3);
	}

	@Test
	public void meetingTheGoalSpendsTheMovesLeftThenTheWinScreenSavesProgressAndNextLoadsTheNextLevel()
	{
		FruitCrush game = Play.level(1);
		meetGoal(game);
		waitUntil("bonus banner", () -> game.board.bonusPanel.c_());
		// Moves are still above 0 while the bonus banner shows and are 0 by the win screen, so the
		// remaining moves are spent between the two.
		assertTrue(moves(game).getValue() > 0);
		waitUntil("win screen", () -> overlay(game) == game.winScene);
		assertEquals(0, moves(game).getValue());
		int stars = (game.starSprite1.c_() ? 1 : 0) + (game.starSprite2.c_() ? 1 : 0) + (game.starSprite3.c_() ? 1 : 0);
		assertTrue(stars >= 1 && stars <= 3);
		// toplevel 2 unlocks the next level, starnum1 holds level 1's stars, and the saved coins
		// equal the label's value.
		assertEquals(2, data().getInt("toplevel", 0));
		assertEquals(stars, data().getInt("starnum1", 0));
		assertEquals(game.board.coinLabel.getValue(), data().getInt("coin", 0));
		assertTrue("bolts send goal fruits to the coins", data().getInt("coin", 0) > 2000);
		assertFalse(MainActivity.adManager.isLoaded());

		tapOnWinPanel(game, game.nextButton);
		assertNull(overlay(game));
		// 3500 ms is the same intro time that Play.level waits for.
		Play.idle(3500);
		assertEquals(2, game.currentLevel);
		// Level 1 starts with 32 moves, so 33 shows that level 2's own data was loaded.
		assertEquals(33, moves(game).getValue());  // level 2's moves
		assertEquals(3, game.board.state);
	}

	@Test
	public void winScreenResetReplaysTheLevelAndMenuLeaves()
	{
		FruitCrush game = Play.level(1);
		meetGoal(game);
		waitUntil("win screen", () -> overlay(game) == game.winScene);
		tapOnWinPanel(game, game.resetButton);
		assertNull(overlay(game));
		Play.idle(3500);
		assertEquals(1, game.currentLevel);
		// Both counters are back at level 1's starting values: 32 moves and a goal of 18.
		assertEquals(32, moves(game).getValue());
		assertEquals(18, goal(game).getValue());
		assertEquals(3, game.board.state);

		meetGoal(game);
		waitUntil("win screen again", () -> overlay(game) == game.winScene);
		tapOnWinPanel(game, game.menuButton);
		// Menu finishes the activity instead of opening another scene.
		assertTrue(game.isFinishing());
	}

	@Test
	public void runningOutOfMovesShowsTheLoseScreenSavesCoinsAndResetAndMenuWork()
	{
		FruitCrush game = Play.level(204);  // 21 moves, goals 1, 5 and 2
		// The coin entry must be absent at the start, so the read after losing shows that the lose
		// path wrote it.
		assertFalse(data().contains("coin"));
		runOutOfMoves(game);
		// The default of -1 makes a missing entry fail even when the label shows 0.
		assertEquals(game.board.coinLabel.getValue(), data().getInt("coin", -1));
		assertEquals(204, game.loseLevelLabel.getValue());  // the level shown on the panel
		assertFalse(MainActivity.adManager.isLoaded());
		// buttons inside the lose panel (createLoseScene): reset at (16 - w/2, 60), menu 140 below
		float x = game.losePanel.d_() + 16 - game.resetRegion.a() / 2, y = game.losePanel.u();
		// Reset and menu share the x computed above; only their offset inside the panel differs,
		// 60 against 200.
		tapButton(game, x, y, 0, 60, game.resetRegion);
		assertNull(overlay(game));
		Play.idle(3500);
		// Reset brings back level 204's 21 starting moves.
		assertEquals(21, moves(game).getValue());
		assertEquals(3, game.board.state);

		runOutOfMoves(game);
		tapButton(game, x, y, 0, 200, game.menuRegion);
		assertTrue(game.isFinishing());
	}

	@Test
	public void backOrThePauseButtonPausesAndResumeResetAndMenuWork()
	{
		FruitCrush game = Play.level(1);
		// the pause panel (createPauseScene) is centred in the board band; resume centred on its
		// left edge at x 14, menu at (50, 56), reset at (50, 236)
		float panelX = (FruitCrush.CAMERA_WIDTH - game.pauseBgRegion.a()) / 2, panelY = 130 + (464 - game.pauseBgRegion.d()) / 2;
		swap(game, SIX_RUN);
		assertTrue(game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertSame(game.pauseScene, overlay(game));
		// The state is taken once the pause opens and must be the same 2000 ms later, so the swap
		// does not advance under the pause scene.
		int state = game.board.state;
		Play.idle(2000);
		assertEquals("paused board", state, game.board.state);
		// The swap is not counted while the game is paused: the counter stays at 32 and drops to
		// 31 only after resuming.
		assertEquals(32, moves(game).getValue());
		Play.tap(game, panelX + 14, panelY + game.pauseBgRegion.d() / 2);  // Resume
		assertNull(overlay(game));
		waitUntil("play goes on", () -> game.board.state == 3);
		assertEquals(31, moves(game).getValue());

		// the HUD pause button at (8, 14) in the top bar
		Play.tap(game, 8 + game.pauseRegion.a() / 2, 14 + game.pauseRegion.d() / 2);
		assertSame(game.pauseScene, overlay(game));
		tapButton(game, panelX, panelY, 50, 236, game.resetRegion);  // Reset
		assertNull(overlay(game));
		Play.idle(3500);
		// Reset brings back level 1's 32 moves.
		assertEquals(32, moves(game).getValue());
		assertEquals(3, game.board.state);

		// The second press opens the same pause panel before Menu is tapped.
		Play.tap(game, 8 + game.pauseRegion.a() / 2, 14 + game.pauseRegion.d() / 2);
		tapButton(game, panelX, panelY, 50, 56, game.menuRegion);  // Menu
		assertTrue(game.isFinishing());
	}
}
