package it.sydevex.app.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.LinkedHashMap;

public class LS_searchtemplate 
{
	public static void LS_general(LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale)
	{
    LayoutBuilder.setScaleRate(0.3);
	// Scales every view at the rate just set. No view gets its own position.
	LayoutBuilder.scaleAll(views);

   }
}
