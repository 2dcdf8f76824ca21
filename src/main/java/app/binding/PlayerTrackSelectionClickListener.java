package app.binding;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import androidx.media3.ui.PlayerView;

import androidx.media3.common.C;

import d8.Intrinsics;

import androidx.media3.common.TrackSelectionParameters;

import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.TrackGroupArray;

import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;

import androidx.media3.exoplayer.trackselection.MappingTrackSelector.MappedTrackInfo;

import ru.welbero.kinotrend.R;
import ru.welbero.kinotrend.ui.PlayerActivity;

import androidx.media3.ui.TrackSelectionDialogBuilder;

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
                    Intrinsics.J("playerView");
                    throw null;
                }
                int resizeMode = playerView.getResizeMode();
                PlayerView playerView2 = this.activity.playerView;
                if (playerView2 == null) {
                    Intrinsics.J("playerView");
                    throw null;
                }
                playerView2.showController();
                PlayerView playerView3 = this.activity.playerView;
                if (playerView3 == null) {
                    Intrinsics.J("playerView");
                    throw null;
                }
                playerView3.setResizeMode(resizeMode != 0 ? resizeMode != 1 ? resizeMode != 2 ? resizeMode != 3 ? 0 : 4 : 3 : 2 : 1);
                return;
            default:
                int dialogInit = PlayerActivity.DEFAULT_MODE;
                Intrinsics.h(this.activity, "this$0");
                if (this.activity.fullscreenDialog == null) {
                    DefaultTrackSelector trackSelector = this.activity.eventListener;
                    MappedTrackInfo mappedTrackInfo = trackSelector != null ? trackSelector.getCurrentMappedTrackInfo() : null;
                    if (mappedTrackInfo != null) {
                        View shownButton = this.activity.qualityButton;
                        if (shownButton != null) {
                            shownButton.setVisibility(0);
                        }
                        int rendererIndex = 0;
                        Integer videoRendererIndex = null;
                        while (true) {
                            if (rendererIndex >= mappedTrackInfo.getRendererCount()) {
                                break;
                            }
                            TrackGroupArray trackGroups = mappedTrackInfo.getTrackGroups(rendererIndex);
                            Intrinsics.g(trackGroups, "mappedTrackInfo.getTrackGroups(rendererIndex)");
                            if ((trackGroups.length == 0 || 2 != mappedTrackInfo.getRendererType(rendererIndex)) ? false : true) {
                                videoRendererIndex = Integer.valueOf(rendererIndex);
                            }
                            rendererIndex++;
                        }
                        if (videoRendererIndex == null) {
                            View hiddenButton = this.activity.qualityButton;
                            if (hiddenButton != null) {
                                hiddenButton.setVisibility(8);
                            }
                        } else {
                            ExoPlayer player = this.activity.player;
                            Intrinsics.e(player);
                            TrackSelectionDialogBuilder dialogBuilder = new TrackSelectionDialogBuilder(this.activity, "Видео", player, C.TRACK_TYPE_VIDEO);
                            dialogBuilder.setTheme(R.style.AlertDialog_Orange);
                            DefaultTrackSelector selector = this.activity.eventListener;
                            Intrinsics.e(selector);
                            TrackSelectionParameters parameters = selector.getParameters();
                            dialogBuilder.setOverrides(parameters.overrides);
                            Dialog trackDialog = dialogBuilder.build();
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
