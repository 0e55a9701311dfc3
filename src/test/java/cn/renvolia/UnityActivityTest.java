/*
 * Robolectric tests that drive UnityActivity's entry points the way the Unity scripts would, then
 * read two Android log tags: what the Unity objects received (UnitySendMessage) and what the game
 * SDK was given (RenvoLia). Each test gets a fresh SDK singleton and a freshly set-up activity, so
 * the log lists start from that state. The private helpers run init or pay and then drain the main
 * looper before the assertions read the logs.
 */
package cn.renvolia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;

import cn.uc.gamesdk.RenvoLia;
import cn.uc.gamesdk.info.OrderInfo;

import com.norvivo.R;
import com.unity3d.player.UnityPlayer;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class UnityActivityTest
{
    /**
     * Dialog text and OnInitFailed payload; it must match the activity's string exactly, including
     * the ASCII comma.
     */
    private static final String NO_NETWORK = "网络未连接,请设置网络";

    /**
     * Kept so a test can drive later lifecycle steps, such as destroy, on the same activity.
     */
    private ActivityController<UnityActivity> controller;
    private UnityActivity activity;

    @Before
    public void setUp()
    {
        // The SDK is a static singleton, so without this reset an earlier test's initialisation,
        // session or pay answer would carry over, for example letting login succeed before init.
        RenvoLia.reset();
        // setup() takes the activity through create, start and resume before any entry point is
        // called.
        controller = Robolectric.buildActivity(UnityActivity.class).setup();
        activity = controller.get();
    }

    /** What the Unity objects received, as "object.method: text". */
    private static List<String> unity()
    {
        return logs("UnitySendMessage");
    }

    /** What the game SDK was given. */
    private static List<String> sdk()
    {
        return logs("RenvoLia");
    }

    private static List<String> logs(String tag)
    {
        // Keeps only the message text, in the order it was logged.
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    private static void idle()
    {
        // Runs work posted to the main looper so the activity's answers are logged before the
        // assertions read them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void init()
    {
        // "Game" becomes the prefix of every later Unity message, and "1234" shows up as gameId in
        // the initSDK record.
        activity.startInit("Game", "1234", "appKey", "0", "false", "uc", "0");
        idle();
    }

    private void pay()
    {
        // Traced: amount 6.0, "S1", "east", "p1", "42" and "7" are comma-joined into customInfo;
        // "7" is also roleId, 5 is grade and "t1" is transactionNumCP.
        activity.startPay(6f, "gems", "60 gems", "t1", "S1", "east", "p1", "42", "7", 0, 5);
        idle();
    }

    @Test
    public void launchesFromTheManifestLauncherEntry()
    {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(UnityActivity.class.getName(), launch.getComponent().getClassName());

        UnityActivity launched = Robolectric.buildActivity(UnityActivity.class, launch).setup().get();
        // Creating the launched activity makes it UnityPlayer.currentActivity.
        assertSame(launched, UnityPlayer.currentActivity);
        assertEquals(R.drawable.app_icon, app.getApplicationInfo().icon);
        assertEquals("Renvolia", launched.getString(R.string.app_name));
        assertNotNull(launched.getDrawable(R.drawable.app_icon));
    }

    @Test
    public void initWithoutNetworkShowsTheDialogAndFails()
    {
        ConnectivityManager cm = activity.getSystemService(ConnectivityManager.class);
        // A null active network counts as no network.
        shadowOf(cm).setActiveNetworkInfo(null);
        init();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(NO_NETWORK, shadowOf(dialog).getMessage().toString());
        assertEquals(List.of("Game.OnInitFailed: " + NO_NETWORK), unity());
        assertEquals(List.of(), sdk());

        // The positive button should open the system settings screen, started for a result.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());

        // An active network that is not connected counts as none.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        init();
        // The second attempt adds only one more OnInitFailed, and the SDK is still never called.
        assertEquals(2, unity().size());
        assertEquals(List.of(), sdk());
    }

    @Test
    public void initWithNetworkInitialisesTheSdk()
    {
        init();
        assertEquals(List.of("Game.OnInitOvered: init succeeded"), unity());
        assertTrue(sdk().contains("initSDK cpId=0, gameId=1234, serverId=0"));
    }

    @Test
    public void loginNeedsInitThenSendsTheSid()
    {
        // Before init there is no object name yet, so the failure goes to an object named ""
        // (".OnLoginFailed").
        activity.startLogin();
        init();
        activity.startLogin();
        String sid = RenvoLia.defaultSDK().getSid();
        assertNotNull(sid);
        // After init, login sends the SDK session id after a "###" prefix.
        assertEquals(List.of(".OnLoginFailed: not initialised", "Game.OnInitOvered: init succeeded",
                "Game.OnStartLogin: ###" + sid), unity());
    }

    @Test
    public void saveGameInfoSubmitsTheRole()
    {
        // The level 7 becomes the string "7" in the JSON, while zone 3 stays a number.
        activity.saveGameInfo(7, "Role", "r1", "S1", 3);
        assertEquals(List.of("submitExtendData loginGameRole "
                + "{\"roleId\":\"r1\",\"roleName\":\"Role\",\"roleLevel\":\"7\",\"zoneId\":3,\"zoneName\":\"S1\"}"), sdk());
    }

    @Test
    public void floatButtonIsCreatedShownAndHidden()
    {
        activity.setInitLocation(0);
        activity.showFlyingIcon(true);
        activity.showFlyingIcon(false);
        // setInitLocation(0) gives the position 100.0,50.0; the first show also creates the
        // button.
        assertEquals(List.of("createFloatButton", "showFloatButton at 100.0,50.0", "hideFloatButton"), sdk());
    }

    @Test
    public void memberCenterIsEntered()
    {
        activity.showMemberCenter();
        idle();
        assertEquals(List.of("enterUserCenter"), sdk());
    }

    @Test
    public void payReportsEachAnswer()
    {
        pay();
        init();
        pay();
        RenvoLia.defaultSDK().setPayAnswer(0, new OrderInfo("o1", 6f, 2, "alipay"));
        pay();
        RenvoLia.defaultSDK().setPayAnswer(-1, null);
        pay();
        // Traced: a pay before init gives NO_INIT; the fresh SDK's default unpaid answer gives
        // OnPayCanceled with empty text; code 0 joins the order fields with '#'; code -1 is
        // reported as OnPayResultUnknow with the code.
        assertEquals(List.of(".OnPayFailed: NO_INIT", "Game.OnInitOvered: init succeeded", "Game.OnPayCanceled: ",
                "Game.OnStartPay: o1#6.0#2#alipay", "Game.OnPayResultUnknow: -1"), unity());
        assertTrue(sdk().contains(
                "pay amount=6.0, customInfo=6.0,S1,east,p1,42,7, roleId=7, roleName=p1, grade=5, transactionNumCP=t1"));
    }

    @Test
    public void logoutRemovesTheFloatButtonOnce()
    {
        init();
        activity.startLogin();
        activity.startLogout();
        idle();
        assertTrue(sdk().contains("destoryFloatButton"));
        activity.startLogout();
        idle();
        // subList(2, 4) skips the init and login messages; the second logout has no session, so it
        // fails with NO_LOGIN.
        assertEquals(List.of("Game.OnStartLogout: logout succeeded", "Game.OnLogoutFailed: NO_LOGIN"),
                unity().subList(2, 4));
    }

    @Test
    public void backKeyExitsAndDestroyRemovesTheFloatButton()
    {
        // The back key is consumed and finishes the activity.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(activity.isFinishing());
        controller.destroy();
        // Destroy removes the float button even though the user never logged in.
        assertEquals(List.of("destoryFloatButton"), sdk());
    }
}
