/*
 * Places a square icon, 35*scale pixels on each side, at a label's top-left corner; no other view
 * on this screen is moved.
 */
package it.sydevex.app.designerscripts;

public class LS_lay_impostazioni {

	public static void LS_general(java.util.LinkedHashMap<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height , float scale) {
		anywheresoftware.b4a.keywords.LayoutBuilder.setScaleRate(0.3);
views.get("imageview2").vw.setLeft(views.get("lbl_crediti").vw.getLeft());
// Left plus 35*scale minus left reduces to 35*scale, so the size never depends on where the label
// sits.
views.get("imageview2").vw.setWidth((int)((views.get("lbl_crediti").vw.getLeft() +  35d * scale) - views.get("lbl_crediti").vw.getLeft()));
views.get("imageview2").vw.setTop(views.get("lbl_crediti").vw.getTop());
views.get("imageview2").vw.setHeight((int)((views.get("lbl_crediti").vw.getTop() +  35d * scale) - views.get("lbl_crediti").vw.getTop()));
	}


}
