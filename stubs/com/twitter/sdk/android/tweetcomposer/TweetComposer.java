/*
 * Stand-in for Twitter Kit (com.twitter.sdk.android), which no registry here serves: only what the
 * social library's TwitterHandler calls. show() starts the web tweet intent with the text and link.
 */
package com.twitter.sdk.android.tweetcomposer;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;

public class TweetComposer {

    public static class Builder {
        private final Context context;
        private String text = "";
        private URL url;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder image(Uri imageUri) {
            // a web tweet takes no image
            return this;
        }

        public Builder text(String text) {
            this.text = text;
            return this;
        }

        public Builder url(URL url) {
            this.url = url;
            return this;
        }

        /**
         * Always opens the web intent; the kit first tries the Twitter app.
         */
        public void show() throws UnsupportedEncodingException {
            String tweet = "https://twitter.com/intent/tweet?text=" + URLEncoder.encode(text, "UTF-8")
                    + (url == null ? "" : "&url=" + URLEncoder.encode(url.toString(), "UTF-8"));
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(tweet)));
        }
    }
}
