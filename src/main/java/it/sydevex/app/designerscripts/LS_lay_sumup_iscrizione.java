package it.sydevex.app.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.LinkedHashMap;

public class LS_lay_sumup_iscrizione 
{
	public static void LS_general(LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> anchors, int w, int h, float sc)
	{
    LayoutBuilder.setScaleRate(0.3);

   // Text fields keep 3% margins on each side. Expiry and ccv share one row split at 60% of w,
   // with a 3*sc gap between them.
   anchors.get("b4xgifview1").vw.setLeft((int)((w*0.5) - (anchors.get("b4xgifview1").vw.getWidth()/2)));
   anchors.get("ft_nome_cognome").vw.setLeft((int)(w*0.03));
   anchors.get("ft_nome_cognome").vw.setWidth((int)((w*0.97)-(w*0.03)));
   anchors.get("ft_numero_carta").vw.setLeft((int)(w*0.03));
   anchors.get("ft_numero_carta").vw.setWidth((int)((w*0.97)-(w*0.03)));
   anchors.get("ft_mese_anno_scadenza").vw.setLeft((int)(w*0.03));
   anchors.get("ft_mese_anno_scadenza").vw.setWidth((int)((w*0.6)-(w*0.03)));
   anchors.get("ft_ccv").vw.setLeft((int)(w*0.6+sc*3.0));
   anchors.get("ft_ccv").vw.setWidth((int)((w*0.97)-(w*0.6+sc*3.0)));
   anchors.get("b4xloadingindicator1_attendi").vw.setLeft((int)((w*0.5) - (anchors.get("b4xloadingindicator1_attendi").vw.getWidth()/2)));
   // The indicator's centre sits at 20% of h, for example 200 px when h is 1000.
   anchors.get("b4xloadingindicator1_attendi").vw.setTop((int)((h*0.2) - (anchors.get("b4xloadingindicator1_attendi").vw.getHeight()/2)));
   anchors.get("lbl_attendi").vw.setLeft((int)(w*0.03));
   anchors.get("lbl_attendi").vw.setWidth((int)((w*0.97)-(w*0.03)));
   // Follows the indicator, so it needs the indicator's top to be set first. The gap is 3*sc and
   // the height is 93*sc minus 3*sc, which is 90*sc.
   anchors.get("lbl_attendi").vw.setTop((int)(anchors.get("b4xloadingindicator1_attendi").vw.getTop()+anchors.get("b4xloadingindicator1_attendi").vw.getHeight()+sc*3.0));
   anchors.get("lbl_attendi").vw.setHeight((int)((anchors.get("b4xloadingindicator1_attendi").vw.getTop()+anchors.get("b4xloadingindicator1_attendi").vw.getHeight()+sc*93.0)-(anchors.get("b4xloadingindicator1_attendi").vw.getTop()+anchors.get("b4xloadingindicator1_attendi").vw.getHeight()+sc*3.0)));
   }
}
