// Stand-in for the ColorDialog library's dialog, which no registry here serves: a framework
// AlertDialog with a title, a text, an image and two buttons that call the given listeners.
package cn.refactor.lib.colordialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;

public class ColorDialog extends AlertDialog {

    public interface OnPositiveListener {
        void onClick(ColorDialog dialog);
    }

    public interface OnNegativeListener {
        void onClick(ColorDialog dialog);
    }

    public ColorDialog(Context context) {
        super(context);
    }

    public void setContentText(String text) {
        setMessage(text);
    }

    public void setContentImage(Drawable drawable) {
        // Shown as the title icon here, unlike the library's large content image.
        setIcon(drawable);
    }

    public ColorDialog setPositiveListener(String text, final OnPositiveListener listener) {
        setButton(BUTTON_POSITIVE, text, new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onClick(ColorDialog.this);
            }
        });
        return this;
    }

    public ColorDialog setNegativeListener(String text, final OnNegativeListener listener) {
        setButton(BUTTON_NEGATIVE, text, new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onClick(ColorDialog.this);
            }
        });
        return this;
    }
}
