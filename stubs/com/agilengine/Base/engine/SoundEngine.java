package com.agilengine.Base.engine;

import android.content.Context;
import android.media.SoundPool;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the agilengine sound engine: the raw sounds are loaded into a SoundPool and played
 * from it. Before initialize and after release nothing plays.
 */
public class SoundEngine {
	private static final SoundEngine instance = new SoundEngine();

	private SoundPool pool;
	private final Map<Integer, Integer> sounds = new HashMap<Integer, Integer>();
	private float volume;

	public static SoundEngine getInstance() {
		return instance;
	}

	/**
	 * volume runs from 0 to 10.
	 */
	public void initialize(Context context, int[] rawIds, int maxStreams, int volume, int srcQuality) {
		release();
		pool = new SoundPool.Builder().setMaxStreams(maxStreams).build();
		this.volume = volume / 10f;
		for (int rawId : rawIds)
			sounds.put(rawId, pool.load(context, rawId, 1));
	}

	public void playSFX(int rawId) {
		Integer sound = sounds.get(rawId);
		if (pool != null && sound != null)
			pool.play(sound, volume, volume, 1, 0, 1f);
	}

	public void release() {
		if (pool != null)
			pool.release();
		pool = null;
		sounds.clear();
	}
}
