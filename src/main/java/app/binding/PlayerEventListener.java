/*
 * Listens to player events for a PlayerActivity through the x0_2 interface. Every callback is
 * empty except d, which reacts to its int argument: 4 ends the activity with
 * finishAfterTransition, and 3 makes the activity's quality button visible.
 */
package app.binding;

import android.view.View;

import androidx.media3.exoplayer.ExoPlaybackException;

import java.util.List;

import m1.k0_2;
import m1.m1_2;
import m1.n0_2;
import m1.o1_2;
import m1.o_2;
import m1.p1_2;
import m1.q0_2;
import m1.t0_2;
import m1.v0_2;
import m1.w0_2;
import m1.x0_2;
import m1.y0_2;

import ru.welbero.kinotrend.ui.PlayerActivity;

public final class PlayerEventListener implements x0_2 {
    public final PlayerActivity activity;

    public PlayerEventListener(PlayerActivity playerActivity) {
        this.activity = playerActivity;
    }

    /**
     * Empty overrides like this one satisfy x0_2 and ignore the event.
     */
    @Override
    public final void A() {
    }

    @Override
    public final void C(m1_2 parameters) {
    }

    @Override
    public final void D(boolean z) {
    }

    @Override
    public final void E(ExoPlaybackException exoPlaybackException) {
    }

    @Override
    public final void F(v0_2 playbackParameters) {
    }

    @Override
    public final void G(ExoPlaybackException exoPlaybackException) {
    }

    @Override
    public final void H(List list) {
    }

    @Override
    public final void K(int i, boolean z) {
    }

    @Override
    public final void L(n0_2 tracks) {
    }

    @Override
    public final void M(int i, boolean z) {
    }

    @Override
    public final void Q(boolean z) {
    }

    @Override
    public final void a() {
    }

    @Override
    public final void c(int i) {
    }

    @Override
    public final void e(m1.e_2 audioAttributes) {
    }

    @Override
    public final void f(int i) {
    }

    @Override
    public final void g(o1_2 parameters) {
    }

    @Override
    public final void h(k0_2 mediaItem, int i) {
    }

    @Override
    public final void i(t0_2 metadata) {
    }

    @Override
    public final void j(p1_2 playlistMetadata) {
    }

    @Override
    public final void k(boolean z) {
    }

    @Override
    public final void l(o1.c_2 cueGroup) {
    }

    @Override
    public final void m(int i, int i2) {
    }

    @Override
    public final void o(int i) {
    }

    @Override
    public final void q(w0_2 events) {
    }

    @Override
    public final void r(q0_2 error) {
    }

    @Override
    public final void u() {
    }

    @Override
    public final void v(int i, y0_2 oldPosition, y0_2 newPosition) {
    }

    @Override
    public final void w(o_2 videoSize) {
    }

    @Override
    public final void z(boolean z) {
    }

    @Override
    public final void d(int i) {
        // The two checks are separate ifs, so any value other than 3 or 4 does nothing.
        if (i == 4) {
            // finishAfterTransition lets the activity run its exit transition before closing.
            this.activity.finishAfterTransition();
        }
        if (i == 3) {
            View view = this.activity.qualityButton;
            // qualityButton can be null, and then nothing is shown.
            if (view != null) {
                // 0 is View.VISIBLE; PlayerTrackSelectionClickListener sets 8, View.GONE, when its
                // renderer scan finds no match.
                view.setVisibility(0);
            }
        }
    }
}
