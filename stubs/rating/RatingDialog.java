/* Stand-in for the rate-this-app dialog library the app was built with (not served): a small dialog with the configured title and message and three buttons calling the callback; Rate now first opens the app's store page. */
package rating;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

/** Asks the user to rate the app: Rate now, Later or No thanks, each reported to the callback. */
public final class RatingDialog {

    public interface Callback {
        void onPositive();

        void onNeutral();

        void onNegative();
    }

    public static class Config {
        int title;
        int message;

        public void setTitle(int title) {
            this.title = title;
        }

        public void setMessage(int message) {
            this.message = message;
        }
    }

    private static Config config = new Config();
    private static Callback callback;

    private RatingDialog() {
    }

    /** Nothing to record: the dialog is shown only when asked for. */
    public static void register(Context context) {
    }

    public static void setConfig(Config value) {
        config = value;
    }

    public static void setCallback(Callback value) {
        callback = value;
    }

    public static void showDialog(Context context, int style) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, style);
        if (config.title != 0) builder.setTitle(config.title);
        if (config.message != 0) builder.setMessage(config.message);
        builder.setPositiveButton("Rate now", (d, w) -> {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
            if (callback != null) callback.onPositive();
        });
        builder.setNeutralButton("Later", (d, w) -> {
            if (callback != null) callback.onNeutral();
        });
        builder.setNegativeButton("No, thanks", (d, w) -> {
            if (callback != null) callback.onNegative();
        });
        builder.show();
    }
}
