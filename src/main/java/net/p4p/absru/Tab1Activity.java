/*
 * Runs a tab screen with a three-level bar, a weekly calendar, a header image and a next-level
 * button, and keeps that screen in step with the shared App.level. onCreate looks up the views,
 * hands the level bar and calendar their child views, and attaches click handlers. onResume
 * redraws whichever level App.level names. Choosing level 2 or 3 while in-app purchase is enabled
 * and that level is unbought asks the billing service for a purchase instead of switching.
 * Otherwise, and always for level 1, it updates the bar, header image and calendar.
 */
package net.p4p.absru;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class Tab1Activity extends Activity implements LevelViewDelegate {
	private TextView tabTitleTV;
	private LevelView levelView;
	private CalendarView calendar;
	private ImageView headerImage;
	private LinearLayout nextLevelBlock;
	private Button nextLevelBtn;
	

	/** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab1);
        
        this.tabTitleTV = (TextView)this.findViewById(R.id.tab1_title);
        this.tabTitleTV.setText(R.string.nav_bar_title);
        
        this.levelView = (LevelView) findViewById(R.id.tab1_level_bar);
        // Registers this activity as the bar's LevelViewDelegate, whose selectLevel1/2/3 methods
        // this class implements.
        this.levelView.delegate = this;
        this.levelView.level1Btn = (Button) findViewById(R.id.level1);
        // Each level button forwards to the bar's own LevelNSelected method rather than calling
        // selectLevelN directly.
        this.levelView.level1Btn.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				levelView.Level1Selected();
				
			}
        });
        this.levelView.level2Btn = (Button) findViewById(R.id.level2);
        this.levelView.level2Btn.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				levelView.Level2Selected();
				
			}
        });
        this.levelView.level3Btn = (Button) findViewById(R.id.level3);
        this.levelView.level3Btn.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				levelView.Level3Selected();
				
			}
        });
        
        
        this.calendar = (CalendarView) findViewById(R.id.calendar_container);
        // The calendar's view fields are assigned here, so they are already set when onResume's
        // selectLevel calls reach initCalendarGraphics and populateCalendar.
        this.calendar.absLayout = (AbsoluteLayout) findViewById(R.id.calendar_absolute_layout);
       
        this.calendar.hideButton = (Button)findViewById(R.id.hide_program_btn);
        this.calendar.hideButton.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				calendar.hideAction();
				
			}
        });
        
        
        this.calendar.resetButton = (Button)findViewById(R.id.reset_calendar_btn);
        this.calendar.resetButton.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				
				calendar.resetAction();
			}
        });

        
        this.calendar.mondayView = (TextView)findViewById(R.id.monday);
        this.calendar.tuesdayView = (TextView)findViewById(R.id.tuesday);
        this.calendar.wednesdayView = (TextView)findViewById(R.id.wednesday);
        this.calendar.thursdayView = (TextView)findViewById(R.id.thursday);
        this.calendar.fridayView = (TextView)findViewById(R.id.friday);
        this.calendar.saturdayView = (TextView)findViewById(R.id.saturday);
        this.calendar.sundayView = (TextView)findViewById(R.id.sunday);
        
        
        
        this.headerImage = (ImageView)findViewById(R.id.level_image);
        
        this.nextLevelBlock = (LinearLayout)findViewById(R.id.next_level_block);
        this.nextLevelBtn = (Button)findViewById(R.id.next_level_btn);
        this.nextLevelBtn.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				
				Tab1Activity.this.selectNextLevel();
			}
        });
        
    }
    @Override
    protected void onResume(){
    	super.onResume();
        // There is no default case, so a level outside 1 to 3 leaves the screen as laid out.
        switch(App.level)
        {
        case 1:
        	this.selectLevel1();
        	break;
        case 2:
        	this.selectLevel2();
        	break;
        case 3:
        	this.selectLevel3();
        	break;
        }
    }
    /**
     * Level 3 has no case, so the button does nothing there; that block is hidden at level 3
     * anyway.
     */
    public void selectNextLevel(){
    	switch(App.level)
        {
        case 1:
        	this.selectLevel2();
        	break;
        case 2:
        	this.selectLevel3();
        	break;
        }
    }
    @Override
    public void selectLevel1(){
		this.levelView.level1AdjustGraphics();
		this.nextLevelBlock.setVisibility(View.VISIBLE);
		// App.level is set here, so onResume later reselects this level.
		App.level=1;
		this.calendar.level=1;
		this.calendar.initCalendarGraphics();
		this.headerImage.setImageDrawable(this.getResources().getDrawable(R.drawable.lvl1img));
		this.calendar.populateCalendar();
	}
    @Override
    public void selectLevel2(){
        // Example: with level2Purchased false and kIsInAppEnabled true, a purchase is requested
        // and the screen stays on its current level. With the level bought or in-app purchase
        // disabled, the else branch switches at once.
        if(App.level2Purchased == false && App.kIsInAppEnabled == true){
        	boolean isSupported = true;
        	// isSupported ends false when billing is unsupported or requestPurchase returns false,
        	// and either case shows the toast.
        	if(App.isBillingSupported == true){
        		// When the request is accepted, this activity is stored as App.levelDelegate and
        		// nothing else changes here.
        		if(App.mainActivity.mBillingService.requestPurchase(App.purchaseIdLevel2, null) == false)
        			isSupported = false;
        		else
        			App.levelDelegate = this;
        	}else{
        		isSupported = false;
        	}
        	if(isSupported == false)
        		Toast.makeText(this, "Billing NOT supported!", Toast.LENGTH_SHORT).show();
        	
        	
        }else{
			
			this.levelView.level2AdjustGraphics();
			// The next-level block is shown at levels 1 and 2, because selectNextLevel can still
			// advance from them.
			this.nextLevelBlock.setVisibility(View.VISIBLE);
			App.level=2;
			this.calendar.level=2;
			this.calendar.initCalendarGraphics();
			this.headerImage.setImageDrawable(this.getResources().getDrawable(R.drawable.lvl2img));
			this.calendar.populateCalendar();
		}
	}
    @Override
    public void selectLevel3(){
    	// Same purchase gate as level 2, using level3Purchased and purchaseIdLevel3.
    	if(App.level3Purchased == false && App.kIsInAppEnabled == true){
    		
    		boolean isSupported = true;
        	if(App.isBillingSupported == true){
        		if(App.mainActivity.mBillingService.requestPurchase(App.purchaseIdLevel3, null) == false)
        			isSupported = false;
        		else
        			App.levelDelegate = this;
        	}else{
        		isSupported = false;
        	}
        	if(isSupported == false)
        		Toast.makeText(this, "Billing NOT supported!", Toast.LENGTH_SHORT).show();
    		
    	}else{
			
			this.levelView.level3AdjustGraphics();
			// The block is hidden because no level follows 3.
			this.nextLevelBlock.setVisibility(View.GONE);
			App.level=3;
			this.calendar.level=3;
			this.calendar.initCalendarGraphics();
			this.headerImage.setImageDrawable(this.getResources().getDrawable(R.drawable.lvl3img));
			this.calendar.populateCalendar();
		}
	}
    
    
}
