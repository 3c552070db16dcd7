// Stand-in for the Toasty library, which no registry here serves: a success message is a
// plain framework Toast.
package es.dmoral.toasty;

import android.content.Context;
import android.widget.Toast;

public class Toasty {

    public static Toast success(Context context, CharSequence message) {
        return success(context, message, Toast.LENGTH_SHORT);
    }

    public static Toast success(Context context, CharSequence message, int duration) {
        // Unstyled here, unlike Toasty.
        return Toast.makeText(context, message, duration);
    }
}
