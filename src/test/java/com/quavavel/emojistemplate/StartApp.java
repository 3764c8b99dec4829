package com.quavavel.emojistemplate;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.android.vending.billing.PlayStoreBillingService;
import com.quavavel.emojistemplate.ui.activities.MainActivity;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The host's part of a start (not a test: run with -Dtest=StartApp): the Play Store stand-in
 * registered for billing, MainActivity started, the main looper run, and the window written to
 * target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /**
     * What a device has before the app starts: the Play Store's billing service, and the normal
     * permissions granted at install.
     */
    public static PlayStoreBillingService registerPlayStore() {
        Application application = RuntimeEnvironment.getApplication();
        PlayStoreBillingService playStore = new PlayStoreBillingService(application);
        // Must match the intent IabHelper.bind sends, action and package, or no service is bound
        // and every inventory is empty.
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        // onServiceConnected receives this component name.
        shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName("com.android.vending", "InAppBillingService"), playStore);
        // Granted here as an install would grant them.
        shadowOf(application).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        return playStore;
    }

    /** Lays the window out at a phone's size, so that it can be counted and drawn. */
    public static View layOut(Activity activity) {
        // Runs two seconds of posted main-looper work first, so the billing connection and its
        // inventory have arrived before measuring.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        View window = activity.getWindow().getDecorView();
        // An exact 720 × 1280 pixel window, the size of the bitmap it is drawn into.
        window.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, 720, 1280);
        return window;
    }

    @Test
    public void start() throws Exception {
        registerPlayStore();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View window = layOut(activity);
        Bitmap screen = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screen));
        // The path is relative to the working directory.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so the quality argument is ignored.
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
