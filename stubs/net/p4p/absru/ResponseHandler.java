/*
 * Stand-in for the in-app billing library's response handler: it hands each answer of the billing
 * stand-in to the registered observer, on the observer's handler.
 */
package net.p4p.absru;

public class ResponseHandler {
	private static PurchaseObserver sPurchaseObserver;

	/** One answer, told to an observer. */
	private interface Answer {
		void tell(PurchaseObserver observer);
	}

	public static synchronized void register(PurchaseObserver observer) {
		sPurchaseObserver = observer;
	}

	public static synchronized void unregister(PurchaseObserver observer) {
		if (sPurchaseObserver == observer) {
			sPurchaseObserver = null;
		}
	}

	/** Posts the answer to the observer registered now; with none registered it is dropped. */
	private static synchronized void deliver(final Answer answer) {
		final PurchaseObserver observer = sPurchaseObserver;
		if (observer != null) {
			observer.post(() -> answer.tell(observer));
		}
	}

	public static void checkBillingSupportedResponse(boolean supported) {
		deliver(observer -> observer.onBillingSupported(supported));
	}

	public static void purchaseResponse(Consts.PurchaseState purchaseState, String productId,
			long purchaseTime, String developerPayload) {
		deliver(observer -> observer.onPurchaseStateChange(purchaseState, productId, 1,
				purchaseTime, developerPayload));
	}

	public static void responseCodeReceived(BillingService.RequestPurchase request,
			Consts.ResponseCode responseCode) {
		deliver(observer -> observer.onRequestPurchaseResponse(request, responseCode));
	}

	public static void responseCodeReceived(BillingService.RestoreTransactions request,
			Consts.ResponseCode responseCode) {
		deliver(observer -> observer.onRestoreTransactionsResponse(request, responseCode));
	}
}
