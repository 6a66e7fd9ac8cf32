/*
 * Centres the gif view and loading indicator horizontally, spreads the text fields and label
 * between 3% and 97% of width, and centres the indicator vertically at 20% of height. The label is
 * stacked below the indicator, so it is the only view whose position depends on another view's
 * computed one.
 */
package it.sydevex.app.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.LinkedHashMap;

public class LS_lay_sumup 
{
	public static void LS_general(LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale)
	{
    LayoutBuilder.setScaleRate(0.3);

   // Its width is not set here, so centring uses whatever width the view already has.
   views.get("b4xgifview1").vw.setLeft((int)((width*0.5) - (views.get("b4xgifview1").vw.getWidth()/2)));
   // Fields use 3% side margins. The expiry field ends at 60% of width, and ccv starts 3*scale after
   // that, ending at 97%.
   views.get("ft_nome_cognome").vw.setLeft((int)(width*0.03));
   views.get("ft_nome_cognome").vw.setWidth((int)((width*0.97)-(width*0.03)));
   views.get("ft_numero_carta").vw.setLeft((int)(width*0.03));
   views.get("ft_numero_carta").vw.setWidth((int)((width*0.97)-(width*0.03)));
   views.get("ft_mese_anno_scadenza").vw.setLeft((int)(width*0.03));
   views.get("ft_mese_anno_scadenza").vw.setWidth((int)((width*0.6)-(width*0.03)));
   // With width 400 and scale 2, ccv starts at 246 and is (int)(388 - 246) = 142 px wide.
   views.get("ft_ccv").vw.setLeft((int)(width*0.6+scale*3.0));
   views.get("ft_ccv").vw.setWidth((int)((width*0.97)-(width*0.6+scale*3.0)));
   views.get("b4xloadingindicator1_attendi").vw.setLeft((int)((width*0.5) - (views.get("b4xloadingindicator1_attendi").vw.getWidth()/2)));
   // Vertical centring: height 1000 with a 100 px tall indicator gives top 200 - 50 = 150.
   views.get("b4xloadingindicator1_attendi").vw.setTop((int)((height*0.2) - (views.get("b4xloadingindicator1_attendi").vw.getHeight()/2)));
   views.get("lbl_attendi").vw.setLeft((int)(width*0.03));
   views.get("lbl_attendi").vw.setWidth((int)((width*0.97)-(width*0.03)));
   // Placed 3*scale below the indicator's bottom and 90*scale tall. It depends on the top set just
   // above.
   views.get("lbl_attendi").vw.setTop((int)(views.get("b4xloadingindicator1_attendi").vw.getTop()+views.get("b4xloadingindicator1_attendi").vw.getHeight()+scale*3.0));
   views.get("lbl_attendi").vw.setHeight((int)((views.get("b4xloadingindicator1_attendi").vw.getTop()+views.get("b4xloadingindicator1_attendi").vw.getHeight()+scale*93.0)-(views.get("b4xloadingindicator1_attendi").vw.getTop()+views.get("b4xloadingindicator1_attendi").vw.getHeight()+scale*3.0)));
   }
}
