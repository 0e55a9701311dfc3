// Stand-in for the Unity engine's UnityPlayer (the engine is a host and is not rebuilt here).
// UnitySendMessage writes each message that a Unity object would receive to the Android log.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer
{
    public static Activity currentActivity;

    public static void UnitySendMessage(String objName, String method, String text)
    {
        Log.i("UnitySendMessage", objName + "." + method + ": " + text);
    }
}
