/*
 * A toggle button placed by its 1-based index string on an absolute-layout grid of seven columns,
 * which reports every toggle to its TickButtonChange delegate. The background shows the state:
 * blue tick when selected, yellow tick when unselected but in the plan, and empty otherwise or
 * under the hidden style. The constructor and onClick apply the same background rules, and the
 * delegate must be set before the first click.
 */
package net.p4p.absru;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.Button;

public class TickButton extends Button implements View.OnClickListener{
	
	public boolean selected;
	public boolean isHiddenStyle;
	public boolean isInPlan;
	public String strIndex = null;
	public TickButtonChange delegate;
	private Context theContext = null;
	
	public TickButton(Context context, String theStrIndex, boolean isSelected, boolean isHidden, boolean isInThePlan) {
		super(context);
		
		theContext = context;
		this.isHiddenStyle = isHidden;
		this.isInPlan =	isInThePlan;
		this.strIndex = theStrIndex;
		
		// buttons are laid out in a 7-column grid, sizes given in dip
		int theIndex = Integer.parseInt(theStrIndex);
		int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP , 25, this.getResources().getDisplayMetrics());
		int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP , 25, this.getResources().getDisplayMetrics());
		// Index 1 sits at column 0, row 0. Each step is 28 dip, a 25 dip button plus a 3 dip gap,
		// from an origin of 103 and 46 dip. Example: index 9 gives column 1 and row 1, so x is 131
		// and y is 74 dip before conversion to pixels. theStrIndex must parse as an integer.
		int xVal = ((theIndex-1) % 7) * 28 + 103;
		xVal = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP , xVal, this.getResources().getDisplayMetrics());
		int yVal = ((theIndex-1) / 7 ) * 28 + 46;
		yVal = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP , yVal, this.getResources().getDisplayMetrics());
		AbsoluteLayout.LayoutParams lay_params = new AbsoluteLayout.LayoutParams(width, height, xVal, yVal); 
		this.setLayoutParams(lay_params);
		
		this.setOnClickListener(this);
		
		if (isSelected) {
			this.selected = true;
			this.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.blue_tick));
		}
		else {
			this.selected = false;
			if (this.isHiddenStyle) {
				this.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.empty));
			}
			else {
				if(isInThePlan) {
					this.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.yellow_tick));
				}
				else {
					this.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.empty));
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		// The delegate is called before the flag and background change, so it sees the old state
		// if it inspects this button.
		if (this.selected) {
			delegate.deselected(strIndex);
			this.selected = false;
			if (this.isHiddenStyle) { 
				this.setBackgroundDrawable(theContext.getResources().getDrawable(R.drawable.empty));
			}
			else {
				if(isInPlan) {
					this.setBackgroundDrawable(theContext.getResources().getDrawable(R.drawable.yellow_tick));
				}
				else {
					this.setBackgroundDrawable(theContext.getResources().getDrawable(R.drawable.empty));
				}
			}
		}
		else {
			delegate.selected(strIndex);
			this.selected = true;
			this.setBackgroundDrawable(theContext.getResources().getDrawable(R.drawable.blue_tick));
		}
	}
}
