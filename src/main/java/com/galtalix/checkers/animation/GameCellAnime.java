/*
 * Animation that fades a sprite's alpha linearly from one value to another over its duration, and
 * holds alpha at the start value while the sprite's clearAnimation flag is set.
 */
package com.galtalix.checkers.animation;

import com.agilengine.Base.Animations.Anime;
import com.agilengine.Sprites.Sprite;

public class GameCellAnime extends Anime
{
	float fromAlpha;
	float toAlpha;

	public GameCellAnime(Sprite sprite, float fromAlpha, float toAlpha, int duration)
	{
		super(sprite, duration);
		this.fromAlpha = fromAlpha;
		this.toAlpha = toAlpha;
	}

	@Override
	public void onModify(float progress)
	{
		super.onModify(progress);
		if(sprite.clearAnimation)
			sprite.alpha = fromAlpha;
		else
			sprite.alpha = fromAlpha + (toAlpha - fromAlpha) * progress;
	}
}
