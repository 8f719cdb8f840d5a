/*
 * Shows the workout list for the level held in App.level. Each row shows its media's download
 * state and, outside edit mode, opens that media in another app. onCreate builds two dismissible
 * alerts, wires the level buttons and the edit, cancel, select-all, download and remove buttons,
 * and installs EfficientAdapter. Every adapter method picks its list from App.db by App.level, so
 * setting the level and then calling notifyDataSetChanged is what switches the rows. In edit mode,
 * row clicks toggle names in selectedExercises, which downloadAction and removeAction consume
 * before leaving edit mode through cancelAction.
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

public class Tab3Activity extends ListActivity implements LevelViewDelegate, IListReloader{

	/**
	 * Groups one row's child views with that row's tick state, so the row's click listener can
	 * flip the image and the selection together.
	 */
	class ViewHolder {
		 ImageView exerciseIV;
		 TextView titleTV;
		 TextView equipmentTV;
		 ImageView disclosureIV;
		 ImageView checkIV;
		 ProgressBar progressBar;
		 TextView statusTV;
		 /**
		  * Mirrors whether this row's exercise name is in selectedExercises. getView sets it only
		  * while editing; otherwise it keeps its false default.
		  */
		 boolean checked = false;
    }
	
	
	
	private LevelView levelView;
	private Button editBtn;
	private Button cancelBtn;
	private Button selectAllBtn;
	/**
	 * State of the select-all toggle: true after every exercise of the current level was added,
	 * reset by the second press and by cancelAction.
	 */
	private boolean selectedAll;
	
	/**
	 * Made VISIBLE by editAction and GONE by cancelAction, so it appears only during edit mode.
	 */
	private LinearLayout selDowRemBar;
	private Button downloadBtn;
	private Button removeBtn;
	
	private TextView tv;
	
    private EfficientAdapter adap;
    /**
     * Per instance, so that a recreated activity starts out of edit mode, as its views do. The
     * adapter and the row click listeners read it.
     */
    private boolean isEditing;
    
	/**
	 * Local video names of the ticked rows, used as keys for App.db.getExerciseByLocalFileName.
	 * Emptied on entering and leaving edit mode and after every download or remove pass.
	 */
	private List<String> selectedExercises = new ArrayList<String>();
	public static String TAG = "Tab3Activity";
	
	
	//alerts
	private AlertDialog downloadAlert;
	/**
	 * Built once here but shown only from downloadAction, and only while its disable flag is
	 * unset.
	 */
	private AlertDialog warningAlert;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab2);
		
			
		//build download alerts
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Both buttons dismiss the alert. The negative one also sets
		// App.disableExerciseDownloadAlert and persists it with saveAlertStatus, so later
		// creations of this activity skip the alert.
		builder.setTitle(R.string.download_video_alert_title);
		builder.setMessage(R.string.download_video_alert_message);
		builder.setCancelable(true);
		builder.setPositiveButton(R.string.ignore_button_title, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
			}
		});
		builder.setNegativeButton(R.string.donotshowagain_button_title, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				App.disableExerciseDownloadAlert = true;
				((App)getApplication()).saveAlertStatus();
				dialog.dismiss();
			}
		});

		downloadAlert = builder.create();

		// Checked once per creation, so the alert can appear each time the activity is rebuilt
		// until the user opts out.
		if(!App.disableExerciseDownloadAlert) {
			downloadAlert.show();
		}
		
		
		// Same pattern for the warning shown before downloads, with its own disable flag and the
		// same persistence call.
		AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
		builder2.setTitle(R.string.warning_alert_title);
		builder2.setMessage(R.string.warning_alert_message);
		builder2.setCancelable(true);
		builder2.setPositiveButton(R.string.ignore_button_title, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
			}
		});
		builder2.setNegativeButton(R.string.donotshowagain_button_title, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				App.disableExerciseWarningAlert = true;
				((App)getApplication()).saveAlertStatus();
				dialog.dismiss();
			}
		});

		warningAlert = builder2.create();


		levelView = (LevelView) findViewById(R.id.tab1_level_bar);
		levelView.delegate = this;
		
		
		// The level buttons are found in the activity layout but stored in the LevelView's fields,
		// and each click is forwarded to the matching LevelNSelected method of the LevelView.
		levelView.level1Btn = (Button)findViewById(R.id.level1);
		levelView.level1Btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				levelView.Level1Selected();
			}
		});
		
		levelView.level2Btn = (Button)findViewById(R.id.level2);
		levelView.level2Btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				levelView.Level2Selected();
			}
		});
		
		levelView.level3Btn = (Button)findViewById(R.id.level3);
		levelView.level3Btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				levelView.Level3Selected();
			}
		});
		
		
		// The header is inflated without a parent and holds only the explanation text and the edit
		// and cancel buttons. The select-all, download and remove buttons come from the activity
		// layout instead.
		LinearLayout ll = (LinearLayout)getLayoutInflater().inflate(R.layout.table_header, null);
        tv = (TextView)ll.findViewById(R.id.exlanation_text);
        tv.setText(R.string.workout_info);
		
        editBtn = (Button)ll.findViewById(R.id.modify_button);
        editBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				editAction();
			}
		});
        cancelBtn = (Button)ll.findViewById(R.id.cancel_button);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancelAction();
			}
		});
        
        selectAllBtn = (Button)findViewById(R.id.tab2_select_button);
        selectAllBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectAllAction();
			}
		});
        
		downloadBtn = (Button)findViewById(R.id.tab2_download_button);
		downloadBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				downloadAction();
			}
		});
		removeBtn = (Button)findViewById(R.id.tab2_remove_button);
		removeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				removeAction();
			}
		});
        
        selectedAll = false;
        selDowRemBar = (LinearLayout)findViewById(R.id.tab2_select_download_remove_bar);
        // Added before setListAdapter below, because older ListView versions reject a header added
        // after an adapter is set. The header takes list position 0, while getView still receives
        // adapter positions.
        getListView().addHeaderView(ll);
     
        adap = new EfficientAdapter(this);
        setListAdapter(adap);
	}
	
	@Override
	protected void onResume() {
		super.onResume();

		// Reapplies the stored level through selectLevelN, which redraws the level bar and reloads
		// the rows. If the level is 2 or 3, is not purchased, and in-app purchase is enabled, this
		// issues a purchase request instead of switching. Any value other than 1 to 3 changes
		// nothing.
		if (App.level == 1) {
			selectLevel1();
		} else if (App.level == 2) {
			selectLevel2();
		} else if (App.level == 3) {
			selectLevel3();
		}

		// Set on every resume, so App.reloader holds the most recently resumed instance.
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
        // The position counts the header row as 0.
        Toast.makeText(this, "Click-"+position, Toast.LENGTH_SHORT).show();
    }

    /**
     * Enters edit mode with an empty selection and swaps the edit button for the cancel button.
     * Row click listeners read isEditing when clicked, so existing rows start toggling right away.
     */
    private void editAction() {
    	isEditing = true;
    	selectedExercises.clear();
    	selDowRemBar.setVisibility(View.VISIBLE);
    	editBtn.setVisibility(View.INVISIBLE);
    	cancelBtn.setVisibility(View.VISIBLE);
    }

    /**
     * Leaves edit mode and resets all selection state, including the select-all toggle and its
     * label. It then refreshes the rows so their check images give way to the disclosure images.
     * downloadAction and removeAction both finish here.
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
     * The first press adds every exercise of the current level, and the second press clears the
     * selection. Example: if a level holds 5 exercises and 2 are already ticked, the first press
     * adds only the 3 missing names because of the contains check, giving 5 entries. The second
     * press empties the list.
     */
    private void selectAllAction() {
    	if(!selectedAll) {
    		selectAllBtn.setText(R.string.deselect_all);

    		List<ExerciseModel> auxArray = null;
    		switch(App.level){
    		case 1:
    			auxArray = App.db.level1Workouts;
    			break;
    		case 2:
    			auxArray = App.db.level2Workouts;
    			break;
    		case 3:
    			auxArray = App.db.level3Workouts;
    			break;
    		}
    		
    		for(ExerciseModel exercise : auxArray){
    			if(!selectedExercises.contains(exercise.eLocalVideoName)){
    				selectedExercises.add(exercise.eLocalVideoName);
    			}
    		}
    		selectedAll = true;
    	}
    	else {
    		selectAllBtn.setText(R.string.select_all);
    		selectedExercises.clear();
    		selectedAll = false;
    	}
    	
    	adap.notifyDataSetChanged();
    }

    /**
     * Queues each selected exercise whose status is online: its name goes into App's
     * exercisesToDownload and its status becomes pending, which getView shows as pending. Items
     * with any other status are left as they are. downloadExercises then runs once for the whole
     * batch, and edit mode is left.
     */
    private void downloadAction() {
    	Log.v(TAG, "downloadAction");
    	
    	//launch warning alert if needed
    	if(!App.disableExerciseWarningAlert) {
			// show() returns at once, so the queuing below goes ahead whichever button the user
			// later presses.
			warningAlert.show();
		}
    	
    	//call needed online models to download
    	for (String fName : selectedExercises) {
    		ExerciseModel eModel = App.db.getExerciseByLocalFileName(fName);    		
    		// The comparison ignores case. A name met twice in one pass is queued once, because
    		// the second visit already sees pending.
    		if(eModel.videoStatus.equalsIgnoreCase("online")) {    			
    			((App)getApplication()).exercisesToDownload.add(fName);
    			eModel.videoStatus = "pending";
    		}
    	}
    	
    	((App)getApplication()).downloadExercises();
    	
    	selectedExercises.clear();
    	cancelAction();
    }
    
    
    /**
     * For each selected exercise not in the online state, removes it from the download queue,
     * aborts its transfer and deletes its local video. If one of them matches
     * App.currentlyDownloadingFile, its name is kept and passed once to
     * exerciseDownloadedSuccessfully after all removals are done.
     */
    private void removeAction() {

    	String currentDownloadName = null;
    	
    	for (String fName : selectedExercises) {
    		ExerciseModel eModel = App.db.getExerciseByLocalFileName(fName);
    		if(!eModel.videoStatus.equalsIgnoreCase("online")) {
    			((App)getApplication()).exercisesToDownload.remove(fName);
    			eModel.abortDownload();
    			eModel.removeLocalVideo();
    			if(App.currentlyDownloadingFile.equals(fName)) {
    				currentDownloadName = fName;
    			} 
    		}
    	}
    	
    	if(currentDownloadName != null) {
    		((App)getApplication()).exerciseDownloadedSuccessfully(currentDownloadName);
    	}
    	
    	selectedExercises.clear();
    	cancelAction();
    }

    /**
     * Unlike reloadList, does nothing while isEditing is true.
     */
    public void reloadVisibleCells() {
    	if(!isEditing) {
    		adap.notifyDataSetChanged();
    	}
    }

	@Override
	public void selectLevel1() {
		levelView.level1AdjustGraphics();
		App.level = 1;
		adap.notifyDataSetChanged();
	}

	@Override
	public void selectLevel2() {
		// Switches only when level 2 is purchased or in-app purchase is off. Otherwise it asks the
		// main activity's billing service for the level-2 product. If that request is accepted,
		// this activity becomes App.levelDelegate and App.level stays unchanged. A rejected
		// request and missing billing support both show the same toast.
		if (!App.level2Purchased && App.kIsInAppEnabled) {
			if (App.isBillingSupported) {
				if (!App.mainActivity.mBillingService.requestPurchase(
						App.purchaseIdLevel2, null)) {
					Toast.makeText(this, "Billing NOT supported!", Toast.LENGTH_SHORT).show();
				} else {
					App.levelDelegate = this;
				}
			} else {
				Toast.makeText(this, "Billing NOT supported!",Toast.LENGTH_SHORT).show();
			}
		} else {
			levelView.level2AdjustGraphics();
			App.level = 2;
			adap.notifyDataSetChanged();
		}
		
	}

	@Override
	public void selectLevel3() {
		// Same flow as selectLevel2, using the level-3 purchase flag and product id.
		if (!App.level3Purchased && App.kIsInAppEnabled) {
			if (App.isBillingSupported) {
				if (!App.mainActivity.mBillingService.requestPurchase(
						App.purchaseIdLevel3, null)) {
					Toast.makeText(this, "Billing NOT supported!", Toast.LENGTH_SHORT).show();
				} else {
					App.levelDelegate = this;
				}
			} else {
				Toast.makeText(this, "Billing NOT supported!",Toast.LENGTH_SHORT).show();
			}
		} else {
			levelView.level3AdjustGraphics();
			App.level = 3;
			adap.notifyDataSetChanged();
		}
	}

	@Override
	public void reloadList() {
		adap.notifyDataSetChanged();
	}
	
	
	/**
	 * Keeps no copy of the data: count, items and rows are all read from App.db for the current
	 * App.level each time the list asks.
	 */
	public class EfficientAdapter extends BaseAdapter implements Filterable {
		
		private LayoutInflater mInflater;
        private Context context;

        public EfficientAdapter(Context context) {
            // Cache the LayoutInflate to avoid asking for a new one each time.
            mInflater = LayoutInflater.from(context);
            this.context = context;
        }

        @Override
        public int getCount() {
        	// A level outside 1 to 3 leaves the result at 0, so the list shows no rows.
        	int result = 0;
        	switch(App.level){
        	case 1:
        		result = App.db.level1Workouts.size();
        	break;
        	case 2:
        		result = App.db.level2Workouts.size();
        	break;
        	case 3:
        		result = App.db.level3Workouts.size();
        	break;
        	}
        	
            return result;
        }

        @Override
        public ExerciseModel getItem(int position) {        	
        	
        	ExerciseModel result = null;
        	switch(App.level){
        	case 1:
        		result = App.db.level1Workouts.get(position);
        	break;
        	case 2:
        		result = App.db.level2Workouts.get(position);
        	break;
        	case 3:
        		result = App.db.level3Workouts.get(position);
        	break;
        	}
        	
            return result;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
        	ExerciseModel theModel = null;
        	switch (App.level) {
			case 1:
				theModel = App.db.level1Workouts.get(position);
				break;
			case 2:
				theModel = App.db.level2Workouts.get(position);
				break;
			case 3:
				theModel = App.db.level3Workouts.get(position);
				break;
			}
        	
        	// Final copy so the click listener below can capture the model.
        	final ExerciseModel tmpModel = theModel;
        	
            final View view;
            final ViewHolder holder;
                // A new row is inflated every time; the holder only groups the child views.
                view = mInflater.inflate(R.layout.workout_cell, null);

                holder = new ViewHolder();
                holder.exerciseIV = (ImageView) view.findViewById(R.id.workout_icon);
                holder.titleTV = (TextView) view.findViewById(R.id.workout_title_label);
                holder.equipmentTV = (TextView) view.findViewById(R.id.workout_equipment_label);
                holder.disclosureIV = (ImageView) view.findViewById(R.id.workout_disclosure_image);
                holder.checkIV = (ImageView) view.findViewById(R.id.workout_check_image);
                holder.progressBar = (ProgressBar) view.findViewById(R.id.workout_progress_bar);
                holder.statusTV = (TextView) view.findViewById(R.id.workout_video_status_label);

            if(isEditing){             
            	holder.checkIV.setVisibility(View.VISIBLE);
            	holder.disclosureIV.setVisibility(View.GONE);
            	if(selectedExercises.contains(tmpModel.eLocalVideoName)){
            		holder.checkIV.setImageResource(R.drawable.checked);
            		holder.checked = true;
            	}
            	else {
            		holder.checkIV.setImageResource(R.drawable.unchecked);
            		holder.checked = false;
            	}
            }
            else {
            	holder.checkIV.setVisibility(View.GONE);
            	holder.disclosureIV.setVisibility(View.VISIBLE);
            }
            
            view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// Edit mode is read at click time, not bind time, so a row drawn before
					// editAction still toggles its tick once editing starts.
					if(isEditing) {
						if(holder.checked) {
							holder.checkIV.setImageResource(R.drawable.unchecked);
							holder.checked = false;
							selectedExercises.remove(tmpModel.eLocalVideoName);
						}
						else {
							holder.checkIV.setImageResource(R.drawable.checked);
							holder.checked = true;
							selectedExercises.add(tmpModel.eLocalVideoName);
						}
					}
					else {
						// A local file is opened with ACTION_VIEW, typed audio/mp3 or video/mp4 by
						// eMediaType. If no activity can handle it, an error dialog names the
						// missing kind of player.
						if(tmpModel.videoExistsLocally()) {
							//local video
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							int msgID;
							if (tmpModel.eMediaType.equalsIgnoreCase("audio")) {
								intent.setDataAndType(
										Uri.fromFile(tmpModel.file),
										"audio/mp3");
								Log.v(TAG, "MP3 absolute path: "+ tmpModel.file.getAbsolutePath());
								msgID = R.string.no_audio_player;
							} else {
								intent.setDataAndType(
										Uri.fromFile(tmpModel.file),
										"video/mp4");							
								msgID = R.string.no_video_player;
							}

							// Checking for a matching activity first avoids the
							// ActivityNotFoundException that startActivity would throw.
							List<ResolveInfo> activities = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
							if (activities != null && activities.size() > 0) {
								context.startActivity(intent);
							} 
							else {
								AlertDialog.Builder builder = new AlertDialog.Builder(
										context);
								builder.setMessage(
										getResources().getString(msgID))
										.setCancelable(true)
										.setPositiveButton(
												"OK",
												new DialogInterface.OnClickListener() {
													public void onClick(
															final DialogInterface
																	dialog,
															final int id) {
														dialog.dismiss();
													}
												});
								builder.setTitle(getResources().getString(R.string.error));
								final AlertDialog alert = builder.create();
								alert.show();
							}
						}
						else {
							//url
							String ytLink = tmpModel.eYouTubeURL;
							if(ytLink != null) {
								Intent intent = new Intent(Intent.ACTION_VIEW);
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								if(tmpModel.eMediaType.equalsIgnoreCase("audio")) {
									intent.setDataAndType(Uri.parse(ytLink), "audio/*");
								}
								else {
									intent.setData(Uri.parse(ytLink));
								}					
								List<ResolveInfo> activities = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
								if (activities != null && activities.size() > 0) {
									context.startActivity(intent);
								} 
								else {
									AlertDialog.Builder builder = new AlertDialog.Builder(
											context);
									builder.setMessage(
											getResources().getString(R.string.no_online_media_player))
											.setCancelable(true)
											.setPositiveButton(
													"OK",
													new DialogInterface.OnClickListener() {
														public void onClick(
																final DialogInterface
																		dialog,
																final int id) {
															dialog.dismiss();
														}
													});
									builder.setTitle(getResources().getString(R.string.error));
									final AlertDialog alert = builder.create();
									alert.show();
								}
							}					
						}
					}						
					
				}
			});
            
            
            // Bind the data efficiently with the holder.
            holder.titleTV.setText(tmpModel.eTitle);
            holder.equipmentTV.setText(tmpModel.eType);
            
            //retrieve exercise icon
            String fileNameNoExtension = tmpModel.eThumbName.substring(0, tmpModel.eThumbName.indexOf("."));            
            // Everything before the first dot becomes the drawable name looked up in this package,
            // so eThumbName must contain a dot. For example, crunch.png becomes crunch.
            int exerciseDrawableResId = context.getResources().getIdentifier(fileNameNoExtension, "drawable", context.getPackageName());
            Drawable auxExerciseDrawable = context.getResources().getDrawable(exerciseDrawableResId);
            holder.exerciseIV.setImageDrawable(auxExerciseDrawable);
            
            // Treats eVideoSize as a byte count in decimal text. mbs divides it by 1048576, so
            // 5242880 gives 5.0. The percentage is downloadedBytes over that size, so 2621440 of
            // 5242880 gives 50.
            float mbs = Integer.parseInt(tmpModel.eVideoSize)/(1024*1024f);
            int videoSize = Integer.parseInt(tmpModel.eVideoSize);
            int percentage = (int)((double)tmpModel.downloadedBytes/videoSize*100);
            
            String sizeStr;
            // A zero size drops the suffix. Otherwise it reads like " | 5.0 Mb", with the decimal
            // separator taken from the default locale.
            if (mbs == 0) {
            	sizeStr = "";
            }
            else {
            	sizeStr = String.format(" | %.1f Mb", mbs);
            }
            
            
            // The text status is the default, and only the downloading branch swaps in the
            // progress bar. A status matching none of the four values leaves statusTV visible with
            // no text set here.
            holder.progressBar.setVisibility(View.GONE);
            holder.statusTV.setVisibility(View.VISIBLE);
            
            if(tmpModel.videoStatus.equalsIgnoreCase("online")) {
            	holder.statusTV.setText(getResources().getString(R.string.online) + sizeStr);
            	holder.statusTV.setTextColor(getResources().getColor(R.color.red));
            }
            else if(tmpModel.videoStatus.equalsIgnoreCase("downloading")) {
            	holder.progressBar.setVisibility(View.VISIBLE);
            	holder.statusTV.setVisibility(View.GONE);
            	holder.progressBar.setProgress(percentage);
            }
            else if(tmpModel.videoStatus.equalsIgnoreCase("device")) {
            	holder.statusTV.setText(getResources().getString(R.string.on_device) + sizeStr);
            	holder.statusTV.setTextColor(getResources().getColor(R.color.green));
            }
            else if(tmpModel.videoStatus.equalsIgnoreCase("pending")) {
            	holder.statusTV.setText(getResources().getString(R.string.pending_download) + sizeStr);
            	holder.statusTV.setTextColor(getResources().getColor(R.color.darkGray));
            }
            
            return view;
        }

        @Override
        public Filter getFilter() {
            return null;
        }
	}

}
