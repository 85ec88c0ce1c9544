/*
 * Supplies a wheel's item count, items by index, and maximum length.
 */
package net.telvonix.gdhbsz.ui.wheel;

public interface AbWheelAdapter
{

	
	public int getMaximumLength();
	
	
	public int getItemsCount();
	
	public String getItem(int index);
	
}
