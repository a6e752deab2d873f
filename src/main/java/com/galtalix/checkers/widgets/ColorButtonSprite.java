/*
 * Forwards a button sprite's touch-down, touch-up and click to an optional listener, passing the
 * sprite's id so one listener can tell several buttons apart.
 */
package com.galtalix.checkers.widgets;

import com.galtalix.checkers.interfaces.OnGestureEvent;
import com.agilengine.Base.Texture;
import com.agilengine.Sprites.ButtonSprite;

public class ColorButtonSprite extends ButtonSprite {

    /**
     * Stays null until setGestureListener is called; every callback checks it, so events before
     * then reach no listener.
     */
    private OnGestureEvent listener;

    public ColorButtonSprite(Texture texture_up, Texture texture_down, float x, float y) {
        super(texture_up, texture_down, x, y);
    }

    public void setGestureListener(OnGestureEvent listener) {
        this.listener = listener;
    }

    @Override
    public void onTouchDown(float parent_button_x, float parent_button_y) {
        super.onTouchDown(parent_button_x, parent_button_y);
        if (listener != null)
            listener.onTouchDown(getId());
    }

    @Override
    public void onTouchUp(float parent_button_x, float parent_button_y) {
        super.onTouchUp(parent_button_x, parent_button_y);
        if (listener != null)
            listener.onTouchUp(getId());
    }

    @Override
    public void onClick() {
        // Unlike the touch handlers, this does not call the base onClick, so only the listener
        // reacts to a click.
        if (listener != null)
            listener.onClick(getId());
    }
}
