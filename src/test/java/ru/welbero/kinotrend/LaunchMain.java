/*
 * Finds the launcher activity through the package manager instead of naming it, then builds it
 * with Robolectric. It then idles the main looper for about two seconds so that background loads
 * can post their results before the views are read. print walks the visible views depth first. The
 * screenshot draws the decor view and, if a dialog is showing, that dialog's window centred on
 * top.
 */
package ru.welbero.kinotrend;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app as a program: launches the manifest's launcher activity with App, prints the texts the
 * screen shows (its dialogs included) and saves target/screen.png. Run by RunApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class LaunchMain {
    @Test
    public void launch() throws Exception {
        // Matches the manifest's MAIN/LAUNCHER filter, limited to this app's package.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        // Takes the first matching activity; if none is declared, get(0) throws before anything is
        // launched.
        Class<? extends Activity> launcher = Class.forName(launchers.get(0).activityInfo.name).asSubclass(Activity.class);
        // setup takes the activity through create, start and resume, so its views are laid out and
        // have sizes.
        Activity activity = Robolectric.buildActivity(launcher, main).setup().get();
        // Runs 20 rounds of 100 ms, about two seconds, in which loads finishing on other threads
        // can deliver to the main looper.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("Screen: " + activity.getClass().getName());
        View screen = activity.getWindow().getDecorView();
        print(screen);
        // The bitmap takes the decor view's laid-out size; under GraphicsMode NATIVE, draw
        // produces real pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View window = dialog.getWindow().getDecorView();
            System.out.println("Dialog:");
            print(window);
            // Centres the dialog by shifting half the leftover space. At w411dp and xxhdpi the
            // screen is 1233 px wide, so a 1000 px dialog is moved (1233 − 1000) / 2 = 116.5 px to
            // the right.
            canvas.translate((screen.getWidth() - window.getWidth()) / 2f, (screen.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
        }
        // The path is relative to the working directory; if target does not exist,
        // FileOutputStream throws FileNotFoundException.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/screen.png (" + screen.getWidth() + "x" + screen.getHeight() + ")");
    }

    private static void print(View view) {
        // An invisible or gone view hides its whole subtree, so none of its children are printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped so that blank labels add no lines.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
