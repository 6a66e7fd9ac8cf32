package it.sydevex.app.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.LinkedHashMap;

public class LS_searchtemplate 
{
	public static void LS_general(LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> anchors, int w, int h, float sc)
	{
    LayoutBuilder.setScaleRate(0.3);
	// Scales every view in anchors at the rate just set. No view gets its own position.
	LayoutBuilder.scaleAll(anchors);

   }
}
