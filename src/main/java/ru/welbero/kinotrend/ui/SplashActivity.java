/*
 * Runs the app's start-up gate, deciding from stored preferences which step the user sees first.
 * On first launch a non-cancellable terms dialog is shown; once accepted, the device-choice panel
 * appears until a device is chosen. After both flags are set, a background update check runs, and
 * its result either shows an update dialog or leads straight to openNextScreen, which picks the TV
 * or mobile main screen. The preferences, the view binding and the restartOnResume flag are shared
 * between onCreate, onResume and the listeners that receive this activity.
 */
package ru.welbero.kinotrend.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;
import utils.TitleUtils;

import compat.CompatActivity;

import actions.RatingSortClickListener;
import actions.InstallClickListener;
import actions.DateSortClickListener;

import java.io.File;

import databinding.ActivitySplashBinding;

import api.ApiProvider;
import api.UpdateCheckTask;

import splash.DeviceClickListener;
import splash.NegativeButtonListener;
import splash.OptionFocusListener;
import splash.PositiveButtonListener;

import clicks.MobileClickListener;
import concurrent.TaskThread;
import rating.RatingOptions;
import core.UnitResult;
import focus.DateSortFocusListener;
import focus.MobileFocusListener;
import functions.SingleArgFunction;
import support.LambdaBase;
import text.StringUtils;
import version.AppVersion;

import repository.RepositoryProvider;

import ru.welbero.kinotrend.R;
import ru.welbero.kinotrend.model.Upd;
import ru.welbero.kinotrend.ui.mobile.MainActivity;
import ru.welbero.kinotrend.ui.tv.VerticalGridActivity;

@SuppressLint("CustomSplashScreen")
public final class SplashActivity extends CompatActivity {
    public static final int INITIAL_STEP = 0;

    /**
     * Default shared preferences, set early in onCreate; openNextScreen and the update handlers
     * read it later, so it must be assigned before any of them run.
     */
    public SharedPreferences prefs;
    /**
     * When true, onResume starts a fresh SplashActivity and finishes this one, so all of
     * onCreate's preference checks run again.
     */
    public boolean restartOnResume;
    /**
     * Released in onDestroy, so it is only valid between onCreate and onDestroy.
     */
    public ActivitySplashBinding binding;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        binding = ActivitySplashBinding.inflate(getLayoutInflater());
        setContentView(binding.rootView);

        // Remove the installer package of this version left in Downloads
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString() + "/KinoTrend-2.2.9.apk";
        try {
            File file = new File(path);
            // File.delete returns false without throwing when the file does not exist, so a
            // missing installer is not an error; the catch covers failures such as a denied
            // storage access.
            file.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }

        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        LinearLayout splashContent = findViewById(R.id.splash_content);
        LinearLayout sortContent = findViewById(R.id.sort_content);

        // Every panel starts hidden, and each branch below reveals only the one it needs: the
        // progress bar, the device choice or nothing while a dialog is up.
        binding.updateProgress.setVisibility(View.GONE);
        binding.sortContent.setVisibility(View.GONE);

        splashContent.setVisibility(View.GONE);

        LinearLayout tv = binding.splashTv;
        LinearLayout mobile = binding.splashMobile;
        LinearLayout sortByDate = binding.sortByDate;
        LinearLayout sortByRating = binding.sortByRating;

        // Explicit focusability lets a D-pad or remote move between the options, since the focus
        // listeners below react only when focus lands on them.
        tv.setFocusable(true);
        mobile.setFocusable(true);
        sortByDate.setFocusable(true);
        sortByRating.setFocusable(true);

        TitleUtils.applyFocusStyle(tv);
        TitleUtils.applyFocusStyle(mobile);
        TitleUtils.applyFocusStyle(sortByDate);
        TitleUtils.applyFocusStyle(sortByRating);

        // The same listener classes are reused with different integer arguments, which pick the
        // behaviour inside each class, so the numbers must stay paired with the right view.
        tv.setOnFocusChangeListener(new OptionFocusListener(this, 0));
        mobile.setOnFocusChangeListener(new MobileFocusListener(2, this));
        sortByDate.setOnFocusChangeListener(new DateSortFocusListener(1, this));
        sortByRating.setOnFocusChangeListener(new OptionFocusListener(this, 1));

        // The device-choice listeners get both the device panel and the sort panel, so they can
        // act on the two panels in the layout.
        tv.setOnClickListener(new DeviceClickListener(this, splashContent, sortContent, 0));
        mobile.setOnClickListener(new MobileClickListener(this, splashContent, sortContent, 2));
        sortByDate.setOnClickListener(new DateSortClickListener(3,this));
        sortByRating.setOnClickListener(new RatingSortClickListener(5, this));

        // filter_save defaults to true; only when it is explicitly false are country, genre and
        // quality filters cleared to empty strings and filter_r reset to "0" on every launch.
        if (!prefs.getBoolean("filter_save", true)) {
            SharedPreferences.Editor mEditor;
            String str = "";
            mEditor = prefs.edit();
            mEditor.putString("filter_country", str);
            mEditor.putString("filter_genre", str);
            mEditor.putString("filter_quality", str);
            mEditor.putString("filter_r", "0");
            mEditor.apply();
        }

        // flag_respons defaults to false, so a fresh install always gets the terms dialog first;
        // setCancelable(false) means it can only be closed through the accept or deny button.
        if (!prefs.getBoolean("flag_respons", false)) {
            AlertDialog.Builder alertDialog =
                    new AlertDialog.Builder(this, R.style.Theme_AppCompat_Dialog_Alert);
            alertDialog.setCancelable(false);
            alertDialog = alertDialog.setTitle(getString(R.string.terms_of_use));
            String message = getString(R.string.splash_respons);
            alertDialog.setMessage(message);

            String accept = getString(R.string.accept);
            // Mode 0 of PositiveButtonListener takes the device panel; the update dialog below
            // uses mode 1 with the update data instead.
            PositiveButtonListener acceptListener = new PositiveButtonListener(this, splashContent, 0);
            alertDialog.setPositiveButton(accept, acceptListener);

            String deny = getString(R.string.deny);
            NegativeButtonListener denyListener = new NegativeButtonListener(this, 0);
            alertDialog.setNegativeButton(deny, denyListener);

            alertDialog.create().show();
        } else {
            // Until flag_device is set, only the device-choice panel is shown and no update check
            // starts.
            if (!prefs.getBoolean("flag_device", false)) {
                splashContent.setVisibility(View.VISIBLE);
            } else {
                binding.updateProgress.setVisibility(View.VISIBLE);

                // On a failed update check the exception is printed and start-up continues, so a
                // network failure never keeps the user on the splash screen.
                final class ErrorHandler extends LambdaBase implements SingleArgFunction {

                    public ErrorHandler() {
                        super(1);
                    }

                    @Override
                    public final Object invoke(Object obj) {
                        Exception exception = (Exception) obj;
                        exception.printStackTrace();
                        int step = SplashActivity.INITIAL_STEP;
                        openNextScreen();
                        return UnitResult.INSTANCE;
                    }
                }

                // Called with the server's update data; AppVersion.compareTo returning a positive
                // value means the server's short version is newer than the running one, and only
                // then is the update dialog built.
                final class UpdateCheckHandler extends LambdaBase implements SingleArgFunction {

                    public UpdateCheckHandler() {
                        super(1);
                    }

                    @Override
                    public final Object invoke(Object obj) {
                        Upd upd = (Upd) obj;
                        AppVersion aVar = new AppVersion(upd.getShort_version());
                        String currentVersion = StringUtils.substringBefore(RatingOptions.versionName, "2.2.9");
                        if (aVar.compareTo(new AppVersion(currentVersion)) > 0) {

                            AlertDialog.Builder alertDialog =
                                    new AlertDialog.Builder(SplashActivity.this, R.style.Theme_AppCompat_Dialog_Alert);
                            alertDialog.setCancelable(false);
                            alertDialog = alertDialog.setTitle(SplashActivity.this.getString(R.string.new_version));
                            String release_notes = upd.getRelease_notes();
                            alertDialog.setMessage(release_notes);
                            // The neutral and positive buttons both receive the update data,
                            // giving two install actions alongside each other.
                            InstallClickListener installAction = new InstallClickListener(2, SplashActivity.this, upd);
                            alertDialog.setNeutralButton("Установка v2", installAction);

                            String inst = SplashActivity.this.getString(R.string.install);
                            PositiveButtonListener installListener = new PositiveButtonListener(SplashActivity.this, upd, 1);
                            alertDialog.setPositiveButton(inst, installListener);

                            // For a forced install no deny button is added, and because the dialog
                            // is not cancellable the user cannot get past it without picking an
                            // install action.
                            if (upd.getForced_install()) {
                                alertDialog.create().show();
                            } else {
                                String deny = SplashActivity.this.getString(R.string.deny);
                                NegativeButtonListener denyListener = new NegativeButtonListener(SplashActivity.this, 1);
                                alertDialog.setNegativeButton(deny, denyListener);
                                alertDialog.create().show();
                            }
                        } else {
                            // An equal or older server version needs no dialog, so start-up goes
                            // directly to the main screen.
                            int step = SplashActivity.INITIAL_STEP;
                            openNextScreen();
                        }
                        return UnitResult.INSTANCE;
                    }
                }

                RepositoryProvider updRepo = ApiProvider.instance;
                UpdateCheckHandler updateCheckHandler = new UpdateCheckHandler();
                ErrorHandler errorHandler = new ErrorHandler();
                // UpdateCheckTask takes the error handler first and the success handler second; it
                // runs on its own TaskThread while the progress bar stays visible.
                UpdateCheckTask updCallback = new UpdateCheckTask(errorHandler, updateCheckHandler);
                TaskThread thread = new TaskThread(updCallback);
                thread.start();
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Dropping the binding releases the view hierarchy once the activity is destroyed.
        binding = null;
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (restartOnResume) {
            Intent intent = new Intent(this, SplashActivity.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Opens VerticalGridActivity when device_tv is true, and MainActivity otherwise or when the
     * key is absent. finish() then removes the splash, so Back does not return to it.
     */
    public final void openNextScreen() {
        if (prefs.getBoolean("device_tv", false)) {
            Intent intent = new Intent(this, VerticalGridActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        }
        finish();
    }
}
