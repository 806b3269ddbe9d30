/*
 * Declares the app's C2D_MESSAGE permission name as a constant.
 */
package com.norlaro.desicharades;

	public final class Manifest 
	{
		public static final class permission 
	   {
	       public static final String C2D_MESSAGE = "com.norlaro.desicharades.permission.C2D_MESSAGE";
	   }
	}
