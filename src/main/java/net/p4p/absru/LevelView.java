/*
 * A LinearLayout holding three level buttons. The Level*Selected methods forward a choice to the
 * delegate. Each levelNAdjustGraphics call gives one button a yellow background with blue text and
 * makes the other two transparent with white text. The buttons and the delegate are public fields
 * that the owner must assign before these methods run.
 */
package net.p4p.absru;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;

public class LevelView extends LinearLayout{
   
	public Button level1Btn,level2Btn,level3Btn;
	public LevelViewDelegate delegate;
	
    /**
     * delegate must be assigned before any of the three selection methods is called.
     */
    public void Level1Selected() {
    	delegate.selectLevel1();
    }
    public void Level2Selected() {
    	delegate.selectLevel2();
    }
    public void Level3Selected() {
    	delegate.selectLevel3();
    }
   
    
	public LevelView(Context context) {
		super(context);
	}
	/**
	 * Set only by the XML constructor; the AdjustGraphics methods read colours through it, so they
	 * need a view built from a layout.
	 */
	public Context theContext = null;
	
	
	//CONSTRUCTOR FOR XML LAYOUT
		public LevelView(Context context, AttributeSet attrs) {
			super(context, attrs);
			//INITIALIZE THE CONTEXT
			theContext = context;
			
			
		}
				
	public static final String PREFS_NAME = "LevelView";
	
    public void level1AdjustGraphics() {
    	
    	level1Btn.setBackgroundResource(R.color.yellow);
		level1Btn.setTextColor(theContext.getResources().getColor(R.color.blue));
		
		level2Btn.setBackgroundResource(R.color.transparent);
		level2Btn.setTextColor(theContext.getResources().getColor(R.color.white));
		
		level3Btn.setBackgroundResource(R.color.transparent);
		level3Btn.setTextColor(theContext.getResources().getColor(R.color.white));
		
    }
    
    public void level2AdjustGraphics() {
    	
    	level1Btn.setBackgroundResource(R.color.transparent);
		level1Btn.setTextColor(theContext.getResources().getColor(R.color.white));
		
		level2Btn.setBackgroundResource(R.color.yellow);
		level2Btn.setTextColor(theContext.getResources().getColor(R.color.blue));
		
		level3Btn.setBackgroundResource(R.color.transparent);
		level3Btn.setTextColor(theContext.getResources().getColor(R.color.white));

		
    }
    
    public void level3AdjustGraphics() {
    	
    	level1Btn.setBackgroundResource(R.color.transparent);
		level1Btn.setTextColor(theContext.getResources().getColor(R.color.white));
		
		level2Btn.setBackgroundResource(R.color.transparent);
		level2Btn.setTextColor(theContext.getResources().getColor(R.color.white));
		
		level3Btn.setBackgroundResource(R.color.yellow);
		level3Btn.setTextColor(theContext.getResources().getColor(R.color.blue));
		
    }
}
