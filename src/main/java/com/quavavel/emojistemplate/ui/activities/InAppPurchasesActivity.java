package com.quavavel.emojistemplate.ui.activities;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.quavavel.emojistemplate.inappbilling.Inventory;
import com.quavavel.emojistemplate.inappbilling.SkuDetails;
import com.quavavel.emojistemplate.logic.ConfigManager;
import com.quavavel.emojistemplate.model.EmojiSet;
import com.quavavel.emojistemplate.ui.adapters.InAppPurchaseItemAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The store: one page per paid set that Google Play sells, with its price or the purchased label.
 */
public class InAppPurchasesActivity extends BaseInAppBillingActivity implements InAppPurchaseItemAdapter.Listener {
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The pager is the whole content view, built in code with no layout.
        viewPager = new ViewPager(this);
        setContentView(viewPager);
    }

    @Override
    protected void onQueryInventoryRetrieve(Inventory inventory) {
        List<EmojiSet> paidEmojiSets = new ArrayList<>();
        for (EmojiSet emojiSet : ConfigManager.getInstance().getResourcesConfiguration().emojiSets) {
            // the adapter shows the price from the details, so a set without them can't be sold
            if (emojiSet.paid && inventory.getSkuDetails(emojiSet.sku) != null) {
                paidEmojiSets.add(emojiSet);
            }
        }
        // A new adapter starts at page 0, so the page shown is restored; ViewPager keeps it within
        // the new count when pages were dropped.
        int currentItem = viewPager.getCurrentItem();
        viewPager.setAdapter(new InAppPurchaseItemAdapter(this, paidEmojiSets, inventory, this));
        viewPager.setCurrentItem(currentItem);
    }

    @Override
    public void onPurchaseItemAction(SkuDetails details) {
        // The result returns to the base's onActivityResult, which queries the inventory again and
        // rebuilds these pages.
        purchase(details);
    }
}
