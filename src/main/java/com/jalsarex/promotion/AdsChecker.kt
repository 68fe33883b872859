/*
 * Watches an ad activity and, once a time limit passes, asks the user whether to close it.
 * startCheck records the activity and starts a coroutine that waits durationLimit milliseconds and
 * then calls showAlert. showAlert builds a dialog on that activity's UI thread, where Ok finishes
 * the activity and calls reset, and every choice is reported to the listener. isTarget reports
 * whether an activity should be watched; it depends on enabled, which ready sets and reset clears.
 */
package com.jalsarex.promotion

import android.app.Activity
import android.app.ActivityManager
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.util.Log
import com.bitmango.bitmangoext.NativeInterfaceListener
import com.unity3d.player.UnityPlayer
import java.io.PrintWriter
import java.io.StringWriter
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Holds one check at a time. startCheck cancels an earlier job before it overwrites adsActivity
 * and timeoutJob.
 */
object AdsChecker {
    private var gameActivity : Activity? = null
    private var activityManager : ActivityManager? = null
    private var timeoutJob : Job? = null
    @JvmStatic var adsActivity : Activity? = null
        private set
    /**
     * Timeout in milliseconds; it starts at 45,000, but reset sets it to 30,000, so after the
     * first reset the wait is 30 seconds unless setDurationLimit is called again.
     */
    private var durationLimit : Long = 45 * 1000L
    private var description = "Do you want to quit ad?"
    private var listener : NativeInterfaceListener? = null
    private var enabled = false

    @JvmStatic
    fun startCheck(activity : Activity) {
        Log.d("AdsChecker::startCheck","Check Start")
        adsActivity = activity
        timeoutJob?.cancel()
        // This job is not tied to any activity's lifecycle, and only reset or the next check cancels
        // it. If the ad closes without reset, the alert still fires after durationLimit ms.
        timeoutJob = GlobalScope.launch {
            // delay is cancellable, so a cancel during the wait stops the job before showAlert
            // runs.
            delay(durationLimit)
            Log.d("AdsChecker::startCheck","time over durationLimit")
            showAlert()
        }
    }
    fun showAlert(){
        Log.d("AdsChecker::showAlert","Show Alert : $description")
        // A local copy keeps the null check valid even if reset clears adsActivity on another
        // thread between the check and its use.
        val activity = adsActivity
        if(activity == null)
            return
        try {
            // The timer coroutine runs off the main thread, and Android dialogs must be built and
            // shown on the UI thread.
            activity.runOnUiThread {
                val dialogBuilder = AlertDialog.Builder(activity)
                dialogBuilder.setTitle("Quit Ad ?")
                dialogBuilder.setMessage(description)
                dialogBuilder.setPositiveButton("Ok", DialogInterface.OnClickListener { dialog, which ->
                    try {
                        Log.d("AdsChecker::onClickOk", "Click Ok")
                        listener?.alertButtonClicked("Ok")
                        // finish comes before reset, which clears adsActivity and cancels the
                        // timer so the next startCheck begins from a clean state.
                        activity.finish()
                        reset()
                    }
                    catch (ok_ex:Throwable) {
                        Log.d("AdsChecker::showAlert", "ok button fail!! adsActivity is null ?")
                        val sw = StringWriter()
                        val pw = PrintWriter(sw)
                        ok_ex.printStackTrace(pw)
                        // The stack trace goes to the listener as text, with false as the assert
                        // condition.
                        listener?.debuggerAssert(false,sw.toString())
                    }
                })
                // No leaves the activity and timer state unchanged; no new timer starts, so the
                // dialog returns only after another startCheck.
                dialogBuilder.setNegativeButton("No", DialogInterface.OnClickListener { dialog, which ->
                    Log.d("AdsChecker::onClickNo", "Click No")
                    listener?.alertButtonClicked("No")
                })
                dialogBuilder.setOnCancelListener(DialogInterface.OnCancelListener { dialog ->
                    Log.d("AdsChecker::onCancel", "Cancel")
                    listener?.alertButtonCanceled()
                })
                dialogBuilder.show()
            }
        } catch (ex:Throwable) {
            Log.d("AdsChecker::showAlert", "show fail !! adsActivity is null ?")
            val sw = StringWriter()
            val pw = PrintWriter(sw)
            ex.printStackTrace(pw)
            listener?.debuggerAssert(false,sw.toString())
        }
    }
    @JvmStatic
    fun ready() {
        enabled = true
    }
    @JvmStatic
    fun init() {
        Log.d("AdsChecker::Init","Start Init")
        // Fields are filled only while null, so repeated calls keep the first activity; the !!
        // throws if UnityPlayer.currentActivity is null on the first call.
        if(gameActivity == null)
            gameActivity = UnityPlayer.currentActivity
        if(activityManager == null) {
            activityManager =
                gameActivity!!.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        }
        Log.d("AdsChecker::Init","AdsChecker.Init()")
    }
    @JvmStatic
    fun setDurationLimit(limit: Long) {
        Log.d("AdsChecker::setDurationLimit", "Set Duration Limit : $limit")
        durationLimit = limit
    }
    @JvmStatic
    fun setDescription(desc:String) {
        Log.d("AdsChecker::setDescription", "Set Description : $desc")
        description = desc
    }
    @JvmStatic
    fun reset() {
        Log.d("AdsChecker::reset", "AdsChecker Reset")
        adsActivity = null
        timeoutJob?.cancel()
        // Restores 30,000 ms rather than the initial 45,000.
        durationLimit = 30 * 1000L
        timeoutJob = null
        enabled = false
    }
    @JvmStatic
    fun setListener(listener : NativeInterfaceListener) {
        Log.d("AdsChecker::setListener","set Listener")
        this.listener = listener
    }
    @JvmStatic
    fun isTarget(activity:Activity) : Boolean {
        // Returns false while disabled or for the one excluded class name; any other activity
        // returns true, so ready followed by an ad activity gives true.
        if(enabled == false)
            return false
        if (activity.localClassName == "com.jalsarex.core.CustomActivity")
            return false
        return true
    }
}
