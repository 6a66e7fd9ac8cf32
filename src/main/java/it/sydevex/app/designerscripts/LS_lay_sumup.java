package it.sydevex.app.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.LinkedHashMap;

public class LS_lay_sumup 
{
	public static void LS_general(LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> anchors, int w, int h, float sc)
	{
    LayoutBuilder.setScaleRate(0.3);

   anchors.get("b4xgifview1").vw.setLeft((int)((w*0.5) - (anchors.get("b4xgifview1").vw.getWidth()/2)));
   // Fields use 3% side margins. The expiry field ends at 60% of w, and ccv starts 3*sc after
   // that, ending at 97%.
   anchors.get("ft_nome_cognome").vw.setLeft((int)(w*0.03));
   anchors.get("ft_nome_cognome").vw.setWidth((int)((w*0.97)-(w*0.03)));
   anchors.get("ft_numero_carta").vw.setLeft((int)(w*0.03));
   anchors.get("ft_numero_carta").vw.setWidth((int)((w*0.97)-(w*0.03)));
   anchors.get("ft_mese_anno_scadenza").vw.setLeft((int)(w*0.03));
   anchors.get("ft_mese_anno_scadenza").vw.setWidth((int)((w*0.6)-(w*0.03)));
   anchors.get("ft_ccv").vw.setLeft((int)(w*0.6+sc*3.0));
   anchors.get("ft_ccv").vw.setWidth((int)((w*0.97)-(w*0.6+sc*3.0)));
   anchors.get("b4xloadingindicator1_attendi").vw.setLeft((int)((w*0.5) - (anchors.get("b4xloadingindicator1_attendi").vw.getWidth()/2)));
   // Vertically centred on 20% of the height, using the indicator's own height.
   anchors.get("b4xloadingindicator1_attendi").vw.setTop((int)((h*0.2) - (anchors.get("b4xloadingindicator1_attendi").vw.getHeight()/2)));
   anchors.get("lbl_attendi").vw.setLeft((int)(w*0.03));
   anchors.get("lbl_attendi").vw.setWidth((int)((w*0.97)-(w*0.03)));
   // Placed 3*sc below the indicator's bottom and 90*sc tall. It depends on the top set just
   // above.
   anchors.get("lbl_attendi").vw.setTop((int)(anchors.get("b4xloadingindicator1_attendi").vw.getTop()+anchors.get("b4xloadingindicator1_attendi").vw.getHeight()+sc*3.0));
   anchors.get("lbl_attendi").vw.setHeight((int)((anchors.get("b4xloadingindicator1_attendi").vw.getTop()+anchors.get("b4xloadingindicator1_attendi").vw.getHeight()+sc*93.0)-(anchors.get("b4xloadingindicator1_attendi").vw.getTop()+anchors.get("b4xloadingindicator1_attendi").vw.getHeight()+sc*3.0)));
   }
}
