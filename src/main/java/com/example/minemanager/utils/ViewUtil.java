/*
 * Counts a click as a repeat when it comes within 1000 ms of the last accepted click; only
 * accepted clicks move the shared static timestamp.
 */
package com.example.minemanager.utils;

public class ViewUtil {

	private  static long lastClickTime;
	
	public static boolean isFastDoubleClick() {
	    long time = System.currentTimeMillis();   
	    long timeD = time - lastClickTime;   
	    if (timeD < 1000) {   
	        return true;   
	    }   
	    lastClickTime = time;   
	    return false;   
	}  
}
