/*
 * Turns a package name into a VIEW intent for its store listing. It chooses between a
 * package-restricted market link and a plain web link by asking the package manager what can
 * handle them.
 */
package com.torsano.ui.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class PlayStoreIntentFactory {

    /* Prefers the Play Store app and falls back to the web listing when it cannot be resolved. */
    public static Intent buildStoreIntent(PlayStoreIntentFactory factory, Context context, String packageName) {
        Uri marketUri = Uri.parse("market://details").buildUpon().appendQueryParameter("id", packageName).build();
        Uri webUri = Uri.parse("http://play.google.com/store/apps/details").buildUpon().appendQueryParameter("id", packageName).build();
        Intent marketIntent = new Intent("android.intent.action.VIEW");
        marketIntent.setData(marketUri);
        marketIntent.setPackage("com.android.vending");
        Intent webIntent = new Intent("android.intent.action.VIEW");
        webIntent.setData(webUri);
        // resolveActivity returns null when no installed activity in the restricted package
        // handles the market link, and then the web intent is used.
        Intent chosenIntent = marketIntent.resolveActivity(context.getPackageManager()) != null ? marketIntent : webIntent;
        // setFlags replaces any existing flags; NEW_TASK lets the intent be started from a context
        // that is not an activity.
        chosenIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return chosenIntent;
    }
}
