/*
 * Stand-in for the Play Store's side of in-app billing, which can't be had here: it answers
 * details for the skus asked, owns nothing (unpaid) until a test's own call records a purchase,
 * and answers a buy with the purchase screen's intent. The host registers it as the service that
 * billing binds to.
 */
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class PlayStoreBillingService extends IInAppBillingService.Stub {
    public static final String PRICE = "$0.99";
    public static final String ACTION_PURCHASE = "com.android.vending.billing.PURCHASE";

    private final Context context;
    private final ArrayList<String> purchases = new ArrayList<>();

    public PlayStoreBillingService(Context context) {
        this.context = context;
    }

    /** Only a test's own call: the user has bought the sku. */
    public void recordPurchase(String sku) {
        purchases.add(sku);
    }

    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) throws RemoteException {
        ArrayList<String> details = new ArrayList<>();
        try {
            for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
                details.add(new JSONObject().put("productId", sku).put("type", type).put("price", PRICE).toString());
            }
        } catch (JSONException e) {
            throw new RemoteException(e.getMessage());
        }
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", 0);
        answer.putStringArrayList("DETAILS_LIST", details);
        return answer;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        Intent purchaseScreen = new Intent(ACTION_PURCHASE).setPackage("com.android.vending").putExtra("sku", sku);
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", 0);
        answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, purchaseScreen, PendingIntent.FLAG_IMMUTABLE));
        return answer;
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", 0);
        // Only the sku list is returned, without the purchase data and signature lists that Play
        // also returns.
        answer.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<>(purchases));
        return answer;
    }
}
