/*
 * Stand-in for the game engine's BitmapTextureAtlasTextureRegionFactory: regions take their size
 * from the asset image (tiled ones divide it by columns and rows). A missing file fails loudly.
 */
package org.andengine.opengl.c.a.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class b {
	private static String basePath = "";

	/** setAssetBasePath */
	public static void a(String pBasePath) {
		basePath = pBasePath;
	}

	/** createFromAsset */
	public static org.andengine.opengl.c.c.d a(c pAtlas, Context pContext, String pFile) {
		// pAtlas is ignored and only the image size is read; the engine also adds the image to the
		// atlas.
		int[] size = imageSize(pContext, pFile);
		return new org.andengine.opengl.c.c.d(size[0], size[1]);
	}

	/** createTiledFromAsset */
	public static org.andengine.opengl.c.c.f a(c pAtlas, Context pContext, String pFile, int pColumns, int pRows) {
		int[] size = imageSize(pContext, pFile);
		return new org.andengine.opengl.c.c.f((float) size[0] / pColumns, (float) size[1] / pRows, pColumns * pRows);
	}

	/** createFromAsset into a BitmapTextureAtlas at (x, y) */
	public static org.andengine.opengl.c.c.d a(com.common.toolkit.TextureAtlas pAtlas, Context pContext, String pFile, int pX, int pY) {
		// pAtlas, pX and pY are ignored; the engine places the image in the atlas at (pX, pY).
		int[] size = imageSize(pContext, pFile);
		return new org.andengine.opengl.c.c.d(size[0], size[1]);
	}

	private static int[] imageSize(Context pContext, String pFile) {
		String path = basePath + pFile;
		try {
			InputStream in = pContext.getAssets().open(path);
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(in, null, options);
			in.close();
			if (options.outWidth > 0 && options.outHeight > 0)
				return new int[] { options.outWidth, options.outHeight };
			in = pContext.getAssets().open(path);
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			if (bitmap == null)
				throw new IllegalArgumentException("Failed to load image: " + path);
			return new int[] { bitmap.getWidth(), bitmap.getHeight() };
		} catch (IOException e) {
			throw new IllegalArgumentException("Failed to load image: " + path, e);
		}
	}
}
