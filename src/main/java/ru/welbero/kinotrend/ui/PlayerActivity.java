/*
 * Hosts full-screen video playback for a URI delivered in the launching intent. onCreate builds
 * the views, the bandwidth meter and the track-selection parameters. onStart, and onResume when no
 * player exists, call initializePlayer, which builds a PlayerImpl from those objects, sets the
 * single media item and prepares it; its result decides whether setFullscreen hides the system
 * bars. onStop tears the player down step by step and nulls it, so the next start builds a fresh
 * one. Back presses are counted in backPressCount: a press while playing with the controller
 * visible only hides the controls, otherwise two presses close the activity.
 */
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

import androidx.activity.b_2;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.k0_2;
import androidx.media3.common.IllegalSeekPositionException;
import androidx.media3.ui.PlayerView;

import analytics.AnalyticsCollector;
import analytics.AnalyticsCollectorImpl;

import callbacks.DispatchingCallback;

import collect.ImmutableList;
import collect.ListHolder;
import collect.Lists;

import controls.PlaybackControlView;

import cues.CueGroup;

import databinding.ActivityPlayerBinding;

import datasource.BandwidthMeterBuilder;
import datasource.DefaultBandwidthMeter;

import debug.AnalyticsListener;

import delegates.Lazies;

import devices.TitleUtils;

import app.binding.PlayerActivityHolder;
import app.binding.PlayerEventListener;
import app.binding.PlayerTrackSelectionClickListener;

import initializers.LazyInitializer;

import insets.LegacyInsetsController;
import insets.LegacyWindowCompat;
import insets.WindowCompat;
import insets.WindowCompatRegistry;
import insets.WindowInsetsCompat;
import insets.WindowInsetsHelper;

import intrinsics.Intrinsics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Random;
import java.util.WeakHashMap;

import lazy.LazyHolder;

import listeners.ListenerSetHelper;

import media.AudioAttributes;
import media.EventCallback;
import media.MediaItem;
import media.MediaItemBuilder;
import media.VersionInfo;

import playback.AudioFocusManager;
import playback.FactorySupplier;
import playback.LoadControlConfig;
import playback.MediaSourceWrapper;
import playback.PlaybackInfo;
import playback.PlayerBuilder;
import playback.PlayerImpl;
import playback.PlaylistEntry;
import playback.PlaylistTimeline;
import playback.PlaylistUpdateMessage;

import ru.welbero.kinotrend.R;

import source.MediaSource;
import source.MediaSourceFactory;
import source.ShuffleOrder;

import text.Strings;

import timing.Clock;

import trackselection.DefaultTrackSelector;
import trackselection.TrackSelectorBuilder;
import trackselection.TrackSelectorParameters;

import upstream.BufferAllocator;
import upstream.EventRegistrar;
import upstream.EventRegistrarImpl;

import util.ListenerSet;
import util.Log;
import util.Util;

import windowinsets.InsetsControllerCompat;

public final class PlayerActivity extends AppCompatActivity {

    public static final int DEFAULT_MODE = 0;
    public PlayerView playerView;
    public PlayerImpl player;
    /**
     * Holds the MediaItem built from the intent data in initializePlayer; every later call of
     * initializePlayer sets this same item on the player.
     */
    public MediaItem dataSourceFactory;
    /**
     * Holds the DefaultTrackSelector created in initializePlayer and handed to the player builder
     * through a FactorySupplier.
     */
    public DefaultTrackSelector eventListener;
    /**
     * Built once in onCreate and required non-null by initializePlayer, so onCreate must run
     * before any player is built.
     */
    public DefaultBandwidthMeter bandwidthMeter;
    /**
     * The view binding comes from a lazy holder; onCreate reads it through getValue for both the
     * content root and the PlayerView.
     */
    public final LazyHolder binding = Lazies.lazy(3,
            new LazyInitializer(10, this));
    public Dialog fullscreenDialog;
    public ImageButton qualityButton;
    /**
     * Counts back presses that were not used up by hiding the controller; reaching 2 finishes the
     * activity.
     */
    public int backPressCount = 0;
    public final PlayerActivityHolder controllerVisibilityListener =
            new PlayerActivityHolder(this);
    /**
     * Track-selection parameters built in onCreate with forceHighestSupportedBitrate set;
     * initializePlayer applies them to each new player and checks that they are non-null.
     */
    public TrackSelectorParameters trackSelector;

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        PlayerView playerView = this.playerView;
        if (playerView != null) {
            // The PlayerView gets the key first; because of the short-circuit, the activity's
            // default handling runs only when the view does not consume it.
            return playerView.dispatchKeyEvent(event) || super.dispatchKeyEvent(event);
        }
        // Reached only when playerView was never assigned, for example if a key arrives before
        // onCreate sets it.
        Intrinsics.throwUninitializedPropertyAccessException("playerView");
        throw null;
    }

    @Override
    public final void onBackPressed() {
        PlaybackControlView playbackControlView;
        PlayerView playerView = this.playerView;
        if (playerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("playerView");
            throw null;
        }
        PlaybackControlView playbackControlView2 = playerView.controller;
        // The playing check is made only when the controller exists and is fully visible;
        // otherwise the press goes straight to the exit counter.
        if ((playbackControlView2 != null && playbackControlView2.isFullyVisible())) {
            PlayerImpl playerImpl = this.player;
            boolean playing = false;
            // Playing here means playback state 3 with playWhenReady set and a suppression reason
            // of 0; any other combination leaves playing false.
            if (playerImpl != null && playerImpl.getPlaybackState() == 3 && playerImpl.getPlayWhenReady()) {
                playerImpl.verifyApplicationThread();
                playing = playerImpl.playbackInfo.suppressionReason == 0;
            }
            // While playback runs, back hides the controller instead of counting towards exit
            if (playing) {
                PlayerView playerView2 = this.playerView;
                if (playerView2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("playerView");
                    throw null;
                }
                if (playerView2 != null && (playbackControlView = playerView2.controller) != null) {
                    playbackControlView.hide();
                }
                this.backPressCount = 0;
                return;
            }
        }
        // Example: a first unconsumed press moves the count from 0 to 1 and shows the toast; a
        // second press before the count is reset makes it 2 and finishes the activity. Hiding the
        // controller resets it to 0.
        int i = this.backPressCount + 1;
        this.backPressCount = i;
        if (i >= 2) {
            finishAfterTransition();
        } else if (i == 1) {
            Toast.makeText(this, getString(R.string.press_back_to_exit), 0).show();
            // Posts a follow-up task to the main looper, to run 2000 ms after the first press.
            new Handler(Looper.getMainLooper()).postDelayed(new b_2(24, this),
                    2000L);
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Window window = getWindow();
        // API 30 and above use the platform compat call and older versions use the legacy one;
        // both let the content draw behind the system bars.
        if (Build.VERSION.SDK_INT >= 30) {
            WindowCompat.setDecorFitsSystemWindows(window, false);
        } else {
            LegacyWindowCompat.setDecorFitsSystemWindows(window, false);
        }
        // The builder allows cross-protocol redirects and keeps POST on 302 redirects before the
        // meter is built from it; the meter later feeds the MediaSourceFactory in
        // initializePlayer.
        BandwidthMeterBuilder builder = new BandwidthMeterBuilder();
        builder.allowCrossProtocolRedirects = true;
        builder.keepPostFor302Redirects = true;
        this.bandwidthMeter = new DefaultBandwidthMeter(getApplicationContext(), builder);
        setContentView(((ActivityPlayerBinding) this.binding.getValue()).root);
        PlayerView playerView = ((ActivityPlayerBinding) this.binding.getValue()).playerView;
        this.playerView = playerView;
        playerView.setControllerVisibilityListener(this.controllerVisibilityListener);
        // On devices that are not TVs, the on-screen clock is hidden and a fullscreen toggle
        // listener is set; TV devices keep the clock and get no toggle listener.
        if (!TitleUtils.isTvDevice(this)) {
            LinearLayout linearLayout = (LinearLayout) findViewById(R.id.exo_clock);
            if (linearLayout != null) {
                linearLayout.setVisibility(8);
            }
            PlayerView playerView2 = this.playerView;
            if (playerView2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("playerView");
                throw null;
            }
            playerView2.setFullscreenButtonClickListener(new DispatchingCallback(29, this));
        }
        // The optional "title" extra labels the video; without it the title view keeps the text
        // from the layout.
        String stringExtra = getIntent().getStringExtra("title");
        if (stringExtra != null) {
            TextView textView = (TextView) findViewById(R.id.videoTitle);
            if (textView != null) {
                textView.setText(stringExtra);
            }
        }
        // The aspect button may be absent from the layout. It and the quality button share one
        // listener class, told apart by the second argument, 0 or 1.
        ImageButton imageButton = (ImageButton) findViewById(R.id.exo_aspect);
        if (imageButton != null) {
            imageButton.setOnClickListener(new PlayerTrackSelectionClickListener(this, 0));
        }
        ImageButton imageButton2 = (ImageButton) findViewById(R.id.exo_quality);
        imageButton2.setOnClickListener(new PlayerTrackSelectionClickListener(this, 1));
        this.qualityButton = imageButton2;
        PlayerView playerView3 = this.playerView;
        if (playerView3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("playerView");
            throw null;
        }
        playerView3.requestFocus();
        ListHolder listHolder = Lists.holder;
        ImmutableList immutableList = ImmutableList.EMPTY;
        new HashMap();
        new HashSet();
        // forceHighestSupportedBitrate goes into the parameters stored below, which
        // initializePlayer applies to every player it creates.
        TrackSelectorBuilder trackSelectorBuilder = new TrackSelectorBuilder(this);
        trackSelectorBuilder.forceHighestSupportedBitrate = true;
        this.trackSelector = new TrackSelectorParameters(trackSelectorBuilder);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The null check skips this when onStart has already built the player; it covers a resume
        // with no player, such as when the intent had no data and initializePlayer returned false.
        if (this.player == null) {
            setFullscreen(!initializePlayer());
        }
        PlayerView playerView = this.playerView;
        if (playerView != null) {
            View view = playerView.surfaceView;
            // Only a GLSurfaceView needs its rendering resumed; other surface view types are left
            // as they are.
            if (view instanceof GLSurfaceView) {
                GLSurfaceView gLSurfaceView = (GLSurfaceView) view;
                gLSurfaceView.onResume();
            }
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Unlike onResume, this always calls initializePlayer, and since onStop nulls the player,
        // a restart builds a new one. When initializePlayer returns false because there is no
        // intent data, setFullscreen(true) hides the system bars; when it returns true they are
        // shown.
        setFullscreen(!initializePlayer());
        PlayerView playerView = this.playerView;
        if (playerView != null) {
            View view = playerView.surfaceView;
            if (view instanceof GLSurfaceView) {
                GLSurfaceView gLSurfaceView = (GLSurfaceView) view;
                gLSurfaceView.onResume();
            }
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        // The release sequence runs only when a player exists, but the field is set to null
        // afterwards in either case.
        PlayerImpl playerImpl = this.player;
        if (playerImpl != null) {
            // Builds a log line from the player's identity hash, the device info and the
            // registered module names; the module names are read under the VersionInfo class lock.
            StringBuilder logBuilder = new StringBuilder("Release ")
                    .append(Integer.toHexString(System.identityHashCode(playerImpl))).append(" [AndroidXMedia3/1.1.0] [")
                    .append(Util.deviceInfo).append("] [");
            HashSet registeredModules = VersionInfo.registeredModules;
            String modules;
            synchronized (VersionInfo.class) {
                modules = VersionInfo.registeredModulesString;
            }
            Log.info("ExoPlayerImpl", logBuilder.append(modules).append("]").toString());
            playerImpl.verifyApplicationThread();
            // Below SDK 21 the player keeps its own AudioTrack, which is released and cleared
            // here.
            if (Util.SDK_INT < 21) {
                AudioTrack audioTrack = playerImpl.audioTrack;
                if (audioTrack != null) {
                    audioTrack.release();
                    playerImpl.audioTrack = null;
                }
            }
            playerImpl.wakeLockManager.setEnabled(false);
            playerImpl.wifiLockManager.setEnabled(false);
            playerImpl.screenOnManager.setEnabled(false);
            AudioFocusManager audioFocusManager = playerImpl.audioFocusManager;
            audioFocusManager.playerControl = null;
            audioFocusManager.abandonAudioFocus();
            ListenerSetHelper listenerSet = playerImpl.listeners;
            // If the internal handler's release reports failure, event 10 is sent to the listeners
            // before the listener set is released.
            if (!playerImpl.internalHandler.release()) {
                listenerSet.sendEvent(10, new EventCallback(8));
            }
            listenerSet.release();
            // Pending callbacks and messages on the playback handler are dropped, so none of them
            // run after the release.
            playerImpl.playbackHandler.handler.removeCallbacksAndMessages(null);
            EventRegistrar eventRegistrar = playerImpl.eventRegistrar;
            AnalyticsCollector analyticsCollector = playerImpl.analyticsCollector;
            ((EventRegistrarImpl) eventRegistrar).registry.removeListener(analyticsCollector);
            // The playback info is rewritten to state 1, with the buffered position equal to the
            // current position and no buffered duration. If it was sleeping for offload, an
            // estimated position is taken first.
            PlaybackInfo currentInfo = playerImpl.playbackInfo;
            if (currentInfo.sleepingForOffload) {
                playerImpl.playbackInfo = currentInfo.copyWithEstimatedPosition();
            }
            PlaybackInfo idleInfo = playerImpl.playbackInfo.copyWithPlaybackState(1);
            playerImpl.playbackInfo = idleInfo;
            PlaybackInfo loadingInfo = idleInfo.copyWithLoadingMediaPeriodId(idleInfo.periodId);
            playerImpl.playbackInfo = loadingInfo;
            loadingInfo.bufferedPositionUs = loadingInfo.positionUs;
            playerImpl.playbackInfo.totalBufferedDurationUs = 0L;
            AnalyticsCollectorImpl analyticsCollectorImpl =
                    (AnalyticsCollectorImpl) playerImpl.analyticsCollector;
            ListenerSet listenerSet2 = analyticsCollectorImpl.eventHandler;
            k0_2.f(listenerSet2);
            // The analytics collector's release work is posted to its own event handler instead of
            // running inline.
            listenerSet2.post(new b_2(7, analyticsCollectorImpl));
            playerImpl.trackSelector.release();
            playerImpl.removeSurfaceCallbacks();
            // Only the surface held in ownedSurface is released and cleared; other surface hookups
            // are removed by removeSurfaceCallbacks just above.
            Surface surface = playerImpl.ownedSurface;
            if (surface != null) {
                surface.release();
                playerImpl.ownedSurface = null;
            }
            playerImpl.currentCueGroup = CueGroup.EMPTY;
            playerImpl.playerReleased = true;
            // The released player is detached from the view; a playerView that was never set
            // throws here.
            PlayerView playerView = this.playerView;
            if (playerView != null) {
                playerView.setPlayer(null);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("playerView");
                throw null;
            }
        }
        // Clearing the reference makes onStart and onResume build a new player next time.
        this.player = null;
    }

    /**
     * Returns false only when the intent carries no data URI, which leaves player null. Otherwise
     * it builds a player if none exists, replaces its playlist with the single MediaItem, calls
     * prepare and returns true.
     */
    public final boolean initializePlayer() {
        PlayerImpl playerImpl = this.player;
        if (playerImpl == null) {
            if (getIntent().getData() == null) {
                return false;
            }
            MediaItemBuilder mediaItemBuilder = new MediaItemBuilder();
            String dataString = getIntent().getDataString();
            Intrinsics.checkNotNull(dataString);
            mediaItemBuilder.uri = Uri.parse(dataString);
            String dataString2 = getIntent().getDataString();
            // A data string ending in ".m3u8" gets the HLS MIME type; any other URI leaves the
            // type unset.
            if (dataString2 != null && Strings.endsWith(dataString2, ".m3u8")) {
                mediaItemBuilder.mimeType = "application/x-mpegURL";
            }
            this.dataSourceFactory = mediaItemBuilder.build();
            this.eventListener = new DefaultTrackSelector(this);
            PlayerBuilder playerBuilder = new PlayerBuilder(this);
            DefaultTrackSelector defaultTrackSelector = this.eventListener;
            Intrinsics.checkNotNull(defaultTrackSelector);
            // Each builder field is set after a check on buildCalled, and buildCalled becomes true
            // just before PlayerImpl is constructed, so every setter must stay above that step.
            k0_2.e(!playerBuilder.buildCalled);
            playerBuilder.trackSelectorSupplier = new FactorySupplier(1, defaultTrackSelector);
            DefaultBandwidthMeter defaultBandwidthMeter = this.bandwidthMeter;
            Intrinsics.checkNotNull(defaultBandwidthMeter);
            Clock clock = new Clock();
            MediaSourceFactory mediaSourceFactory = new MediaSourceFactory(defaultBandwidthMeter, clock);
            k0_2.e(!playerBuilder.buildCalled);
            playerBuilder.mediaSourceFactorySupplier = new FactorySupplier(2, mediaSourceFactory);
            // The constants are checked in pairs before the same numbers go into
            // LoadControlConfig: 1500 and 2000 against 0, 50000 against 1500 and 2000, and 60000
            // against 50000. Changing one value means keeping these pairs consistent.
            LoadControlConfig.checkBufferConfig(1500, 0, "bufferForPlaybackMs", "0");
            LoadControlConfig.checkBufferConfig(2000, 0, "bufferForPlaybackAfterRebufferMs", "0");
            LoadControlConfig.checkBufferConfig(50000, 1500, "minBufferMs", "bufferForPlaybackMs");
            LoadControlConfig.checkBufferConfig(50000, 2000, "minBufferMs", "bufferForPlaybackAfterRebufferMs");
            LoadControlConfig.checkBufferConfig(60000, 50000, "maxBufferMs", "minBufferMs");
            BufferAllocator bufferAllocator = new BufferAllocator();
            // The arguments are the allocator, a 50000 ms minimum buffer, a 60000 ms maximum, 1500
            // ms before playback and 2000 ms after a rebuffer, matching the names in the checks
            // above.
            LoadControlConfig loadControlConfig =
                    new LoadControlConfig(bufferAllocator, 50000, 60000, 1500, 2000);
            k0_2.e(!playerBuilder.buildCalled);
            playerBuilder.loadControlSupplier = new FactorySupplier(0, loadControlConfig);
            k0_2.e(!playerBuilder.buildCalled);
            playerBuilder.buildCalled = true;
            PlayerImpl newPlayer = new PlayerImpl(playerBuilder);
            // The listener is added before any events are flushed, so it receives the
            // audio-attribute event queued below.
            PlayerEventListener playerEventListener = new PlayerEventListener(this);
            ListenerSetHelper listenerSetHelper = newPlayer.listeners;
            listenerSetHelper.add(playerEventListener);
            TrackSelectorParameters trackSelectorParameters = this.trackSelector;
            Intrinsics.checkNotNull(trackSelectorParameters);
            newPlayer.setTrackSelectionParameters(trackSelectorParameters);
            AnalyticsListener analyticsListener = new AnalyticsListener();
            AnalyticsCollectorImpl analyticsCollectorImpl = (AnalyticsCollectorImpl)
                    newPlayer.analyticsCollector;
            analyticsCollectorImpl.listeners.add(analyticsListener);
            AudioAttributes audioAttributes = new AudioAttributes(3, 0, 1, 1, 0);
            newPlayer.verifyApplicationThread();
            if (!newPlayer.playerReleased) {
                // The renderer message and the queued event are sent only when the new attributes
                // differ from the player's current ones.
                if (!Util.areEqual(newPlayer.audioAttributes, audioAttributes)) {
                    newPlayer.audioAttributes = audioAttributes;
                    newPlayer.sendRendererMessage(1, 3, audioAttributes);
                    listenerSetHelper.queueEvent(20, new DispatchingCallback(3, audioAttributes));
                }
                AudioFocusManager audioFocusManager = newPlayer.audioFocusManager;
                audioFocusManager.setAudioAttributes(audioAttributes);
                DefaultTrackSelector defaultTrackSelector2 = (DefaultTrackSelector) newPlayer.trackSelector;
                boolean changed;
                // The comparison and the store happen under the selector's lock; invalidate runs
                // outside the lock and only when the value changed.
                synchronized (defaultTrackSelector2.lock) {
                    changed = !defaultTrackSelector2.audioAttributes.equals(audioAttributes);
                    defaultTrackSelector2.audioAttributes = audioAttributes;
                }
                if (changed) {
                    defaultTrackSelector2.invalidate();
                }
                boolean playWhenReady = newPlayer.getPlayWhenReady();
                // Example: with playWhenReady true, a focus state of 1 passes 1 as the second
                // argument and any other state passes 2; with playWhenReady false the second
                // argument is always 1.
                int focusState = audioFocusManager.updateAudioFocus(newPlayer.getPlaybackState(), playWhenReady);
                newPlayer.updatePlayWhenReady(focusState, playWhenReady && focusState != 1 ? 2 : 1, playWhenReady);
                // Queued events, including the audio-attribute change, reach the listeners here in
                // one batch.
                listenerSetHelper.flushEvents();
            }
            newPlayer.setHandleAudioBecomingNoisy(true);
            PlayerView playerView = this.playerView;
            if (playerView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("playerView");
                throw null;
            }
            // The view is attached before the field is set; the field is what onStop checks before
            // releasing.
            playerView.setPlayer(newPlayer);
            this.player = newPlayer;
        }
        // This part runs on every call that has a player, including a repeat call on an existing
        // one, and replaces whatever playlist the player held.
        PlayerImpl currentPlayer = this.player;
        if (currentPlayer != null) {
            MediaItem mediaItem = this.dataSourceFactory;
            Intrinsics.checkNotNull(mediaItem);
            // The loop creates one MediaSource per item in this list, using the player's own media
            // source factory.
            ImmutableList mediaItems = Lists.of(mediaItem);
            currentPlayer.verifyApplicationThread();
            ArrayList mediaSources = new ArrayList();
            for (int i = 0; i < mediaItems.length; i++) {
                MediaItem mediaItem2 = (MediaItem) mediaItems.get(i);
                mediaSources.add(currentPlayer.mediaSourceFactory.createMediaSource(mediaItem2));
            }
            currentPlayer.verifyApplicationThread();
            currentPlayer.getCurrentWindowIndexInternal(currentPlayer.playbackInfo);
            currentPlayer.getCurrentPosition();
            currentPlayer.pendingOperationAcks++;
            ArrayList holders = currentPlayer.mediaSourceHolders;
            // All existing entries are removed from the end backwards, and then the shuffle order
            // drops their indices.
            if (!holders.isEmpty()) {
                int size = holders.size();
                for (int i = size + (-1); i >= 0; i--) {
                    holders.remove(i);
                }
                ShuffleOrder shuffleOrder = currentPlayer.shuffleOrder;
                int removeCount = size + 0;
                int[] shuffled = shuffleOrder.shuffled;
                int[] newShuffled = new int[shuffled.length - removeCount];
                int index = 0;
                int removed = 0;
                while (true) {
                    int[] current = shuffleOrder.shuffled;
                    if (index >= current.length) {
                        break;
                    }
                    int value = current[index];
                    // Values below 0, or at least size, survive and move down by removeCount,
                    // while values from 0 to size−1 are dropped. Example: shuffled [2, 0, 1, 3]
                    // with size 3 leaves newShuffled as [0], one slot, since 3 − 3 = 0.
                    if (value < 0 || value >= size) {
                        newShuffled[index - removed] = value >= 0 ? value - removeCount : value;
                    } else {
                        removed++;
                    }
                    index++;
                }
                // The new order is seeded from the old order's random, so later shuffles continue
                // from that sequence.
                currentPlayer.shuffleOrder = new ShuffleOrder(newShuffled, new Random(shuffleOrder.random.nextLong()));
            }
            ArrayList wrappers = new ArrayList();
            // Each source is wrapped and recorded as a PlaylistEntry at position i, keeping
            // holders in the same order as wrappers; the shuffle order then gets that many new
            // indices.
            for (int i = 0; i < mediaSources.size(); i++) {
                MediaSourceWrapper mediaSourceWrapper = new MediaSourceWrapper((MediaSource) mediaSources.get(i), currentPlayer.useLazyPreparation);
                wrappers.add(mediaSourceWrapper);
                Object uid = mediaSourceWrapper.uid;
                holders.add(i + 0, new PlaylistEntry(mediaSourceWrapper.mediaSource.timeline, uid));
            }
            currentPlayer.shuffleOrder = currentPlayer.shuffleOrder.cloneAndInsert(wrappers.size());
            PlaylistTimeline playlistTimeline = new PlaylistTimeline(holders,
                    currentPlayer.shuffleOrder);
            if (playlistTimeline.isEmpty() || -1 < playlistTimeline.windowCount) {
                // firstIndex follows shuffle mode, and the start position passes the same sentinel
                // that is later converted for the handler message.
                int firstIndex = playlistTimeline.getFirstWindowIndex(currentPlayer.shuffleModeEnabled);
                PlaybackInfo maskedInfo = currentPlayer.maskTimelineAndPosition(currentPlayer.playbackInfo, playlistTimeline, currentPlayer.getPeriodPositionUsOrMask(playlistTimeline, firstIndex, -9223372036854775807L));
                int newState = maskedInfo.playbackState;
                // Example: a non-empty timeline with firstIndex 0 and a masked state other than 1
                // gets state 2. An empty timeline, or an index at or past windowCount, gets state
                // 4. A firstIndex of −1, or a masked state of 1, keeps the masked state.
                if (firstIndex != -1 && newState != 1) {
                    newState = (playlistTimeline.isEmpty() || firstIndex >= playlistTimeline.windowCount) ? 4 : 2;
                }
                PlaybackInfo newInfo = maskedInfo.copyWithPlaybackState(newState);
                long startPositionUs = Util.msToUs(-9223372036854775807L);
                ShuffleOrder shuffleOrder2 = currentPlayer.shuffleOrder;
                // Message 17 carries the wrappers, the shuffle order, the first index and the
                // start position to the internal handler.
                currentPlayer.internalHandler.handler.obtainMessage(17,
                        new PlaylistUpdateMessage(wrappers, shuffleOrder2, firstIndex, startPositionUs)).sendToTarget();
                // The local playback info is updated at once with the masked timeline. The
                // discontinuity flag is set only when the period UID changes and the previous
                // timeline was not empty.
                currentPlayer.updatePlaybackInfo(newInfo, 0, 1,
                        !currentPlayer.playbackInfo.periodId.periodUid.equals(newInfo.periodId.periodUid) &&
                        !currentPlayer.playbackInfo.timeline.isEmpty(), 4,
                        currentPlayer.getCurrentPositionUsInternal(newInfo), -1, false);
            } else {
                throw new IllegalSeekPositionException();
            }
        }
        PlayerImpl preparedPlayer = this.player;
        if (preparedPlayer != null) {
            // prepare runs after the playlist is set; whenever intent data was present, the method
            // returns true.
            preparedPlayer.prepare();
            return true;
        }

        return true;
    }

    /**
     * An immersive value of true hides the system bars, and false shows them.
     */
    public final void setFullscreen(boolean immersive) {
        View decorView = getWindow().getDecorView();
        int sdkInt = Build.VERSION.SDK_INT;
        // API 31 and above go through an insets controller from the registry; if none is found,
        // the method returns without changing the bars.
        if (sdkInt >= 31) {
            WeakHashMap viewCache = WindowInsetsCompat.viewCache;
            LegacyInsetsController insetsController;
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
                            insetsController = new LegacyInsetsController(window, decorView);
                            break;
                        }
                    }
                    insetsController = null;
                    break;
                }
            } else {
                insetsController = WindowCompatRegistry.getInsetsController(decorView);
            }
            if (insetsController == null) {
                return;
            }
            // The bars behaviour is applied before the bars are shown or hidden; showing them also
            // prepares the window first.
            InsetsControllerCompat controller = insetsController.impl;
            controller.applyBarsBehavior();
            if (!immersive) {
                WindowInsetsHelper.prepareWindow(getWindow());
                controller.showSystemBars();
            } else {
                controller.hideSystemBars();
            }
        } else if (!immersive) {
            decorView.setSystemUiVisibility(0);
        } else {
            decorView.setSystemUiVisibility(4102);
        }
    }
}
