/*
 * Callback receiving the wheel plus its old and new values.
 */
package net.telvonix.gdhbsz.ui.wheel;

public interface AbOnWheelChangedListener
{
	void onChanged(AbWheelView wheel, int oldValue, int newValue);
}
