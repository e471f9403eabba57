/*
 * Stand-in for the game engine's LayoutGameActivity: onCreate runs engine options, the engine,
 * the content view with the render surface, resources, scene and populate, then the engine ticks;
 * onResume/onPause resume/pause the game.
 */
package org.andengine.d.a;

import android.app.Activity;
import android.os.Bundle;

public abstract class g extends Activity {
	protected org.andengine.b.a_2 ax;

	/** onCreateEngineOptions */
	public abstract org.andengine.b.c.b a();

	/** onCreateResources */
	public abstract void a(org.andengine.d.b pCallback);

	/** onCreateScene */
	public abstract void a(org.andengine.d.c pCallback);

	/** onPopulateScene */
	public abstract void a(org.andengine.c.c.e pScene, org.andengine.d.d pCallback);

	/** getLayoutID */
	protected abstract int h();

	/** getRenderSurfaceViewID */
	protected abstract int i();

	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		ax = new org.andengine.b.a_2(a());
		b_();
		// Resources, scene and populate run at once inside onCreate; the engine runs them only
		// after the render surface has been created.
		a(new org.andengine.d.b() {
			@Override
			public void a() {
			}
		});
		final org.andengine.c.c.e[] created = new org.andengine.c.c.e[1];
		a(new org.andengine.d.c() {
			@Override
			public void a(org.andengine.c.c.e pScene) {
				created[0] = pScene;
				ax.setScene(pScene);
			}
		});
		a(created[0], new org.andengine.d.d() {
			@Override
			public void a() {
			}
		});
		ax.start();
	}

	/** onSetContentView: the layout h() and its render surface i(), bound to the engine */
	protected void b_() {
		setContentView(h());
		org.andengine.opengl.view.RenderSurfaceView surface = (org.andengine.opengl.view.RenderSurfaceView) findViewById(i());
		surface.a(ax);
	}

	@Override
	public void onResume() {
		super.onResume();
		k();
	}

	@Override
	public void onPause() {
		super.onPause();
		l();
	}

	@Override
	protected void onDestroy() {
		ax.stop();
		super.onDestroy();
	}

	/** onResumeGame: the engine ticks again */
	public void k() {
		ax.start();
	}

	/** onPauseGame: the engine stops ticking */
	public void l() {
		ax.stop();
	}

	/** runOnUpdateThread: pRunnable runs at the start of the next engine tick */
	public void a(Runnable pRunnable) {
		ax.runOnUpdateThread(pRunnable);
	}

	/** getVertexBufferObjectManager */
	public org.andengine.opengl.d.a z() {
		return ax.getVertexBufferObjectManager();
	}

	/** getTextureManager */
	public org.andengine.opengl.c.e A() {
		return ax.h();
	}

	/** getSoundManager */
	public org.andengine.a.c.c B() {
		return ax.i();
	}
}
