/*
 * Draws a texture centred on x, y with rotation, scale and alpha, stretching only horizontally by
 * Porter.SCALE_X, and skips drawing when no texture or bitmap is set.
 */
package com.galtalix.checkers.widgets;

import android.graphics.Canvas;

import com.agilengine.Base.Porter;
import com.agilengine.Base.Texture;
import com.agilengine.Sprites.SimpleSprite;

public class ScoreSprite extends SimpleSprite {

    public ScoreSprite(Texture texture, float x, float y) {
        super(texture, x, y);
    }

    @Override
    public void draw(Canvas canvas) {
        if (visible) {
            float drawY = y - height * scaleY / 2;
            float drawX = x - width * scaleX * Porter.SCALE_X / 2;
            matrix.reset();
            // Rotation comes first, about a pivot given as a fraction of the unscaled width and
            // height, then scaling, then translation.
            matrix.postRotate(angle, width * rotateCenterX, height * rotateCenterY);
            matrix.postScale(scaleX * Porter.SCALE_X, scaleY);
            matrix.postTranslate(drawX, drawY);
            paint.setAlpha((int) (alpha * 255f));
            if (mTexture != null && mTexture.bitmap != null)
                canvas.drawBitmap(mTexture.bitmap, matrix, paint);

        }
    }

}
