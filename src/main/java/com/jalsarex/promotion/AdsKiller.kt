/*
 * Closes an ad activity on its own once a delay runs out. reserveKillAds stores the delay in
 * seconds, both listeners and the enabled flag. startCheck then records the activity and launches
 * a coroutine that waits killDelay milliseconds and calls killAds. killAds, on the activity's UI
 * thread, calls complete, finishes the activity and resets. Calling reserveKillAds before
 * startCheck is what makes the chosen delay apply.
 */
package com.jalsarex.promotion

import android.app.Activity
import android.util.Log
import com.bitmango.bitmangoext.NativeInterfaceListener
import java.io.PrintWriter
import java.io.StringWriter
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object AdsKiller {
    @JvmStatic var activity : Activity? = null
        private set
    private var timeoutJob : Job? = null
    private var killDelay = 45 * 1000L
    private var listener : NativeInterfaceListener? = null
    private var killListener : AdsKillerListener? = null
    private var enabled = false
    @JvmStatic
    fun startCheck(activity : Activity) {
        Log.d("AdsKiller::startCheck", "Check Start : $killDelay")
        this.activity = activity
        timeoutJob?.cancel()
        // Any earlier timer is cancelled, so at most one countdown stays active.
        timeoutJob = GlobalScope.launch {
            delay(killDelay)
            Log.d("AdsKiller::startCheck", "time over durationLimit")
            killAds()
        }
    }
    fun killAds(){
        val adsActivity = activity
        if(adsActivity == null)
            return
        try {
            // Runs on the UI thread because finish and listener callbacks must not run on the
            // coroutine's background thread.
            adsActivity.runOnUiThread {
                // complete call
                try {
                    Log.d("AdsKiller::killAds", "Start kill")
                    // complete runs while the activity is still open; if it throws, finish and
                    // reset are skipped and the error goes to debuggerAssert.
                    killListener?.complete()
                    adsActivity.finish()
                    reset()
                }
                catch (kill_ex:Throwable) {
                    Log.d("AdsKiller::killAds", "kill fail !! adsActivity is null ?")
                    val sw = StringWriter()
                    val pw = PrintWriter(sw)
                    kill_ex.printStackTrace(pw)
                    listener?.debuggerAssert(false,sw.toString())
                }
            }
        } catch (ex:Throwable) {
            Log.d("AdsChecker::killAds", "kill UiThread fail !! adsActivity is null ?")
            val sw = StringWriter()
            val pw = PrintWriter(sw)
            ex.printStackTrace(pw)
            listener?.debuggerAssert(false,sw.toString())
        }
    }
    @JvmStatic
    fun reserveKillAds(seconds: Long, akListener:AdsKillerListener, niListener:NativeInterfaceListener) {
        Log.d("AdsKiller::reserveKillAds", "Kill after $seconds seconds")
        // Converts seconds to milliseconds, e.g. 5 becomes 5,000.
        killDelay = seconds * 1000
        killListener = akListener
        listener = niListener
        enabled = true
    }
    @JvmStatic
    fun init() {
        Log.d("AdsKiller::Init","Start Init")
        Log.d("AdsKiller::Init","AdsKiller.Init()")
    }
    @JvmStatic
    fun reset() {
        Log.d("AdsKiller::reset", "AdsKillerReset")
        activity = null
        timeoutJob?.cancel()
        // Restores 30,000 ms, not the initial 45,000.
        killDelay = 30 * 1000L
        timeoutJob = null
        enabled = false
    }
    @JvmStatic
    fun isTarget(activity:Activity) : Boolean {
        // Same gate as AdsChecker.isTarget: false when not reserved or for the excluded class
        // name, true otherwise.
        if(enabled == false)
            return false
        if (activity.localClassName == "com.jalsarex.core.CustomActivity")
            return false
        return true
    }
}
