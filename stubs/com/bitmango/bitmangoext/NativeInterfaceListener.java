// Stand-in for the bitmangoext library's listener interface (on no registry), which the game's
// script implements to hear the ad alert's answers and the plug-in's failures.
package com.bitmango.bitmangoext;

public interface NativeInterfaceListener {
    void alertButtonClicked(String button);

    void alertButtonCanceled();

    void debuggerAssert(boolean condition, String message);
}
