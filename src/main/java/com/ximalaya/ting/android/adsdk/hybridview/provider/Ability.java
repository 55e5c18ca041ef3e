package com.ximalaya.ting.android.adsdk.hybridview.provider;

/**
 * A registered ability: its class, and its instance once made.
 */
final class Ability<T> {
    final Class<? extends T> abilityCls;
    T abilityImpl;

    Ability(Class<? extends T> abilityCls, T abilityImpl) {
        this.abilityCls = abilityCls;
        this.abilityImpl = abilityImpl;
    }
}
