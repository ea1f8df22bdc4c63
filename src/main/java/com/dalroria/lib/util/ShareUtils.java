package com.dalroria.lib.util;

import android.content.Context;
import android.content.Intent;

public class ShareUtils {
    /**
     * Offers the text to the apps that can send it.
     */
    public static void shareText(Context context, String text) {
        // The chooser is always shown, even when only one app can send text.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // No new-task flag is set, so context should be an Activity.
        context.startActivity(Intent.createChooser(intent, "分享"));
    }
}
