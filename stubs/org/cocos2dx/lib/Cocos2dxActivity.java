/*
 * Stand-in for the cocos2d-x engine's activity. Nothing renders here: onCreate puts the game view
 * from onCreateView() in a FrameLayout as the content, and there is no GL thread, so runOnGLThread
 * runs the task at once.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

public abstract class Cocos2dxActivity extends Activity {
	protected Cocos2dxGLSurfaceView mGLSurfaceView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FrameLayout layout = new FrameLayout(this);
		mGLSurfaceView = onCreateView();
		layout.addView(mGLSurfaceView);
		setContentView(layout);
	}

	public abstract Cocos2dxGLSurfaceView onCreateView();

	// the activity resumes, the game stays paused
	protected void onResumeWithGamePaused() {
		super.onResume();
	}

	public void runOnGLThread(Runnable runnable) {
		runnable.run();
	}
}
