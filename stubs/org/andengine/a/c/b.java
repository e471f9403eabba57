/*
 * Stand-in for the game engine's SoundFactory: opens the asset (a missing one throws IOException)
 * and returns a Sound that plays nothing.
 */
package org.andengine.a.c;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

public class b {
	private static String basePath = "";

	/** setAssetBasePath */
	public static void a(String pBasePath) {
		basePath = pBasePath;
	}

	/** createSoundFromAsset */
	public static a_2 a(c pSoundManager, Context pContext, String pFile) throws IOException {
		InputStream in = pContext.getAssets().open(basePath + pFile);
		in.close();
		return new a_2();
	}
}
