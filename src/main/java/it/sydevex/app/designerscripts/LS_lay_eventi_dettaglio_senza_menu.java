/*
 * Centres a loading indicator over the whole layout and places a square icon, 35*scale on each
 * side, with its top-left corner on a label's top-left corner.
 */
package it.sydevex.app.designerscripts;

public class LS_lay_eventi_dettaglio_senza_menu {

	public static void LS_general(java.util.LinkedHashMap<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height , float scale) {
		anywheresoftware.b4a.keywords.LayoutBuilder.setScaleRate(0.3);
views.get("b4xloadingindicator1_attendi").vw.setLeft((int)(0.5d * width - views.get("b4xloadingindicator1_attendi").vw.getWidth() / 2));
views.get("b4xloadingindicator1_attendi").vw.setTop((int)(0.5d * height - views.get("b4xloadingindicator1_attendi").vw.getHeight() / 2));

// The icon reads lbl_crediti's current position and never moves the label, so the label's position
// decides where the icon lands.
views.get("imageview2").vw.setLeft(views.get("lbl_crediti").vw.getLeft());
views.get("imageview2").vw.setWidth((int)((views.get("lbl_crediti").vw.getLeft() +  35d * scale) - views.get("lbl_crediti").vw.getLeft()));
views.get("imageview2").vw.setTop(views.get("lbl_crediti").vw.getTop());
views.get("imageview2").vw.setHeight((int)((views.get("lbl_crediti").vw.getTop() +  35d * scale) - views.get("lbl_crediti").vw.getTop()));
	}


}
