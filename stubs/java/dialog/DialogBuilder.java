package dialog;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/**
 * Adapter: androidx.appcompat.app.AlertDialog.Builder (appcompat) under the name the dialogs of
 * the first launch and the filter screens call. What they set on params (the builder's
 * AlertParams) is handed to the builder by create(); setTitle returns this type, as they chain it.
 */
public class DialogBuilder extends AlertDialog.Builder {
    public final DialogParams params = new DialogParams();

    public DialogBuilder(Context context) {
        super(context);
    }

    public DialogBuilder(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public DialogBuilder setTitle(CharSequence title) {
        super.setTitle(title);
        return this;
    }

    @Override
    public AlertDialog create() {
        setCancelable(params.cancelable);
        if (params.message != null) {
            setMessage(params.message);
        }
        if (params.positiveText != null) {
            setPositiveButton(params.positiveText, params.positiveListener);
        }
        if (params.negativeText != null) {
            setNegativeButton(params.negativeText, params.negativeListener);
        }
        if (params.items != null && params.isSingleChoice) {
            setSingleChoiceItems(params.items, params.checkedItem, params.onClickListener);
        }
        return super.create();
    }
}
