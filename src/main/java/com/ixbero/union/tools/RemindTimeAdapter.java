/*
 * Supplies items by index as strings, their count, and a maximum length.
 */
package com.ixbero.union.tools;

public interface RemindTimeAdapter{
	
		    int getItemsCount();
		    
		    String getItem(int index);
		    
		    int getMaximumLength();

}
