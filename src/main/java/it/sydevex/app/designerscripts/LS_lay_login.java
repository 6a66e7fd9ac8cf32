/*
 * Centres the login button across the width and then places a 30*scale square icon inside its
 * right end, 10*scale in from the right and the top. The icon is computed from the button's new
 * left, so the order of the two steps matters.
 */
package it.sydevex.app.designerscripts;

public class LS_lay_login {

	public static void LS_general(java.util.LinkedHashMap<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height , float scale) {
		anywheresoftware.b4a.keywords.LayoutBuilder.setScaleRate(0.3);
views.get("btn_login").vw.setLeft((int)(0.5d * width - views.get("btn_login").vw.getWidth() / 2));
// With width 720, a 300-wide button and scale 1.5, the button's left is 210, its right edge 510,
// and the icon's left 450 with width 45.
views.get("btn_socio_img").vw.setLeft((int)((views.get("btn_login").vw.getLeft() + views.get("btn_login").vw.getWidth()) - 40d * scale));
views.get("btn_socio_img").vw.setWidth((int)((views.get("btn_login").vw.getLeft() + views.get("btn_login").vw.getWidth()) - 10d * scale - ((views.get("btn_login").vw.getLeft() + views.get("btn_login").vw.getWidth()) - 40d * scale)));
views.get("btn_socio_img").vw.setTop((int)(views.get("btn_login").vw.getTop() +  10d * scale));
views.get("btn_socio_img").vw.setHeight((int)((views.get("btn_login").vw.getTop() +  40d * scale) - (views.get("btn_login").vw.getTop() +  10d * scale)));
	}


}
