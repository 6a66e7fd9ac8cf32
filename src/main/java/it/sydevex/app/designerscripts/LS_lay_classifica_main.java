/*
 * Splits the width into three panel columns at 33% and 66% and centers each image and label
 * horizontally using its panel's width. It also makes imageview2 a square of side 35*scale at
 * lbl_crediti's corner. The panels are sized first because the centering steps read those new
 * widths.
 */
package it.sydevex.app.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.LinkedHashMap;

public class LS_lay_classifica_main{

public static void LS_general(LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views, 
		int width, int height, float scale) {
LayoutBuilder.setScaleRate(0.3);
		views.get("imageview2").vw.setLeft(views.get("lbl_crediti").vw.getLeft());
		views.get("imageview2").vw.setWidth((int)((views.get("lbl_crediti").vw.getLeft() + (35.0*scale)) - views.get("lbl_crediti").vw.getLeft()));
		views.get("imageview2").vw.setTop(views.get("lbl_crediti").vw.getTop());
		views.get("imageview2").vw.setHeight((int)((views.get("lbl_crediti").vw.getTop() + (35.0*scale)) - views.get("lbl_crediti").vw.getTop()));
views.get("pnl_eventi").vw.setLeft((int)((0*width)));
// With width 900 and scale 2: eventi gets left 0 and width 295, classifica gets left 297 and width
// 295, and profilo gets left 594 and width 306. This leaves a gap of one scale unit after each of
// the first two columns.
views.get("pnl_eventi").vw.setWidth((int)(((0.33*width) - (1*scale)) - (0*width)));
views.get("pnl_classifica").vw.setLeft((int)((0.33*width)));
views.get("pnl_classifica").vw.setWidth((int)(((0.66*width) - (1*scale)) - (0.33*width)));
views.get("pnl_profilo").vw.setLeft((int)((0.66*width)));
views.get("pnl_profilo").vw.setWidth((int)(((1*width)) - (0.66*width)));
// Half the panel width minus half the view width, with integer halving of the view: a 101-wide
// image in a 295-wide panel gets (int)(147.5-50)=97. Only the panel's width is used, not its left.
views.get("img_eventi").vw.setLeft((int)(((views.get("pnl_eventi").vw.getWidth()/2.0) - (views.get("img_eventi").vw.getWidth()/2))));
views.get("lbl_eventi").vw.setLeft((int)(((views.get("pnl_eventi").vw.getWidth()/2.0) - (views.get("lbl_eventi").vw.getWidth()/2))));
views.get("img_classifica").vw.setLeft((int)(((views.get("pnl_classifica").vw.getWidth()/2.0) - (views.get("img_classifica").vw.getWidth()/2))));
views.get("lbl_classifica").vw.setLeft((int)(((views.get("pnl_classifica").vw.getWidth()/2.0) - (views.get("lbl_classifica").vw.getWidth()/2))));
views.get("img_profilo").vw.setLeft((int)(((views.get("pnl_profilo").vw.getWidth()/2.0) - (views.get("img_profilo").vw.getWidth()/2))));
views.get("lbl_profilo").vw.setLeft((int)(((views.get("pnl_profilo").vw.getWidth()/2.0) - (views.get("lbl_profilo").vw.getWidth()/2))));
}
}
