/*
 * Builds one ViewPager page per emoji set for a purchase screen: a styled header with the set
 * name, a price button and a four-column grid of the set's emojis. instantiateItem inflates the
 * page and asks the Inventory whether the set's sku is owned. An owned set shows the purchased
 * text; otherwise the button shows the SKU price, and a tap hands that SkuDetails to the Listener.
 * Colours and fonts come from the ResourcesConfiguration and FontHelper, and the nested
 * EmojiAdapter fills the grid. Each page view is added to the container here and removed in
 * destroyItem, and the view itself serves as the page's key object.
 */
package com.quavavel.emojistemplate.ui.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavavel.emojistemplate.R;
import com.quavavel.emojistemplate.inappbilling.Inventory;
import com.quavavel.emojistemplate.inappbilling.SkuDetails;
import com.quavavel.emojistemplate.logic.ConfigManager;
import com.quavavel.emojistemplate.model.Emoji;
import com.quavavel.emojistemplate.model.EmojiSet;
import com.quavavel.emojistemplate.model.ResourcesConfiguration;
import com.quavavel.emojistemplate.utils.FontHelper;

import java.util.List;

public class InAppPurchaseItemAdapter extends PagerAdapter {
    /**
     * Number of columns in the GridLayoutManager of every page's emoji grid.
     */
    private static final int COLUMN_COUNT = 4;

    private final LayoutInflater layoutInflater;
    private final List<EmojiSet> emojiSets;
    private final Listener listener;
    private final ResourcesConfiguration resourcesConfiguration;
    private final Context context;
    /**
     * Queried on each page build for the set's purchase state and SKU details.
     */
    private Inventory inventory;

    public InAppPurchaseItemAdapter(Context context, List<EmojiSet> emojiSets, Inventory inventory, Listener listener) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        this.emojiSets = emojiSets;
        this.inventory = inventory;
        this.listener = listener;
        // The configuration object is fetched once here and reused for every page this adapter
        // builds.
        this.resourcesConfiguration = ConfigManager.getInstance().getResourcesConfiguration();
    }

    /**
     * Called when the price of a set not yet purchased is tapped, with that set's SkuDetails.
     */
    public interface Listener {
        public void onPurchaseItemAction(SkuDetails details);
    }

    @Override
    public int getCount() {
        // A null list yields zero pages, so instantiateItem is never asked to build one.
        return emojiSets == null ? 0 : emojiSets.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so an identity check matches a
        // view to its key.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key object is the view added in instantiateItem, so removing it detaches exactly
        // that page.
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final EmojiSet emojiSet = emojiSets.get(position);
        // Inflated without attaching, so the view can be fully configured before it is added to
        // the container at the end of this method.
        View view = layoutInflater.inflate(R.layout.in_app_purchase_item, container, false);
        TextView name = (TextView) view.findViewById(R.id.name);
        name.setTextColor(resourcesConfiguration.iap_header_text_color);
        name.setBackgroundColor(resourcesConfiguration.iap_header_bg_color);
        name.setTypeface(FontHelper.iapHeaderFont(context));
        name.setText(emojiSet.name);
        TextView price = (TextView) view.findViewById(R.id.price);
        // An owned set shows the purchased string and gets no click listener, so tapping it does
        // nothing.
        if (inventory.hasPurchase(emojiSet.sku)) {
            price.setText(R.string.purchased);
        } else {
            // getPrice is called on the result directly, so the inventory must hold details for
            // every unpurchased set's sku.
            final SkuDetails details = inventory.getSkuDetails(emojiSet.sku);
            price.setText(details.getPrice());
            price.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onPurchaseItemAction(details);
                }
            });
        }
        // The first matching row wins, so the pressed row must come before the empty row, which
        // matches every state; reversed, the pressed colour would never show.
        ColorStateList priceTextColor = new ColorStateList(
                new int[][] {
                        new int[] { android.R.attr.state_pressed },
                        new int[] { }
                },
                new int[] { resourcesConfiguration.iap_buy_btn_text_color_on, resourcesConfiguration.iap_buy_btn_text_color_off }
        );
        price.setTextColor(priceTextColor);
        price.setTypeface(FontHelper.buyButtonFont(context));

        // The drawable is picked by the first matching state, so the pressed entry is added before
        // the catch-all empty state.
        StateListDrawable priceBackgroundSelector = new StateListDrawable();
        priceBackgroundSelector.addState(new int[] { android.R.attr.state_pressed }, new ColorDrawable(resourcesConfiguration.iap_buy_btn_bg_color_on));
        priceBackgroundSelector.addState(new int[] { }, new ColorDrawable(resourcesConfiguration.iap_buy_btn_bg_color_off));

        price.setBackgroundDrawable( priceBackgroundSelector );

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        // Fixed size lets the RecyclerView skip re-measuring itself when its adapter content
        // changes.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(context, COLUMN_COUNT));
        recyclerView.setBackgroundColor(resourcesConfiguration.iap_behind_emoji_bg_color);
        // Each page gets its own adapter over that set's emoji list.
        EmojiAdapter emojiAdapter = new EmojiAdapter(context, emojiSet.emojis);
        recyclerView.setAdapter(emojiAdapter);
        container.addView(view);
        return view;
    }

    /**
     * Fills a page's grid with one padded ImageView per emoji, showing the emoji's keyboardResId
     * image.
     */
    private static class EmojiAdapter extends RecyclerView.Adapter<EmojiAdapter.ViewHolder> {
        private final List<Emoji> emojis;
        private final Context context;
        private final int emojiPadding;

        private EmojiAdapter(Context context, List<Emoji> emojis) {
            this.context = context;
            this.emojis = emojis;

            // Padding is read in pixels once and applied to all four sides of every cell.
            emojiPadding = context.getResources().getDimensionPixelSize(R.dimen.iap_emoji_padding);
        }

        public static class ViewHolder extends RecyclerView.ViewHolder {

            private final ImageView imageView;

            public ViewHolder(View itemView) {
                super(itemView);
                // The cast holds because onCreateViewHolder always passes a bare ImageView as the
                // item view.
                imageView = (ImageView) itemView;
            }
        }

        @Override
        public EmojiAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ImageView imageView = new ImageView(context);
            imageView.setPadding(emojiPadding, emojiPadding, emojiPadding, emojiPadding);
            return new EmojiAdapter.ViewHolder(imageView);
        }

        @Override
        public void onBindViewHolder(EmojiAdapter.ViewHolder holder, int position) {
            holder.imageView.setImageResource(emojis.get(position).keyboardResId);
        }

        @Override
        public int getItemCount() {
            // A null emoji list gives an empty grid.
            return emojis == null ? 0 : emojis.size();
        }
    }
}
