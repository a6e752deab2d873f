/*
 * Releases the shared sound engine and closes the server library instance, if one exists, when the
 * application process terminates.
 */
package com.galtalix.checkers;

import android.app.Application;

import com.galtalix.libserver.AFServerLib;
import com.agilengine.Base.engine.SoundEngine;

public class App extends Application {
	
	@Override
	public void onTerminate() {
		super.onTerminate();
		SoundEngine.getInstance().release();

		if (AFServerLib.getInstance() != null) {
			AFServerLib.getInstance().close();
		}
	}
}
