/*
 * Hosts four tabs, loads saved app state and drives in-app billing for the two paid levels.
 * onCreate restores state through App, builds the tabs, stores itself in App.mainActivity and asks
 * BillingService whether billing is supported. The answer reaches the purchase observer, which
 * then restores past purchases until one restore succeeds. Purchase state changes set or clear
 * App.level2Purchased and App.level3Purchased and save them. The observer is registered with
 * ResponseHandler in onCreate and onStart and unregistered in onStop; onPause saves state and
 * onDestroy unbinds the billing service.
 */
package net.p4p.absru;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

public class MainActivity extends ScrollableTabActivity {
	
	public static String TAG = "MainActivity";
	
	private static final String PURCHASES_INITIALIZED = "purchases_initialized";

	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        ((App) getApplication()).retrieveExercisesToDownload();
        ((App) getApplication()).retrieveAlertStatus();
        ((App) getApplication()).retrieveDoneWorkouts();
        
        setDelegate(new SliderBarActivityDelegateImpl());
        
        setDefaultShade(0, 3);
        
        addTab(getString(R.string.tab1_name)
        		, R.drawable.ic_tab_1
        		, new Intent(this, Tab1Activity.class));
        
        addTab(getString(R.string.tab2_name)
        		, R.drawable.ic_tab_2
        		, new Intent(this, Tab2Activity.class));
        
        addTab(getString(R.string.tab3_name)
        		, R.drawable.ic_tab_3
        		, new Intent(this, Tab3Activity.class));
        
        
        addTab(getString(R.string.tab4_name)
        		, R.drawable.ic_tab_4
        		, new Intent(this, Tab4Activity.class));

        
        commit();
        
        // Static reference replaced on every onCreate with the newest instance.
        App.mainActivity = this;
        
        // Create the Handler. It will implicitly bind to the Looper
        // that is internally created for this thread (since it is the UI thread)
        mHandler = new Handler();
        
        // Create an observer that subclasses PurchaseObserver. This
        // must be declared a field because it is used throughout
        // the main Activity.
        mPurchaseObserver = new P4PPurchaseObserver(mHandler);
        
        mBillingService = new BillingService();
        mBillingService.setContext(this);

        ResponseHandler.register(mPurchaseObserver);
        // The answer is delivered to the observer's onBillingSupported, which records it in
        // App.isBillingSupported.
        mBillingService.checkBillingSupported();
    
    }

    
    
	/**
	 * Only logs the index of each newly selected tab.
	 */
	private class SliderBarActivityDelegateImpl extends SliderBarActivityDelegate {
		@Override
		protected void onTabChanged(int tabIndex) {
			Log.d("onTabChanged", ""+tabIndex);
		}
	}

	//================================================================INAPP=====================================================================
	private P4PPurchaseObserver mPurchaseObserver;
	public BillingService mBillingService;
	private Handler mHandler;
	
	
	@Override
	public void onPause() {
		((App) getApplication()).saveAlertStatus();
		((App) getApplication()).saveExercisesToDownload();
		super.onPause();		
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Pairs with the unregister call in onStop, so the observer is attached again on every
		// return to the foreground.
		ResponseHandler.register(mPurchaseObserver);
		
		((App) getApplication()).retrievePurchaseStatus();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		ResponseHandler.unregister(mPurchaseObserver);
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Ends the billing service connection created in onCreate.
		mBillingService.unbind();
	}
	
    /**
     * If the database has not been initialized, we send a
     * RESTORE_TRANSACTIONS request to Android Market to get the list of purchased items
     * for this user. This happens if the application has just been installed
     * or the user wiped data. We do not want to do this on every startup, rather, we want to do
     * only when the database needs to be initialized.
     */
    private void restoreTransactions() {
        // The flag lives in this activity's own preferences and is set only on a RESULT_OK restore
        // response, so a failed restore is tried again on the next supported check.
        boolean initialized = getPreferences(MODE_PRIVATE).getBoolean(PURCHASES_INITIALIZED, false);
        if (!initialized) {
            mBillingService.restoreTransactions();
        }
    }

    private class P4PPurchaseObserver extends PurchaseObserver {
		
    	public P4PPurchaseObserver(Handler handler) {
    		super(MainActivity.this,handler);
    	}
    
		public void onBillingSupported(boolean supported) {
			Log.i(TAG, "supported: " + supported);
      if (supported) {
			App.isBillingSupported = true;

          restoreTransactions();
     
      } else {
			App.isBillingSupported = false;
      }
  }

		@Override
		public void onPurchaseStateChange(Consts.PurchaseState purchaseState,
				String itemId, int quantity, long purchaseTime,
				String developerPayload) {
			Log.i(TAG, "onPurchaseStateChange() itemId: " + itemId + " " + purchaseState);
			
			// Only the two level products are handled; any other itemId, or a state other than
			// these three, leaves the flags unchanged, and a null itemId would throw on equals.
			if (purchaseState == Consts.PurchaseState.PURCHASED) {
				
				if (itemId.equals(App.purchaseIdLevel2)) {
					App.level2Purchased = true;
					((App) getApplication()).savePurchaseStatus();
					// After saving, switches to the newly bought level when a level delegate is
					// registered.
					if (App.levelDelegate != null) {
						App.levelDelegate.selectLevel2();
					}
				}
				else if (itemId.equals(App.purchaseIdLevel3)) {
					App.level3Purchased = true;
					((App) getApplication()).savePurchaseStatus();
					if (App.levelDelegate != null) {
						App.levelDelegate.selectLevel3();
					}
				}
				
			}
			
			else if (purchaseState == Consts.PurchaseState.CANCELED) {
				
				// Canceled and refunded purchases are handled alike: the level is locked again and
				// the change saved.
				if (itemId.equals(App.purchaseIdLevel2)) {
					App.level2Purchased = false;
					((App) getApplication()).savePurchaseStatus();
				}
				else if (itemId.equals(App.purchaseIdLevel3)) {
					App.level3Purchased = false;
					((App) getApplication()).savePurchaseStatus();
				}
			}
			
			else if (purchaseState == Consts.PurchaseState.REFUNDED) {
				
				if (itemId.equals(App.purchaseIdLevel2)) {
					App.level2Purchased = false;
					((App) getApplication()).savePurchaseStatus();
				}
				else if (itemId.equals(App.purchaseIdLevel3)) {
					App.level3Purchased = false;
					((App) getApplication()).savePurchaseStatus();
				}
			}
		}

		@Override
		public void onRequestPurchaseResponse(BillingService.RequestPurchase request,
				Consts.ResponseCode responseCode) {

			Log.d(TAG, request.mProductId + ": " + responseCode);
			// Only logs the outcome; this method changes no purchase flag, since levels unlock in
			// onPurchaseStateChange.
			if (responseCode == Consts.ResponseCode.RESULT_OK) {
				Log.i(TAG, "purchase was successfully sent to server");
			}
			
			else if (responseCode == Consts.ResponseCode.RESULT_USER_CANCELED) {
							Log.i(TAG, "user canceled purchase");

			} 
			else {
				Log.i(TAG, "purchase failed");

			}
		}

		@Override
		public void onRestoreTransactionsResponse(BillingService.RestoreTransactions request,
				Consts.ResponseCode responseCode) {
			
			if (responseCode == Consts.ResponseCode.RESULT_OK) {
					Log.d(TAG, "completed RestoreTransactions request");
					// Update the shared preferences so that we don't perform
					// a RestoreTransactions again.
					SharedPreferences prefs = getPreferences(MODE_PRIVATE);
					SharedPreferences.Editor edit = prefs.edit();
					// Marks the restore as done so restoreTransactions skips the request on later
					// launches; on an error the flag stays false.
					edit.putBoolean(PURCHASES_INITIALIZED, true);
					edit.commit();
				}
			else {
				Log.d(TAG, "RestoreTransactions error: " + responseCode);
			}
		}

	}
	
}
