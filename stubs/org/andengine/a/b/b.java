/*
 * Stand-in for the game engine's MusicFactory: opens the asset (a missing one throws IOException)
 * and returns a Music that plays nothing.
 */
package org.andengine.a.b;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

public class b {
	private static String basePath = "";

	/** setAssetBasePath */
	public static void a(String pBasePath) {
		basePath = pBasePath;
	}

	/** createMusicFromAsset */
	public static a_2 a(c pMusicManager, Context pContext, String pFile) throws IOException {
		InputStream in = pContext.getAssets().open(basePath + pFile);
		in.close();
		return new a_2();
	}
}
