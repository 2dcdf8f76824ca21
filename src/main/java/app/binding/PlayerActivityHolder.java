/*
 * Keeps a PlayerActivity so it can be passed where an e0_2 is expected; it adds no behaviour of
 * its own.
 */
package app.binding;

import o3.e0_2;

import ru.welbero.kinotrend.ui.PlayerActivity;

public final class PlayerActivityHolder implements e0_2 {
    public final PlayerActivity activity;

    public PlayerActivityHolder(PlayerActivity playerActivity) {
        this.activity = playerActivity;
    }
}
