/*
 * Sets the scale rate to 0.3, then lets LayoutBuilder.scaleAll scale every view in the map, with
 * no view placed individually.
 */
package it.sydevex.app.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.LinkedHashMap;

public class LS_lay_classifica_clv{

public static void LS_general(LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views, 
		int width, int height, float scale) {
LayoutBuilder.setScaleRate(0.3);
LayoutBuilder.scaleAll(views);
}
}
