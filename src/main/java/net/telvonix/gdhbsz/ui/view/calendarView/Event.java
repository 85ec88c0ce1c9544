/*
 * Holds an event colour read through getColor; no member of this class sets it, so it stays 0.
 */
package net.telvonix.gdhbsz.ui.view.calendarView;

public class Event {

    private int color;

    public int getColor() {
        return color;
    }
}
