/*
 * Holds process-wide state for the app in static fields (database, purchase flags, alert switches,
 * workout maps, download flags) and persists it to shared preferences and an internal file.
 * onCreate builds the database, reads the purchase flags and sets level 1, and onTerminate writes
 * the alert switches, the download queue and the done workouts. Videos download one at a time from
 * a queue of local file names: retrieveExercisesToDownload loads the queue, initExerciseList marks
 * its videos pending, and downloadExercises starts the head item with this object as delegate. The
 * download callbacks then advance or stop the queue and refresh the UI through showProgress.
 */
package net.p4p.absru;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.WindowManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class App extends Application implements IExerciseModel {
	public static final String prefix = "RU";
	public static final String videoFolderName = "AbsRU";
	
	/**
	 * Persisted under PREFS_NAME by saveAlertStatus and read back by retrieveAlertStatus.
	 */
	public static boolean disableExerciseDownloadAlert = false, disableExerciseWarningAlert = false;
	
    public static final String PREFS_NAME = "AppPrefsRU";
    public static final String PURCHASE_PREFS_NAME = "PurchasePrefsRU";
    public static Context baseContext;
    public static P4PDatabase db;
    public static int level;
    public static boolean lvl2Paid;
    public static boolean lvl3Paid;
    /**
     * True while a queued video is in progress; downloadExercises does nothing while it is set,
     * and both download callbacks clear it.
     */
    public static boolean downloading;
    public static final String TAG = "App";
    
    public static boolean kIsInAppEnabled = true;
    /**
     * Built from the prefix in lower case, so these come to "absru.level2" and "absru.level3".
     */
    public static String purchaseIdLevel2 = "abs"+prefix.toLowerCase()+".level2";
    public static String purchaseIdLevel3 = "abs"+prefix.toLowerCase()+".level3";
    public static String transactionPurchased = "android.test.purchased";
    public static String transactionCancelled = "android.test.canceled";
    public static String transactionRefunded = "android.test.refunded";
    public static String transactionUnavailable = "android.test.item_unavailable";
    
    public static IListReloader reloader;
    public static MainActivity mainActivity = null;
    
    /**
     * With prefix "RU" these become "plannedWorkoutsru.dat" and "doneWorkoutsru.dat" in the app's
     * internal files directory.
     */
    public static final String plannedWorkoutsFilename = "plannedWorkouts"+prefix.toLowerCase()+".dat";
    public static final String doneWorkoutsFilename = "doneWorkouts"+prefix.toLowerCase()+".dat";
    public static String currentlyDownloadingFile = "";
    
    public static HashMap<String, ArrayList<String>> plannedWorkouts;
    /**
     * Keyed "level1" to "level3"; each list holds the day numbers ("1" to "28") ticked as done for
     * that level.
     */
    public static HashMap<String, ArrayList<String>> doneWorkouts;
    
    /**
     * Queue of local video file names; the head entry is the one downloadExercises starts.
     */
    public ArrayList<String> exercisesToDownload;
    
    /**
     * Day numbers of the 28-day program planned for each level; fullArray lists every day and is
     * used when the calendar shows all days.
     */
    public static final String[] level1Array = {"1","3","5","8","10","12","15","17","19","22","23","25","26"};
    public static final String[] level2Array = {"1","3","5","8","10","12","15","16","18","19","22","23","25","26","27"};
    public static final String[] level3Array = {"1","2","4","5","8","9","11","12","15","16","18","19","20","22","23","25","26","27"};
    public static final String[] fullArray = {"1","2","3","4","5","6","7","8","9","10","11","12","13","14","15","16","17","18","19","20","21","22","23","24","25","26","27","28"};
    
    public static boolean isBillingSupported = false;
    /**
     * Persisted under PURCHASE_PREFS_NAME by savePurchaseStatus and retrievePurchaseStatus.
     */
    public static boolean level2Purchased = false;
    public static boolean level3Purchased = false;
    public static LevelViewDelegate levelDelegate = null;
    
    /**
     * String resource id of a pending error; -1 means none. setErrorMessage stores it and
     * showProgress shows it once, then resets it.
     */
    public static int errorMessageID = -1;

	@Override
	public void onCreate() {
		super.onCreate();
		
		App.baseContext = this.getBaseContext();
        App.db = new P4PDatabase();
        App.downloading = false;
        // Loads the purchase flags at startup; the alert switches, queue and done workouts are not
        // loaded here.
        retrievePurchaseStatus();
        
        App.level = 1;
	}
	
	@Override
    public void onTerminate() {
		// Alert switches go first; saveExercisesToDownload then also writes the done workouts.
		saveAlertStatus();
		saveExercisesToDownload();
    	super.onTerminate();
    }
	
	public void savePurchaseStatus() {
	    SharedPreferences settings = getSharedPreferences(PURCHASE_PREFS_NAME, MODE_PRIVATE);
	    SharedPreferences.Editor editor = settings.edit();
	    
	    editor.putBoolean("level2Purchased", level2Purchased);
	    editor.putBoolean("level3Purchased", level3Purchased);

	    // Commit the edits!
	    editor.commit();
        Log.v(TAG, "savePurchaseStatus: level2Purchased="+level2Purchased+"; level3Purchased="+level3Purchased);
	}
	
	public void retrievePurchaseStatus() {
	    SharedPreferences settings = getSharedPreferences(PURCHASE_PREFS_NAME, MODE_PRIVATE);
    	
    	// Keys never written yet read as false, so a fresh install starts with neither level
    	// bought.
    	level2Purchased = settings.getBoolean("level2Purchased", false);
    	level3Purchased = settings.getBoolean("level3Purchased", false);
    	
        Log.v(TAG, "retrievePurchaseStatus: level2Purchased="+level2Purchased+"; level3Purchased="+level3Purchased);
	}
	
	public void saveAlertStatus() {
	    SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
	    SharedPreferences.Editor editor = settings.edit();
	    
	    editor.putBoolean("disableExerciseDownloadAlert", App.disableExerciseDownloadAlert);
	    editor.putBoolean("disableExerciseWarningAlert", App.disableExerciseWarningAlert);

	    // Commit the edits!
	    editor.commit();
        Log.v(TAG, "saveAlertStatus");
	}
	
	public void retrieveAlertStatus() {
	    SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
    	
    	// Missing keys default to false, leaving both alerts enabled.
    	App.disableExerciseDownloadAlert = settings.getBoolean("disableExerciseDownloadAlert", false);
    	App.disableExerciseWarningAlert = settings.getBoolean("disableExerciseWarningAlert", false);
        
	}
	
    
    /**
     * Expects exercisesToDownload to have been created, normally by retrieveExercisesToDownload.
     */
    public void saveExercisesToDownload() {
        Log.v(TAG, "saveExercisesToDownload");
        // A non-empty queue is written comma-separated; an empty one as an empty string, so that
        // it replaces the previously stored queue.
        if (exercisesToDownload.size() > 0) {
            SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();

        	StringBuilder result = new StringBuilder();
        	// Each name gets a trailing comma, e.g. ["a.mp4","b.mp4"] gives "a.mp4,b.mp4," before
        	// the last comma is removed.
        	for (String s : exercisesToDownload) {
        		result.append(s+",");
        	}
        	//Removing the last comma
        	result.deleteCharAt(result.length()-1);
        	
        	editor.putString("exercisesToDownload", result.toString());

            // Commit the edits!
            editor.commit();
        } else {
            getSharedPreferences(PREFS_NAME, MODE_PRIVATE).edit().putString("exercisesToDownload", "").commit();
        }
    	// Terminating the app thus persists the done workouts along with the queue.
    	saveDoneWorkouts();
    }
	
    
    public void retrieveExercisesToDownload() {
	    SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
    	
    	// Splitting "" yields one empty element, which the check below drops, so a stored empty
    	// queue loads as an empty list; "a,b" loads as [a, b].
    	String[] tmpArray = settings.getString("exercisesToDownload", "").split(",");
    	exercisesToDownload = new ArrayList<String>();
    	for (String s : tmpArray) {
    		if (! s.equalsIgnoreCase("") ) {
    			exercisesToDownload.add(s);
    		}
    	}
    	
    	// Restarts any stored downloads right away.
    	initExerciseList();
    }
	
    public void saveDoneWorkouts() {
    	byte[] doneWorkoutsBytes = serializeObject(doneWorkouts);
        File doneFile = new File(this.getFilesDir().getAbsolutePath(),doneWorkoutsFilename);
        try {
			// Opened without append, so each save replaces the whole file with the current map.
			FileOutputStream doneStream = new FileOutputStream(doneFile, false);
			doneStream.write(doneWorkoutsBytes);
			doneStream.close();
	        Log.v(TAG, "saveDoneWorkouts: "+doneWorkoutsFilename);
		} catch (FileNotFoundException e) {
	        Log.e(TAG, "saveDoneWorkouts: ",e);
		} catch (IOException e) {
	        Log.e(TAG, "saveDoneWorkouts: ",e);
		}
    }
    
    public void retrieveDoneWorkouts() {
        File doneFile = new File(this.getFilesDir().getAbsolutePath(),doneWorkoutsFilename);
        // With no file yet, starts with empty done lists for all three levels so calendar lookups
        // by "level"+level find a list.
        if (!doneFile.exists()) { 
            doneWorkouts = new HashMap<String, ArrayList<String>>();
            doneWorkouts.put("level1", new ArrayList<String>());
            doneWorkouts.put("level2", new ArrayList<String>());
            doneWorkouts.put("level3", new ArrayList<String>());
        } else {
            try {
				FileInputStream doneStream = new FileInputStream(doneFile);
				
		        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();

		        int bufferSize = 1024;
		        byte[] buffer = new byte[bufferSize];

		        try {
		            int len = 0;
		            // Copies the file in 1024-byte chunks; a read error keeps whatever bytes were
		            // read so far.
		            while ((len = doneStream.read(buffer)) != -1) {
		                byteBuffer.write(buffer, 0, len);
		            }
		        } catch (IOException e) {
			        Log.e(TAG, "retrieveDoneWorkouts: "+e);
		        }

		        byte[] doneWorkoutsBytes = byteBuffer.toByteArray();
		        doneWorkouts = (HashMap<String, ArrayList<String>>) deserializeObject(doneWorkoutsBytes);
		        // deserializeObject returns null on a corrupt or unreadable file, which falls back
		        // to the same empty three-level map.
		        if (doneWorkouts == null) {
		            doneWorkouts = new HashMap<String, ArrayList<String>>();
		            doneWorkouts.put("level1", new ArrayList<String>());
		            doneWorkouts.put("level2", new ArrayList<String>());
		            doneWorkouts.put("level3", new ArrayList<String>());
		        }
				doneStream.close();
				Log.e(TAG, "retrieveDoneWorkouts successfull!");
			} catch (FileNotFoundException e) {
		        Log.e(TAG, "retrieveDoneWorkouts: "+e);
			} catch (IOException e) {
		        Log.e(TAG, "retrieveDoneWorkouts: "+e);
			}
        	
        }
    }
    
    public void downloadExercises() {
    	if (!App.downloading) {
    		if (exercisesToDownload != null && exercisesToDownload.size()>0) {
                for (String s : exercisesToDownload) {
                    Log.v(TAG, "downloadExercises, exercise: "+s);
                }
    			// Only the head of the queue is started, so exactly one video downloads at a time.
    			ExerciseModel eModel = App.db.getExerciseByLocalFileName(exercisesToDownload.get(0));
    			if (eModel != null) {
        			eModel.downloadDelegate = this;
        			// Set before downloadIt, whose callback clears the flag at once for a video that
        			// is already on the device.
        			App.currentlyDownloadingFile = eModel.eLocalVideoName;
        			App.downloading = true;
        			eModel.downloadIt();
    			} else {
    				// A name with no exercise is dropped, so the rest of the queue still runs.
    				exercisesToDownload.remove(0);
    				// Recurses until a known exercise is found or the queue is empty.
    				downloadExercises();
    			}
    		} else {
    			// Reached with an empty or missing queue, leaving the flag cleared.
    			App.downloading = false;
    		}
    	}
    }

    /**
     * Resumes the stored queue: each queued video still online is marked pending, as the download
     * action does, and the queue starts.
     */
    public void initExerciseList() {
    	// Expects exercisesToDownload to be non-null.
    	for (String fName : exercisesToDownload) {
    		ExerciseModel eModel = App.db.getExerciseByLocalFileName(fName);
    		if (eModel != null && eModel.videoStatus.equalsIgnoreCase("online")) {
    			eModel.videoStatus = "pending";
    		}
    	}
    	downloadExercises();
    }

    
	@Override
	public void exerciseDownloadedSuccessfully(String localFileName) {
		// Drops the finished name, then clears the flag before calling downloadExercises, which
		// would otherwise return at once without starting the next item.
		exercisesToDownload.remove(localFileName);
		App.downloading = false;
		downloadExercises();
		// Refreshes the list after the next download has been started.
		showProgress();
	}

	@Override
	public void exerciseDownloadedWithError(String localFileName) {
		exercisesToDownload.remove(localFileName);
		// Removing and re-adding moves the failed file to the end of the queue. The queue then
		// stops, so a failing download is not retried at once; it resumes at the next start or
		// the next download request.
		exercisesToDownload.add(localFileName);
		App.downloading = false;
		showProgress();
	}

	@Override
	public void setErrorMessage(int msgID) {
		// Only stores the id; the dialog appears at the next showProgress.
		errorMessageID = msgID;
	}
	
	@Override
	public void showProgress() {
		// With no mainActivity the error stays pending until a later call finds one.
		if (errorMessageID != -1 && mainActivity != null) {
		    try {
		        AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
		        builder.setMessage(mainActivity.getResources().getString(errorMessageID))
		               .setCancelable(true)
		               .setPositiveButton("OK",
		                       new DialogInterface.OnClickListener() {
		                           public void onClick(DialogInterface dialog, int id) {
		                                dialog.dismiss();
		                           }
		                       });
		        builder.setTitle(mainActivity.getResources().getString(R.string.error));
		        AlertDialog alert = builder.create();
		        alert.show();
		    } catch (WindowManager.BadTokenException e) {
		    	// Ignored: the activity window is no longer valid for showing a dialog
		    } catch (Exception e) {
		    	
		    } finally {
		    	// Reset even when showing the dialog fails, so a message is offered at most once.
		    	errorMessageID = -1;
		    }
		}
    	// Runs whether or not an error was shown, so every download callback refreshes the list.
    	if (reloader != null) {
    		reloader.reloadList();
    	}
	}
	

    /**
     * Uses standard Java serialization; the object graph must be Serializable, as HashMap,
     * ArrayList and String are. Returns null on an IOException.
     */
    public static byte[] serializeObject(Object o) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            ObjectOutput out = new ObjectOutputStream(bos);
            out.writeObject(o);
            out.close();
            return bos.toByteArray();
        } catch (IOException ioe) {
        	Log.e("serializeObject", "error", ioe);
            return null;
        }
    }
    
    /**
     * Returns null on a class or stream error, which callers such as retrieveDoneWorkouts treat as
     * no data.
     */
    public static Object deserializeObject(byte[] b) {
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(b));
            Object object = in.readObject();
            in.close();
            return object;
        } catch(ClassNotFoundException cnfe) {
            Log.e("deserializeObject", "class not found error", cnfe);
            return null;
        } catch(IOException ioe) {
            Log.e("deserializeObject", "io error", ioe);
            return null;
        }
    }
}
