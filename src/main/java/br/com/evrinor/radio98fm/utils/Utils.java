package br.com.evrinor.radio98fm.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Patterns;
import android.util.TypedValue;

import br.com.evrinor.radio98fm.R;
import br.com.evrinor.radio98fm.models.Setup;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

/**
 * Static helpers shared by the screens.
 */
public class Utils {

    /**
     * Setups stored more than this many days ago are deleted by CoreWrapper.saveSetup.
     */
    private static final int DAYS_KEEP_SETUP = 7;

    public static boolean isValidEmail(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Converts dp to pixels on this screen.
     */
    public static int convertToDp(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * A new empty .jpg in the app's external Pictures folder (res/xml/provider_paths covers it),
     * or null when it can't be created.
     */
    public static File createFile(Context context) {
        try {
            File storageDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            return File.createTempFile("IMG_" + System.currentTimeMillis() + "_", ".jpg", storageDir);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The FileProvider authority declared in the manifest.
     */
    public static String getAuthority() {
        return "br.com.evrinor.radio98fm.fileprovider";
    }

    /**
     * Downloads and decodes the image; null on any failure. Runs on the calling thread.
     */
    public static Bitmap getBitmapFromUrl(String src) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(src).openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(input);
            input.close();
            connection.disconnect();
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getVersionAppName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * The setup bundled in res/raw/setup.json, which has the shape of the API's setup "result".
     */
    public static Setup getLocalSetup(Context context) {
        try {
            InputStream input = context.getResources().openRawResource(R.raw.setup);
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = input.read(buffer)) != -1) {
                output.write(buffer, 0, read);
            }
            input.close();
            return new Setup(new JSONObject(output.toString(StandardCharsets.UTF_8.name())));
        } catch (Exception e) {
            e.printStackTrace();
            return new Setup();
        }
    }

    /**
     * The cutoff for stored setups: DAYS_KEEP_SETUP days before now.
     */
    public static Date getDateSetupGreaterThan() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -DAYS_KEEP_SETUP);
        return calendar.getTime();
    }
}
