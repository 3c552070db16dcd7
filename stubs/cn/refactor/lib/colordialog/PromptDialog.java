// Stand-in for the ColorDialog library's prompt, which no registry here serves: a framework
// AlertDialog with a type icon, a title, a text and one button that calls the given listener.
package cn.refactor.lib.colordialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class PromptDialog extends AlertDialog {

    public static final int DIALOG_TYPE_INFO = 0;

    public interface OnPositiveListener {
        void onClick(PromptDialog dialog);
    }

    public PromptDialog(Context context) {
        super(context);
    }

    public PromptDialog setDialogType(int type) {
        // Other dialog types leave no icon here, unlike the library's typed headers.
        if (type == DIALOG_TYPE_INFO) setIcon(android.R.drawable.ic_dialog_info);
        return this;
    }

    public PromptDialog setAnimationEnable(boolean enable) {
        getWindow().setWindowAnimations(enable ? android.R.style.Animation_Dialog : 0);
        return this;
    }

    public PromptDialog setTitleText(int title) {
        setTitle(title);
        return this;
    }

    public PromptDialog setContentText(String text) {
        setMessage(text);
        return this;
    }

    public PromptDialog setPositiveListener(int text, final OnPositiveListener listener) {
        setButton(BUTTON_POSITIVE, getContext().getString(text), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onClick(PromptDialog.this);
            }
        });
        return this;
    }
}
