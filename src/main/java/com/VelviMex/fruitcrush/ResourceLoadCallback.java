/*
 * Handles the engine's load callback. It passes the handler to scene.b, then compares the CRC of
 * classes.dex in the package file with the number parsed from R.string.str_str. On a mismatch the
 * process exits only when game.runCount is at least 4, and an IOException is printed.
 */
package com.VelviMex.fruitcrush;

import android.util.Log;

import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.andengine.b.b.b.a;

class ResourceLoadCallback implements a
{
	final GameBoard owner;
	ResourceLoadCallback(GameBoard g)
	{
		this.owner = g;
	}
	
	@Override
	public void a(org.andengine.b.b.b.b pHandler) {
		this.owner.scene.b(pHandler);
		String sPackageCodePath = this.owner.game.getPackageCodePath();//源文件
		Long ref = Long.parseLong(this.owner.game.getString(R.string.str_str));
		ZipFile zipfile;
		try {
			zipfile = new ZipFile(sPackageCodePath);
		    ZipEntry zipentry = zipfile.getEntry("classes.dex");//dex文件
		    Log.i("verification","classes.dex" + "crc=" + zipentry.getCrc());
		    if(zipentry.getCrc() != ref.longValue())
		    {
		    	if(this.owner.game.runCount >= 4)
		    		System.exit(0);
		    }
		    zipfile.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
