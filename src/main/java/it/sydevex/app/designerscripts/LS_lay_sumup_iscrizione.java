package it.sydevex.app.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.LinkedHashMap;

public class LS_lay_sumup_iscrizione 
{
	public static void LS_general(LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale)
	{
    LayoutBuilder.setScaleRate(0.3);

   // Text fields keep 3% margins on each side. Expiry and ccv share one row split at 60% of width,
   // with a 3*scale gap between them.
   views.get("b4xgifview1").vw.setLeft((int)((width*0.5) - (views.get("b4xgifview1").vw.getWidth()/2)));
   views.get("ft_nome_cognome").vw.setLeft((int)(width*0.03));
   views.get("ft_nome_cognome").vw.setWidth((int)((width*0.97)-(width*0.03)));
   views.get("ft_numero_carta").vw.setLeft((int)(width*0.03));
   views.get("ft_numero_carta").vw.setWidth((int)((width*0.97)-(width*0.03)));
   views.get("ft_mese_anno_scadenza").vw.setLeft((int)(width*0.03));
   views.get("ft_mese_anno_scadenza").vw.setWidth((int)((width*0.6)-(width*0.03)));
   views.get("ft_ccv").vw.setLeft((int)(width*0.6+scale*3.0));
   views.get("ft_ccv").vw.setWidth((int)((width*0.97)-(width*0.6+scale*3.0)));
   views.get("b4xloadingindicator1_attendi").vw.setLeft((int)((width*0.5) - (views.get("b4xloadingindicator1_attendi").vw.getWidth()/2)));
   // The indicator's centre sits at 20% of height, for example 200 px when height is 1000.
   views.get("b4xloadingindicator1_attendi").vw.setTop((int)((height*0.2) - (views.get("b4xloadingindicator1_attendi").vw.getHeight()/2)));
   views.get("lbl_attendi").vw.setLeft((int)(width*0.03));
   views.get("lbl_attendi").vw.setWidth((int)((width*0.97)-(width*0.03)));
   // Follows the indicator, so it needs the indicator's top to be set first. The gap is 3*scale and
   // the height is 93*scale minus 3*scale, which is 90*scale.
   views.get("lbl_attendi").vw.setTop((int)(views.get("b4xloadingindicator1_attendi").vw.getTop()+views.get("b4xloadingindicator1_attendi").vw.getHeight()+scale*3.0));
   views.get("lbl_attendi").vw.setHeight((int)((views.get("b4xloadingindicator1_attendi").vw.getTop()+views.get("b4xloadingindicator1_attendi").vw.getHeight()+scale*93.0)-(views.get("b4xloadingindicator1_attendi").vw.getTop()+views.get("b4xloadingindicator1_attendi").vw.getHeight()+scale*3.0)));
   }
}
