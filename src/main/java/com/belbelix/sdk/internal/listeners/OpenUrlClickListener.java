/*
 * Opens a URL, when a view is clicked, in whichever app handles browsable VIEW intents. The intent
 * is built once in the constructor and reused on every click. onClick(View) delegates to
 * onClick(Context), so the same launch can also be triggered without a view.
 */
package com.belbelix.sdk.internal.listeners;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.belbelix.sdk.logger.Logger;

public class OpenUrlClickListener implements View.OnClickListener {

    private final Intent intent = new Intent();

    public OpenUrlClickListener(String clickUrl) {
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setData(Uri.parse(clickUrl));
        // NEW_TASK lets startActivity work from a context that is not an Activity, such as the
        // application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Override
    public void onClick(View v) {
        onClick(v.getContext());
    }

    public void onClick(Context context) {
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.error("Cannot open " + intent.toUri(0));
        }
    }
}
