/*
 * Immutable title, text, link and image strings for one share. Handlers parse the image, and
 * Facebook also the link, as a Uri only when it is non-null.
 */
package com.quavavel.socialnetworkmanager;

public class ShareData {

    final String title;
    final String text;
    final String link;
    final String image;

    public ShareData(String title, String text, String link, String image) {
        this.title = title;
        this.text = text;
        this.link = link;
        this.image = image;
    }

}
