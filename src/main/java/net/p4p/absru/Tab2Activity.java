/*
 * Shows the exercises of the current level (App.level 1 to 3, read from App.db) as a list, and
 * lets the user switch level, play a video or mark exercises to queue for download or remove.
 * onCreate builds two dialogs, routes the three level buttons through LevelView with this activity
 * as its delegate, and adds a header holding the edit and cancel buttons. The inner adapter reads
 * App.level on every call, so setting App.level and calling notifyDataSetChanged is enough to swap
 * the list. The selection is kept in selectedExercises, which the row click handlers fill and
 * downloadAction and removeAction consume. onResume registers this activity as App.reloader, and
 * onDestroy clears it.
 */
package net.p4p.absru;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class Tab2Activity extends ListActivity implements LevelViewDelegate, IListReloader{
	public static String TAG = Tab2Activity.class.getSimpleName();
    private LevelView levelView;
    private EfficientAdapter adap;

    private TextView tv;
    private Button editBtn,cancelBtn;
    /**
     * Per instance, so that a recreated activity starts out of edit mode, as its views do.
     */
    private boolean isEditing;
    /**
     * Holds eLocalVideoName strings, not models, and the actions look each one up through
     * App.db.getExerciseByLocalFileName; it is emptied on entering and on leaving edit mode.
     */
    private List<String> selectedExercises = new ArrayList<String>();
    private Button selectAllBtn;
    /**
     * True while the select-all button reads "deselect all"; cancelAction resets it so the next
     * edit session starts with "select all".
     */
    private boolean selectedAll;
    /**
     * Bar with the select-all, download and remove buttons; it is visible only between editAction
     * and cancelAction.
     */
    private LinearLayout selDowRemBar;
    
    private Button downloadBtn;
    private Button removeBtn;
    private AlertDialog downloadAlert,warningAlert;
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        setContentView(R.layout.tab2);

        // The download notice is built and shown on every onCreate unless
        // App.disableExerciseDownloadAlert is already set.
        AlertDialog.Builder builder3 = new AlertDialog.Builder(this);
        builder3.setTitle(R.string.download_video_alert_title);
		builder3.setMessage(R.string.download_video_alert_message).setCancelable(true).setPositiveButton(R.string.ignore_button_title, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
			}
		});
		
		// "Don't show again" sets the static flag and persists it through saveAlertStatus, so
		// later creations of this screen skip the notice.
		builder3.setNegativeButton(R.string.donotshowagain_button_title, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				App.disableExerciseDownloadAlert = true;
				((App) getApplication()).saveAlertStatus();
				dialog.dismiss();
			}
		});
		downloadAlert = builder3.create();
		if(App.disableExerciseDownloadAlert == false)downloadAlert.show();

    	
        // The warning dialog is only built here; downloadAction shows it, again unless its flag
        // was set by this button.
        AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
        builder2.setTitle(R.string.warning_alert_title);
        builder2.setMessage(R.string.warning_alert_message).setCancelable(true).setPositiveButton(R.string.ignore_button_title, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
			}
		});
		
        builder2.setNegativeButton(R.string.donotshowagain_button_title, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				App.disableExerciseWarningAlert = true;
				((App) getApplication()).saveAlertStatus();
				dialog.dismiss();
			}
		});
		warningAlert = builder2.create();
		
        // Each level button is stored in a LevelView field and forwards its click to the matching
        // LevelNSelected method; LevelView gets this activity as its delegate.
        levelView = (LevelView) this.findViewById(R.id.tab1_level_bar);
        levelView.delegate = this;
        levelView.level1Btn = (Button) findViewById(R.id.level1);		
        levelView.level1Btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				levelView.Level1Selected();
			}
		});
        levelView.level2Btn = (Button) findViewById(R.id.level2);
        levelView.level2Btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				levelView.Level2Selected();
			}
		});
        levelView.level3Btn = (Button) findViewById(R.id.level3);
        levelView.level3Btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				levelView.Level3Selected();
			}
		});
        LayoutInflater mInflater = getLayoutInflater();
        // The header is inflated without a parent and added before setListAdapter, because older
        // Android versions reject addHeaderView once an adapter is set.
        LinearLayout ll = (LinearLayout) mInflater.inflate(R.layout.table_header, null);
        tv = (TextView) ll.findViewById(R.id.exlanation_text); 
        tv.setText(R.string.exercise_info);
		this.editBtn = (Button)ll.findViewById(R.id.modify_button);
		this.editBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				editAction();
			}
		});
 		cancelBtn = (Button)ll.findViewById(R.id.cancel_button);
        cancelBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				cancelAction();
			}
		});
        
        selectAllBtn = (Button)findViewById(R.id.tab2_select_button);
        selectAllBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				selectAllAction();
			}
		});
        
        downloadBtn = (Button)findViewById(R.id.tab2_download_button);
        downloadBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				downloadAction();
			}
		});
        
        removeBtn = (Button)findViewById(R.id.tab2_remove_button);
        removeBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				removeAction();
			}
		});
        
        selectedAll = false;
        selDowRemBar = (LinearLayout)findViewById(R.id.tab2_select_download_remove_bar);
        
        this.getListView().addHeaderView(ll);
		adap = new EfficientAdapter(this);
        setListAdapter(adap);
    }


	@Override
	protected void onResume() {
		super.onResume();
		// Re-applies the stored level on each resume so the highlighted button and the rows match
		// App.level; for levels 2 and 3 this passes through the purchase check again. A value
		// outside 1 to 3 selects nothing.
		switch (App.level) {
		case 1: selectLevel1(); break;
		case 2: selectLevel2(); break;
		case 3: selectLevel3(); break; 	}
		App.reloader = this;
	}

	@Override
	protected void onDestroy() {
		// Released here so that App does not reload a destroyed list.
		if (App.reloader == this) App.reloader = null;
		super.onDestroy();
	}



	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// The position counts the header view, so the first exercise row reports 1.
		Toast.makeText(this, "Click-" + position, Toast.LENGTH_SHORT).show();

	}
    
	/**
	 * Clears any earlier selection so an edit session always starts empty.
	 */
	private void editAction() {
		isEditing = true;
		selectedExercises.clear();
		selDowRemBar.setVisibility(View.VISIBLE);
		editBtn.setVisibility(View.INVISIBLE);
		cancelBtn.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Leaves edit mode and refreshes the adapter so rows are rebuilt without checkboxes; download
	 * and remove also end by calling this.
	 */
	private void cancelAction() {
		isEditing = false;
		selectedExercises.clear();
		selDowRemBar.setVisibility(View.GONE);
		editBtn.setVisibility(View.VISIBLE);
		cancelBtn.setVisibility(View.INVISIBLE);
		selectedAll = false;
		selectAllBtn.setText(R.string.select_all);
		adap.notifyDataSetChanged();		
	}
	
	/**
	 * Toggles between selecting every exercise of the current level and clearing all. The contains
	 * check keeps names unique: with 2 of 5 rows already checked, the first press adds the other 3
	 * and the list holds 5.
	 */
	private void selectAllAction() {
		if (selectedAll == false) {
			selectAllBtn.setText(R.string.deselect_all);
			List<ExerciseModel> auxArray = null;
			switch (App.level) {
			case 1: auxArray = App.db.level1Exercises; break;
			case 2: auxArray = App.db.level2Exercises; break;
			case 3: auxArray = App.db.level3Exercises; break; 	}			
			for (ExerciseModel exercise : auxArray) {
				if (selectedExercises.contains(exercise.eLocalVideoName) == false) selectedExercises.add(exercise.eLocalVideoName);
			}
			selectedAll = true;			
		} else {
			selectAllBtn.setText(R.string.select_all);
			selectedExercises.clear();
			selectedAll = false;
		}
		adap.notifyDataSetChanged();

	}
	
	/**
	 * The warning dialog does not block, so queuing runs at once. Only exercises whose status is
	 * "online" are queued and moved to "pending"; "pending", "downloading" and "device" ones are
	 * skipped. downloadExercises is called even when nothing new was queued.
	 */
	private void downloadAction() {
		Log.v(TAG,"downloadAction START");
		if(App.disableExerciseWarningAlert == false)warningAlert.show();
		for (String fName : selectedExercises) {
			Log.v(TAG,"downloadAction: "+fName);
			ExerciseModel eModel = App.db.getExerciseByLocalFileName(fName);
			if (eModel.videoStatus.equalsIgnoreCase("online")) {
				((App)getApplication()).exercisesToDownload.add(fName);
				eModel.videoStatus = "pending";
			}
		}
		((App)getApplication()).downloadExercises();
		selectedExercises.clear();
		this.cancelAction();
	}
	
	/**
	 * Acts on every selected exercise that is not "online": it leaves the queue, its download is
	 * aborted and its local video removed. If one of them is App.currentlyDownloadingFile, its
	 * name is passed to exerciseDownloadedSuccessfully once, after the loop.
	 */
	private void removeAction() {
		String currentDownloadName = null;
		for (String fName : selectedExercises) {
			ExerciseModel eModel = App.db.getExerciseByLocalFileName(fName);
			if (eModel.videoStatus.equalsIgnoreCase("online") == false) {
				((App)getApplication()).exercisesToDownload.remove(fName);
				eModel.abortDownload();
				eModel.removeLocalVideo();
				if (App.currentlyDownloadingFile.equals(fName)) currentDownloadName = fName;
			}
		}
		if (currentDownloadName != null) ((App) getApplication()).exerciseDownloadedSuccessfully(currentDownloadName);
		selectedExercises.clear();
		this.cancelAction();

	}
	
    /**
     * Refreshes only outside edit mode; while editing, the call does nothing.
     */
    public void reloadVisibleCells()   {
		if (isEditing==false)adap.notifyDataSetChanged();		
	}

	@Override
	public void selectLevel1() {
    	levelView.level1AdjustGraphics();
    	App.level = 1;
    	adap.notifyDataSetChanged();
    }

	@Override
    public void selectLevel2() {
    	// A level that is not yet bought (with in-app purchase enabled) is not switched to here. A
    	// purchase request is made instead, and when it is accepted this activity is stored as
    	// App.levelDelegate. Both a refused request and missing billing support end in the same
    	// toast.
    	if ((App.level2Purchased == false) && (App.kIsInAppEnabled == true)) {
    		if (App.isBillingSupported==true) {
    			if (App.mainActivity.mBillingService.requestPurchase(App.purchaseIdLevel2, null)==false) {
            		Toast.makeText(this, "Billing NOT supported!", Toast.LENGTH_SHORT).show();
        		} else {
        			App.levelDelegate = this;
        		}
        	} else {
        		Toast.makeText(this, "Billing NOT supported!", Toast.LENGTH_SHORT).show();
        	}
    	} else {
        	levelView.level2AdjustGraphics();
        	App.level = 2;
        	adap.notifyDataSetChanged();
    	}
    }  
    
	@Override
    public void selectLevel3() {
    	// Same purchase flow as level 2, using App.level3Purchased and App.purchaseIdLevel3.
    	if ((App.level3Purchased == false) && (App.kIsInAppEnabled == true)) {
    		if (App.isBillingSupported==true) {
    			if (App.mainActivity.mBillingService.requestPurchase(App.purchaseIdLevel3, null)==false) {
    				Toast.makeText(this, "Billing NOT supported!", Toast.LENGTH_SHORT).show();
    			} else {
    				App.levelDelegate = this;
    			}
    		} else {
        		Toast.makeText(this, "Billing NOT supported!", Toast.LENGTH_SHORT).show();
        	}
    	} else {
        	levelView.level3AdjustGraphics();
        	App.level = 3;
        	adap.notifyDataSetChanged();
        }
    }    

	/**
	 * Refreshes unconditionally, unlike reloadVisibleCells, which skips edit mode.
	 */
	@Override
	public void reloadList() {
		adap.notifyDataSetChanged();
	}
    
    
    /**
     * Every method selects the level list from App.level at call time, so one adapter serves all
     * three levels. Item ids are always 0 and no filter is provided.
     */
    public class EfficientAdapter extends BaseAdapter implements Filterable {
    	private LayoutInflater mInflater;
    	private Context context;

    	public EfficientAdapter(Context context) {
    		mInflater = LayoutInflater.from(context);
    		this.context = context;
    	}

    	/**
    	 * Any App.level outside 1 to 3 yields 0 rows.
    	 */
    	public int getCount() {
    		int result = 0;
    		switch (App.level) {
    		case 1: result =  App.db.level1Exercises.size(); break;
    		case 2: result =  App.db.level2Exercises.size(); break;
    		case 3: result =  App.db.level3Exercises.size(); break; 	}
    		return result;
    	}

    	public ExerciseModel getItem(int position) {
    		ExerciseModel result = null;
    		switch (App.level) {
    		case 1: result = App.db.level1Exercises.get(position); break;
    		case 2: result = App.db.level2Exercises.get(position); break;
    		case 3: result = App.db.level3Exercises.get(position); break; 	}
    		return result;
    	}

    	public long getItemId(int position) {
    		return 0;
    	}

    	public Filter getFilter() {
    		return null;
    	}

    	/**
    	 * A new row is inflated on every call and convertView is ignored. Each row therefore gets
    	 * its own holder and click listener, both rebuilt from the current model and from
    	 * selectedExercises.
    	 */
    	public View getView(int position, View convertView, ViewGroup parent) {
    		final ViewHolder holder;
    		final ExerciseModel tmpModel;    		
    		switch (App.level) {
    		case 1: tmpModel = App.db.level1Exercises.get(position); break;
    		case 2: tmpModel = App.db.level2Exercises.get(position); break;
    		case 3: tmpModel = App.db.level3Exercises.get(position); break;
    		default: tmpModel = null; break; 	}

    		View view =  mInflater.inflate(R.layout.exercise_cell, null);

    		holder = new ViewHolder();
    		
    		holder.exerciseIV = (ImageView) view.findViewById(R.id.exercise_icon);
    		holder.difficultyTV = (TextView) view.findViewById(R.id.difficulty_label);
    		holder.difficultyIV = (ImageView) view.findViewById(R.id.difficulty_image);
            holder.titleTV = (TextView) view.findViewById(R.id.exercise_title_label);
            holder.equipmentTV = (TextView) view.findViewById(R.id.equipment_label);
            holder.equipmentValueTV = (TextView) view.findViewById(R.id.equipment_value_label);
            holder.typeTV = (TextView) view.findViewById(R.id.type_label);
            holder.typeValueTV = (TextView) view.findViewById(R.id.type_value_label);
            holder.disclosureIV = (ImageView) view.findViewById(R.id.disclosure_image);
            holder.checkIV = (ImageView) view.findViewById(R.id.check_image);
            holder.progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
            
            holder.statusTV = (TextView) view.findViewById(R.id.video_status_label);
            if (isEditing) {
            	holder.checkIV.setVisibility(View.VISIBLE);
            	holder.disclosureIV.setVisibility(View.GONE);
            	// The check state is taken from selectedExercises, so a selection survives any
            	// refresh that rebuilds the row.
            	if (selectedExercises.contains(tmpModel.eLocalVideoName)) {
            		holder.checkIV.setImageResource(R.drawable.checked);
            		holder.checked = true;
            	} else {
            		holder.checkIV.setImageResource(R.drawable.unchecked);
            		holder.checked = false;
            	}            	
            } else {
            	holder.checkIV.setVisibility(View.GONE);
            	holder.disclosureIV.setVisibility(View.VISIBLE);
            }

    		// The whole row takes clicks. In edit mode it toggles selection; otherwise it plays
    		// the local file or opens the YouTube link.
    		view.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (isEditing) {
						// Toggling follows holder.checked, which keeps the image, the flag and the
						// list entry in step for this row instance.
						if (holder.checked) {
							holder.checkIV.setImageResource(R.drawable.unchecked);
							holder.checked = false;
							selectedExercises.remove(tmpModel.eLocalVideoName);
						} else {
							holder.checkIV.setImageResource(R.drawable.checked);
							holder.checked = true;
							selectedExercises.add(tmpModel.eLocalVideoName);
						}
					} else {
						// A local file is offered to any app that handles video/mp4. The
						// queryIntentActivities check shows an error dialog instead of starting an
						// intent no app can handle.
						if (tmpModel.videoExistsLocally()) {
							Intent intent = new Intent(Intent.ACTION_VIEW);
				            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				            intent.setDataAndType(Uri.fromFile(tmpModel.file),"video/mp4");
				            PackageManager pm = getPackageManager();
				            List<ResolveInfo> activities = pm.queryIntentActivities(intent,PackageManager.MATCH_DEFAULT_ONLY);
				            if (activities != null && activities.size() > 0) { // if no VIDEO-Playback App present, show an error-message
				                context.startActivity(intent);
				            } else {
				            	AlertDialog.Builder builder = new AlertDialog.Builder(context);
								builder.setMessage(getResources().getString(R.string.no_video_player)).setCancelable(true).setPositiveButton("OK", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										dialog.dismiss();
									}
								});
								builder.setTitle(getResources().getString(R.string.error));
								AlertDialog alert = builder.create();
								alert.show();
				            }
						} else {
							// Without a local copy the URL is opened with ACTION_VIEW; a null URL
							// makes the click do nothing.
							String ytLink = tmpModel.eYouTubeURL;
							if (ytLink!=null) {
								Intent intent = new Intent(Intent.ACTION_VIEW);
								intent.setData(Uri.parse(ytLink));
								context.startActivity(intent);								
							}
						}
					}
				}
			});

    		holder.titleTV.setText(tmpModel.eTitle);
    		
    		// The thumbnail file name is cut at its first dot and looked up as a drawable name,
    		// e.g. "squat.png" becomes "squat".
    		String fileNameNoExtension = tmpModel.eThumbName.substring(0, tmpModel.eThumbName.indexOf("."));
			int exerciseDrawableResId = context.getResources().getIdentifier(fileNameNoExtension, "drawable", context.getPackageName());
    		Drawable auxExerciseDrawable = context.getResources().getDrawable(exerciseDrawableResId);
    		holder.exerciseIV.setImageDrawable(auxExerciseDrawable);
    		// The difficulty image is found by name, e.g. eDifficulty "2" gives drawable
    		// "difficulty2".
    		int diffResId = context.getResources().getIdentifier("difficulty"+tmpModel.eDifficulty, "drawable", context.getPackageName());
    		Drawable diffDrawable = context.getResources().getDrawable(diffResId);
    		holder.difficultyIV.setImageDrawable(diffDrawable);
    		

    		// Sizes are bytes: 5242880 gives 5.0 and the suffix " | 5.0 Mb" (formatted in the
    		// default locale), while 0 gives no suffix. The percentage divides as double, so
    		// 1048576 of 5242880 downloaded gives 20 rather than a truncated 0.
    		float mbs = Integer.parseInt(tmpModel.eVideoSize) / (1024f*1024f); 
			int videoSize = Integer.parseInt(tmpModel.eVideoSize);
			int percentage = (int)((double) tmpModel.downloadedBytes / videoSize * 100.0);
    		String sizeStr = mbs == 0 ? "" : String.format(" | %.1f Mb", mbs);

			// These defaults are reset on every bind; only "downloading" swaps the label for the
			// progress bar. A status outside the four handled values leaves the label with its
			// layout text.
			holder.progressBar.setVisibility(View.GONE);
			holder.statusTV.setVisibility(View.VISIBLE);
    		if (tmpModel.videoStatus.equalsIgnoreCase("online")) {
    			holder.statusTV.setText(getResources().getString(R.string.online)+sizeStr);	
    			holder.statusTV.setTextColor(getResources().getColor(R.color.red));
    		}
    		else if (tmpModel.videoStatus.equalsIgnoreCase("downloading")) {	
    			holder.progressBar.setVisibility(View.VISIBLE);
    			holder.statusTV.setVisibility(View.GONE);
    			holder.progressBar.setProgress(percentage);
    		}    		
    		else if (tmpModel.videoStatus.equalsIgnoreCase("device")) {			
    			holder.statusTV.setText(getResources().getString(R.string.on_device)+sizeStr);	
    			holder.statusTV.setTextColor(getResources().getColor(R.color.green));
    		}
    		else if (tmpModel.videoStatus.equalsIgnoreCase("pending")) {
    			holder.statusTV.setText(getResources().getString(R.string.pending_download)+sizeStr);
    			holder.statusTV.setTextColor(getResources().getColor(R.color.darkGray));
    		}
    		return view;
    	}

    	/**
    	 * One holder per inflated row, captured by that row's click listener. checked mirrors
    	 * whether the row's video name is in selectedExercises.
    	 */
    	class ViewHolder {
    		ImageView exerciseIV;
    		TextView difficultyTV;
    		ImageView difficultyIV;
    		TextView titleTV;
    		TextView equipmentTV;
    		TextView equipmentValueTV;
    		TextView typeTV;
    		TextView typeValueTV;
    		ImageView disclosureIV;
    		ProgressBar progressBar;
    		TextView statusTV;
    		ImageView checkIV;
    		boolean checked = false;
    	}
    }

}
