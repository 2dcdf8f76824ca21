package ru.welbero.kinotrend.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.media.AudioTrack;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.media3.common.IllegalSeekPositionException;
import androidx.media3.ui.PlayerView;

import androidx.core.view.ViewCompat;


import androidx.core.view.WindowCompat;

import androidx.core.view.WindowInsetsCompat;

import androidx.core.view.WindowInsetsControllerCompat;

import databinding.ActivityPlayerBinding;

import androidx.media3.common.AudioAttributes;

import androidx.media3.common.C;

import delegates.Lazies;

import androidx.media3.common.MediaItem;

import app.binding.PlayerActivityHolder;
import app.binding.PlayerEventListener;
import app.binding.PlayerTrackSelectionClickListener;

import initializers.LazyInitializer;

import androidx.media3.common.MimeTypes;

import androidx.media3.common.TrackSelectionParameters;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Random;
import java.util.WeakHashMap;

import lazy.LazyHolder;

import androidx.media3.datasource.DefaultDataSource;

import androidx.media3.datasource.DefaultHttpDataSource;

import androidx.media3.exoplayer.DefaultLoadControl;

import ru.welbero.kinotrend.R;

import androidx.media3.exoplayer.ExoPlayer;

import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;

import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;

import androidx.media3.exoplayer.util.EventLogger;

import kotlin.jvm.internal.Intrinsics;


import utils.TitleUtils;

/**
 * Full-screen media player for the URI carried in the launching intent's data; the player exists
 * only between start or resume and stop.
 */
public final class PlayerActivity extends AppCompatActivity {

    public static final int DEFAULT_MODE = 0;
    public PlayerView playerView;
    public ExoPlayer player;
    public MediaItem dataSourceFactory;
    public DefaultTrackSelector eventListener;
    public DefaultDataSource.Factory bandwidthMeter;
    public final LazyHolder binding = Lazies.lazy(3,
            new LazyInitializer(10, this));
    public Dialog fullscreenDialog;
    public ImageButton qualityButton;
    public int backPressCount = 0;
    public final PlayerActivityHolder controllerVisibilityListener =
            new PlayerActivityHolder(this);
    public TrackSelectionParameters trackSelector;

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        // Keys go to the player view first so its controls can consume them; only unconsumed keys
        // reach the default handling.
        PlayerView playerView = this.playerView;
        if (playerView != null) {
            return playerView.dispatchKeyEvent(event) || super.dispatchKeyEvent(event);
        }
        Intrinsics.throwUninitializedPropertyAccessException("playerView");
        throw null;
    }

    @Override
    public final void onBackPressed() {
        PlayerView playerView = this.playerView;
        if (playerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("playerView");
            throw null;
        }
        // Back only hides the controller when it is fully visible and playback is actually
        // running; otherwise it counts towards exit.
        if (playerView.isControllerFullyVisible()) {
            ExoPlayer playerImpl = this.player;
            boolean playing = false;
            // State 3 with play-when-ready set and no suppression reason is treated as playing; a
            // buffering or paused player falls through to the exit count.
            if (playerImpl != null && playerImpl.getPlaybackState() == 3 && playerImpl.getPlayWhenReady()) {
                playing = playerImpl.getPlaybackSuppressionReason() == 0;
            }
            // While playback runs, back hides the controller instead of counting towards exit
            if (playing) {
                PlayerView playerView2 = this.playerView;
                if (playerView2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("playerView");
                    throw null;
                }
                if (playerView2 != null) {
                    playerView2.hideController();
                }
                // Hiding the controls resets the count, so a later exit still needs two presses.
                this.backPressCount = 0;
                return;
            }
        }
        // Two presses finish the activity; the first shows a hint and posts a delayed task two
        // seconds later.
        int i = this.backPressCount + 1;
        this.backPressCount = i;
        if (i >= 2) {
            finishAfterTransition();
        } else if (i == 1) {
            Toast.makeText(this, getString(R.string.press_back_to_exit), 0).show();
            new Handler(Looper.getMainLooper()).postDelayed(() -> this.backPressCount = 0,
                    2000L);
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Window window = getWindow();
        // From API 30 the platform call is used, and below it the legacy path; either way content
        // is drawn behind the system bars.
        if (Build.VERSION.SDK_INT >= 30) {
            window.setDecorFitsSystemWindows(false);
        } else {
            WindowCompat.setDecorFitsSystemWindows(window, false);
        }
        DefaultHttpDataSource.Factory builder = new DefaultHttpDataSource.Factory();
        // Redirects across http and https are followed, and POST is kept on 302; these flags must
        // be set before the meter is built from this builder.
        builder.setAllowCrossProtocolRedirects(true);
        builder.setKeepPostFor302Redirects(true);
        this.bandwidthMeter = new DefaultDataSource.Factory(getApplicationContext(), builder);
        // The binding is lazy, so this first getValue inflates the layout; later calls return the
        // same instance.
        setContentView(((ActivityPlayerBinding) this.binding.getValue()).root);
        PlayerView playerView = ((ActivityPlayerBinding) this.binding.getValue()).playerView;
        this.playerView = playerView;
        playerView.setControllerVisibilityListener(this.controllerVisibilityListener);
        // On non-TV devices the clock is hidden and a fullscreen toggle is wired; TV devices keep
        // the clock and get no toggle.
        if (!TitleUtils.isTelevision(this)) {
            LinearLayout linearLayout = (LinearLayout) findViewById(R.id.exo_clock);
            if (linearLayout != null) {
                linearLayout.setVisibility(8);
            }
            PlayerView playerView2 = this.playerView;
            if (playerView2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("playerView");
                throw null;
            }
            playerView2.setFullscreenButtonClickListener(this::setFullscreen);
        }
        String stringExtra = getIntent().getStringExtra("title");
        if (stringExtra != null) {
            TextView textView = (TextView) findViewById(R.id.videoTitle);
            if (textView != null) {
                textView.setText(stringExtra);
            }
        }
        ImageButton imageButton = (ImageButton) findViewById(R.id.exo_aspect);
        if (imageButton != null) {
            imageButton.setOnClickListener(new PlayerTrackSelectionClickListener(this, 0));
        }
        ImageButton imageButton2 = (ImageButton) findViewById(R.id.exo_quality);
        // Unlike the aspect button, the quality button is not null-checked, so the layout must
        // contain exo_quality or this throws.
        imageButton2.setOnClickListener(new PlayerTrackSelectionClickListener(this, 1));
        this.qualityButton = imageButton2;
        PlayerView playerView3 = this.playerView;
        if (playerView3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("playerView");
            throw null;
        }
        // Focus on the player view lets remote and D-pad keys reach the controls at once.
        playerView3.requestFocus();
        TrackSelectionParameters.Builder trackSelectorBuilder = new TrackSelectionParameters.Builder(this);
        // Track parameters are built once here and applied to every player created in
        // initializePlayer.
        trackSelectorBuilder.setForceHighestSupportedBitrate(true);
        this.trackSelector = trackSelectorBuilder.build();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // onStart has usually created the player already; this only covers a player that is still
        // missing on resume.
        if (this.player == null) {
            // Fullscreen is left when no player could be set up, which happens when the intent
            // carries no data URI.
            setFullscreen(initializePlayer());
        }
        PlayerView playerView = this.playerView;
        if (playerView != null) {
            View view = playerView.getVideoSurfaceView();
            // Only a GL surface needs the resume call; other surface types are left as they are.
            if (view instanceof GLSurfaceView) {
                GLSurfaceView gLSurfaceView = (GLSurfaceView) view;
                gLSurfaceView.onResume();
            }
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Called on each start; a player that already exists is not rebuilt but is reloaded with
        // the media item and prepared again.
        setFullscreen(initializePlayer());
        PlayerView playerView = this.playerView;
        if (playerView != null) {
            View view = playerView.getVideoSurfaceView();
            if (view instanceof GLSurfaceView) {
                GLSurfaceView gLSurfaceView = (GLSurfaceView) view;
                gLSurfaceView.onResume();
            }
        }
    }

    @Override
    public final void onStop() {
        // The player is fully released on stop, so each return to the foreground builds a new one
        // in onStart.
        super.onStop();
        ExoPlayer playerImpl = this.player;
        if (playerImpl != null) {
            playerImpl.release();
            PlayerView playerView = this.playerView;
            if (playerView != null) {
                // The view is detached so it holds no reference to the released player.
                playerView.setPlayer(null);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("playerView");
                throw null;
            }
        }
        // Cleared even when no player existed, so onResume and onStart know they must build a new
        // one.
        this.player = null;
    }

    /**
     * Returns false only when the intent has no data URI; otherwise it builds the player if
     * needed, loads the item and prepares it.
     */
    public final boolean initializePlayer() {
        ExoPlayer playerImpl = this.player;
        if (playerImpl == null) {
            if (getIntent().getData() == null) {
                return false;
            }
            MediaItem.Builder mediaItemBuilder = new MediaItem.Builder();
            String dataString = getIntent().getDataString();
            Intrinsics.checkNotNull(dataString);
            mediaItemBuilder.setUri(Uri.parse(dataString));
            String dataString2 = getIntent().getDataString();
            // A URL ending in .m3u8 is tagged as HLS so the factory picks an HLS source; other
            // URLs are left to type detection.
            if (dataString2 != null && dataString2.endsWith(".m3u8")) {
                mediaItemBuilder.setMimeType(MimeTypes.APPLICATION_M3U8);
            }
            this.dataSourceFactory = mediaItemBuilder.build();
            this.eventListener = new DefaultTrackSelector(this);
            ExoPlayer.Builder playerBuilder = new ExoPlayer.Builder(this);
            DefaultTrackSelector defaultTrackSelector = this.eventListener;
            Intrinsics.checkNotNull(defaultTrackSelector);
            playerBuilder.setTrackSelector(defaultTrackSelector);
            DefaultDataSource.Factory defaultBandwidthMeter = this.bandwidthMeter;
            Intrinsics.checkNotNull(defaultBandwidthMeter);
            DefaultMediaSourceFactory mediaSourceFactory = new DefaultMediaSourceFactory(defaultBandwidthMeter);
            playerBuilder.setMediaSourceFactory(mediaSourceFactory);
            // Buffer sizes are in milliseconds: playback starts after 1500, resumes after a
            // rebuffer at 2000, and the target is 50000 to 60000.
            DefaultLoadControl loadControlConfig = new DefaultLoadControl.Builder()
                    .setBufferDurationsMs(50000, 60000, 1500, 2000).build();
            playerBuilder.setLoadControl(loadControlConfig);
            ExoPlayer newPlayer = playerBuilder.build();
            PlayerEventListener playerEventListener = new PlayerEventListener(this);
            newPlayer.addListener(playerEventListener);
            TrackSelectionParameters trackSelectorParameters = this.trackSelector;
            Intrinsics.checkNotNull(trackSelectorParameters);
            newPlayer.setTrackSelectionParameters(trackSelectorParameters);
            EventLogger analyticsListener = new EventLogger();
            newPlayer.addAnalyticsListener(analyticsListener);
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setContentType(C.AUDIO_CONTENT_TYPE_MOVIE).setUsage(C.USAGE_MEDIA).build();
            newPlayer.setAudioAttributes(audioAttributes, true);
            // Playback pauses when audio becomes noisy, e.g. when headphones are unplugged.
            newPlayer.setHandleAudioBecomingNoisy(true);
            PlayerView playerView = this.playerView;
            if (playerView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("playerView");
                throw null;
            }
            playerView.setPlayer(newPlayer);
            this.player = newPlayer;
        }
        // Even an existing player has its playlist replaced with the single item each time.
        ExoPlayer currentPlayer = this.player;
        if (currentPlayer != null) {
            MediaItem mediaItem = this.dataSourceFactory;
            Intrinsics.checkNotNull(mediaItem);
            currentPlayer.setMediaItem(mediaItem);
        }
        ExoPlayer preparedPlayer = this.player;
        if (preparedPlayer != null) {
            preparedPlayer.prepare();
            return true;
        }

        // Reached only if the player is still null, which the code above does not allow; true is
        // returned either way.
        return true;
    }

    public final void setFullscreen(boolean immersive) {
        View decorView = getWindow().getDecorView();
        int sdkInt = Build.VERSION.SDK_INT;
        // The insets controller is only used from API 31; older devices set the legacy system UI
        // flags.
        if (sdkInt >= 31) {
            WindowInsetsControllerCompat insetsController;
            // This branch cannot run under the API 31 guard above; the context walk looks for the
            // owning activity's window.
            if (sdkInt < 30) {
                Context context = decorView.getContext();
                while (true) {
                    if (context instanceof ContextWrapper) {
                        if (!(context instanceof Activity)) {
                            context = ((ContextWrapper) context).getBaseContext();
                            continue;
                        }
                        Window window = ((Activity) context).getWindow();
                        if (window != null) {
                            insetsController = new WindowInsetsControllerCompat(window, decorView);
                            break;
                        }
                    }
                    insetsController = null;
                    break;
                }
            } else {
                insetsController = ViewCompat.getWindowInsetsController(decorView);
            }
            if (insetsController == null) {
                return;
            }
            insetsController.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
            if (!immersive) {
                insetsController.show(WindowInsetsCompat.Type.systemBars());
            } else {
                insetsController.hide(WindowInsetsCompat.Type.systemBars());
            }
        } else if (!immersive) {
            decorView.setSystemUiVisibility(0);
        } else {
            // 4102 combines hide navigation, fullscreen and immersive sticky, so swiped-in bars
            // hide again.
            decorView.setSystemUiVisibility(4102);
        }
    }
}
