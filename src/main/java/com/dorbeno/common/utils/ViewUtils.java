/*
 * Builds rounded, solid-colour backgrounds in code: getDrawable makes one GradientDrawable, and
 * getStateListDrawable pairs two stroke-less ones for the pressed and unpressed states.
 */
package com.dorbeno.common.utils;

import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

public class ViewUtils {
	
	/**非按下为normalColor，按下为pressColor*/
	public static StateListDrawable getStateListDrawable(int pressColor,int radius,int normalColor){
		StateListDrawable drawable = new StateListDrawable();
		drawable.addState(new int[]{-android.R.attr.state_pressed}, getDrawable(normalColor, 0, 0, radius));
		drawable.addState(new int[]{android.R.attr.state_pressed}, getDrawable(pressColor, 0, 0, radius));
		return drawable;
	}
	
	public static GradientDrawable getDrawable(int color,int strokeColor,int strokeWidth,int coner){
		GradientDrawable drawable = new GradientDrawable();
		// A stroke is applied only when colour or width is non-zero, so passing 0 and 0 gives a
		// fill-only shape.
		if (strokeColor != 0 || strokeWidth != 0) {
			drawable.setStroke(strokeWidth,strokeColor);
		}
		drawable.setColor(color);
		drawable.setCornerRadius(coner);
		return drawable;
	}
	
}
