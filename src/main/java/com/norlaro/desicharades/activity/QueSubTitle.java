/*
 * Holds a question string and a time value, defaulting to empty and zero.
 */
package com.norlaro.desicharades.activity;

public class QueSubTitle {
	
	public String question="";
	public long time=0;
}
