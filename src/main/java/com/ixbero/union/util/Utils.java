/*
 * Debounces taps: isFastClick returns true for calls within 500 ms of the last accepted one, using
 * one shared static timestamp.
 */
package com.ixbero.union.util;

public class Utils {

	private static long lastClickTime;
	public static synchronized boolean isFastClick() {
	        long time = System.currentTimeMillis();   
	        if ( time - lastClickTime < 500) {   
	            return true;   
	        }   
	        lastClickTime = time;   
	        return false;   
	    }
}
