package com.jalsarex.promotion

/**
 * Implemented by the game's script and handed to AdsKiller.reserveKillAds; complete is called just
 * before the ad activity is finished.
 */
interface AdsKillerListener {
    fun complete()
}
