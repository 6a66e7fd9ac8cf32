/*
 * Positions a sign-up button in the middle of the width, puts a 30*scale square icon inside its
 * right end, and gives two fields half the width each. The button is centred first because the
 * icon reads its left.
 */
package it.sydevex.app.designerscripts;

public class LS_lay_iscriviti {

	public static void LS_general(java.util.LinkedHashMap<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height , float scale) {
		anywheresoftware.b4a.keywords.LayoutBuilder.setScaleRate(0.3);
views.get("btn_iscriviti").vw.setLeft((int)(0.5d * width - views.get("btn_iscriviti").vw.getWidth() / 2));
// The icon's right edge sits 10*scale inside the button's right edge; e.g. with a button from 340
// to 740 and scale 2, the icon covers 660 to 720.
views.get("btn_iscriviti_img").vw.setLeft((int)((views.get("btn_iscriviti").vw.getLeft() + views.get("btn_iscriviti").vw.getWidth()) - 40d * scale));
views.get("btn_iscriviti_img").vw.setWidth((int)((views.get("btn_iscriviti").vw.getLeft() + views.get("btn_iscriviti").vw.getWidth()) - 10d * scale - ((views.get("btn_iscriviti").vw.getLeft() + views.get("btn_iscriviti").vw.getWidth()) - 40d * scale)));
// The top is 10*scale below the button's top, and the height is the difference between the
// 40*scale and 10*scale offsets, i.e. 30*scale.
views.get("btn_iscriviti_img").vw.setTop((int)(views.get("btn_iscriviti").vw.getTop() +  10d * scale));
views.get("btn_iscriviti_img").vw.setHeight((int)((views.get("btn_iscriviti").vw.getTop() +  40d * scale) - (views.get("btn_iscriviti").vw.getTop() +  10d * scale)));
// ft_cellulare fills from 0 to half the width and ft_mail from that half to the right edge; both
// values are truncated separately.
views.get("ft_cellulare").vw.setLeft(0);
views.get("ft_cellulare").vw.setWidth((int)(0.5d * width - 0.0d));
views.get("ft_mail").vw.setLeft((int)(0.5d * width));
views.get("ft_mail").vw.setWidth((int)(1.0d * width - 0.5d * width));
	}


}
