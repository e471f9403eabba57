/*
 * Starts MainActivity through Robolectric's full lifecycle and lets the main looper run for one
 * second. It then prints the size of each menu sprite region, whether the surface is visible, how
 * many levels the grid holds and whether the music plays. It asserts nothing, so its output is
 * only for reading.
 */
package com.VelviMex.fruitcrush;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.GridView;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts the game as Android does and prints what the menu shows: mvn -q test -Dtest=Launch */
@RunWith(RobolectricTestRunner.class)
public class Launch
{
	@Test
	public void start()
	{
		MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
		String[] names = { "background", "title", "play", "more", "music", "effect", "help" };
		org.andengine.opengl.c.c.b[] regions = { menu.mainBgRegion, menu.titleRegion, menu.classicRegion,
				menu.moreRegion, menu.musicIconRegion, menu.effectIconRegion, menu.helpRegion };
		StringBuilder sprites = new StringBuilder("menu sprites:");
		for (int i = 0; i < names.length; i++)
			sprites.append(' ').append(names[i]).append(' ').append((int) regions[i].a()).append('x').append((int) regions[i].d());
		System.out.println(sprites);
		// backSound is static and is checked for null before i() is called on it.
		System.out.println("menu: surface " + (menu.surfaceView.getVisibility() == View.VISIBLE ? "VISIBLE" : "hidden")
				+ ", level grid " + ((GridView) menu.findViewById(R.id.gridview)).getAdapter().getCount() + " levels"
				+ ", music playing=" + (MainActivity.backSound != null && MainActivity.backSound.i()));
	}
}
