package dialog;

import android.content.Context;

/**
 * Adapter: DialogBuilder (androidx.appcompat's AlertDialog.Builder) under the name the phone
 * filter drawer's listener calls.
 */
public class AlertDialogBuilder extends DialogBuilder {
    public AlertDialogBuilder(Context context, int themeResId) {
        super(context, themeResId);
    }
}
