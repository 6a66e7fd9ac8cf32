/*
 * Sets the scale rate to 0.3, then places imageview2 at the top-left corner of lbl_crediti as a
 * square whose side is 35 times scale.
 */
package it.sydevex.app.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.LinkedHashMap;

public class LS_lay_chat{

public static void LS_general(LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views, 
		int width, int height, float scale) {
LayoutBuilder.setScaleRate(0.3);
		views.get("imageview2").vw.setLeft(views.get("lbl_crediti").vw.getLeft());
		// The left terms cancel, so the width is just 35*scale truncated to int, for example 70
		// when scale is 2, wherever lbl_crediti sits.
		views.get("imageview2").vw.setWidth((int)((views.get("lbl_crediti").vw.getLeft() + (35.0*scale)) - views.get("lbl_crediti").vw.getLeft()));
		views.get("imageview2").vw.setTop(views.get("lbl_crediti").vw.getTop());
		views.get("imageview2").vw.setHeight((int)((views.get("lbl_crediti").vw.getTop() + (35.0*scale)) - views.get("lbl_crediti").vw.getTop()));
}
}
