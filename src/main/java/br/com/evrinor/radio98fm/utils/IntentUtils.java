package br.com.evrinor.radio98fm.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import br.com.evrinor.radio98fm.R;

/**
 * Intents that leave the app.
 */
public class IntentUtils {

    /**
     * Lets the user pick the app that shows the document at this URL.
     */
    public static void openPDF(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.open_document)));
    }
}
