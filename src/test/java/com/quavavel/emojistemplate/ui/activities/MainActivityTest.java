/*
 * Drives MainActivity end to end under Robolectric. Each test starts it, optionally with the Play
 * Store billing service registered through StartApp, lays the window out at phone size, clicks
 * views and reads the state back. Helpers collect the section tabs across the sections pager's
 * pages, the emoji pages (the last one holds the text keyboard) and the entry. The config has six
 * sets, and Food is the one the main screen leaves out until the store reports it owned. Every
 * test ends with the activity paused, stopped and destroyed.
 */
package com.quavavel.emojistemplate.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.android.vending.billing.PlayStoreBillingService;
import com.quavavel.emojistemplate.MyApplication;
import com.quavavel.emojistemplate.R;
import com.quavavel.emojistemplate.StartApp;
import com.quavavel.emojistemplate.model.EmojiSet;
import com.quavavel.emojistemplate.ui.adapters.ScreenSlidePagerAdapter;
import com.quavavel.emojistemplate.utils.FileHelper;
import com.quavavel.emojistemplate.utils.MyImageSpan;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowPopupMenu;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Kept so finish can take the activity each test started through the rest of its lifecycle.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    private PlayStoreBillingService start(boolean playStoreInstalled) {
        // With false, no billing service is registered for the bind, which covers the
        // unreachable-store path.
        PlayStoreBillingService playStore = playStoreInstalled ? StartApp.registerPlayStore() : null;
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Layout right after setup lets the pagers create their pages before the helpers look for
        // them.
        StartApp.layOut(activity);
        return playStore;
    }

    @After
    public void finish() {
        // Runs after each test, passing or failing, so no activity is left running into the next
        // one.
        controller.pause().stop().destroy();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // layOut idles the main looper first, so work posted by the click runs and views settle
        // before the assertions.
        StartApp.layOut(activity);
    }

    private List<View> tabs() {
        ViewPager sections = (ViewPager) activity.findViewById(R.id.sections_viewpager);
        List<View> tabs = new ArrayList<>();
        // Each page of the sections pager is a row tagged with its page index, and the tabs are
        // that row's children in order.
        for (int page = 0; page < sections.getAdapter().getCount(); page++) {
            ViewGroup row = (ViewGroup) sections.findViewWithTag(page);
            for (int i = 0; i < row.getChildCount(); i++) {
                tabs.add(row.getChildAt(i));
            }
        }
        return tabs;
    }

    private List<String> tabNames() {
        List<String> names = new ArrayList<>();
        for (View tab : tabs()) {
            // Each tab's tag is its EmojiSet, so the names come out in tab order.
            names.add(((EmojiSet) tab.getTag()).name);
        }
        return names;
    }

    private ViewPager emojis() {
        return (ViewPager) activity.findViewById(R.id.emojis_viewpager);
    }

    private View page(int position) {
        return ((ScreenSlidePagerAdapter) emojis().getAdapter()).getItem(position).getView();
    }

    private EditText entry() {
        return (EditText) activity.findViewById(R.id.entry);
    }

    private void tapEmoji(int index) {
        // Taps a cell of the first grid of the first set's inner pager; the index is the cell
        // position on that grid.
        ViewPager grids = (ViewPager) page(0).findViewById(R.id.viewpager);
        ((ViewGroup) grids.getChildAt(0)).getChildAt(index).performClick();
    }

    private void type(String tag) {
        // The keyboard is the emoji pager's last page, and its keys are found by tag, the
        // character each one types.
        page(emojis().getAdapter().getCount() - 1).findViewWithTag(tag).performClick();
    }

    private void clickKey(int id) {
        page(emojis().getAdapter().getCount() - 1).findViewById(id).performClick();
    }

    private Intent nextStarted() {
        // Takes the next intent from the queue of started activities, so each call uses up one.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void mainScreenLeavesOutTheUnpurchasedPaidSetAndPagesTheTabs() {
        start(true);
        // Food, third in the config, is missing because the store has not reported it as owned.
        assertEquals(Arrays.asList("Smileys", "Animals", "Sports", "Travel", "Flags"), tabNames());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.more_emojis).getVisibility());
        // The sections pager has two pages here: on the first only the next arrow shows, on the
        // second only the previous one.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.previous_set).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.next_set).getVisibility());

        click(R.id.next_set);
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.sections_viewpager)).getCurrentItem());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.previous_set).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.next_set).getVisibility());
    }

    @Test
    public void unreachableBillingStillShowsTheFreeSets() {
        start(false);
        // With no billing service the inventory is empty, yet the free sets still show in the same
        // order.
        assertEquals(Arrays.asList("Smileys", "Animals", "Sports", "Travel", "Flags"), tabNames());
    }

    @Test
    public void choosingASetAfterTheLeftOutOneOpensItsOwnPage() {
        start(true);
        // Sports is fourth in the config but third among the shown tabs; the emoji pages follow
        // the shown tabs, so the expected item is 2, not 3.
        View sports = tabs().get(2);
        sports.performClick();
        StartApp.layOut(activity);
        assertEquals(2, emojis().getCurrentItem());
        assertTrue(sports.isSelected());
        assertFalse(tabs().get(0).isSelected());
        ViewPager grids = (ViewPager) page(2).findViewById(R.id.viewpager);
        // Sports fits on one grid, and with a single grid the page indicator is hidden.
        assertEquals(1, grids.getAdapter().getCount());
        assertEquals(View.INVISIBLE, page(2).findViewById(R.id.page_indicator).getVisibility());
    }

    @Test
    public void aSetOfTwentyShowsTwoPagesOfEighteenInSixColumns() {
        start(true);
        ViewPager grids = (ViewPager) page(0).findViewById(R.id.viewpager);
        // 20 emojis at 18 per grid give two grids, holding 18 and then 2.
        assertEquals(2, grids.getAdapter().getCount());
        assertEquals(View.VISIBLE, page(0).findViewById(R.id.page_indicator).getVisibility());
        grids.setCurrentItem(1);
        StartApp.layOut(activity);
        android.widget.GridLayout lastPage = (android.widget.GridLayout) grids.getChildAt(1);
        assertEquals(6, lastPage.getColumnCount());
        // The last grid still has 18 cells: cells 0 and 1 hold emojis 19 and 20, and cells from 2
        // on are invisible fillers.
        assertEquals(18, lastPage.getChildCount());
        assertEquals(View.VISIBLE, lastPage.getChildAt(1).getVisibility());
        assertEquals(View.INVISIBLE, lastPage.getChildAt(2).getVisibility());
    }

    @Test
    public void emojisAreSizedByHowManyTheEntryHolds() {
        start(true);
        // Expected widths come from the dimens, so the test follows any change to them.
        int single = activity.getResources().getDimensionPixelSize(R.dimen.single_emoji_width);
        int multiple = activity.getResources().getDimensionPixelSize(R.dimen.multiple_emoji_width);

        tapEmoji(0);
        MyImageSpan[] spans = entry().getText().getSpans(0, entry().length(), MyImageSpan.class);
        assertEquals(1, spans.length);
        assertEquals(single, spans[0].getDrawable().getBounds().width());

        tapEmoji(1);
        spans = entry().getText().getSpans(0, entry().length(), MyImageSpan.class);
        assertEquals(2, spans.length);
        // Adding a second emoji resizes both spans, the first one included, to the multiple width.
        assertEquals(multiple, spans[0].getDrawable().getBounds().width());
        assertEquals(multiple, spans[1].getDrawable().getBounds().width());

        click(R.id.backspace);
        spans = entry().getText().getSpans(0, entry().length(), MyImageSpan.class);
        // Backspace removes the last emoji, leaving one character whose span goes back to the
        // single width.
        assertEquals(1, entry().length());
        assertEquals(single, spans[0].getDrawable().getBounds().width());
    }

    @Test
    public void keyboardTypesLettersCapitalsAndSymbols() {
        start(true);
        click(R.id.keyboardTab);
        // The keyboard tab opens the emoji pager's last page, and no set tab stays selected.
        assertEquals(emojis().getAdapter().getCount() - 1, emojis().getCurrentItem());
        for (View tab : tabs()) {
            assertFalse(tab.isSelected());
        }

        type("h");
        // Pressing shift before i gives a capital I, while h, typed before it, stays lower case.
        clickKey(R.id.shift);
        type("i");
        clickKey(R.id.number_symbols);
        assertEquals(View.GONE, page(emojis().getCurrentItem()).findViewById(R.id.alpha).getVisibility());
        type("1");
        type("1");
        // Typing 1 twice and deleting once leaves a single 1, and the space typed after switching
        // back gives hI1 followed by a space.
        clickKey(R.id.delete);
        clickKey(R.id.alpha_characters);
        assertEquals(View.GONE, page(emojis().getCurrentItem()).findViewById(R.id.num).getVisibility());
        type(" ");
        assertEquals("hI1 ", entry().getText().toString());
    }

    @Test
    public void okWritesTheEntryAsAPngAndScansIt() throws Exception {
        File share = FileHelper.getShareFile();
        // Removing the file first means its scan can only come from a write in this test.
        share.delete();
        start(true);
        tapEmoji(0);
        click(R.id.ok_button);
        // Without the storage permission the first OK only asks for it and writes nothing.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertFalse(share.exists());

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        click(R.id.ok_button);
        // The scan is recorded asynchronously, so the test polls up to 100 times every 100 ms,
        // about 10 s in all.
        for (int i = 0; i < 100 && ShadowMediaScannerConnection.getSavedPaths().isEmpty(); i++) {
            Thread.sleep(100);
        }
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(share.getAbsolutePath()));
        // Decoding the file checks that it holds a real image, not just that it exists.
        assertTrue(BitmapFactory.decodeFile(share.getAbsolutePath()).getWidth() > 0);
    }

    @Test
    public void storeButtonOpensAStoreThatSellsThePaidSetAndABoughtSetShowsOnTheMainScreen() {
        PlayStoreBillingService playStore = start(true);
        click(R.id.more_emojis);
        // The store is built from the intent MainActivity started, so it gets whatever extras that
        // intent carries.
        InAppPurchasesActivity store = Robolectric.buildActivity(InAppPurchasesActivity.class, nextStarted()).setup().get();
        // The store's content view is its ViewPager, the only child of the content frame.
        ViewPager pager = (ViewPager) ((ViewGroup) StartApp.layOut(store).findViewById(android.R.id.content)).getChildAt(0);
        // Food is the only paid set with details from the store, so the store has one page.
        assertEquals(1, pager.getAdapter().getCount());
        TextView price = (TextView) pager.findViewById(R.id.price);
        assertEquals("Food", ((TextView) pager.findViewById(R.id.name)).getText().toString());
        assertEquals(PlayStoreBillingService.PRICE, price.getText().toString());
        assertEquals(6, ((RecyclerView) pager.findViewById(R.id.recycler_view)).getAdapter().getItemCount());

        price.performClick();
        ShadowActivity.IntentSenderRequest buy = shadowOf(store).getLastIntentSenderRequest();
        // Clicking the price starts the buy intent sender, and sending it opens the purchase
        // screen with the sku as an extra.
        buy.send();
        Intent purchaseScreen = shadowOf(store).getNextStartedActivity();
        assertEquals(PlayStoreBillingService.ACTION_PURCHASE, purchaseScreen.getAction());
        assertEquals("food_pack", purchaseScreen.getStringExtra("sku"));

        // Recording the purchase before the result means the query run by onActivityResult sees
        // Food as owned, so the label reads Purchased.
        playStore.recordPurchase("food_pack");
        shadowOf(store).callOnActivityResult(buy.requestCode, Activity.RESULT_OK, new Intent());
        StartApp.layOut(store);
        assertEquals("Purchased", ((TextView) pager.findViewById(R.id.price)).getText().toString());

        // Restarting runs onStart again, and the inventory read then includes Food, so it joins
        // the tabs.
        controller.pause().stop().restart().resume();
        StartApp.layOut(activity);
        assertTrue(tabNames().contains("Food"));
    }

    @Test
    public void forwardOpensTheMenu() {
        start(true);
        click(R.id.forward);
        assertEquals(MenuActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void logoOpensTheWebsiteAndAnalyticsRecordsScreenAndClick() {
        start(true);
        click(R.id.logo_click_handler);
        Intent website = nextStarted();
        assertEquals(Intent.ACTION_VIEW, website.getAction());
        assertEquals("http://www.tourism-board.example/app", website.getDataString());
        // Hits are in send order: the first carries the screen name, the last the logo click's
        // event action.
        List<Map<String, String>> hits = MyApplication.getInstance().getDefaultTracker().getSentHits();
        assertEquals("Moji Keyboard", hits.get(0).get("&cd"));
        assertEquals("open-website", hits.get(hits.size() - 1).get("&ea"));
    }

    private void share(int menuItem) {
        click(R.id.invite);
        // The popup is never shown in the test, so its menu-item listener is called directly with
        // the chosen item.
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(menuItem));
        // Idling lets work posted by the share start its activity before nextStarted reads it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void invitePopupSharesTheMessageAndStoreLink() {
        start(true);
        // Every share carries the store link built from the app's package name.
        String link = "https://play.google.com/store/apps/details?id=com.quavavel.emojistemplate";

        share(R.id.menu_email);
        Intent email = nextStarted();
        assertEquals("message/rfc822", email.getType());
        // Email uses the rfc822 type with the text as a CharSequence, while SMS gets plain text as
        // a String.
        assertEquals("Look at my emojis! " + link, email.getCharSequenceExtra(Intent.EXTRA_TEXT).toString());

        share(R.id.menu_sms);
        Intent sms = nextStarted();
        assertEquals("text/plain", sms.getType());
        assertEquals("Look at my emojis! " + link, sms.getStringExtra(Intent.EXTRA_TEXT));

        share(R.id.menu_twitter);
        Intent tweet = nextStarted();
        assertEquals(Intent.ACTION_VIEW, tweet.getAction());
        // For Twitter, message and link travel as separate query parameters of a view URI instead
        // of one text.
        assertEquals("Look at my emojis!", tweet.getData().getQueryParameter("text"));
        assertEquals(link, tweet.getData().getQueryParameter("url"));

        share(R.id.menu_facebook);
        Intent facebook = nextStarted();
        assertEquals("com.facebook.FacebookActivity", facebook.getComponent().getClassName());
        // Facebook is opened through its SDK activity, with the link somewhere in the extras.
        assertTrue(facebook.getExtras().toString().contains(link));
    }
}
