package cn.renvolia;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import static org.robolectric.Shadows.shadowOf;

/**
 * The example: plays the Unity scripts' part. Android (Robolectric) launches UnityActivity, the
 * scripts call each entry point once. Every Android log line is printed: the messages Unity would
 * receive (tag UnitySendMessage) and what the game SDK was given (tag RenvoLia).
 * Run it alone: mvn -q test -Dtest=Example
 */
@RunWith(RobolectricTestRunner.class)
public class Example
{
    @Test
    public void run()
    {
        ShadowLog.stream = System.out;
        UnityActivity activity = Robolectric.buildActivity(UnityActivity.class).create().start().resume().get();
        activity.startInit("GameManager", "543698", "appKey", "0", "false", "uc", "0");
        shadowOf(Looper.getMainLooper()).idle();
        activity.startLogin();
        activity.saveGameInfo(12, "Hero", "10001", "Server 1", 1);
        activity.setInitLocation(0);
        activity.showFlyingIcon(true);
        activity.showMemberCenter();
        activity.startPay(6f, "gems", "60 gems", "T0001", "Server 1", "east", "Hero", "42", "10001", 0, 12);
        activity.startLogout();
        shadowOf(Looper.getMainLooper()).idle();
        activity.startExitGame();
    }
}
