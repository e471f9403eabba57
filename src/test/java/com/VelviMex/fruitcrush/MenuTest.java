/*
 * Drives MainActivity's menu under Robolectric: touches go to the menu surface in camera
 * coordinates, and the level grid is used through its adapter and item clicks. Results are read
 * from view visibility, the "data" preferences, started intents and shown dialogs. Each test
 * writes the preferences before it launches the activity, because the menu reads them when it
 * starts, and lets the looper run 100 ms after each action so that posted work completes.
 */
package com.VelviMex.fruitcrush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.common.toolkit.OfferList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * The menu as a player meets it: sprites touched on the menu surface (centres in 720x480 camera
 * coordinates from createMenuSprites/createHudSprites and the region sizes), the level grid, Back
 * and the exit dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuTest
{
	// Play 200x60 at ((720-200)/2, 2+100+50); More below it at +60+10; music 48x48 at (8, 480-48-2),
	// effect 48x48 10 to its right, help 64x48 10 to the right of that.
	private static final float[] PLAY = { 360, 182 };
	/**
	 * PLAY's centre is x 260 + 100 = 360 and y 152 + 30 = 182; MORE is 70 lower.
	 */
	private static final float[] MORE = { 360, 252 };
	/**
	 * MUSIC is 8 + 24 = 32 by 430 + 24 = 454; EFFECT starts at 66, so its centre is 90; HELP
	 * starts at 124, so its centre is 156.
	 */
	private static final float[] MUSIC = { 32, 454 };
	private static final float[] EFFECT = { 90, 454 };
	private static final float[] HELP = { 156, 454 };

	/** The "data" preferences, cleared and set to the given key/value pairs. */
	private static SharedPreferences data(Object... pairs)
	{
		SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("data", Context.MODE_PRIVATE);
		// Clearing first means each test starts from exactly the given pairs; a Boolean value is
		// stored as a boolean and any other value must be an Integer.
		SharedPreferences.Editor editor = prefs.edit().clear();
		for (int i = 0; i < pairs.length; i += 2)
		{
			if (pairs[i + 1] instanceof Boolean)
				editor.putBoolean((String) pairs[i], (Boolean) pairs[i + 1]);
			else
				editor.putInt((String) pairs[i], (Integer) pairs[i + 1]);
		}
		// commit writes synchronously, so the values are already stored when the activity
		// launches.
		editor.commit();
		return prefs;
	}

	private static MainActivity launch()
	{
		MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
		Play.idle(100);
		return menu;
	}

	private static void press(MainActivity menu, float[] sprite)
	{
		// Down and up at the same point; Play.touch scales the point to the surface's pixel size.
		Play.touch(menu, R.id.main_surface, MainActivity.cameraWidth, MainActivity.cameraHeight, MotionEvent.ACTION_DOWN, sprite[0], sprite[1]);
		Play.touch(menu, R.id.main_surface, MainActivity.cameraWidth, MainActivity.cameraHeight, MotionEvent.ACTION_UP, sprite[0], sprite[1]);
		Play.idle(100);
	}

	private static void back(MainActivity menu)
	{
		assertTrue(menu.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		Play.idle(100);
	}

	private static void assertMenuShown(MainActivity menu)
	{
		assertEquals(View.VISIBLE, menu.findViewById(R.id.main_surface).getVisibility());
		assertEquals(View.GONE, menu.findViewById(R.id.optionview).getVisibility());
	}

	/** The grid cell of a level as the grid shows it: "number\nstars". */
	private static TextView cell(MainActivity menu, int level)
	{
		GridView grid = menu.findViewById(R.id.gridview);
		// The cell is built from the adapter at position level - 1 instead of being read from the
		// screen, so it works for cells that have not been laid out.
		return (TextView) grid.getAdapter().getView(level - 1, null, grid);
	}

	@Test
	public void launchShowsTheMenuAndPlaysTheMusic()
	{
		data();
		MainActivity menu = launch();
		assertMenuShown(menu);
		// With no saved music flag, the music plays.
		assertTrue(MainActivity.backSound.i());
	}

	@Test
	public void launchKeepsTheMusicOffWhenSavedOff()
	{
		data("music", false);
		MainActivity menu = launch();
		assertMenuShown(menu);
		assertFalse(MainActivity.backSound.i());
	}

	@Test
	public void playShowsTheGridWithSavedStarsAndLocks()
	{
		data("toplevel", 3, "starnum1", 2, "starnum2", 3);
		MainActivity menu = launch();
		press(menu, PLAY);
		assertEquals(View.VISIBLE, menu.findViewById(R.id.optionview).getVisibility());
		assertEquals(View.GONE, menu.findViewById(R.id.main_surface).getVisibility());
		// The grid always holds 235 levels, whatever toplevel is.
		assertEquals(235, ((GridView) menu.findViewById(R.id.gridview)).getAdapter().getCount());
		// starnum1 2 and starnum2 3 appear as star lines, and level 3, reached but not yet scored,
		// shows an empty second line.
		assertEquals("1\n\u2605\u2605", cell(menu, 1).getText().toString());
		assertEquals("2\n\u2605\u2605\u2605", cell(menu, 2).getText().toString());
		assertEquals("3\n", cell(menu, 3).getText().toString());
		// Cells up to toplevel are opaque, and later ones are drawn at half alpha.
		assertEquals(1.0f, cell(menu, 3).getAlpha(), 0);
		assertEquals(0.5f, cell(menu, 4).getAlpha(), 0);
	}

	@Test
	public void anUnlockedLevelStartsTheGameAndALockedOneNothing()
	{
		data("toplevel", 3);
		MainActivity menu = launch();
		press(menu, PLAY);
		GridView grid = menu.findViewById(R.id.gridview);
		// Position 3 is level 4, above toplevel 3, so nothing starts; position 2 is level 3 and
		// starts FruitCrush with the extra "level" set to 3.
		grid.performItemClick(cell(menu, 4), 3, 3);
		assertNull(shadowOf(menu).getNextStartedActivity());
		grid.performItemClick(cell(menu, 3), 2, 2);
		Intent started = shadowOf(menu).getNextStartedActivity();
		assertEquals(FruitCrush.class.getName(), started.getComponent().getClassName());
		assertEquals(3, started.getIntExtra("level", 0));
	}

	@Test
	public void backButtonAndBackKeyReturnToTheMenu()
	{
		data();
		MainActivity menu = launch();
		press(menu, PLAY);
		menu.findViewById(R.id.backbutton).performClick();
		Play.idle(100);
		assertMenuShown(menu);
		press(menu, PLAY);
		back(menu);
		assertMenuShown(menu);
		// Back from the grid returns to the menu without opening the exit dialog.
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void togglesFlipSaveAndSwitchTheMusic()
	{
		SharedPreferences prefs = data("music", true, "effect", true);
		MainActivity menu = launch();
		press(menu, MUSIC);
		// Each press flips the saved flag and backSound's playing state together.
		assertFalse(prefs.getBoolean("music", true));
		assertFalse(MainActivity.backSound.i());
		press(menu, MUSIC);
		assertTrue(prefs.getBoolean("music", false));
		assertTrue(MainActivity.backSound.i());
		press(menu, EFFECT);
		assertFalse(prefs.getBoolean("effect", true));
		assertFalse(MainActivity.effectEnabled);
		press(menu, EFFECT);
		assertTrue(prefs.getBoolean("effect", false));
	}

	@Test
	public void helpShowsHowToPlay()
	{
		data();
		MainActivity menu = launch();
		press(menu, HELP);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(menu.getString(R.string.help_text), shadowOf(dialog).getMessage().toString());
	}

	@Test
	public void moreOpensTheMakersMarketSearch()
	{
		data();
		MainActivity menu = launch();
		press(menu, MORE);
		Intent started = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		// Only the search prefix is checked, not the publisher name.
		assertTrue(started.getDataString().startsWith("market://search?q=pub:"));
	}

	@Test
	public void backOnTheMenuOpensTheExitDialog()
	{
		data();
		MainActivity menu = launch();
		back(menu);
		ExitDialog dialog = (ExitDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		ListView offers = dialog.findViewById(R.id.id_lv_offer);
		assertEquals(2, offers.getAdapter().getCount());
		// The two offers differ.
		assertNotEquals(offers.getAdapter().getItem(0), offers.getAdapter().getItem(1));

		offers.performItemClick(null, 1, 1);
		// offerIndices maps a list position to an index in OfferList.packages, and clicking item 1
		// opens that package's details page.
		assertEquals("market://details?id=" + OfferList.packages[dialog.offerIndices[1]],
				shadowOf(menu).getNextStartedActivity().getDataString());
		dialog.findViewById(R.id.id_btn_more).performClick();
		assertTrue(shadowOf(menu).getNextStartedActivity().getDataString().startsWith("market://search?q=pub:"));
		// No closes the dialog and keeps the activity open.
		dialog.findViewById(R.id.id_btn_no).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(menu.isFinishing());

		// Back opens a new dialog, and Yes on it finishes the activity.
		back(menu);
		ShadowDialog.getLatestDialog().findViewById(R.id.id_btn_yes).performClick();
		assertTrue(menu.isFinishing());
	}

	@Test
	public void comingBackFromALevelReloadsTheStars()
	{
		SharedPreferences prefs = data("toplevel", 2);
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity menu = controller.get();
		press(menu, PLAY);
		((GridView) menu.findViewById(R.id.gridview)).performItemClick(cell(menu, 1), 0, 0);
		// Pause and stop, then restart, start and resume, act like leaving for a level and coming
		// back; the preferences change in between, as a finished level would write them.
		controller.pause().stop();
		prefs.edit().putInt("starnum1", 3).putInt("toplevel", 3).commit();
		controller.restart().start().resume();
		Play.idle(100);
		assertEquals("1\n\u2605\u2605\u2605", cell(menu, 1).getText().toString());
		assertEquals(1.0f, cell(menu, 3).getAlpha(), 0);
		// The music is still playing after the return.
		assertTrue(MainActivity.backSound.i());
	}
}
