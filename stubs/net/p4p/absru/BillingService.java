/*
 * Stand-in for the in-app billing service (the store is outside the app and is not rebuilt here).
 * It reports billing as supported, takes purchase requests and answers them as not paid (the user
 * cancelled), and restores no past purchases. Answers go through ResponseHandler.
 */
package net.p4p.absru;

import android.content.Context;

public class BillingService {
	public class RequestPurchase {
		public final String mProductId;

		RequestPurchase(String productId) {
			mProductId = productId;
		}
	}

	public class RestoreTransactions {
	}

	/** Nothing is bound: the stand-in needs no context. */
	public void setContext(Context context) {
	}

	public boolean checkBillingSupported() {
		ResponseHandler.checkBillingSupportedResponse(true);
		return true;
	}

	public boolean requestPurchase(String productId, String developerPayload) {
		RequestPurchase request = new RequestPurchase(productId);
		ResponseHandler.responseCodeReceived(request, Consts.ResponseCode.RESULT_USER_CANCELED);
		ResponseHandler.purchaseResponse(Consts.PurchaseState.CANCELED, productId,
				System.currentTimeMillis(), developerPayload);
		return true;
	}

	public boolean restoreTransactions() {
		ResponseHandler.responseCodeReceived(new RestoreTransactions(), Consts.ResponseCode.RESULT_OK);
		return true;
	}

	public void unbind() {
	}
}
