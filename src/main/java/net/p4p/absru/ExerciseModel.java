/*
 * Holds one exercise's details and manages the download of its video to a fixed file on external
 * storage, reporting to an IExerciseModel delegate. The status string moves from online to
 * downloading when downloadIt starts a background task. When the task ends, the status goes back
 * to device or online depending on whether the file exists. The task copies the HTTP response into
 * the file and signals progress, which is throttled through canRefresh and a delayed Runnable;
 * failures and aborts end in onCancelled, which deletes the file. Construct the model on a thread
 * with a Looper, since its Handler binds to it, and call downloadIt on the main thread as
 * AsyncTask requires.
 */
package net.p4p.absru;

import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class ExerciseModel {
	static public String TAG = "ExerciseModel";

	/**
	 * Receives progress, error ids and completion; every call on it is skipped while it is null.
	 */
	public IExerciseModel downloadDelegate;
	
	
	public String eID;
	public String eTitle;
	public String eDifficulty;
	public String eEquipment;
	public String eType;
	
	public String eThumbName;
	
	public String eVideoURL;
	public String eLocalVideoName;
	public String eVideoSize;
	
	public String eYouTubeURL;
	
	
	/**
	 * Bound to the Looper of the thread that constructs the model, so enableRefreshRunnable runs
	 * and resets canRefresh on that thread.
	 */
	Handler myHandler = new Handler();
	public Runnable enableRefreshRunnable = new Runnable()
	{
	    public void run()
	    {
	    	canRefresh = true;
	    }
	};

	public String videoStatus; //downloading, online, device
	public String eMediaType;
	
	//fisier in care se pune filmul downloadat
	public File file;
	
	public String tmpFilename;
	/**
	 * Running total for the current download, reset to zero by downloadIt and increased on the
	 * worker thread by each chunk written.
	 */
	public long downloadedBytes;
	public boolean canRefresh;
	
	public DownloadFilesTask dft;
	public boolean downloading;
	public HttpURLConnection c;
	
	public ExerciseModel(String theID, String theTitle, String theDifficulty, String theEquipment, String theType, 
			String theThumb, String theUTube, String theVideoUrl, String theLocalVideo, String theSize) {
		eID = theID;
		eTitle = theTitle;
		eDifficulty = theDifficulty;
		eEquipment = theEquipment;
		eType = theType;
		eThumbName = theThumb;
		eYouTubeURL = theUTube;
		eVideoURL = theVideoUrl;
		eLocalVideoName = theLocalVideo;
		eVideoSize = theSize;
		
		// The target is the local video name inside App.videoFolderName on external storage;
		// mkdirs creates the folder when absent and just returns false when it already exists.
		file = new File(Environment.getExternalStorageDirectory() + "/"+App.videoFolderName+"/"+eLocalVideoName);
		File path = new File(Environment.getExternalStorageDirectory() + "/"+App.videoFolderName);
		path.mkdirs();
		downloading = false;
		
		// Only existence is checked, so any file already at the path counts as downloaded,
		// whatever its size.
		if(file.exists()){
			videoStatus = "device";
		} 
		else
		{
			videoStatus = "online";
		}
		
		canRefresh = true;
	}
	
	public String getVideoId()
	{
		String aux = null;
		
		// Returns everything after the first "v=", so "watch?v=abc123" gives "abc123" and a later
		// "&t=5" would stay attached; returns null when there is no "v=", and throws if
		// eYouTubeURL is null.
		int rng = eYouTubeURL.indexOf("v=");
		if (rng!=-1)
		{
			aux = eYouTubeURL.substring(rng+2);
		}
		
		return aux;
	}
	
	public void downloadIt() {
		
		// A video already on the device skips the network and reports completion at once; any
		// other status starts a fresh task.
		if (!videoStatus.equalsIgnoreCase("device")) {

			downloadedBytes = 0l;
			
			Log.v(TAG,"downloadIt: "+ eLocalVideoName);
			
			videoStatus = "downloading";
			
			//CREM UN THREAD PENTRU DOWNLOAD
			dft = new DownloadFilesTask();
			
			// execute runs doInBackground on a worker thread; progress, completion and
			// cancellation callbacks come back on the main thread.
			dft.execute();
			
			if(downloadDelegate != null) {
				downloadDelegate.showProgress();
			}
		} else {
			if(downloadDelegate != null) {
				downloadDelegate.exerciseDownloadedSuccessfully(eLocalVideoName);
			}
		}
		
	}
	
	public void abortDownload(){
		
		Log.v(TAG,"abortDownload: "+ eLocalVideoName);
			
		if ( dft != null ){
			// cancel(true) interrupts the worker, which can end a blocked read with an
			// IOException; the task then finishes through onCancelled instead of onPostExecute.
			dft.cancel(true);
		}
		
	}

	public void cleanUp(){
		
		Log.v(TAG,"cleanUp: "+ eLocalVideoName);
	
		downloading = false;
		
		if( file.exists() ){
			videoStatus = "device";
		} else {
			videoStatus = "online";
		}
	}
	
	/**
	 * Deletes whatever file is at the target path, complete or partial, and marks the exercise
	 * online whether or not the delete succeeds.
	 */
	public void removeLocalVideo() {

		Log.v(TAG,"removeLocalVideo: "+ eLocalVideoName);
		
		downloading = false;
		
		if(file.exists()) {
			file.delete();
		}
		videoStatus = "online";

	}

public boolean videoExistsLocally() {
		
		return file.exists();
	
	
	}


public void allowRefreshing(){
	
	canRefresh = true;
}
	
	/**
	 * Created anew by each downloadIt call, since an AsyncTask instance can be executed only once.
	 */
	private class DownloadFilesTask extends AsyncTask<Void, Long, Long> {
		
		/**
		 * String resource id passed to setErrorMessage in onCancelled; it stays -1 when the cancel
		 * came from abortDownload.
		 */
		private int errorID = -1;
		
		
		protected Long doInBackground(Void... uri) {
			
			try {
				
			
			    // An invalid URL throws here, outside the inner try, so the outer
			    // MalformedURLException handler deals with it.
			    URL u = new URL(eVideoURL);
			    c = (HttpURLConnection) u.openConnection();
			    
			    FileOutputStream f = null;
			    try {
			    c.setRequestMethod("GET");
			    // No request body: on Android, output turns the GET into a POST.
			    c.setDoOutput(false);
			    c.connect();
			    f = new FileOutputStream(file);
			
			    InputStream in = c.getInputStream();
			
			    byte[] buffer = new byte[1024];
			    int len1 = 0;
			    // read returns -1 at end of stream; each pass writes at most 1024 bytes, so a 1 MB
			    // video takes at least 1024 passes and as many publishProgress calls.
			    while ((len1 = in.read(buffer)) > 0) {
			    	
			    	// Checked after each read, so a cancel that does not interrupt the read still
			    	// stops before the chunk just read is written.
			    	if (isCancelled()) {
			    		f.close();
			    		break;
			    	}
			    	
			        f.write(buffer,0, len1);
					downloadedBytes += len1;
					
					publishProgress(0l);
			    }
			    
			    f.close();
			    
			    
			    } catch (FileNotFoundException e) {
					e.printStackTrace();
					
					// Without a delegate the error is only logged: the task is not cancelled, so
					// it finishes through cleanUp and onPostExecute.
					if(downloadDelegate != null) {
						Log.e(TAG, "Error in doInBackground: "+ eLocalVideoName);
						
						errorID = R.string.file_not_found_ex;
						// cancel(false) does not interrupt; it only routes the finish to
						// onCancelled, which deletes the file and reports errorID.
						cancel(false);
					}
				}catch (MalformedURLException e) {
					e.printStackTrace();
					
					if(downloadDelegate != null) {
						Log.e(TAG, "Error in doInBackground: "+ eLocalVideoName);
						
						errorID = R.string.download_failed;
						cancel(false);
					}
				
				} catch (IOException e) {
					e.printStackTrace();
					
					// A user abort interrupts a blocked read; it keeps errorID at -1.
					if(downloadDelegate != null && !isCancelled()) {
						Log.e(TAG, "Error in doInBackground: "+ eLocalVideoName);
						
						errorID = R.string.download_failed;
						cancel(false);
					}
				
					// Runs on every read or write failure, abort included, so no partial file is
					// left behind.
					file.delete();
				} finally {
					// Also closes the file when the read or the write fails.
					if (f != null) {
						f.close();
					}
				}
			    
			} catch (MalformedURLException e1) {
				// Reached for failures outside the inner try: building the URL, opening the
				// connection, or the close in the inner finally.
				e1.printStackTrace();
				
				if(downloadDelegate != null) {
					Log.e(TAG, "Error in doInBackground: "+ eLocalVideoName);
					
					errorID = R.string.download_failed;
					cancel(false);

				}
			} catch (IOException e) {
				e.printStackTrace();
				
				if(downloadDelegate != null) {
					Log.e(TAG, "Error in doInBackground: "+ eLocalVideoName);

					errorID = R.string.download_failed;
					cancel(false);

				}
			} catch (NullPointerException e) {
				e.printStackTrace();
				
				if(downloadDelegate != null) {
					Log.e(TAG, "Error in doInBackground: "+ eLocalVideoName);

					errorID = R.string.download_failed;
					cancel(false);

				}
			}finally{
				// the connection is not opened when the URL is malformed
				if (c != null) {
					c.disconnect();
				}
			}
			
			// Runs on the worker thread, before onPostExecute or onCancelled. A cancelled task leaves
			// the status to onCancelled, which deletes the partial file.
			if (!isCancelled()) {
				cleanUp();
			}
			
			return 0l;
		}
		
		
		@Override
		protected void onCancelled() {
			super.onCancelled();
			
			Log.v(TAG,"onCancelled: "+ eLocalVideoName);
			
			// Runs on the main thread after doInBackground returns; an abort and an error both
			// leave at most a partial file, which is removed here.
			removeLocalVideo();
			
			if(downloadDelegate != null) {
				downloadDelegate.setErrorMessage(errorID);
				// The delegate gets the error id first, then the same completion call a finished
				// download makes.
				downloadDelegate.exerciseDownloadedSuccessfully(eLocalVideoName);
				
			}
		}
		
		protected void onProgressUpdate(Long... updateID) {
			// canRefresh turns false after each refresh and true again one second later through
			// enableRefreshRunnable.
			if(downloadDelegate != null && canRefresh) {
				downloadDelegate.showProgress();
				
				canRefresh = false;
				myHandler.postDelayed(enableRefreshRunnable, 1000);
			}
		}

	    protected void onPostExecute(Long result) {
	    	
	    	Log.v(TAG,"onPostExecute: "+ eLocalVideoName);
				if(downloadDelegate != null) {
					downloadDelegate.exerciseDownloadedSuccessfully(eLocalVideoName);
				}
			
			// Repeats the status update already done at the end of doInBackground, this time on
			// the main thread.
			cleanUp();	    	
	    }
	}
	

}
