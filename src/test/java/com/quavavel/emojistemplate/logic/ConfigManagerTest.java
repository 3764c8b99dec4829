/*
 * Checks ConfigManager's configuration under Robolectric. The first test reads the configuration
 * the singleton already holds, without calling init. It checks the set count, one paid set's
 * fields, resolved resource ids, a pasting path, parsed colours and a nested Twitter value. The
 * second test builds a minimal APK that holds only a config.json with an unparsable colour and
 * points a context's assets at it. It then expects init to fail with a RuntimeException wrapping
 * an IllegalArgumentException.
 */
package com.quavavel.emojistemplate.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.graphics.Color;

import com.quavavel.emojistemplate.model.EmojiSet;
import com.quavavel.emojistemplate.model.ResourcesConfiguration;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConfigManagerTest {

    @Test
    public void startLoadsSetsDrawablesPastingPathsAndColours() {
        ResourcesConfiguration configuration = ConfigManager.getInstance().getResourcesConfiguration();
        // Six sets in the config; the set at index 2 is Food, paid and sold under its sku.
        assertEquals(6, configuration.emojiSets.size());
        EmojiSet food = configuration.emojiSets.get(2);
        assertEquals("Food", food.name);
        assertEquals(2, food.index);
        assertTrue(food.paid);
        assertEquals("food_pack", food.sku);
        // The first set has 20 emojis, so index 19 is its last, and its preview path ends in 0020.
        assertEquals(20, configuration.emojiSets.get(0).emojis.size());
        for (EmojiSet emojiSet : configuration.emojiSets) {
            // A resource id of 0 is never valid, so each set's tab icon and the keyboard drawable
            // of its last emoji must have resolved.
            assertNotEquals(0, emojiSet.tabResId);
            assertNotEquals(0, emojiSet.emojis.get(emojiSet.emojis.size() - 1).keyboardResId);
        }
        assertEquals("pasting/smileys_emoji_pasting_0020.png", configuration.emojiSets.get(0).emojis.get(19).previewName);
        // Colours are stored as ints, so they are compared with Color.parseColor's result for the
        // same strings.
        assertEquals(Color.parseColor("#212121"), configuration.defaultFontColor);
        assertEquals(Color.parseColor("#2E7D32"), configuration.iap_buy_btn_bg_color_off);
        assertEquals("twitter-api-key", configuration.twitterConfiguration.apiKey);
    }

    @Test
    public void aBadColourStopsTheStart() throws Exception {
        // A zip with an assets/config.json entry can act as an APK from which AssetManager reads
        // assets.
        File apk = File.createTempFile("config", ".apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("assets/config.json"));
            zip.write("{\"sections\": [], \"defaultFontColor\": \"not a colour\"}".getBytes(StandardCharsets.UTF_8));
        }
        // AssetManager offers no public way to open an arbitrary path here, so the instance is
        // created and given the path by reflection.
        final AssetManager assets = AssetManager.class.newInstance();
        AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, apk.getPath());
        // Only getAssets is replaced; everything else comes from the test application.
        Context context = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public AssetManager getAssets() {
                return assets;
            }
        };
        try {
            ConfigManager.getInstance().init(context);
            // Reached only if init accepts the bad colour.
            fail();
        } catch (RuntimeException e) {
            // Color parsing rejects unknown strings with IllegalArgumentException, and the test
            // expects it as the cause of the RuntimeException init throws.
            assertTrue(e.getCause() instanceof IllegalArgumentException);
        }
    }
}
