/*
 * Hosts one level of the fruit board game as an engine activity. The engine first calls a() for
 * options and the camera. It then calls a(resources callback), which allocates the 8 by 8 grids
 * and sprite pools and loads textures, sounds and the level loader. Last it calls a(scene
 * callback), which builds the win, lose and pause overlays and the GameBoard. Level files fill
 * string fields that getTileGrid and getObstacleGrid turn into grids for the board, and the obtain
 * methods hand out pooled sprites. Touches map to board cells, the back key and lifecycle calls
 * drive pause and music, and onCreate sets up ads and counts runs.
 */
package com.VelviMex.fruitcrush;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.opengl.GLES20;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.VelviMex.fruitcrush.sprite.Fruit;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;
import java.util.ArrayList;

import org.andengine.opengl.c.a.b.a.a;

public class FruitCrush extends org.andengine.d.a.g implements org.andengine.c.c.c {
	/**
	 * Static defaults, overwritten in a() before the camera is built and shared by every instance;
	 * the overlay builders read them to size the dimming rectangle and centre the panels.
	 */
	public static int CAMERA_WIDTH = 480;
	public static int CAMERA_HEIGHT = 720;

	final void onLevelFailed() {
		a(new BoltItem(this));
	}
	public org.andengine.opengl.c.c.b notEnoughRegion,bubbleRegion;
	public org.andengine.opengl.c.c.f effectRegion,glassBreakRegion,multipleRegion;
	
	
	/**
	 * Every region is cut from one 2048 by 2048 atlas, so any added image must still fit beside
	 * the rest. The atlas build call and f() come only after all regions are created.
	 */
	private void loadTextures(){
		atlas = new org.andengine.opengl.c.a.a.c(ax.h(), 2048, 2048, org.andengine.opengl.c.f.b);

		org.andengine.opengl.c.a.a.b.a("gfx/");
		bgRegion = org.andengine.opengl.c.a.a.b.a(atlas, this, "bg.tex");
		topRegion = org.andengine.opengl.c.a.a.b.a(atlas, this, "top.tex");
		downRegion = org.andengine.opengl.c.a.a.b.a(atlas, this, "down.tex");
		bottomRegion = org.andengine.opengl.c.a.a.b.a(atlas, this, "bottom.tex");
		backRegion = org.andengine.opengl.c.a.a.b.a(atlas, this, "back.tex",5,1);
		fruitRegion = org.andengine.opengl.c.a.a.b.a(atlas, this, "fruit.tex",6,3);
		selectedRegion = org.andengine.opengl.c.a.a.b.a(atlas, this, "selected.tex");
		numberRegions = new org.andengine.opengl.c.c.f[5];
		// Loads font0.tex to font4.tex; the level labels use index 0 and the coin labels index 2.
		for(int i=0;i<numberRegions.length;i++){
			numberRegions[i] = org.andengine.opengl.c.a.a.b.a(atlas, this, "font"+i+".tex",1,10);
		}
		targetOkRegion = org.andengine.opengl.c.a.a.b.a(atlas,this,"targetok.tex");
		multipleRegion = org.andengine.opengl.c.a.a.b.a(atlas,this,"multiple.tex",10,2);
		crossHRegion = org.andengine.opengl.c.a.a.b.a(atlas,this,"crossh.tex");
		crossVRegion = org.andengine.opengl.c.a.a.b.a(atlas,this,"crossv.tex");
		bonusMultipleRegion = org.andengine.opengl.c.a.a.b.a(atlas,this,"bonusmultiple.tex");
		panelRegion = org.andengine.opengl.c.a.a.b.a(atlas,this,"tip.tex");
		goalRegion = org.andengine.opengl.c.a.a.b.a(atlas,this,"goal.tex");
		goalCompleteRegion = org.andengine.opengl.c.a.a.b.a(atlas,this,"goalcomplete.tex");
		coinRegion = org.andengine.opengl.c.a.a.b.a(atlas,this,"coin.tex",8,6);
		smallStarRegion = org.andengine.opengl.c.a.a.b.a(atlas,this,"smallstar.tex");
		progressRegion = org.andengine.opengl.c.a.a.b.a(atlas,this,"progress.tex");
		progressBgRegion = org.andengine.opengl.c.a.a.b.a(atlas,this,"progressbg.tex");
		noMoveRegion = org.andengine.opengl.c.a.a.b.a(atlas,this,"nomove.tex");
		// Files combo0.tex to combo4.tex must all exist, as must star0.tex to star2.tex below.
		boosterRegions =  new org.andengine.opengl.c.c.b[5];
		for(int i=0;i<boosterRegions.length;i++){
			boosterRegions[i] = org.andengine.opengl.c.a.a.b.a(atlas,this,"combo"+i+".tex");
		}
		notEnoughRegion = org.andengine.opengl.c.a.a.b.a(atlas,this,"notenough.tex");
		effectRegion = org.andengine.opengl.c.a.a.b.a(atlas,this,"effect.tex",5,4);
		bubbleRegion = org.andengine.opengl.c.a.a.b.a(atlas,this,"bubble.tex");
		glassBreakRegion = org.andengine.opengl.c.a.a.b.a(atlas,this,"glassbreak.tex",4,5);
		pauseBgRegion = org.andengine.opengl.c.a.a.b.a(atlas,this,"pausebg.tex");
		resumeRegion = org.andengine.opengl.c.a.a.b.a(atlas,this,"resume.tex",1,2);
		menuRegion = org.andengine.opengl.c.a.a.b.a(atlas,this,"menu.tex",1,2);
		resetRegion = org.andengine.opengl.c.a.a.b.a(atlas,this,"reset.tex",1,2);
		pauseRegion = org.andengine.opengl.c.a.a.b.a(atlas,this,"pause.tex",1,2);
		winBgRegion = org.andengine.opengl.c.a.a.b.a(atlas,this,"winbg.tex");
		nextRegion = org.andengine.opengl.c.a.a.b.a(atlas,this,"next.tex",1,2);
		starRegions = new org.andengine.opengl.c.c.b[3];
		for(int i=0;i<starRegions.length;i++){
			starRegions[i] = org.andengine.opengl.c.a.a.b.a(atlas,this,"star"+i+".tex");
		}
		loseBgRegion = org.andengine.opengl.c.a.a.b.a(atlas,this,"losebg.tex");
		
		// If the build call throws, the trace is printed and f() is still called on the atlas.
		try {
			this.atlas.a(new a(0, 1, 1));
		} catch (org.andengine.opengl.c.a.b.a.f e) {
			e.printStackTrace();
		}
		this.atlas.f();
		}


	
	public org.andengine.opengl.c.c.b bgRegion,topRegion,downRegion;
	public org.andengine.opengl.c.c.b bottomRegion;
	public org.andengine.opengl.c.c.f backRegion,fruitRegion;
    public org.andengine.opengl.c.c.b selectedRegion;
    public org.andengine.opengl.c.c.f[] numberRegions;
    public org.andengine.opengl.c.c.b targetOkRegion;
    public org.andengine.opengl.c.c.b crossHRegion;
    public org.andengine.opengl.c.c.b crossVRegion;
    public org.andengine.opengl.c.c.b bonusMultipleRegion;
    public org.andengine.opengl.c.c.b panelRegion;
    public org.andengine.opengl.c.c.b goalRegion,goalCompleteRegion;
    public org.andengine.opengl.c.c.f coinRegion;
    public org.andengine.opengl.c.c.b smallStarRegion;
    public org.andengine.opengl.c.c.b progressRegion;
    public org.andengine.opengl.c.c.b progressBgRegion;
    public org.andengine.opengl.c.c.b noMoveRegion;
    public org.andengine.opengl.c.c.b[] boosterRegions;
    public org.andengine.opengl.c.c.f pauseRegion;
    public org.andengine.opengl.c.c.b pauseBgRegion;
    public org.andengine.opengl.c.c.f resumeRegion,menuRegion,resetRegion;
    public org.andengine.c.c.b.a_2 pauseScene;
	
	
	/**
	 * Builds the pause overlay: a full-camera rectangle alpha-blended at 0.6 under a centred panel
	 * holding resume, menu and reset buttons. Each button is also passed to pauseScene.a.
	 */
	private void createPauseScene(){
		pauseScene = new org.andengine.c.c.b.a_2(camera);
		pauseScene.a(false);
		
		org.andengine.c.b.a_2 bgRect = new org.andengine.c.b.a_2(0f, 0f, CAMERA_WIDTH, CAMERA_HEIGHT,z());
		bgRect.a_(0f, 0f);
		pauseScene.b(bgRect);
		bgRect.a(0f,0f,0f);
		bgRect.b(GLES20.GL_SRC_ALPHA,GLES20.GL_ONE_MINUS_SRC_ALPHA);
		bgRect.f(0.6f);
		
		org.andengine.c.e.e pauseBg = new org.andengine.c.e.e(0f,0f,pauseBgRegion,z());
		// With CAMERA_WIDTH 480 and a panel t() of 400, x is 40.
		float x = (CAMERA_WIDTH - pauseBg.t())/2;
		int adsOffset;
		// On an 854-high camera the panel moves 27 units further down; otherwise it is centred in
		// a 464-tall band starting at 130. Example: a J() of 400 gives y = 130 + 32 = 162, or 189
		// at 854.
		if(CAMERA_HEIGHT == 854){
			adsOffset = 27;
		}else{
			adsOffset = 0;
		}
		float y = adsOffset + 130 + (464f - pauseBg.J())/2;//center the sprite
		pauseBg.a_(x,y);
		pauseScene.b(pauseBg);
		
		org.andengine.c.e.a_2 pauseResumeButton = createResumeButton();
		org.andengine.c.e.a_2 pauseMenuButton = createMenuButton(menuRegion);
		org.andengine.c.e.a_2 pauseResetButton = createResetButton();
		
		pauseBg.b(pauseResumeButton);
		pauseBg.b(pauseMenuButton);
		pauseBg.b(pauseResetButton);
		
		//set buttons position
		pauseResumeButton.c(90f);
		// c(90f) is applied before t() and J() are read. x is then 14 minus half of t(), and y
		// centres the button against the panel's J().
		x = 14 - pauseResumeButton.t()/2;
		y = (pauseBg.J() - pauseResumeButton.J())/2;
		pauseResumeButton.a_(x,y);
		float gap = 180;
		// Menu sits at y 56 (180 minus 124) and reset 180 below it at 236, both at x 50.
		float offsetY = gap - 124;
		pauseMenuButton.a_(50f, offsetY);
		pauseResetButton.a_(50f, offsetY + 180);
		
		pauseScene.a((org.andengine.c.c.d) pauseResumeButton);
		pauseScene.a((org.andengine.c.c.d) pauseMenuButton);
		pauseScene.a((org.andengine.c.c.d) pauseResetButton);
		
		pauseBg.d(1.2f);
	}
	
	public org.andengine.c.c.b.a_2 loseScene;
	public org.andengine.opengl.c.c.b loseBgRegion;
	public org.andengine.c.e.e losePanel;
    public com.digit.display.NumberLabel loseLevelLabel,loseCoinLabel; 
	
	/**
	 * Same dimming rectangle and panel placement as the pause overlay, plus 6 on x. The panel is
	 * kept in losePanel, and the two buttons and two number labels hang from it.
	 */
	private void createLoseScene(){
		loseScene = new org.andengine.c.c.b.a_2(camera);
		loseScene.a(false);
		
		org.andengine.c.b.a_2 bgRect = new org.andengine.c.b.a_2(0f, 0f, CAMERA_WIDTH, CAMERA_HEIGHT,z());
		bgRect.a_(0f, 0f);
		loseScene.b(bgRect);
		bgRect.a(0f,0f,0f);
		bgRect.b(GLES20.GL_SRC_ALPHA,GLES20.GL_ONE_MINUS_SRC_ALPHA);
		bgRect.f(0.6f);
		
		losePanel = new org.andengine.c.e.e(0f,0f,loseBgRegion,z());
		float x = 6 + (CAMERA_WIDTH - losePanel.t())/2;
		int adsOffset;
		if(CAMERA_HEIGHT == 854){
			adsOffset = 27;
		}else{
			adsOffset = 0;
		}
		float y = adsOffset + 130 + (464f - losePanel.J())/2;//center the sprite
		losePanel.a_(x,y);
		loseScene.b(losePanel);
		
		org.andengine.c.e.a_2 loseResetButton = createResetButton();
		org.andengine.c.e.a_2 loseMenuButton = createMenuButton(menuRegion);
		
		// Reset sits at y 60 and menu at 200 (60 + 140). Menu's x is read back from reset's d_(),
		// so reset must be placed first.
		float gap = 140;
		float offsetY = 60;
		loseResetButton.a_(16 - loseResetButton.t()/2,offsetY);
		losePanel.b(loseResetButton); loseScene.a((org.andengine.c.c.d) loseResetButton);
		loseMenuButton.a_(loseResetButton.d_(), offsetY + gap);
		losePanel.b(loseMenuButton); loseScene.a((org.andengine.c.c.d) loseMenuButton);
		
		//set text
		loseCoinLabel = new com.digit.display.NumberLabel(6,28f,114f,true,numberRegions[2],loseScene,this);
		loseCoinLabel.attachTo(losePanel);
		loseCoinLabel.setPosition(108f,134f); 
		
		loseLevelLabel = new com.digit.display.NumberLabel(3,19f,42f,true,numberRegions[0],loseScene,this);
		loseLevelLabel.attachTo(losePanel);
		loseLevelLabel.setPosition(278f,168f);
	}
	
	public org.andengine.c.c.b.a_2 winScene;
	public com.digit.display.NumberLabel winCoinLabel;
	public com.digit.display.NumberLabel winLevelLabel;
	public org.andengine.opengl.c.c.b winBgRegion;
	public org.andengine.c.e.e winPanel;
	public org.andengine.c.e.a_2 menuButton,resetButton,nextButton;
	public org.andengine.opengl.c.c.f nextRegion;
	public org.andengine.opengl.c.c.b[] starRegions;
	public org.andengine.c.e.e starSprite1,starSprite2,starSprite3;
	public com.VelviMex.fruitcrush.sprite.Cell starEffect1,starEffect2,starEffect3;
	
	/**
	 * Builds the win overlay like the lose overlay, plus three star effects, each paired with a
	 * star sprite, and a next button.
	 */
	private void createWinScene(){
		winScene = new org.andengine.c.c.b.a_2(camera);
		winScene.a(false);
		
		org.andengine.c.b.a_2 bgRect = new org.andengine.c.b.a_2(0f, 0f, CAMERA_WIDTH, CAMERA_HEIGHT,z());
		bgRect.a_(0f, 0f);
		winScene.b(bgRect);
		bgRect.a(0f,0f,0f);
		bgRect.b(GLES20.GL_SRC_ALPHA,GLES20.GL_ONE_MINUS_SRC_ALPHA);
		bgRect.f(0.6f);
		
		winPanel = new org.andengine.c.e.e(0f,0f,winBgRegion,z());
		float x = 6 + (CAMERA_WIDTH - winPanel.t())/2;
		int adsOffset;
		if(CAMERA_HEIGHT == 854){
			adsOffset = 27;
		}else{
			adsOffset = 0;
		}
		float y = adsOffset + 130 + (464f - winPanel.J())/2;//center the sprite
		winPanel.a_(x,y);
		winScene.b(winPanel);
		
		//set stars
		starEffect1 = obtainEffectSprite();
		starEffect1.a(true);
		winPanel.b(starEffect1); 
		starEffect1.a_(110f,-14f);
		starEffect1.d(2f);
		
		starSprite1 = new org.andengine.c.e.e(0f,0f,starRegions[0].i(),z());
		winPanel.b(starSprite1);
		starSprite1.b(GLES20.GL_SRC_ALPHA,GLES20.GL_ONE_MINUS_SRC_ALPHA);
		// The star is placed 70 and 60 from the effect's d_() and u(), read after the effect's a_
		// call, so that call must come first.
		starSprite1.a_(starEffect1.d_() + 70,starEffect1.u()+60);
		
		starEffect2 = obtainEffectSprite();
		starEffect2.a(true);
		winPanel.b(starEffect2); 
		starEffect2.a_(124f,70f);
		starEffect2.d(2f);
		
		starSprite2 = new org.andengine.c.e.e(0f,0f,starRegions[1].i(),z());
		winPanel.b(starSprite2);
		starSprite2.b(GLES20.GL_SRC_ALPHA,GLES20.GL_ONE_MINUS_SRC_ALPHA);
		starSprite2.a_(starEffect2.d_() + 70,starEffect2.u()+60);
		
		starEffect3 = obtainEffectSprite();
		starEffect3.a(true);
		winPanel.b(starEffect3); 
		starEffect3.a_(111f,164f);
		starEffect3.d(2f);
		
		starSprite3 = new org.andengine.c.e.e(0f,0f,starRegions[2].i(),z());
		winPanel.b(starSprite3);
		starSprite3.b(GLES20.GL_SRC_ALPHA,GLES20.GL_ONE_MINUS_SRC_ALPHA);
		starSprite3.a_(starEffect3.d_() + 70,starEffect3.u()+60);
		
		
		//buttons
		float gap = 110;
		float offsetY = 20;
		
		resetButton = createResetButton();
		resetButton.a_(16 - resetButton.t()/2,offsetY);
		winPanel.b(resetButton); winScene.a((org.andengine.c.c.d) resetButton);
		
		menuButton = createMenuButton(menuRegion);
		menuButton.a_(resetButton.d_(), offsetY + gap);
		winPanel.b(menuButton); winScene.a((org.andengine.c.c.d) menuButton);
		
		nextButton = createNextButton();
		nextButton.a_(resetButton.d_(), offsetY + gap*2);
		winPanel.b(nextButton); winScene.a((org.andengine.c.c.d) nextButton);
		
		//set text
		winCoinLabel = new com.digit.display.NumberLabel(6,28f,114f,true,numberRegions[2],winScene,this);
		winCoinLabel.attachTo(winPanel);
		winCoinLabel.setPosition(108f,134f); 
		
		winLevelLabel = new com.digit.display.NumberLabel(3,19f,42f,true,numberRegions[0],winScene,this);
		winLevelLabel.attachTo(winPanel);
		winLevelLabel.setPosition(278f,168f);
	}
	private org.andengine.c.e.a_2 createResumeButton(){
		return new ResumeButton(this,0f,0f,resumeRegion.k(), z());
	}
	
	private org.andengine.c.e.a_2 createResetButton(){
		return new ResetButton(this,0f,0f,resetRegion.k(), z());
	}
	private org.andengine.c.e.a_2 createNextButton(){
		return new NextButton(this,0f,0f,nextRegion.k(), z());
	}
	
	/**
	 * Unlike the other button factories, this one takes the region as a parameter; every caller
	 * here passes menuRegion.
	 */
	private org.andengine.c.e.a_2 createMenuButton(org.andengine.opengl.c.c.f region){
		return new MenuButton(this,0f,0f,region.k(), z());
	}

	/**
	 * Built in a() and shared by the engine options and all three overlays.
	 */
	public com.engine.util.GameCamera camera;
	int starLimit,moveLimit,goalLimit;
	// The level file's size (set by LevelCallback) and the number of the game's runs.
	int rows,columns,runCount;
    private org.andengine.opengl.c.a.a.c atlas;
	//level stuffs
	String tileData;
	String obstacleData;
	String goalData,levelTypeData;
	private org.andengine.e.g.b levelLoader;
	public int currentLevel;
	/**
	 * Both are allocated 8 by 8 in the resources callback and refilled in place by their getters.
	 * Callers therefore share one array that the next call overwrites.
	 */
	private int[][] tileValues;
	private int[][] obstacleGrid;
	public GameBoard board;
	public org.andengine.a.c.a_2[] fruitSounds,starSounds;
	public org.andengine.a.c.a_2 invalidSound,swapFailSound,lineSound,loseSound,winSound,shuffleSound;
	public org.andengine.a.c.a_2 swapSound;
	public org.andengine.a.c.a_2 itemSound,iceSound,bombSound,goalDoneSound,bonusSound,matchSound;
	
	/**
	 * Reads the "effect" and "music" flags, true when absent, into soundOn and musicEnabled before
	 * loading. If any load throws, the trace is printed and every sound after it stays null,
	 * because the rest of the try block is skipped.
	 */
	private void loadAudio(){
		SharedPreferences setting = getSharedPreferences("data", Context.MODE_APPEND);
        soundOn = setting.getBoolean("effect",true);
        musicEnabled = setting.getBoolean("music",true);
		
		try {
			org.andengine.a.c.b.a("audio/");
			
			fruitSounds = new org.andengine.a.c.a_2[6];
			for(int i=0;i<fruitSounds.length;i++){
				fruitSounds[i] = org.andengine.a.c.b.a(ax.i(), this, "fruit"+i+".ogg");
			}
			invalidSound = org.andengine.a.c.b.a(ax.i(), this, "buttoninvalid.ogg");
			itemSound = org.andengine.a.c.b.a(ax.i(), this, "item.ogg");
			starSounds = new org.andengine.a.c.a_2[3];
			for(int i=0;i<starSounds.length;i++){
				starSounds[i] = org.andengine.a.c.b.a(ax.i(), this, "star"+i+".ogg");
			}
			lineSound = org.andengine.a.c.b.a(ax.i(), this, "cross.ogg");
			loseSound = org.andengine.a.c.b.a(ax.i(), this, "lose.ogg");
			winSound = org.andengine.a.c.b.a(ax.i(), this, "win.ogg");
			shuffleSound = org.andengine.a.c.b.a(ax.i(), this, "shuffle.ogg");
			iceSound = org.andengine.a.c.b.a(ax.i(), this, "bubbleblast.ogg");
			swapFailSound = org.andengine.a.c.b.a(ax.i(), this, "swapback.ogg");
			bombSound = org.andengine.a.c.b.a(ax.i(), this, "icebreak.ogg");
			goalDoneSound = org.andengine.a.c.b.a(ax.i(), this, "targetok.ogg");
			bonusSound = org.andengine.a.c.b.a(ax.i(), this, "boosttime.ogg");
			matchSound = org.andengine.a.c.b.a(ax.i(), this, "collect.ogg");
			swapSound = org.andengine.a.c.b.a(ax.i(), this, "swap.ogg");
			
			
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Level 3 reads "levels3.odx". levelLoader is created in loadLevelAssets, so this must not run
	 * before the resources callback. A read error is only printed.
	 */
	public void loadLevelFile(int level){
		try {
			levelLoader.a(getAssets(),"levels"+level+".odx");
		} catch (IOException e) {
			
			e.printStackTrace();
		}
	}
	
	/**
	 * currentLevel comes from the intent extra "level", or 1 if it is absent. LevelCallback and
	 * LabelCallback are registered on the new loader under "level" and "Label".
	 */
	private void loadLevelAssets(){
		currentLevel = getIntent().getIntExtra("level", 1);
		this.levelLoader = new org.andengine.e.g.b();
		levelLoader.a("level/");
		levelLoader.a("level",new LevelCallback(this));
		levelLoader.a("Label",new LabelCallback(this));
	}
	
    @Override
    public org.andengine.b.c.b a(){
    	// Width is taken from MainActivity.cameraHeight and height from cameraWidth, written into
    	// the statics before the camera is built. The overlays, the ads check and the board all
    	// see these values.
    	CAMERA_WIDTH = MainActivity.cameraHeight;
    	CAMERA_HEIGHT = MainActivity.cameraWidth;
    	this.camera = new com.engine.util.GameCamera(0f,0f,CAMERA_WIDTH,CAMERA_HEIGHT);
		org.andengine.b.c.b engineOptions = new org.andengine.b.c.b(true, org.andengine.b.c.e.PORTRAIT_FIXED,new org.andengine.b.c.a.b(),camera);
		engineOptions.d().a(true).b(true);
		return engineOptions;
	}  
	
    @Override
    public void a(org.andengine.d.b pOnCreateResourcesCallback) {
    	this.tileValues = new int[8][8];
    	this.obstacleGrid = new int[8][8];
    	this.fruitPool = new ArrayList<>();
    	this.crossHPool = new ArrayList<>();
    	this.crossVPool = new ArrayList<>();
    	this.bonusPool = new ArrayList<>();
    	this.bubblePool = new ArrayList<>();
    	this.glassPool = new ArrayList<>();
    	this.effectPool = new ArrayList<>();
    	loadTextures();
    	loadAudio();
    	loadLevelAssets();
    	pOnCreateResourcesCallback.a();
    }
    
    @Override
    public void a(org.andengine.d.c pOnCreateSceneCallback) {
    	org.andengine.c.c.e mScene = new org.andengine.c.c.e();
    	createWinScene();
    	createLoseScene();
    	createPauseScene();

    	//create game board
    	board = new GameBoard(mScene,this);
		board.initBoard();
		mScene.a(new UpdateHandler(this));
		mScene.a(this);
		mScene.d(true);

    	pOnCreateSceneCallback.a(mScene);
    }
    
    @Override
    public void a(org.andengine.c.c.e pScene, org.andengine.d.d pOnPopulateSceneCallback) {
    	pOnPopulateSceneCallback.a();
    }
    
    /**
     * Reads the level column by column from the end: on an 8 by 8 board, cell (0,0) takes token 56
     * and cell (0,7) token 0. A 0 becomes -1 and any other n becomes n - 1. board.rows and
     * board.columns must be at most 8, and tileData must hold at least rows times columns tokens.
     */
    public int[][] getTileGrid(int level) {
		String[] tileSet = tileData.split(" ");
		for(int i=0;i<board.rows;i++){
			for(int j=0;j<board.columns;j++){
				tileValues[i][j] = Integer.parseInt(tileSet[(board.columns - j - 1)*board.rows + i] ) ; // board viewed vertically
				tileValues[i][j] = (tileValues[i][j] == 0)? -1: tileValues[i][j] - 1;
			} 
		}
		return tileValues;
	}

    /**
     * Clears all entries first, so obstacles from an earlier level never remain. Each pair is
     * 1-based: with 8 columns, "2 3" gives tiley 1 and tilex 2 and sets obstacleGrid[2][6]. An
     * empty obstacleData leaves the grid all 0.
     */
    public int[][] getObstacleGrid() {
		for(int i=0;i<obstacleGrid.length;i++){
			for(int j=0;j<obstacleGrid[i].length;j++){
				obstacleGrid[i][j] = 0;
			}
		}
		if(obstacleData.equals("")){
			//no obstacle
		}else{
			String[] obstacleSet = obstacleData.split(",");
			for(int i=0;i<obstacleSet.length;i++){
				String[] obstacle = obstacleSet[i].split(" ");
				int tiley = Integer.parseInt(obstacle[0]) - 1;
				int tilex = Integer.parseInt(obstacle[1]) - 1;
				obstacleGrid[tilex][board.columns - tiley - 1] = 1;
			}
		}
		return obstacleGrid;
	}
	
    public int getMoveLimit() {
		return moveLimit;
	}
    
    public int getRowCount() {
    	return rows;
    }
    
    public int getColumnCount() {
    	return columns;
    }
    
    public int getStarLimit() {
    	return starLimit;
    }
    
    public int getGoalLimit() {
    	return goalLimit;
    }
   
    public String getGoalData() {
    	return goalData;
    }
    
    public String getLevelTypeData() {
    	return levelTypeData;
    }
	
	public boolean musicEnabled, soundOn;
	
	//list of effect-use sprite
	private ArrayList<Fruit> fruitPool;
	private ArrayList<com.VelviMex.fruitcrush.sprite.ItemSprite> crossVPool,crossHPool,bonusPool,bubblePool;
	private ArrayList<com.VelviMex.fruitcrush.sprite.Cell> glassPool,effectPool;

	@Override
	protected int h() {
		return R.layout.game;
	}

	@Override
	protected int i() {
		return R.id.andengine_surface;
	}
	 
	/**
	 * Scans fruitPool for the first fruit whose c() returns false and resets it for reuse. Only
	 * when none is found is a new 56 by 56 fruit made and added. Nothing in this class removes
	 * pool entries, so the pool only grows.
	 */
	public com.VelviMex.fruitcrush.sprite.Fruit obtainFruit(int fruitType){
		Fruit f;
		for (int i = 0; i < fruitPool.size(); i++) {
			f = fruitPool.get(i);
			if (!f.c()) {
				// A reused fruit is given the type, the default state and the hit count 0 and bonus -1
				// values that a new fruit starts with.
				f.z();
				f.f(1.0f);
				f.d(1.0f);
				f.setState(Fruit.DEFAULT_STATE);
				f.setType(fruitType);
				f.setHitCount(0);
				f.setBonus(-1);
				return f;
			}
		}
		// A new fruit gets the blend function and c(90) once. A reused one keeps those and is
		// reset through z(), f and d instead.
		f = new Fruit(0f,0f,56f,56f,fruitRegion.k(),multipleRegion,z());
		f.setType(fruitType);
		f.a(false);
		fruitPool.add(f);
		f.b(GLES20.GL_SRC_ALPHA,GLES20.GL_ONE_MINUS_SRC_ALPHA); 
		f.setState(Fruit.DEFAULT_STATE);
		f.setHitCount(0);
		f.setBonus(-1);
		f.c(90.0f);
		return f;  
	}

    /**
     * Same pooling over crossVPool, testing b(). A reused beam gets d(1.0f); a new one keeps its
     * initial value.
     */
    public com.VelviMex.fruitcrush.sprite.ItemSprite obtainColumnBeam() {
		com.VelviMex.fruitcrush.sprite.ItemSprite cs;
		for (int i = 0; i < crossVPool.size(); i++) {
			cs = crossVPool.get(i);
			if(!cs.b()){
				cs.d(1.0f);
				return cs;
			}
		}
		
		cs = new com.VelviMex.fruitcrush.sprite.ItemSprite(0f,0f,crossVRegion.i(),z());
		cs.a(false);
		crossVPool.add(cs);
		return cs;
	}
    
    public com.VelviMex.fruitcrush.sprite.ItemSprite obtainRowBeam() {
		com.VelviMex.fruitcrush.sprite.ItemSprite cs;
		for (int i = 0; i < crossHPool.size(); i++) {
			cs = crossHPool.get(i);
			if(!cs.b()){
				cs.d(1.0f);
				return cs;
			}
		}
		
		cs = new com.VelviMex.fruitcrush.sprite.ItemSprite(0f, 0f,crossHRegion.i(),z());
		cs.a(false);
		crossHPool.add(cs);
		return cs;
	}
    
	/**
	 * Unlike the beams and ice, a reused bolt is returned without a d call, while a new one gets
	 * d(0.6f).
	 */
	public com.VelviMex.fruitcrush.sprite.ItemSprite obtainBolt() {
		com.VelviMex.fruitcrush.sprite.ItemSprite bs;
		for (int i = 0; i < bonusPool.size(); i++) {
			bs = bonusPool.get(i);
			if(!bs.b()){
				return bs;
			}
		}
		
		bs = new com.VelviMex.fruitcrush.sprite.ItemSprite(0f,0f,bonusMultipleRegion.i(),z());
		bs.a(false);
		bonusPool.add(bs);
		bs.d(0.6f);
		return bs;
	}
	
	/**
	 * New ice sprites get alpha blending and c(90); reused ones only get d(1.0f).
	 */
	public com.VelviMex.fruitcrush.sprite.ItemSprite obtainIce() {
		com.VelviMex.fruitcrush.sprite.ItemSprite bs;
		for (int i = 0; i < bubblePool.size(); i++) {
			bs = bubblePool.get(i);
			if(!bs.b()){
				bs.d(1.0f);
				return bs;
			}
		}
		
		bs = new com.VelviMex.fruitcrush.sprite.ItemSprite(0f, 0f,bubbleRegion.i(),z());
		bs.b(GLES20.GL_SRC_ALPHA,GLES20.GL_ONE_MINUS_SRC_ALPHA);
		bs.a(false);
		bubblePool.add(bs);
		bs.c(90.0f);
		return bs;
	} 
	
	/**
	 * A free cell from glassPool is returned as it is; new ones use glassBreakRegion tiles and
	 * c(90).
	 */
	public com.VelviMex.fruitcrush.sprite.Cell obtainExplosion() {
		com.VelviMex.fruitcrush.sprite.Cell cs;
		for (int i = 0; i < glassPool.size(); i++) {
			cs = glassPool.get(i);
			if(!cs.b()){
				return cs;
			}
		}
		
		cs = new com.VelviMex.fruitcrush.sprite.Cell(0f,0f,glassBreakRegion.k(),z());
		cs.a(false);
		glassPool.add(cs);
		cs.c(90.0f);
		return cs;
	}
	
	/**
	 * Same pooling over effectPool. createWinScene draws its three star effects from here.
	 */
	public com.VelviMex.fruitcrush.sprite.Cell obtainEffectSprite() {
		com.VelviMex.fruitcrush.sprite.Cell cs;
		for (int i = 0; i < effectPool.size(); i++) {
			cs = effectPool.get(i);
			if(!cs.b()){
				return cs;
			}
		}
		
		cs = new com.VelviMex.fruitcrush.sprite.Cell(0f,0f,effectRegion.k(),z());
		cs.a(false);
		effectPool.add(cs);
		cs.c(90.0f);
		return cs;
	}
	
	private AdView bannerAd;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Create the adView.
		if(CAMERA_HEIGHT != 720){
			bannerAd = new AdView(this);
			bannerAd.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
			bannerAd.setAdSize(AdSize.BANNER);
			// Add the adView to it.
			FrameLayout.LayoutParams adParams = 
					new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

		    adParams.bottomMargin = 0;
		    adParams.gravity = Gravity.BOTTOM | Gravity.CENTER; // superimpose over bottom center
		    addContentView(bannerAd, adParams);
			AdRequest bannerRequest = new AdRequest.Builder().build();
			// Begin loading the banner.
			bannerAd.loadAd(bannerRequest);
		}
		//interstitial ad
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
		interstitialRequest = new AdRequest.Builder().build();
		MainActivity.adManager = new AdManager(interstitialAd, interstitialRequest);
		MainActivity.adEnabled = true;
		// Each run of the game is counted in the "data" preferences; ResourceLoadCallback reads it.
		SharedPreferences setting = getSharedPreferences("data", Context.MODE_APPEND);
		// runCount is the stored value plus one, so 1 on first launch. It is written back with
		// commit, which writes synchronously.
		runCount = setting.getInt("runcount", 0) + 1;
		setting.edit().putInt("runcount", runCount).commit();
		
	}

	InterstitialAd interstitialAd;
	AdRequest interstitialRequest;
	
	@Override
	protected void onDestroy() {
		// Destroy the AdView.
		if(bannerAd != null){
			bannerAd.destroy();
		}
		super.onDestroy();
	}


	/**
	 * Message codes sent to gameHandler; GameHandler must use the same values.
	 */
	static final int PAUSE_GAME = 0;
	static final int RESUME_GAME = 1;


	public void postPauseMessage() {
		gameHandler.sendEmptyMessage(PAUSE_GAME);
	}

	public void postResumeMessage() {
		gameHandler.sendEmptyMessage(RESUME_GAME);
	}

	@SuppressLint("HandlerLeak")
	private Handler gameHandler = new GameHandler(this);
	
	@Override
	public boolean a(org.andengine.c.c.e pScene, org.andengine.input.a.a_2 touch) {
		// state 3: board accepts input
		if(board.state == 3 && !board.scene.b()){
			if(touch.e() == MotionEvent.ACTION_DOWN){
				int x = (int)touch.b() , y =  (int) touch.c();
				board.touchStartX = x;
				board.touchStartY = y;
				
				// Points left of or above the board are dropped before dividing, because integer
				// division rounds toward zero. An offset of -10 would give 0 and select the first
				// row or column.
				if(x < board.boardX || y < board.boardY){
					
				}else{
					int row = (y - board.boardY) / 58;
					int col = (x - board.boardX) / 58;
                	// Points past the last row or column are dropped as well, so onTileTouched
                	// only sees indexes inside the board.
                	if(row < 0 || row >= board.rows || col < 0 || col >= board.columns){
                		
                	}else{
                		board.onTileTouched( row, col);
                	}
				}
			}else if(touch.e() == MotionEvent.ACTION_MOVE){
				// touchStartX and touchStartY are set from the down event before any move is
				// passed on.
				board.onDragMove(touch.b(),touch.c());
			}
		}
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if(board.scene.b()){
				
			}else{
				board.updatesPaused = true;
				if(MainActivity.musicEnabled && MainActivity.backSound != null){
					MainActivity.backSound.e();
				}
				board.scene.a((org.andengine.c.c.e) pauseScene);
				postPauseMessage();
			}
		} else{
			handled = super.onKeyDown(keyCode, event);
		}

		return handled;
	}

	@Override
	public void onPause() {
		if (bannerAd != null) {
			bannerAd.pause();
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (bannerAd != null) {
			bannerAd.resume();
		}
	}
	public void loadInterstitialAd(){
		// Can be called from any thread, since RefreshRunnable runs on the UI thread.
		this.runOnUiThread(new RefreshRunnable(this));
	}

	@Override
	public void k() {
		super.k();
		if(MainActivity.musicEnabled && MainActivity.backSound!= null && !MainActivity.backSound.i()){
			MainActivity.backSound.d();
		}
	}

	@Override
	public void l() {
		super.l();
		if(MainActivity.musicEnabled && MainActivity.backSound != null && MainActivity.backSound.i()){
			MainActivity.backSound.e();
		}
	}
}
