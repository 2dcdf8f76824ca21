/*
 * Handles two player controls of a PlayerActivity, chosen by the mode fixed at construction. Mode
 * 0 steps the PlayerView resize mode to the next value. Any other mode shows a track selection
 * dialog titled Видео, built on the first click that finds track info and a matching renderer,
 * cached in fullscreenDialog and shown again on later clicks. The dialog content is inflated from
 * exo_track_selection_dialog, the OK listener is made from that same view, and the selector's
 * current parameters are fed to the builder.
 */
package app.binding;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import androidx.media3.ui.PlayerView;

import c2.TrackGroupArray;

import d8.Intrinsics;

import e.m_2;

import f2.MappedTrackInfo;
import f2.q_2;
import f2.v_2;

import m1.m1_2;

import o3.TrackSelectionDialogBuilder;
import o3.p0_2;

import ru.welbero.kinotrend.R;
import ru.welbero.kinotrend.ui.PlayerActivity;

import t1.c0_2;

public final class PlayerTrackSelectionClickListener implements View.OnClickListener {
    public final int mode;
    public final PlayerActivity activity;

    public PlayerTrackSelectionClickListener(PlayerActivity playerActivity, int i) {
        this.mode = i;
        this.activity = playerActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                int resizeInit = PlayerActivity.DEFAULT_MODE;
                Intrinsics.h(this.activity, "this$0");
                PlayerView playerView = this.activity.playerView;
                if (playerView == null) {
                    // playerView is read three times, and each read throws if the field is still
                    // null.
                    Intrinsics.J("playerView");
                    throw null;
                }
                int resizeMode = playerView.getResizeMode();
                PlayerView playerView2 = this.activity.playerView;
                if (playerView2 == null) {
                    Intrinsics.J("playerView");
                    throw null;
                }
                playerView2.f(playerView2.e());
                PlayerView playerView3 = this.activity.playerView;
                if (playerView3 == null) {
                    Intrinsics.J("playerView");
                    throw null;
                }
                // Cycles 0, 1, 2, 3, 4 and back to 0, the Media3 fit, fixed-width, fixed-height,
                // fill and zoom modes; e.g. 2 becomes 3, and an unknown value resets to 0.
                playerView3.setResizeMode(resizeMode != 0 ? resizeMode != 1 ? resizeMode != 2 ? resizeMode != 3 ? 0 : 4 : 3 : 2 : 1);
                return;
            default:
                int dialogInit = PlayerActivity.DEFAULT_MODE;
                Intrinsics.h(this.activity, "this$0");
                // The dialog is built only while none is cached; a null eventListener or missing
                // track info leaves it null, and then the click shows nothing.
                if (this.activity.fullscreenDialog == null) {
                    v_2 trackSelector = this.activity.eventListener;
                    MappedTrackInfo mappedTrackInfo = trackSelector != null ? trackSelector.c : null;
                    if (mappedTrackInfo != null) {
                        View shownButton = this.activity.qualityButton;
                        if (shownButton != null) {
                            // The quality button is made visible before the scan, which may hide
                            // it again.
                            shownButton.setVisibility(0);
                        }
                        int rendererIndex = 0;
                        Integer videoRendererIndex = null;
                        // Scans every renderer and keeps the last index whose track group array is
                        // non-empty (v != 0) and whose entry in b is 2; e.g. if indexes 0 and 2
                        // both match, 2 is kept.
                        while (true) {
                            if (rendererIndex >= mappedTrackInfo.a) {
                                break;
                            }
                            TrackGroupArray trackGroups = mappedTrackInfo.c[rendererIndex];
                            Intrinsics.g(trackGroups, "mappedTrackInfo.getTrackGroups(rendererIndex)");
                            if ((trackGroups.v == 0 || 2 != mappedTrackInfo.b[rendererIndex]) ? false : true) {
                                videoRendererIndex = Integer.valueOf(rendererIndex);
                            }
                            rendererIndex++;
                        }
                        if (videoRendererIndex == null) {
                            View hiddenButton = this.activity.qualityButton;
                            if (hiddenButton != null) {
                                // 8 is View.GONE; no dialog is cached, so each later click repeats
                                // the scan.
                                hiddenButton.setVisibility(8);
                            }
                        } else {
                            c0_2 player = this.activity.player;
                            Intrinsics.e(player);
                            TrackSelectionDialogBuilder dialogBuilder = new TrackSelectionDialogBuilder(this.activity, player);
                            // This style is later passed as the theme to whichever dialog builder
                            // creates the dialog.
                            dialogBuilder.c = R.style.AlertDialog_Orange;
                            dialogBuilder.e = new f0.b_2(24);
                            q_2 selector = this.activity.eventListener;
                            Intrinsics.e(selector);
                            m1_2 parameters;
                            // Reading h while synchronized on d gives this thread an up-to-date
                            // value of the parameters field.
                            synchronized (selector.d) {
                                parameters = selector.h;
                            }
                            dialogBuilder.d = m7.o0_2.a(parameters.T);
                            // Prefers the AppCompat dialog builder, falling back to the platform one.
                            Dialog trackDialog = null;
                            try {
                                // Each reflective call can fail, and any such failure is rethrown
                                // as IllegalStateException, so the platform builder below is used
                                // only if create returns null.
                                Object objInvoke = m_2.class.getConstructor(Context.class, Integer.TYPE).newInstance(this.activity, Integer.valueOf(dialogBuilder.c));
                                View viewInflate = LayoutInflater.from((Context) m_2.class.getMethod("getContext", new Class[0]).invoke(objInvoke, new Object[0])).inflate(R.layout.exo_track_selection_dialog, null);
                                p0_2 okListener = dialogBuilder.a(viewInflate);
                                m_2.class.getMethod("setTitle", CharSequence.class).invoke(objInvoke, "Видео");
                                m_2.class.getMethod("setView", View.class).invoke(objInvoke, viewInflate);
                                m_2.class.getMethod("setPositiveButton", Integer.TYPE, DialogInterface.OnClickListener.class).invoke(objInvoke, Integer.valueOf(android.R.string.ok), okListener);
                                // A cancel button without a listener just dismisses the dialog.
                                m_2.class.getMethod("setNegativeButton", Integer.TYPE, DialogInterface.OnClickListener.class).invoke(objInvoke, Integer.valueOf(android.R.string.cancel), null);
                                trackDialog = (Dialog) m_2.class.getMethod("create", new Class[0]).invoke(objInvoke, new Object[0]);
                            } catch (Exception e) {
                                throw new IllegalStateException(e);
                            }
                            if (trackDialog == null) {
                                int theme = dialogBuilder.c;
                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this.activity, theme);
                                View viewInflate2 = LayoutInflater.from(alertDialogBuilder.getContext()).inflate(R.layout.exo_track_selection_dialog, null);
                                p0_2 fallbackOkListener = dialogBuilder.a(viewInflate2);
                                trackDialog = alertDialogBuilder.setTitle("Видео").setView(viewInflate2).setPositiveButton(android.R.string.ok, fallbackOkListener).setNegativeButton(android.R.string.cancel, null).create();
                            }
                            // Caching keeps the built view and its OK listener, so later clicks
                            // reopen the same dialog instead of rebuilding it.
                            this.activity.fullscreenDialog = trackDialog;
                        }
                    }
                }
                Dialog dialog = this.activity.fullscreenDialog;
                if (dialog != null) {
                    dialog.show();
                    return;
                }
                return;
        }
    }
}
