/*
 * Runs the game's main menu on the engine base class. Engine callbacks compute the camera size,
 * load audio and then textures, and build a two-layer scene with the title, the play and more
 * buttons, and the HUD buttons. b_() sets up an Android level grid backed by 235 LevelData entries
 * read from the "data" preferences. The state field steers the back key: in state 1 it opens the
 * exit dialog, and in state 2 it plays the button sound and calls returnToMenu, which sets -1.
 * Static sound flags and sounds are shared with other classes, and an ad banner follows the
 * activity lifecycle.
 */
package com.VelviMex.fruitcrush;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;

import com.common.toolkit.ButtonSprite;
import com.common.toolkit.TextureAtlas;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.andengine.e.h.a;
import org.andengine.opengl.view.RenderSurfaceView;

public class MainActivity extends org.andengine.d.a.g 
{	 
    /**
     * Read from preferences in loadAudio. They choose the icon files in loadTextures and gate
     * playback in k(), l(), onKeyDown and the populate callback.
     */
    public static boolean musicEnabled;
    public static boolean effectEnabled;
    public static boolean adEnabled;
    public static AdManager adManager;
    /**
     * Default 720 by 480. computeScreenSize may raise the width to 800 or 854; the height stays
     * 480.
     */
    public static int cameraWidth = 720;
    public static int cameraHeight = 480;
    
    private org.andengine.b.a.a_2 camera;
    private org.andengine.c.c.e scene;
    private org.andengine.opengl.c.a.a.c atlas;
    
    public org.andengine.opengl.c.c.d mainBgRegion;
    public org.andengine.opengl.c.c.d titleRegion;
    public org.andengine.opengl.c.c.f classicRegion;
    public org.andengine.opengl.c.c.f moreRegion;
    public org.andengine.opengl.c.c.f helpRegion;
    public TextureAtlas musicIconTexture;
    public org.andengine.opengl.c.c.d musicIconRegion;
    public TextureAtlas effectIconTexture;
    public org.andengine.opengl.c.c.d effectIconRegion;
	
    public static org.andengine.a.c.a_2 buttonSound;
    public static org.andengine.a.b.a_2 backSound;
	

	private AdView adView;
	
	/**
	 * 0 until b_() sets 1. returnToMenu sets -1, and k() and onKeyDown act specially when it is 2.
	 */
	int state = 0;
    
    /**
     * Returns true when getPackageInfo finds the package. A NameNotFoundException is printed and
     * gives false.
     */
    private boolean isAppInstalled(String packageName)
    {
        PackageManager pm = getPackageManager();
        boolean installed = false;
        try {
           if (pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES) != null)
              installed = true;
        } catch (PackageManager.NameNotFoundException e) {
           installed = false;
           e.printStackTrace();
        }
        return installed;
    }
    
    /**
     * Picks the camera width from the display's aspect ratio in either orientation and keeps the
     * height at 480. A 1920 by 1080 screen (about 1.78) gives 854, 1280 by 800 (exactly 1.6) gives
     * 800, and 1024 by 768 (about 1.33) leaves 720. The 1.7 test must come first, because every
     * ratio that passes it also passes 1.6.
     */
    private void computeScreenSize()
    {
    	DisplayMetrics dm = new DisplayMetrics();
    	getWindowManager().getDefaultDisplay().getMetrics(dm);
    	
    	if((float)dm.widthPixels / dm.heightPixels >= 1.7f || (float)dm.heightPixels / dm.widthPixels >= 1.7f)
    	{
    		MainActivity.cameraWidth = 854;
    		MainActivity.cameraHeight = 480;
    	}
    	else if((float)dm.widthPixels / dm.heightPixels >= 1.6f || (float)dm.heightPixels / dm.widthPixels >= 1.6f)
    	{
    		MainActivity.cameraWidth = 800;
    		MainActivity.cameraHeight = 480;
    	}
    }
    
    private void loadAudio()
    {
    	// Both flags default to true when nothing was saved under "effect" or "music".
    	SharedPreferences sharedPreference = getSharedPreferences("data", MODE_APPEND);
    	MainActivity.effectEnabled = sharedPreference.getBoolean("effect", true);
    	MainActivity.musicEnabled = sharedPreference.getBoolean("music", true);
    	
    	try 
    	{
			org.andengine.a.b.b.a("audio/");

			// The file name is "back" followed by the value of a.a(0, 2). The exceptions below are
			// printed and skipped, so the sound fields can stay unset; k() and l() check backSound
			// for null.
			MainActivity.backSound = org.andengine.a.b.b.a(ax.j(), this, "back" + a.a(0, 2)+".ogg");
			MainActivity.backSound.a(true);
			org.andengine.a.c.b.a("audio/");
			MainActivity.buttonSound = org.andengine.a.c.b.a(B(), this, "button.ogg");
		} 
    	catch (IllegalStateException e) 
		{
			e.printStackTrace();
		}
    	catch (IOException e) 
		{
			e.printStackTrace();
		}	
    }
    
    /**
     * Must run after loadAudio, because the music and effect icon files are chosen from the flags
     * it reads. The 1024 by 1024 atlas holds the menu regions, and each icon gets its own 128 by
     * 128 TextureAtlas.
     */
    private void loadTextures()
    {
    	org.andengine.opengl.c.a.a.b.a("gfx/");
    	this.atlas = new org.andengine.opengl.c.a.a.c(ax.h(), 1024, 1024, org.andengine.opengl.c.f.b);
    	this.mainBgRegion = org.andengine.opengl.c.a.a.b.a(atlas, this, "mainbg.tex");
    	this.titleRegion = org.andengine.opengl.c.a.a.b.a(atlas, this, "title.tex");
    	this.classicRegion = org.andengine.opengl.c.a.a.b.a(atlas, this, "classic.tex",1,2);
    	this.moreRegion = org.andengine.opengl.c.a.a.b.a(atlas, this, "more.tex",1,2);
    	this.helpRegion = org.andengine.opengl.c.a.a.b.a(atlas, this, "help.tex",2,1);
    	try 
    	{
			// A failure here is only printed, and f() is still called on the atlas.
			this.atlas.a(new org.andengine.opengl.c.a.b.a.a(0,1,1));
		} 
    	catch (org.andengine.opengl.c.a.b.a.f e) 
		{
			e.printStackTrace();
		}
    	this.atlas.f();
    	
    	this.musicIconTexture = new TextureAtlas(A(), 128, 128, org.andengine.opengl.c.f.b);
    	this.musicIconRegion = org.andengine.opengl.c.a.a.b.a(this.musicIconTexture, this, MainActivity.musicEnabled ? "musicon.tex" : "musicoff.tex",0,0);
    	this.musicIconTexture.f();
    	
    	this.effectIconTexture = new TextureAtlas(A(), 128, 128, org.andengine.opengl.c.f.b);
    	this.effectIconRegion = org.andengine.opengl.c.a.a.b.a(this.effectIconTexture, this, MainActivity.effectEnabled ? "effecton.tex" : "effectoff.tex",0,0);
    	this.effectIconTexture.f();
    }
    
    final void returnToMenu()
    {
    	// The state becomes -1 before the task is queued on the UI thread, so onKeyDown handles
    	// the back key with neither branch in the meantime. The previous state goes to
    	// ReturnToMenuTask.
    	int oldState = this.state;
    	state = -1;
    	this.runOnUiThread(new ReturnToMenuTask(this, oldState));
    }
    
    private void createMenuSprites()
    {
    	// The title goes on layer 0 and the buttons on layer 1. Title x is (cameraWidth - t()) /
    	// 2, so a width of 720 and a t() of 400 give 160; its y is 2.
    	org.andengine.c.e.e titleSprite = new org.andengine.c.e.e(0.0f, 0.0f, this.titleRegion, this.z());
    	this.scene.e(0).b(titleSprite);
    	titleSprite.a_((cameraWidth - titleSprite.t()) / 2.0f, 2.0f);    	
    	titleSprite.c(titleSprite.t()/2.f, 0);
    	
    	// Repeats a pair of q modifiers, one built with 3.0 going from 1.0 to 1.1 and one with 3.0
    	// going from 1.1 back to 1.0, with a count of -1.
    	org.andengine.c.a.i titlePulse = new org.andengine.c.a.i(
    			new org.andengine.c.a.r(
    					new org.andengine.c.a.q(3.0f,1.0f,1.1f),
    					new org.andengine.c.a.q(3.0f,1.1f,1.0f)),-1);
    	
    	titleSprite.a(titlePulse);
 
    	
    	ButtonSprite playSprite = new PlayButtonSprite(this, 0, 0, this.classicRegion, this.z());
    	// Placed 50 below the title's u() plus J(). The more button is positioned from the play
    	// button's values, so the play button must be placed first. Each button is attached to
    	// layer 1 and then passed to scene.a.
    	playSprite.a_((cameraWidth - playSprite.t()) / 2.0f, titleSprite.u() + titleSprite.J() + 50.0f);
    	this.scene.e(1).b(playSprite);
    	this.scene.a((org.andengine.c.c.d) playSprite);
    	
    	ButtonSprite moreSprite = new MoreButtonSprite(this, 0, 0, this.moreRegion, this.z());
    	moreSprite.a_(playSprite.d_(), playSprite.u() + playSprite.J() + 10.0f);
    	this.scene.e(1).b(moreSprite);
    	this.scene.a((org.andengine.c.c.d) moreSprite);
    }
    
    private void createHudSprites()
    {
    	org.andengine.c.e.e musicIcon = new MusicToggleSprite(this, 0, 0, this.musicIconRegion, this.z());
    	// The music icon sits at x 8, at cameraHeight minus J() minus 2. The effect and help icons
    	// follow to the right on the same u(), each 10 past the previous icon's d_() plus t().
    	musicIcon.a_(8, cameraHeight - musicIcon.J() - 2);
    	this.scene.e(1).b(musicIcon);
    	this.scene.a((org.andengine.c.c.d) musicIcon);
    	
    	org.andengine.c.e.e effectIcon = new EffectToggleSprite(this, 0, 0, this.effectIconRegion, this.z());
    	effectIcon.a_(musicIcon.d_() + musicIcon.t() + 10, musicIcon.u());
    	this.scene.e(1).b(effectIcon);
    	this.scene.a((org.andengine.c.c.d) effectIcon);
    	
    	ButtonSprite helpSprite = new HelpButtonSprite(this, 0, 0, this.helpRegion, this.z());
    	helpSprite.a_(effectIcon.d_() + effectIcon.t() + 10, effectIcon.u());
    	this.scene.e(1).b(helpSprite);
    	this.scene.a((org.andengine.c.c.d) helpSprite);
    }
    
    RenderSurfaceView surfaceView;
    FrameLayout optionView;
    
	final void showMoreGames()
	{
		this.runOnUiThread(new ShowMoreGamesTask(this));
	}
	
	private void showExitDialog()
	{
		this.runOnUiThread(new ShowExitDialogTask(this));
	}
	
	LevelAdapter levelAdapter;
	ArrayList<LevelData> levels;
	int topLevel;
	/**
	 * Creates the 235 LevelData objects only when the list is empty, so later calls refresh the
	 * same objects the adapter shows. Level i+1 reads its stars from "starnum" plus its number,
	 * defaulting to 0; index 0 uses "starnum1". "toplevel" defaults to 1.
	 */
	final void loadProgress()
	{
		SharedPreferences sharedPreference = getSharedPreferences("data", MODE_APPEND);
		if(this.levels.size() == 0)
		{
			for(int i = 0;i<235;i++)
				this.levels.add(new LevelData(this));
		}
		for(int i = 0;i<235;i++)
		{
			LevelData levelData = this.levels.get(i);
			levelData.number = i + 1;
			levelData.stars = sharedPreference.getInt("starnum" + levelData.number, 0);
		}
		topLevel = sharedPreference.getInt("toplevel", 1);
	}
	
	/**
	 * Opens gfx/levelbg.tex from the assets and decodes it. An open failure is printed and leaves
	 * the stream null, and the stream is closed only when it was opened.
	 */
	private Bitmap loadLevelBackground()
	{
        AssetManager assets = getAssets();
        InputStream is = null;
        try {
			is = assets.open("gfx/levelbg.tex");
		} catch (IOException e) {
			e.printStackTrace();
		}
        Bitmap bm = BitmapFactory.decodeStream(is);
        if (is != null) {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
        }
        return bm;
	}
    
	@Override
	public org.andengine.b.c.b a()
	{
		// The camera size must be computed before the camera is built. The options fix the
		// orientation to landscape.
		this.computeScreenSize();
    	this.camera = new org.andengine.b.a.a_2(0, 0, cameraWidth, cameraHeight);
	    org.andengine.b.c.b engineOptions = new org.andengine.b.c.b(true, org.andengine.b.c.e.LANDSCAPE_FIXED, new org.andengine.b.c.a.b(), this.camera);
	    engineOptions.d().a(true).b(true);
	    return engineOptions;
	}

	@Override
	public void a(org.andengine.c.c.e pScene,org.andengine.d.d pOnPopulateSceneCallback)	
	{
		// The populate callback is answered first, and the background sound starts only when music
		// is enabled.
		pOnPopulateSceneCallback.a();
		if(MainActivity.musicEnabled)
		{
			MainActivity.backSound.d();
		}
	}

	@Override	
	public void a(org.andengine.d.b callback)
	{
		// Audio loads before textures because loadTextures reads the flags that loadAudio sets.
		this.loadAudio();
		this.loadTextures();
		callback.a();
	}

	@Override
	public void a(org.andengine.d.c callback)
	{
		// Two layers are added before e(0) and e(1) are used. Layer 0 gets a background sprite
		// sized to the whole camera, and then the menu and HUD sprites are added.
		this.scene = new org.andengine.c.c.e();
		for(int i = 0;i<2;i++)
			this.scene.b(new org.andengine.c.a_2());
		this.scene.a(false);
		this.scene.e(0).b(new org.andengine.c.e.e(0, 0, cameraWidth, cameraHeight, this.mainBgRegion, this.z()));
		this.createMenuSprites();
		this.createHudSprites();
	    this.scene.d(true);	    
		callback.a(scene);		
	}
	
	/**
	 * Builds a market search URI by publisher name and starts it with an ACTION_VIEW intent.
	 */
	public void openMarketPage()
	{
		String developerName = "SampleStudio";
		if(a.a(0,1) == 0)
			developerName = "SampleStudio";
		else
			developerName = "SampleStudio";
		Uri marketUri = Uri.parse("market://search?q=pub:" + developerName);
		Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
		startActivity(marketIntent);
	}
	
	@Override
	protected void b_()
	{
		super.b_();
		// State 1 shows the engine surface and hides the option view. The level list must be
		// created before loadProgress, which reads its size.
		state = 1;
		surfaceView = (RenderSurfaceView)this.findViewById(R.id.main_surface);
		optionView = (FrameLayout)this.findViewById(R.id.optionview);
		surfaceView.setVisibility(View.VISIBLE);
		optionView.setVisibility(View.GONE);
		optionView.setBackgroundDrawable(new BitmapDrawable(this.loadLevelBackground()));
		this.levels = new ArrayList<>();
		this.loadProgress();
		GridView gridview = (GridView) findViewById(R.id.gridview);
		levelAdapter = new LevelAdapter(this);
		gridview.setAdapter(levelAdapter);
		gridview.setOnItemClickListener(new LevelItemClickListener(this));
		ImageButton ibtn = (ImageButton)findViewById(R.id.backbutton);
		ibtn.setOnClickListener(new BackButtonListener(this));
	}
	
	
    @Override
    protected int h() {
            return R.layout.main;
    }

    @Override
    protected int i() {
            return R.id.main_surface;
    }

	
	@Override
	public void k()
	{
		// In state 2 the progress is reloaded and the adapter notified, so the saved star counts
		// are shown again. Music resumes only when it is enabled, backSound is loaded and i() is
		// false.
		super.k();
		if(this.state == 2)
		{
			this.loadProgress();
			this.levelAdapter.notifyDataSetChanged(); 
		}
		
		if(MainActivity.musicEnabled && MainActivity.backSound != null && !MainActivity.backSound.i())
		{
			MainActivity.backSound.d();
		}
	}
	
	@Override
	public void l()
	{
		// Counterpart of k(): pauses the background sound when music is on, backSound exists and
		// i() is true.
		super.l();
		
		if(MainActivity.musicEnabled && MainActivity.backSound != null && MainActivity.backSound.i())
		{
			MainActivity.backSound.e();
		}
	}
	
	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
	    super.onCreate(pSavedInstanceState);

	    // The banner is added only while cameraWidth equals 720, the value computeScreenSize
	    // leaves for ratios under 1.6. It is placed at the top right.
	    if(MainActivity.cameraWidth == 720)
	    {
	    	this.adView = new AdView(this);
	    	this.adView.setAdUnitId("YOUR_AD_UNIT_ID");
	    	this.adView.setAdSize(AdSize.BANNER);
	    	FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
	    	params.topMargin = 0;  
	    	params.gravity = Gravity.TOP|Gravity.RIGHT;	    	
	    	addContentView(this.adView, params);
        
	    	AdRequest adRequest = new AdRequest.Builder().build();

	    	this.adView.loadAd(adRequest);
	    }
	}

	@Override
	protected void onDestroy() {
	    // adView is null when no banner was created, hence the checks here and in onPause and
	    // onResume.
	    if (this.adView != null)
	    	this.adView.destroy();
	    super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
	    // Only a back key press is handled here. In any state other than 1 or 2 it falls through
	    // to the superclass.
	    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) 
		{
			if(this.state == 2)
			{
				if(MainActivity.effectEnabled)
					MainActivity.buttonSound.d();
				
				this.returnToMenu();
				
				return true;
			}
			else if(this.state == 1)
			{
				this.showExitDialog();
				
				return true;
			}
	    } 
	    return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPause() 
	{
	    if (this.adView != null) 
	    	this.adView.pause();
	    super.onPause();
	}
	
	@Override
	public void onResume() 
	{
	    super.onResume();
	    if (this.adView != null)
	    	this.adView.resume();
	}

}
