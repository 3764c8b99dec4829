/*
 * Runs the emoji composer screen. A row of section tabs pages through the available emoji sets,
 * and a second pager shows the chosen set's emoji grid or a text keyboard. Picks arrive as
 * EventBus events that append image spans or characters to the entry field. The set list comes
 * from the resources configuration and is filtered by purchases in onQueryInventoryRetrieve before
 * loadEmojiSets builds both adapters, so neither pager has an adapter until then. The OK button
 * renders the entry off-screen to a PNG, after storage permission is granted, and shares it once a
 * media scan gives it a Uri; the invite button shares an app link.
 */
package com.quavavel.emojistemplate.ui.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Telephony;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.DynamicDrawableSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.quavavel.emojistemplate.MyApplication;
import com.quavavel.emojistemplate.R;
import com.quavavel.emojistemplate.inappbilling.Inventory;
import com.quavavel.emojistemplate.logic.ConfigManager;
import com.quavavel.emojistemplate.model.Constants;
import com.quavavel.emojistemplate.model.EmojiSet;
import com.quavavel.emojistemplate.model.ResourcesConfiguration;
import com.quavavel.emojistemplate.ui.adapters.ScreenSlidePagerAdapter;
import com.quavavel.emojistemplate.ui.events.CharacterSelectedEvent;
import com.quavavel.emojistemplate.ui.events.EmojiSelectedEvent;
import com.quavavel.emojistemplate.ui.events.ViewClickedEvent;
import com.quavavel.emojistemplate.ui.fragments.EmojiSetFragment;
import com.quavavel.emojistemplate.ui.fragments.KeyboardFragment;
import com.quavavel.emojistemplate.ui.widgets.NoSuggestionEditText;
import com.quavavel.emojistemplate.ui.widgets.NonSwipeableViewPager;
import com.quavavel.emojistemplate.utils.FileHelper;
import com.quavavel.emojistemplate.utils.MyImageSpan;
import com.quavavel.socialnetworkmanager.FacebookConfigData;
import com.quavavel.socialnetworkmanager.ShareData;
import com.quavavel.socialnetworkmanager.ShareEventListener;
import com.quavavel.socialnetworkmanager.SocialNetworkHandler;
import com.quavavel.socialnetworkmanager.SocialNetworkHandlerBuilder;
import com.quavavel.socialnetworkmanager.TwitterConfigData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Purchase state reaches this activity from BaseInAppBillingActivity; only
 * onQueryInventoryRetrieve ties it to which emoji sets are shown.
 */
public class MainActivity extends BaseInAppBillingActivity {
    private static final String TAG = "MojiTemplate";
    /**
     * Pixel edge of an emoji span when it is the only character in the entry; also the size
     * restored after rendering a single-character image.
     */
    private int mSingleEmojiSize;
    /**
     * Smaller pixel edge used for every emoji span once the entry holds more than one character.
     */
    private int mMultipleEmojiSize;
    private ResourcesConfiguration resourcesConfiguration;
    private NoSuggestionEditText entry;
    private ViewPager sectionsViewPager;
    /**
     * Holds one page per available emoji set followed by the keyboard page, in loadEmojiSets
     * order, so a set's list index equals its page index.
     */
    private NonSwipeableViewPager emojisViewPager;
    private SectionsAdapter sectionsAdapter;
    private ScreenSlidePagerAdapter emojisAdapter;

    private View previousSet;
    private View nextSet;
    /**
     * The filtered list last passed to loadEmojiSets; onEmojiSetSelected turns a set into a page
     * index by looking it up here.
     */
    private List<EmojiSet> emojiSets;

    /**
     * Ties the storage request made in isStoragePermissionGranted to its answer in
     * onRequestPermissionsResult.
     */
    private static final int STORAGE_PERMISSION_REQUEST_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Records a screen view hit with the application's default analytics tracker.
        Tracker t = MyApplication.getInstance().getDefaultTracker();
        t.setScreenName("Moji Keyboard");
        t.send(new HitBuilders.ScreenViewBuilder().build());

        resourcesConfiguration = ConfigManager.getInstance().getResourcesConfiguration();
        Resources r = getResources();

        // Both emoji sizes are read once from dimension resources, already converted to pixels.
        mSingleEmojiSize = r.getDimensionPixelSize(R.dimen.single_emoji_width);
        mMultipleEmojiSize = r.getDimensionPixelSize(R.dimen.multiple_emoji_width);

        setContentView(R.layout.main_activity);

        previousSet = findViewById(R.id.previous_set);
        // Both arrows start hidden because the section pager has no pages until loadEmojiSets
        // runs.
        previousSet.setVisibility(View.INVISIBLE);
        previousSet.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                sectionsViewPager.setCurrentItem(sectionsViewPager.getCurrentItem() - 1);
            }
        });
        nextSet = findViewById(R.id.next_set);
        nextSet.setVisibility(View.INVISIBLE);
        nextSet.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                sectionsViewPager.setCurrentItem(sectionsViewPager.getCurrentItem() + 1);
            }
        });

        entry = (NoSuggestionEditText) findViewById(R.id.entry);

        sectionsViewPager = (ViewPager) findViewById(R.id.sections_viewpager);
        sectionsViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Previous shows on any page after the first and next on any page before the last;
                // with three section pages, position 1 shows both arrows and position 2 shows only
                // previous.
                previousSet.setVisibility(position > 0 ? View.VISIBLE : View.INVISIBLE);
                nextSet.setVisibility(position < sectionsViewPager.getAdapter().getCount() - 1 ? View.VISIBLE : View.INVISIBLE);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        emojisViewPager = (NonSwipeableViewPager) findViewById(R.id.emojis_viewpager);

        findViewById(R.id.ok_button).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                compoundImage();
            }
        });

        findViewById(R.id.backspace).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onDelete();
            }
        });

        View moreEmojis = findViewById(R.id.more_emojis);
        // the store button is only shown when at least one set is paid
        boolean showMoreEmojis = false;
        // Stops at the first paid set, so showMoreEmojis ends true when any set is paid and stays
        // false for an empty list.
        for (EmojiSet emojiSet : resourcesConfiguration.emojiSets) {
            showMoreEmojis = emojiSet.paid;
            if (showMoreEmojis)
                break;
        }

        findViewById(R.id.keyboardTab).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for a position past the end; the support ViewPager clamps it to the last
                // page, which is the KeyboardFragment page added last in loadEmojiSets. Clearing
                // the section selection then leaves no tab highlighted.
                emojisViewPager.setCurrentItem(emojisAdapter.getCount() + 1);
                sectionsAdapter.unselectSections();
            }
        });

        findViewById(R.id.logo_click_handler).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://www.tourism-board.example/app")));

                // Logs an analytics event each time the website link is opened.
                Tracker t = MyApplication.getInstance().getDefaultTracker();
                t.send(new HitBuilders.EventBuilder()
                        .setCategory("ui_action")
                        .setAction("open-website")
                        .setLabel("open-website")
                        .build());
            }
        });

        if (showMoreEmojis) {
            moreEmojis.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(MainActivity.this, InAppPurchasesActivity.class));
                }
            });
        } else {
            moreEmojis.setVisibility(View.INVISIBLE);
        }

        // Opens the menu screen; nothing from the entry is passed along.
        findViewById(R.id.forward).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, MenuActivity.class));
        }});
    }

    /**
     * Takes the clicked view as the popup's anchor. Every option shares the configured share
     * message together with the app's store link, built from this package's name.
     */
    public void invite(View v) {

        PopupMenu popupMenu = new PopupMenu(this, v);
        popupMenu.inflate(R.menu.sharing_options);

        String appUrl = "https://play.google.com/store/apps/details?id=" + getPackageName();
        String message = this.resourcesConfiguration.share_message;

        // The same message fills the first two share fields, with the store link as the third.
        final ShareData shareData = new ShareData(
                message,
                message,
                appUrl,
                null);

        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.menu_facebook: {
                        // A new handler is built on each tap from the configured app id and name;
                        // its listener ignores completion, error and cancel alike.
                        final SocialNetworkHandler facebookSNH = new SocialNetworkHandlerBuilder<>(MainActivity.this)
                                .configData(new FacebookConfigData(
                                        resourcesConfiguration.facebookConfiguration.appId,
                                        resourcesConfiguration.facebookConfiguration.appName))
                                .listener(new ShareEventListener() {
                                    @Override
                                    public void onShareCompleted() {

                                    }

                                    @Override
                                    public void onError(Exception e) {

                                    }

                                    @Override
                                    public void onCancel() {

                                    }
                                }).build();

                        facebookSNH.share(shareData);
                    }
                    break;
                    case R.id.menu_twitter: {
                        // Built per tap from the configured API key pair, with a listener that
                        // ignores every outcome.
                        final SocialNetworkHandler twitterSNH = new SocialNetworkHandlerBuilder<>(MainActivity.this)
                                .configData(new TwitterConfigData(
                                        resourcesConfiguration.twitterConfiguration.apiKey,
                                        resourcesConfiguration.twitterConfiguration.apiSecretKey))
                                .listener(new ShareEventListener() {
                                    @Override
                                    public void onShareCompleted() {

                                    }

                                    @Override
                                    public void onError(Exception e) {

                                    }

                                    @Override
                                    public void onCancel() {

                                    }
                                }).build();

                        twitterSNH.share(shareData);
                    }
                    break;

                    case R.id.menu_email:
                        // Html.fromHtml turns the message and anchor into styled text carrying a
                        // link span; the HTML extra is only added from Jelly Bean on, and the
                        // message/rfc822 type marks the intent as an email.
                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        // The share message goes before the formatted link, so a percent sign in it
                        // is never read as a format specifier.
                        Spanned text = Html.fromHtml(message + String.format(" <a href=\"%s\">%s</a>", appUrl, appUrl));
                        sendIntent.putExtra(Intent.EXTRA_TEXT, text);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            sendIntent.putExtra(Intent.EXTRA_HTML_TEXT, text);
                        }
                        sendIntent.setType("message/rfc822");
                        startActivity(sendIntent);
                        break;

                    case R.id.menu_sms: {
                        String smsShare = message + " " + appUrl;
                        // Before KitKat an sms: view intent with an sms_body extra opens a
                        // messaging app with the text filled in.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                            Intent smsIntent = new Intent(Intent.ACTION_VIEW);
                            smsIntent.setData(Uri.parse("sms:"));
                            smsIntent.putExtra("sms_body", smsShare);
                            startActivity(smsIntent);
                        } else {
                            // send through the default SMS app when one is set
                            String defaultSmsPackageName = Telephony.Sms.getDefaultSmsPackage(MainActivity.this);
                            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                            sharingIntent.setType("text/plain");
                            sharingIntent.putExtra(Intent.EXTRA_TEXT, smsShare);
                            if (defaultSmsPackageName != null) {
                                sharingIntent.setPackage(defaultSmsPackageName);
                            }
                            startActivity(sharingIntent);
                        }
                    }
                    break;
                }
                return true;
            }
        });
        popupMenu.show();
    }


    @Override
    protected void onQueryInventoryRetrieve(Inventory inventory) {
        // Works on a copy so removing sets leaves the configuration list intact; free sets and
        // paid sets whose SKU the inventory holds remain, in configuration order.
        List<EmojiSet> emojiSets = new ArrayList<>(resourcesConfiguration.emojiSets);
        for (Iterator<EmojiSet> iterator = emojiSets.iterator(); iterator.hasNext(); ) {
            EmojiSet emojiSet = iterator.next();
            if (emojiSet.paid && !inventory.hasPurchase(emojiSet.sku)) {
                iterator.remove();
            }
        }
        loadEmojiSets(emojiSets);
    }

    private void loadEmojiSets(List<EmojiSet> emojiSets) {
        this.emojiSets = emojiSets;

        sectionsAdapter = new SectionsAdapter(emojiSets);
        sectionsViewPager.setAdapter(sectionsAdapter);
        // Keeping every section page alive lets updateSections find each page's row by its
        // position tag.
        sectionsViewPager.setOffscreenPageLimit(sectionsAdapter.getCount());

        // Only the next arrow is shown, since the pager starts at page 0.
        if (sectionsAdapter.getCount() > 1) {
            nextSet.setVisibility(View.VISIBLE);
        }

        // Pages are added in list order, so set i is page i and the keyboard is page
        // emojiSets.size(), the adapter's last page.
        ArrayList<ScreenSlidePagerAdapter.Page> pages = new ArrayList<>();
        for (EmojiSet emojiSet : emojiSets) {
            pages.add(new ScreenSlidePagerAdapter.Page(EmojiSetFragment.newInstance(emojiSet)));
        }
        pages.add(new ScreenSlidePagerAdapter.Page(new KeyboardFragment()));

        emojisAdapter = new ScreenSlidePagerAdapter(getSupportFragmentManager(), pages);
        emojisViewPager.setAdapter(emojisAdapter);
        // Keeping every page alive means switching between sets and the keyboard does not rebuild
        // their fragments.
        emojisViewPager.setOffscreenPageLimit(emojisAdapter.getCount());
    }

    private void onEmojiSetSelected(EmojiSet emojiSet) {
        // The pager position is the set's position in the list that loadEmojiSets was given, which
        // leaves out the unpurchased paid sets.
        emojisViewPager.setCurrentItem(emojiSets.indexOf(emojiSet));
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Events from the fragments are delivered only while the activity is resumed; registering
        // here and unregistering in onPause keeps the two calls paired.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(EmojiSelectedEvent event) {
        checkTextSize();
        // The placeholder is one character long, so the span from 0 to 1 covers exactly it and
        // each emoji counts as one character of length.
        SpannableString ss = new SpannableString("a");

        InputStream is = null;
        try {
            is = getAssets().open(event.emoji.previewName);

            Bitmap b = BitmapFactory.decodeStream(is);
            Drawable d = new BitmapDrawable(getResources(), b);
            int size = entry.length() == 0 ? mSingleEmojiSize : mMultipleEmojiSize;
            d.setBounds(0, 0, size, size);
            MyImageSpan span = new MyImageSpan(d, DynamicDrawableSpan.ALIGN_BOTTOM);
            ss.setSpan(span, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            entry.append(ss);

        } catch (IOException e) {
            Log.e(TAG, "Error loading asset " + event.emoji.previewName, e);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    Log.e(TAG, "Error closing stream", e);
                }
            }
        }
    }

    @Subscribe
    public void onEvent(CharacterSelectedEvent event) {
        if (event.isDelete()) {
            onDelete();
        } else {
            checkTextSize();
            entry.append(event.getCharacter());
        }
    }

    /**
     * Removes text by sending a DEL key-down event, so the widget deletes the character before the
     * cursor. Example: with two emojis, the span at index 0 is set to the single size first, then
     * DEL removes one and the remaining emoji shows at full size.
     */
    private void onDelete() {
        if (entry.getText().length() == 2) {
            //if we changed the size of the emojis and now are going to remove to leave one, adjust the size
            MyImageSpan[] imageSpans = entry.getText().getSpans(0, 1, MyImageSpan.class);
            for (MyImageSpan imageSpan : imageSpans) {
                imageSpan.getDrawable().setBounds(0, 0, mSingleEmojiSize, mSingleEmojiSize);
            }
        }

        entry.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
    }

    /**
     * Called before each append. Only when the entry holds exactly one character does it resize
     * the span at index 0, and since the length is then nonzero the size is always the multiple
     * one; at any other length it changes nothing.
     */
    private void checkTextSize() {
        int length = entry.getText().length();
        int size = length == 0 ? mSingleEmojiSize : mMultipleEmojiSize;

        if (length == 1) {
            // adjust the size of the emoji if we have just added the second one
            MyImageSpan[] imageSpans = entry.getText().getSpans(0, 1, MyImageSpan.class);
            for (MyImageSpan imageSpan : imageSpans) {
                imageSpan.getDrawable().setBounds(0, 0, size, size);
            }
        }
    }

    /**
     * From Marshmallow on, when neither storage permission is held it requests both and returns
     * false, and the answer arrives later in onRequestPermissionsResult; earlier versions return
     * true at once.
     */
    private boolean isStoragePermissionGranted() {
        boolean granted = false;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED &&
                    checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, STORAGE_PERMISSION_REQUEST_CODE);
            } else {
                granted = true;
            }
        } else {
            granted = true;
        }
        return granted;
    }

    /**
     * Returns without rendering while permission is pending; onRequestPermissionsResult calls it
     * again once the request is granted.
     */
    private void compoundImage() {

        if (!isStoragePermissionGranted()) {
            return;
        }

        // The entry's text and its drawables belong to the UI thread, so rendering, PNG compression
        // and file writing run there too.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                FileOutputStream out = null;
                try {
                    // render the entry into an off-screen view to produce the shared image
                    NoSuggestionEditText textView = new NoSuggestionEditText(MainActivity.this);
                    Editable text = entry.getText();

                    // a single emoji is drawn at full size, several are scaled down
                    float scale;

                    // Length counts placeholders and typed letters alike, so one emoji or one
                    // letter uses the single-character scale.
                    if (text.length() == 1) {
                        scale = Constants.ResultImage.SINGLE_CHARACTER_SCALE_FACTOR;
                    } else {
                        scale = Constants.ResultImage.MULTIPLE_CHARACTER_SCALE_FACTOR;
                    }

                    // The drawables are shared with the on-screen entry, so they are resized here
                    // for the render and restored below before the entry is drawn again.
                    MyImageSpan[] imageSpans = text.getSpans(0, entry.length(), MyImageSpan.class);
                    for (MyImageSpan imageSpan : imageSpans) {
                        Drawable d = imageSpan.getDrawable();
                        // Example: a drawable with intrinsic width 200 and a scale of 0.5 is drawn
                        // 100 pixels wide in the image.
                        d.setBounds(0, 0, (int) (d.getIntrinsicWidth() * scale), (int) (d.getIntrinsicHeight() * scale));
                    }


                    // The off-screen view gets the entry's Editable, whose spans hold the
                    // drawables just resized, so the render uses the scaled sizes.
                    textView.setText(text);
                    textView.setTextColor(getResources().getColor(R.color.almost_black));
                    textView.setTypeface(entry.getTypeface());
                    textView.setPadding(Constants.ResultImage.PADDING, Constants.ResultImage.PADDING, Constants.ResultImage.PADDING, Constants.ResultImage.PADDING);
                    textView.setTextSize(Constants.ResultImage.TEXT_SIZE);
                    textView.setGravity(Gravity.CENTER_VERTICAL);
                    textView.setIncludeFontPadding(false);
                    textView.setBackgroundColor(Color.WHITE);


                    // Width may grow up to MAX_WIDTH while height is unconstrained, so long text
                    // wraps and the view grows downward; layout then fixes the measured size
                    // before the cache is drawn.
                    textView.measure(View.MeasureSpec.makeMeasureSpec(Constants.ResultImage.MAX_WIDTH, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                    textView.layout(0, 0, textView.getMeasuredWidth(), textView.getMeasuredHeight());
                    textView.setDrawingCacheEnabled(true);
                    textView.buildDrawingCache();
                    // The copy outlives the destroyed cache and is the bitmap written to the file.
                    Bitmap b = textView.getDrawingCache().copy(Bitmap.Config.ARGB_8888, false);
                    textView.destroyDrawingCache();

                    File share = FileHelper.getShareFile();
                    // Any earlier share file is removed before the new PNG is written to the same
                    // path.
                    share.delete();
                    out = new FileOutputStream(share);
                    // PNG is lossless, so the quality value of 100 does not change the output.
                    b.compress(Bitmap.CompressFormat.PNG, 100, out);
                    b.recycle();

                    //set the drawables back to their display size
                    int size = text.length() == 1 ? mSingleEmojiSize : mMultipleEmojiSize;
                    for (MyImageSpan imageSpan : imageSpans) {
                        Drawable d = imageSpan.getDrawable();
                        d.setBounds(0, 0, size, size);
                    }

                    // Reached only after the PNG is written and the sizes restored; an exception
                    // on the way is logged and no share starts.
                    shareImage();
                } catch (Exception e) {
                    Log.e(TAG, "Error Sharing Image", e);
                } finally {
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException e) {
                            // ignored
                        }
                    }
                }
            }
        });

    }

    /**
     * Scans the share file so the media store gives it a content Uri, then from the scan callback
     * broadcasts a scan request for that Uri and opens an image/png share chooser with it as the
     * stream.
     */
    private void shareImage() {
        MediaScannerConnection.scanFile(this,
                new String[]{FileHelper.getShareFile().getAbsolutePath()}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(final String path, final Uri uri) {

                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));

                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
                        sendIntent.setType("image/png");
                        startActivity(Intent.createChooser(sendIntent, getResources().getText(R.string.share_image)));

                    }
                });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result, for the write permission listed first in the request, decides
        // whether compoundImage is retried.
        switch (requestCode) {
            case STORAGE_PERMISSION_REQUEST_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    compoundImage();
                }
                break;
        }
    }

    /**
     * Takes the clicked view and forwards it on the event bus as a ViewClickedEvent for whichever
     * subscriber is registered.
     */
    public void keyPressed(View view) {
        EventBus.getDefault().post(new ViewClickedEvent(view));
    }

    /**
     * Pages the emoji sets as rows of tab icons, at most SECTIONS_PER_PAGE per page, and tracks
     * the one selected set whose tab is highlighted.
     */
    private class SectionsAdapter extends PagerAdapter {
        /**
         * Right margin given to every tab icon, spacing the icons in a row.
         */
        private final int marginRight = MainActivity.this.getResources().getDimensionPixelSize(R.dimen.section_horizontal_spacing);
        private final List<List<EmojiSet>> pages = new ArrayList<>();
        private final LayoutInflater layoutInflater = LayoutInflater.from(MainActivity.this);
        /**
         * Starts as the first set; null after unselectSections, when no tab is highlighted.
         */
        private EmojiSet selectedEmojiSet;

        private SectionsAdapter(List<EmojiSet> emojiSets) {
            // With no sets the adapter has zero pages and nothing selected.
            if (emojiSets == null || emojiSets.size() == 0) {
                return;
            }

            selectedEmojiSet = emojiSets.get(0);

            int total = emojiSets.size();
            int i = 0;

            while (i < total) {
                // Splits the list into chunks of up to SECTIONS_PER_PAGE; if that were 4, ten sets
                // would give pages of 4, 4 and 2. subList returns views backed by the given list,
                // not copies.
                int end = Math.min(i + Constants.SECTIONS_PER_PAGE, total);
                pages.add(emojiSets.subList(i, end));
                i = end;
            }
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Builds one horizontal row holding a tab for each set on that page, in list order.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            LinearLayout linearLayout = new LinearLayout(MainActivity.this);
            linearLayout.setGravity(Gravity.CENTER_VERTICAL);

            List<EmojiSet> emojiSets = pages.get(position);
            Resources r = getResources();

            for (final EmojiSet emojiSet : emojiSets) {

                ImageView iv = (ImageView) layoutInflater.inflate(R.layout.section_tab, container, false);
                // Pressed and selected states show the full icon, and the empty state set matches
                // anything else and shows a half-transparent copy; the catch-all is added last
                // because StateListDrawable uses the first matching entry.
                StateListDrawable selector = new StateListDrawable();
                Drawable selectedDrawable = r.getDrawable(emojiSet.tabResId);
                // mutate gives the copy its own state, so changing its alpha leaves the
                // full-opacity drawable untouched.
                Drawable disabledDrawable = selectedDrawable.getConstantState().newDrawable().mutate();
                disabledDrawable.setAlpha(128); // 50% transparency
                selector.addState(new int[]{android.R.attr.state_pressed}, selectedDrawable);
                selector.addState(new int[]{android.R.attr.state_selected}, selectedDrawable);
                selector.addState(new int[]{}, disabledDrawable);
                iv.setImageDrawable(selector);
                // The tag lets updateSections map each icon back to its set.
                iv.setTag(emojiSet);
                iv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The selection is stored and every attached tab refreshed before the
                        // emoji pager moves to the set's page.
                        selectedEmojiSet = emojiSet;
                        updateSections();
                        onEmojiSetSelected(emojiSet);
                    }
                });

                iv.setSelected(emojiSet == selectedEmojiSet);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
                lp.setMargins(0, 0, marginRight, 0);
                iv.setLayoutParams(lp);
                linearLayout.addView(iv);
            }

            container.addView(linearLayout);
            // Tagging the row with its Integer position lets updateSections find it with
            // findViewWithTag.
            linearLayout.setTag(position);

            return linearLayout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The row returned by instantiateItem is the page object, so removing that view drops
            // the page.
            container.removeView((View) object);
        }

        /**
         * Walks the pages by index, finds each row by its position tag and marks each tab selected
         * only if its set is selectedEmojiSet; the loop stops at the first index with no row in
         * the pager.
         */
        private void updateSections() {
            for (int i = 0; i < pages.size(); i++) {
                View view = sectionsViewPager.findViewWithTag(i);
                if (view == null) {
                    break;
                }

                LinearLayout linearLayout = (LinearLayout) view;
                int childCount = linearLayout.getChildCount();

                for (int j = 0; j < childCount; j++) {
                    ImageView iv = (ImageView) linearLayout.getChildAt(j);
                    EmojiSet emojiSet = (EmojiSet) iv.getTag();
                    iv.setSelected(emojiSet == selectedEmojiSet);
                }
            }
        }

        /**
         * Used when the keyboard tab is chosen, so no set tab stays highlighted while the keyboard
         * page shows.
         */
        private void unselectSections() {
            selectedEmojiSet = null;
            updateSections();
        }
    }
}
