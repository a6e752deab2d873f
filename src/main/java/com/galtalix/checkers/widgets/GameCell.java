/*
 * Draws one board cell sprite by picking one of four textures from its king and selected flags,
 * centring the bitmap on x, y with only horizontal scaling, and outlining it in green when
 * selected. Colour is fixed at construction and, with the king flag, picks an AI weight constant
 * in getWeight.
 */
package com.galtalix.checkers.widgets;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

import com.galtalix.checkers.engine.AI;
import com.agilengine.Base.Porter;
import com.agilengine.Base.Texture;
import com.agilengine.Sprites.Sprite;

/**
 * This is a class for each of the boards cell
 */
public class GameCell extends Sprite {

    public static final int COLOR_BLACK = 2;
    public static final int COLOR_WHITE = 1;
    public static final int CELL_WIDTH = 71;
    public static final int CELL_HEIGHT = 71;
    private boolean isKing;
    private Rect rect;
    private boolean isSelected;
    private Texture textureSimple;
    private Texture textureSimpleSelected;
    private Texture textureKing;
    private Texture textureKingSelected;
    /**
     * Reused by every draw call and reset before each use.
     */
    private Matrix matrix = new Matrix();
    private Paint selectedPaint;
    private boolean isBlack;

    public GameCell(Texture texture_simple,
                    Texture texture_simple_selected,
                    Texture texture_king,
                    Texture texture_king_selected,
                    boolean isBlack) {
        super();
        textureSimple = texture_simple;
        textureSimpleSelected = texture_simple_selected;
        textureKing = texture_king;
        textureKingSelected = texture_king_selected;
        //--selected
        selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectedPaint.setStyle(Paint.Style.STROKE);
        selectedPaint.setStrokeWidth(1f);
        selectedPaint.setColor(Color.GREEN);
        rect = new Rect();
        this.isBlack = isBlack;
    }

    @Override
    public void draw(Canvas canvas) {
        if (visible) {
            Texture selectedTexture;
            if (isSelected)
                selectedTexture = isKing ? textureKingSelected : textureSimpleSelected;
            else
                selectedTexture = isKing ? textureKing : textureSimple;
            // Width and height follow the chosen texture, so they are only updated while the cell
            // is visible and drawn.
            width = selectedTexture.width;
            height = selectedTexture.height;
            // Only the horizontal extent is multiplied by Porter.SCALE_X because the matrix scales
            // only x; for example, width 71 and SCALE_X 2 give drawX = x - 71, keeping the
            // stretched bitmap centred.
            float drawY = y - height / 2f;
            float drawX = x - width * Porter.SCALE_X / 2f;

            matrix.reset();
            matrix.postScale(Porter.SCALE_X, 1f);
            matrix.postTranslate(drawX, drawY);
            // clearAnimation forces full opacity, overriding the current alpha.
            if (clearAnimation) {
                alpha = 1f;
            }
            paint.setAlpha((int) (alpha * 255f));
            // The outline follows the sprite's alpha but is capped at 180 of 255, so it stays
            // partly transparent even on an opaque cell.
            selectedPaint.setAlpha(Math.min((int) (alpha * 255f), 180));

            canvas.drawBitmap(selectedTexture.bitmap, matrix, paint);
            if (isSelected) {
                // The outline is a fixed 69 by 69 pixel box, with top at y - 38 and bottom at y +
                // 31, and ignores SCALE_X and the texture size.
                rect.left = (int) (x - 35);
                rect.right = (int) (x + 34);
                rect.top = (int) (y - 38);
                rect.bottom = (int) (y + 31);
                canvas.drawRect(rect, selectedPaint);
            }
        }
    }

    /**
     * Clears selection and king state; colour and textures are kept.
     */
    public void reset() {
        isSelected = false;
        isKing = false;
    }

    public void select() {
        isSelected = true;
    }

    public void unselect() {
        isSelected = false;
    }

    public boolean isBlack() {
        return isBlack;
    }

    public void upgrade() {
        isKing = true;
    }

    public void setKing(boolean value) {
        isKing = value;
    }

    public boolean isKing() {
        return isKing;
    }

    /**
     * For example, a black cell that is a king returns AI.BLACK_KING, and a white cell that is not
     * returns AI.WHITE.
     */
    public int getWeight() {
        return isBlack ? (isKing ? AI.BLACK_KING : AI.BLACK) : (isKing ? AI.WHITE_KING : AI.WHITE);
    }
}
