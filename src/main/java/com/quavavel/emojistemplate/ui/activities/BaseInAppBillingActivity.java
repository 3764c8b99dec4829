/*
 * Base for screens that need billing data: subclasses implement onQueryInventoryRetrieve and call
 * purchase. The helper is created once, on the first onStart, with the skus of every paid set in
 * the config. Later starts reuse it only to query again. Each inventory comes back through
 * onInventory, a finished purchase flow triggers another query, and onDestroy releases the
 * binding.
 */
package com.quavavel.emojistemplate.ui.activities;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.os.RemoteException;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.quavavel.emojistemplate.inappbilling.IabHelper;
import com.quavavel.emojistemplate.inappbilling.Inventory;
import com.quavavel.emojistemplate.inappbilling.SkuDetails;
import com.quavavel.emojistemplate.logic.ConfigManager;
import com.quavavel.emojistemplate.model.EmojiSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Connects to Google Play's billing service for the paid sets' skus and hands each inventory it
 * answers to onQueryInventoryRetrieve: at the first start, at each return to the screen and after
 * a purchase.
 */
public abstract class BaseInAppBillingActivity extends FragmentActivity implements IabHelper.InventoryListener {
    private static final String TAG = "InAppBilling";
    /**
     * Request code that marks the purchase flow's result in onActivityResult.
     */
    private static final int PURCHASE_REQUEST_CODE = 10001;

    /**
     * Null until the first onStart; whether it exists decides if onStart binds or only queries
     * again.
     */
    private IabHelper iabHelper;

    protected abstract void onQueryInventoryRetrieve(Inventory inventory);

    @Override
    protected void onStart() {
        super.onStart();
        // Reusing the helper keeps a restart from binding a second time on top of the open
        // connection.
        if (iabHelper == null) {
            List<String> skus = new ArrayList<>();
            for (EmojiSet emojiSet : ConfigManager.getInstance().getResourcesConfiguration().emojiSets) {
                if (emojiSet.paid) {
                    skus.add(emojiSet.sku);
                }
            }
            iabHelper = new IabHelper(this, skus, this);
            iabHelper.bind();
        } else {
            // A new query on each return means a purchase recorded while the screen was stopped
            // shows up here.
            iabHelper.queryInventory();
        }
    }

    @Override
    public void onInventory(Inventory inventory) {
        onQueryInventoryRetrieve(inventory);
    }

    /**
     * Starts Google Play's purchase screen for the sku; its result comes back in onActivityResult.
     */
    protected void purchase(SkuDetails details) {
        try {
            PendingIntent buyIntent = iabHelper.getBuyIntent(details);
            // The empty fill-in Intent and zero flag masks pass the store's intent on unchanged.
            startIntentSenderForResult(buyIntent.getIntentSender(), PURCHASE_REQUEST_CODE, new Intent(), 0, 0, 0);
        } catch (RemoteException | IntentSender.SendIntentException e) {
            Log.e(TAG, "Error starting the purchase of " + details.getSku(), e);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PURCHASE_REQUEST_CODE) {
            // Any result code, cancel included, leads to a new query, so the screen shows what the
            // store now reports.
            iabHelper.queryInventory();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null only if onStart never ran; unbind itself does nothing when the bind had failed.
        if (iabHelper != null) {
            iabHelper.unbind();
        }
    }
}
