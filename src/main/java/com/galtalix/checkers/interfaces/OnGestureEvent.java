/*
 * Callbacks for a button's touch-down, touch-up and click, each given the button's id.
 */
package com.galtalix.checkers.interfaces;

public interface OnGestureEvent {


    public void onTouchDown(int id_type);

    public void onTouchUp(int id_type);

    public void onClick(int id_type);
}
