/*
 * Test driver shared by the FruitCrush and MainActivity tests under Robolectric. It seeds the
 * engine's random source, launches activities and advances the main looper so that timers and
 * animations run. It converts camera coordinates into surface pixels for MotionEvents and reads
 * the board's private fields by reflection to write fixed boards and read cell types. arrange
 * keeps the type grid and the fruit sprites in step.
 */
package com.VelviMex.fruitcrush;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.VelviMex.fruitcrush.sprite.Cell;
import com.VelviMex.fruitcrush.sprite.Fruit;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Random;

import org.robolectric.Robolectric;

/** Plays the game as a person would: starts screens, touches the surface, lets engine time pass. */
final class Play
{
	private Play()
	{
	}

	/**
	 * Starts FruitCrush on a level and plays its intro until the board is ready. The engine's
	 * random numbers restart from the level number, so a level always deals the same board.
	 */
	static FruitCrush level(int level)
	{
		try
		{
			// RANDOM is static, so it is reseeded before the activity builds the board; the same
			// level number then always gives the same first board.
			Field random = org.andengine.e.h.a.class.getDeclaredField("RANDOM");
			random.setAccessible(true);
			((Random) random.get(null)).setSeed(level);
		}
		catch (ReflectiveOperationException e)
		{
			throw new AssertionError(e);
		}
		FruitCrush game = Robolectric.buildActivity(FruitCrush.class, new Intent().putExtra("level", level)).setup().get();
		// 3500 ms covers the intro that the tests expect to end in the ready state.
		idle(3500);
		return game;
	}

	static void idle(long millis)
	{
		// Runs everything posted to the main looper within the given span and advances its clock
		// by that span.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Sends one touch in camera coordinates (camera width x height) to the surface with that id. */
	static void touch(Activity activity, int surfaceId, float cameraWidth, float cameraHeight, int action, float x, float y)
	{
		View surface = activity.findViewById(surfaceId);
		// Scales camera units to pixels: with a 720-wide camera on a 1440-pixel surface, x 360
		// becomes 720; downTime, eventTime and metaState are all 0.
		MotionEvent event = MotionEvent.obtain(0, 0, action, x * surface.getWidth() / cameraWidth, y * surface.getHeight() / cameraHeight, 0);
		surface.dispatchTouchEvent(event);
		// The event returns to the pool after dispatch and must not be used again.
		event.recycle();
	}

	/** Touches the game screen down, then up, at a point in camera coordinates. */
	static void tap(FruitCrush game, float x, float y)
	{
		touch(game, R.id.andengine_surface, FruitCrush.CAMERA_WIDTH, FruitCrush.CAMERA_HEIGHT, MotionEvent.ACTION_DOWN, x, y);
		touch(game, R.id.andengine_surface, FruitCrush.CAMERA_WIDTH, FruitCrush.CAMERA_HEIGHT, MotionEvent.ACTION_UP, x, y);
	}

	/** Taps the centre of a board cell. */
	static void tapCell(FruitCrush game, int row, int col)
	{
		// Cells are 58 units square from boardX and boardY; row 1, column 3 is tapped at boardX +
		// 203, boardY + 87.
		tap(game, game.board.boardX + col * 58 + 29, game.board.boardY + row * 58 + 29);
	}

	/** Drags on the game screen from the centre of a cell by dx, dy. */
	static void drag(FruitCrush game, int row, int col, float dx, float dy)
	{
		float x = game.board.boardX + col * 58 + 29, y = game.board.boardY + row * 58 + 29;
		touch(game, R.id.andengine_surface, FruitCrush.CAMERA_WIDTH, FruitCrush.CAMERA_HEIGHT, MotionEvent.ACTION_DOWN, x, y);
		// A single MOVE goes straight to the end point; a dy of -40 from a cell centre ends inside
		// the cell above it.
		touch(game, R.id.andengine_surface, FruitCrush.CAMERA_WIDTH, FruitCrush.CAMERA_HEIGHT, MotionEvent.ACTION_MOVE, x + dx, y + dy);
		touch(game, R.id.andengine_surface, FruitCrush.CAMERA_WIDTH, FruitCrush.CAMERA_HEIGHT, MotionEvent.ACTION_UP, x + dx, y + dy);
	}

	/** A private field of an object, read as the test arranges or checks the grid. */
	@SuppressWarnings("unchecked")
	static <T> T field(Object owner, String name)
	{
		try
		{
			// getDeclaredField looks only at the runtime class itself, so a field declared in a
			// superclass is not found and fails the test.
			Field f = owner.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return (T) f.get(owner);
		}
		catch (ReflectiveOperationException e)
		{
			// A renamed or missing field fails with an AssertionError instead of a checked
			// exception.
			throw new AssertionError(e);
		}
	}

	/**
	 * Arranges the board's regular fruits: rows of type digits, one string a row ('.' keeps the
	 * cell as it is). The fruit and the grid value change together, as the board keeps them. Every
	 * cell of the rows loses its bonus mark (back to its checkerboard frame), so that a mark left
	 * by a random refill fires nothing.
	 */
	static void arrange(FruitCrush game, String... rows)
	{
		int[][] tileIds = field(game.board, "tileIds");
		Fruit[][] fruits = field(game.board, "fruits");
		Cell[][] cells = field(game.board, "cellBackgrounds");
		for (int r = 0; r < rows.length; r++)
		{
			for (int c = 0; c < rows[r].length(); c++)
			{
				// An even r + c gives 0 and an odd one gives 1; this reset happens on '.' cells
				// too.
				cells[r][c].g((r + c) % 2);
				char type = rows[r].charAt(c);
				if (type != '.')
				{
					// Only digits 0 to 9 can be written this way; tests set higher tile types such
					// as 16 directly.
					tileIds[r][c] = type - '0';
					fruits[r][c].setType(type - '0');
				}
			}
		}
	}

	/** The type of the fruit on a cell, 0 when the cell is empty. */
	static int typeAt(FruitCrush game, int row, int col)
	{
		Fruit[][] fruits = field(game.board, "fruits");
		// A null fruit counts as type 0, which is how emptyCells and the tests recognise a cleared
		// cell.
		return fruits[row][col] == null ? 0 : fruits[row][col].getType();
	}
}
