/*
 * Lays out two buttons, each centred across the width, and gives each one a 30*scale square icon
 * inside its right end. Each icon is computed from its own button's new left and width, so each
 * button is moved before its icon. The vertical positions of the buttons come from the layout
 * itself, and the two button-and-icon pairs do not read each other.
 */
package it.sydevex.app.designerscripts;

public class LS_lay_non_socio {

	public static void LS_general(java.util.LinkedHashMap<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height , float scale) {
		anywheresoftware.b4a.keywords.LayoutBuilder.setScaleRate(0.3);
// Half the width minus half the button's width; with width 1080 and a 500-wide button the left is
// 290 and the right edge 790.
views.get("btn_visualizza_eventi").vw.setLeft((int)(0.5d * width - views.get("btn_visualizza_eventi").vw.getWidth() / 2));
// Following that example with scale 2, the icon's left is 790 minus 80, i.e. 710, and its width is
// 790 minus 20 minus 710, i.e. 60, so it ends 10*scale inside the button.
views.get("btn_visualizza_eventi_img").vw.setLeft((int)((views.get("btn_visualizza_eventi").vw.getLeft() + views.get("btn_visualizza_eventi").vw.getWidth()) - 40d * scale));
views.get("btn_visualizza_eventi_img").vw.setWidth((int)((views.get("btn_visualizza_eventi").vw.getLeft() + views.get("btn_visualizza_eventi").vw.getWidth()) - 10d * scale - ((views.get("btn_visualizza_eventi").vw.getLeft() + views.get("btn_visualizza_eventi").vw.getWidth()) - 40d * scale)));
// The top offset of 10*scale and the height of 30*scale mirror the horizontal margins, giving the
// same inset from the button's top as from its right.
views.get("btn_visualizza_eventi_img").vw.setTop((int)(views.get("btn_visualizza_eventi").vw.getTop() +  10d * scale));
views.get("btn_visualizza_eventi_img").vw.setHeight((int)((views.get("btn_visualizza_eventi").vw.getTop() +  40d * scale) - (views.get("btn_visualizza_eventi").vw.getTop() +  10d * scale)));
// The second button repeats the same arithmetic against its own size, so a wider or narrower
// second button still gets its icon in the matching spot.
views.get("btn_diventa_socio").vw.setLeft((int)(0.5d * width - views.get("btn_diventa_socio").vw.getWidth() / 2));
views.get("btn_diventa_socio_img").vw.setLeft((int)((views.get("btn_diventa_socio").vw.getLeft() + views.get("btn_diventa_socio").vw.getWidth()) - 40d * scale));
views.get("btn_diventa_socio_img").vw.setWidth((int)((views.get("btn_diventa_socio").vw.getLeft() + views.get("btn_diventa_socio").vw.getWidth()) - 10d * scale - ((views.get("btn_diventa_socio").vw.getLeft() + views.get("btn_diventa_socio").vw.getWidth()) - 40d * scale)));
views.get("btn_diventa_socio_img").vw.setTop((int)(views.get("btn_diventa_socio").vw.getTop() +  10d * scale));
views.get("btn_diventa_socio_img").vw.setHeight((int)((views.get("btn_diventa_socio").vw.getTop() +  40d * scale) - (views.get("btn_diventa_socio").vw.getTop() +  10d * scale)));
	}


}
