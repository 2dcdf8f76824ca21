package dialog;

import android.content.DialogInterface;

/**
 * Adapter: the settings of an androidx.appcompat AlertDialog.Builder (its AlertParams) that
 * DialogBuilder hands on to the builder; a button without text is not shown, and the items make a
 * single-choice list when isSingleChoice is set.
 */
public class AlertParams {
    public boolean cancelable = true;
    public CharSequence message;
    public CharSequence positiveText;
    public DialogInterface.OnClickListener positiveListener;
    public CharSequence negativeText;
    public DialogInterface.OnClickListener negativeListener;
    public CharSequence[] items;
    public DialogInterface.OnClickListener onClickListener;
    public int checkedItem = -1;
    public boolean isSingleChoice;
}
