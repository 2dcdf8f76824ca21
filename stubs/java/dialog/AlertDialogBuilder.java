package dialog;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/**
 * Adapter: androidx.appcompat.app.AlertDialog.Builder (appcompat) under the name the phone
 * filter drawer's listener calls; every member is the real builder's.
 */
public class AlertDialogBuilder extends AlertDialog.Builder {
    public AlertDialogBuilder(Context context, int themeResId) {
        super(context, themeResId);
    }
}
