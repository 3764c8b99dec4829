/*
 * Stand-in for Google+ sharing (com.google.android.gms.plus.PlusShare), which no registry here
 * serves: the Builder makes a plain send intent from what it is given.
 */
package com.google.android.gms.plus;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public final class PlusShare {
    public static final String EXTRA_CONTENT_DEEP_LINK_ID = "com.google.android.gms.plus.CONTENT_DEEP_LINK_ID";
    public static final String EXTRA_CONTENT_DEEP_LINK_DESCRIPTION = "com.google.android.gms.plus.CONTENT_DEEP_LINK_DESCRIPTION";

    private PlusShare() {}

    public static class Builder {
        private final Intent intent = new Intent(Intent.ACTION_SEND);

        /**
         * The activity is ignored in this stub, so the intent names no target package, unlike the
         * library, which aims it at the Google+ app.
         */
        public Builder(Activity activity) {
        }

        public Builder setType(String type) {
            intent.setType(type);
            return this;
        }

        public Builder setText(CharSequence text) {
            intent.putExtra(Intent.EXTRA_TEXT, text);
            return this;
        }

        public Builder setContentDeepLinkId(String deepLinkId, String title, String description, Uri thumbnailUri) {
            intent.putExtra(EXTRA_CONTENT_DEEP_LINK_ID, deepLinkId);
            intent.putExtra(Intent.EXTRA_TITLE, title);
            intent.putExtra(EXTRA_CONTENT_DEEP_LINK_DESCRIPTION, description);
            intent.putExtra(Intent.EXTRA_STREAM, thumbnailUri);
            return this;
        }

        public Intent getIntent() {
            return intent;
        }
    }
}
