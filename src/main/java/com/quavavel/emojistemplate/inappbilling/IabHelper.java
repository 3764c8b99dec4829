/*
 * Binds to the Play Store's in-app billing service and turns its answers into an Inventory handed
 * to one InventoryListener. bind starts the connection, and the system then calls
 * onServiceConnected, which stores the service interface and runs queryInventory. The first
 * inventory therefore arrives later, or at once and empty when binding fails. queryInventory can
 * run again at any time and reports an empty inventory while no service is connected. The service
 * field is shared by the connection callbacks, queryInventory and getBuyIntent, and getBuyIntent
 * needs a connected service. unbind releases a successful bind.
 */
package com.quavavel.emojistemplate.inappbilling;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Talks to Google Play's billing service (API version 3, in-app items): binds to it, reads the
 * details of the given skus and the owned purchases into an Inventory, and asks for buy intents.
 */
public class IabHelper implements ServiceConnection {
    private static final String TAG = "IabHelper";
    /**
     * Sent with each service call as the billing API level the requests are written against.
     */
    private static final int API_VERSION = 3;
    private static final String ITEM_TYPE_INAPP = "inapp";
    /**
     * The success value of RESPONSE_CODE in an answer Bundle; with any other code, queryInventory
     * skips that answer's list.
     */
    private static final int BILLING_RESPONSE_RESULT_OK = 0;

    public interface InventoryListener {
        void onInventory(Inventory inventory);
    }

    private final Context context;
    /**
     * Product ids sent in each details query; they are copied into a fresh ArrayList each time
     * because the query Bundle takes an ArrayList.
     */
    private final List<String> skus;
    private final InventoryListener listener;
    /**
     * Null until onServiceConnected and again after onServiceDisconnected; queryInventory falls
     * back to an empty inventory while it is null.
     */
    private IInAppBillingService service;
    /**
     * True only between a successful bindService and the next unbind, so unbindService runs at
     * most once per bind.
     */
    private boolean bound;

    public IabHelper(Context context, List<String> skus, InventoryListener listener) {
        this.context = context;
        this.skus = skus;
        this.listener = listener;
    }

    /**
     * The inventory is handed on once the service is connected, or at once, empty, when it can't
     * be bound.
     */
    public void bind() {
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        // Limiting the intent to the Play Store package makes it explicit, so only that app's
        // service can answer the bind.
        serviceIntent.setPackage("com.android.vending");
        bound = context.bindService(serviceIntent, this, Context.BIND_AUTO_CREATE);
        // bindService returns false when nothing can be bound; the listener then gets an empty
        // Inventory before bind returns.
        if (!bound) {
            listener.onInventory(new Inventory());
        }
    }

    public void unbind() {
        if (bound) {
            context.unbindService(this);
            bound = false;
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        service = IInAppBillingService.Stub.asInterface(binder);
        // This first query is what delivers the inventory that a successful bind leads to.
        queryInventory();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // bound stays true, so unbind still releases the binding; until onServiceConnected runs
        // again, queries report empty inventories.
        service = null;
    }

    /**
     * Hands on what the service answers; an unreachable service or a failed answer gives an empty
     * part of the inventory.
     */
    public void queryInventory() {
        Inventory inventory = new Inventory();
        if (service != null) {
            try {
                Bundle query = new Bundle();
                query.putStringArrayList("ITEM_ID_LIST", new ArrayList<>(skus));
                Bundle details = service.getSkuDetails(API_VERSION, context.getPackageName(), ITEM_TYPE_INAPP, query);
                // Details and purchases are checked separately, so a failed details answer still
                // lets owned skus be recorded.
                if (details.getInt("RESPONSE_CODE") == BILLING_RESPONSE_RESULT_OK) {
                    for (String json : details.getStringArrayList("DETAILS_LIST")) {
                        inventory.addSkuDetails(new SkuDetails(json));
                    }
                }
                // A null continuation token asks for the start of the owned-items list.
                Bundle owned = service.getPurchases(API_VERSION, context.getPackageName(), ITEM_TYPE_INAPP, null);
                if (owned.getInt("RESPONSE_CODE") == BILLING_RESPONSE_RESULT_OK) {
                    // Each owned sku goes into the inventory's purchase set, where a repeated sku
                    // is kept once.
                    for (String sku : owned.getStringArrayList("INAPP_PURCHASE_ITEM_LIST")) {
                        inventory.addPurchase(sku);
                    }
                }
            } catch (RemoteException | JSONException e) {
                Log.e(TAG, "Error querying the inventory", e);
            }
        }
        // Every path reaches this, so each call gives exactly one callback, possibly with an empty
        // inventory.
        listener.onInventory(inventory);
    }

    public PendingIntent getBuyIntent(SkuDetails details) throws RemoteException {
        // Asks for a buy intent for the item's sku with no developer payload; the PendingIntent
        // under BUY_INTENT opens the purchase screen when sent.
        Bundle buy = service.getBuyIntent(API_VERSION, context.getPackageName(), details.getSku(), ITEM_TYPE_INAPP, null);
        return buy.getParcelable("BUY_INTENT");
    }
}
