// A small stand-in written for this app, not the progress dialog library: a framework
// ProgressDialog.
package com.apkfuns.xprogressdialog;

import android.app.ProgressDialog;
import android.content.Context;

/** A spinner dialog with a message (PreviewActivity, while the video is made). */
public class XProgressDialog extends ProgressDialog {

    /** The style number picks one of the library's spinner looks; the framework spinner is used. */
    public XProgressDialog(Context context, String message, int style) {
        super(context);
        setMessage(message);
    }
}
