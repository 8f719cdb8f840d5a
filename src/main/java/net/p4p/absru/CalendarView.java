/*
 * Shows a level's 28-day program as TickButtons placed in absLayout, one per day of App.fullArray,
 * and marks which days are planned and which are done. A day counts as done when it is in
 * App.doneWorkouts under "level"+level, and as planned when it is in the level's plan array, or
 * always when the hidden style shows every day. The caller assigns the layout, buttons and weekday
 * views, then runs initCalendarGraphics (which sets days) before populateCalendar. Tick callbacks
 * edit the done list in memory; hideAction and resetAction rebuild the buttons, and the
 * hidden-style flag is kept in its own preferences.
 */
package net.p4p.absru;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;

/**
 * Acts as delegate of its TickButtons, receiving selected and deselected with the day number as a
 * string.
 */
public class CalendarView extends LinearLayout implements TickButtonChange {
    public static final String PREFS_NAME = "CalendarViewPrefs";
	public static final String TAG = "CalendarView";
    public Context theContext = null;
    public AbsoluteLayout absLayout = null;
    public int level;
    public HashMap<String, TickButton> tickButtonsDict;
    public ArrayList<String> days;
    public boolean isHiddenStyle;
    
    public Button resetButton, hideButton;
    public TextView mondayView, tuesdayView, wednesdayView, thursdayView, fridayView, saturdayView, sundayView;

    /**
     * Restores the saved hidden-style choice; level starts at 1.
     */
    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        theContext = context;
        level = 1;
        tickButtonsDict = new HashMap<String, TickButton>();
        SharedPreferences settings = theContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        this.isHiddenStyle = settings.getBoolean("isHiddenStyle", false);
    }
    /**
     * Unlike the constructor above, sets only theContext, leaving level, tickButtonsDict and
     * isHiddenStyle at their default values.
     */
    public CalendarView(Context context) {
        super(context);
        theContext = context;
    }
    

    public void adjustDayOfWeek() {
    	// Uses the device's default time zone and locale to find today.
    	Calendar c = Calendar.getInstance();
    	int dayOfTheWeek = c.get(Calendar.DAY_OF_WEEK);
		// All columns are reset to white first so only today's column stays highlighted after the
		// day changes.
		mondayView.setBackgroundColor(Color.WHITE);
		tuesdayView.setBackgroundColor(Color.WHITE);
		wednesdayView.setBackgroundColor(Color.WHITE);
		thursdayView.setBackgroundColor(Color.WHITE);
		fridayView.setBackgroundColor(Color.WHITE);
		saturdayView.setBackgroundColor(Color.WHITE);
		sundayView.setBackgroundColor(Color.WHITE);
		// Highlight today's column
		switch (dayOfTheWeek) {
		case Calendar.SUNDAY:
			sundayView.setBackgroundColor(0xffcddde9);
			break;
		case Calendar.MONDAY:
			mondayView.setBackgroundColor(0xffcddde9);
			break;
		case Calendar.TUESDAY:
			tuesdayView.setBackgroundColor(0xffcddde9);
			break;
		case Calendar.WEDNESDAY:
			wednesdayView.setBackgroundColor(0xffcddde9);
			break;
		case Calendar.THURSDAY:
			thursdayView.setBackgroundColor(0xffcddde9);
			break;
		case Calendar.FRIDAY:
			fridayView.setBackgroundColor(0xffcddde9);
			break;
		case Calendar.SATURDAY:
			saturdayView.setBackgroundColor(0xffcddde9);
			break;
		default:
			break;
		}
    }
    
    public void initCalendarGraphics() {
    	adjustDayOfWeek();
    	
		if (! isHiddenStyle) {
			hideButton.setText(R.string.hide_program);
		    // A level outside 1 to 3 leaves days unchanged.
		    switch (level) {
	        case 1:
	        	days = new ArrayList<String>( Arrays.asList(App.level1Array) );
	        	break;
	        case 2:
	        	days = new ArrayList<String>( Arrays.asList(App.level2Array) );
	        	break;
	        case 3:
	        	days = new ArrayList<String>( Arrays.asList(App.level3Array) );
		    	break;
	        default:
	        	break;
		    }
	    } else {
	    	hideButton.setText(R.string.show_program);
	    	// Hidden style uses every day, so each button is created as planned.
	    	days = new ArrayList<String>( Arrays.asList(App.fullArray) );
	    }
    }
    
    public void hideAction() {
	    // Toggles the style, picks the matching days list, saves the choice with commit, and
	    // rebuilds the buttons.
	    if (isHiddenStyle) {
	    	isHiddenStyle = false;
	    	hideButton.setText(R.string.hide_program);
	        switch (level) {
	        case 1:
	        	days = new ArrayList<String>( Arrays.asList(App.level1Array) );
	        	break;
	        case 2:
	        	days = new ArrayList<String>( Arrays.asList(App.level2Array) );
	        	break;
	        case 3:
	        	days = new ArrayList<String>( Arrays.asList(App.level3Array) );
	        	break;
	        default:
	        	break;
	        }
	    } else {
	    	isHiddenStyle = true;
	    	hideButton.setText(R.string.show_program);
	    	days = new ArrayList<String>( Arrays.asList(App.fullArray) );
	    }
	    
	    SharedPreferences settings = theContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	    SharedPreferences.Editor editor = settings.edit();

	    editor.putBoolean("isHiddenStyle", isHiddenStyle);
	    editor.commit();
	    
	    populateCalendar();
    }

    public void resetAction() {
        AlertDialog.Builder builder = new AlertDialog.Builder(theContext);
        builder.setTitle(R.string.reset_calendar_title);
        builder.setMessage(R.string.reset_calendar_text)
               .setCancelable(true)
               .setPositiveButton(R.string.continue_btn,
                       new DialogInterface.OnClickListener() {
                           public void onClick(DialogInterface dialog, int id) {
                   		    	// Clears only the current level's done days, then writes the file
                   		    	// and redraws so the ticks vanish at once.
                   		    	ArrayList<String> daysCompleted = App.doneWorkouts.get("level"+level);
                   		    	daysCompleted.clear();
                   				((App)theContext.getApplicationContext()).saveDoneWorkouts();
                   				populateCalendar();
                                dialog.dismiss();
                           }
                       });
        // Cancel leaves the done days untouched.
        builder.setNegativeButton(R.string.cancel_btn,
        		new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }
    
    public void populateCalendar() {
    	// Removes the previous buttons first so a rebuild never stacks duplicates.
    	cleanCalendar();
    	for (String strNum : App.fullArray) {
    		ArrayList<String> daysCompleted = App.doneWorkouts.get("level"+level);
    		boolean isSelected;
    		if (daysCompleted.contains(strNum)) {
    			isSelected = true;
    		} else {
    			isSelected = false;
    		}
    		// Example at level 2: day "16" is in level2Array and is marked planned, while "17" is
    		// not.
    		boolean isInPlan = days.contains(strNum);
    		TickButton theButton = new TickButton(theContext, strNum, isSelected, isHiddenStyle, isInPlan);
    		theButton.delegate = this;
    		absLayout.addView(theButton);
    		
    		// Tracked by day number so cleanCalendar can remove exactly these buttons later.
    		tickButtonsDict.put(strNum, theButton);
    	}
    }
    
    public void cleanCalendar() {
		for (String key : tickButtonsDict.keySet()) {
			// Only buttons it created are removed; the rest of absLayout stays.
			absLayout.removeView(tickButtonsDict.get(key));
		}
		tickButtonsDict.clear();
    }
    
	@Override
	public void deselected(String strIndex) {
		ArrayList<String> daysCompleted = App.doneWorkouts.get("level"+level);
		// Removes one occurrence of the day; the change stays in memory until App.saveDoneWorkouts
		// runs.
		daysCompleted.remove(strIndex);
	}

	@Override
	public void selected(String strIndex) {
		ArrayList<String> daysCompleted = App.doneWorkouts.get("level"+level);
		// Appends without a duplicate check; like deselected, it is saved only by a later
		// App.saveDoneWorkouts.
		daysCompleted.add(strIndex);
	}
	
	
}
