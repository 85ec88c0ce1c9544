package net.telvonix.gdhbsz.ui.wheel;

public interface AbOnWheelScrollListener
{

    /**
     * Callback method to be invoked when scrolling started.
	 * @param wheel
     */
	void onScrollingStarted(AbWheelView wheel);

    /**
     * Callback method to be invoked when scrolling ended.
	 * @param wheel
     */
	void onScrollingFinished(AbWheelView wheel);

}
