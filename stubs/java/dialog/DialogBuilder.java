package dialog;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/**
 * Adapter: androidx.appcompat.app.AlertDialog.Builder under the name FirstLaunch calls. The
 * message, buttons and cancelability are set on params (as on the builder's AlertParams) and
 * handed to the real builder by create().
 */
public final class DialogBuilder {
    public final DialogParams params = new DialogParams();
    private final AlertDialog.Builder builder;

    public DialogBuilder(Context context) {
        builder = new AlertDialog.Builder(context);
    }

    public DialogBuilder setTitle(CharSequence title) {
        builder.setTitle(title);
        return this;
    }

    public AlertDialog create() {
        return builder.setCancelable(params.cancelable)
                .setMessage(params.message)
                .setPositiveButton(params.positiveText, params.positiveListener)
                .setNegativeButton(params.negativeText, params.negativeListener)
                .create();
    }
}
