// Stand-in for the UC game SDK, a sign-in and billing service that is not rebuilt here. It keeps
// only whether it was initialised and the current session, answers with the codes that the
// callers handle, and writes everything else it is given to the Android log.
package cn.uc.gamesdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import cn.uc.gamesdk.info.GameParamInfo;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;

import org.json.JSONObject;

import java.util.UUID;

public class RenvoLia
{
    private static final String TAG = "RenvoLia";
    private static RenvoLia instance = new RenvoLia();

    private UCCallbackListener<String> logoutListener;
    private boolean initialised;
    private String sid;
    private int payCode = -500;
    private OrderInfo payOrder;

    public static RenvoLia defaultSDK()
    {
        return instance;
    }

    /** For tests only: a fresh SDK, not initialised, that answers every payment unpaid. */
    public static void reset()
    {
        instance = new RenvoLia();
    }

    /** For tests only: the answer that every later payment gets. */
    public void setPayAnswer(int code, OrderInfo order)
    {
        payCode = code;
        payOrder = order;
    }

    private static void check(UCCallbackListener<?> listener) throws UCCallbackListenerNullException
    {
        if (listener == null)
        {
            throw new UCCallbackListenerNullException();
        }
    }

    public void setLogoutNotifyListener(UCCallbackListener<String> listener) throws UCCallbackListenerNullException
    {
        check(listener);
        logoutListener = listener;
    }

    public void setOrientation(UCOrientation orientation)
    {
        Log.i(TAG, "setOrientation " + orientation);
    }

    public void setLoginUISwitch(UCLoginFaceType type)
    {
        Log.i(TAG, "setLoginUISwitch " + type);
    }

    public void initSDK(Context context, UCLogLevel level, boolean enablePayHistory, GameParamInfo info,
            UCCallbackListener<String> listener) throws UCCallbackListenerNullException
    {
        check(listener);
        Log.i(TAG, "initSDK " + info);
        initialised = true;
        listener.callback(0, "init succeeded");
    }

    public void login(Context context, UCCallbackListener<String> listener) throws UCCallbackListenerNullException
    {
        check(listener);
        if (!initialised)
        {
            listener.callback(-10, "not initialised");
            return;
        }
        sid = UUID.randomUUID().toString();
        listener.callback(0, "login succeeded");
    }

    public void login(Context context, UCCallbackListener<String> listener, IGameUserLogin gameUserLogin,
            String gameAccountTitle) throws UCCallbackListenerNullException
    {
        login(context, listener);
    }

    public String getSid()
    {
        return sid;
    }

    public void submitExtendData(String type, JSONObject data)
    {
        Log.i(TAG, "submitExtendData " + type + " " + data);
    }

    public void createFloatButton(Activity activity, UCCallbackListener<String> listener)
            throws UCCallbackListenerNullException, UCFloatButtonCreateException
    {
        check(listener);
        Log.i(TAG, "createFloatButton");
    }

    public void showFloatButton(Activity activity, double x, double y, boolean visible) throws UCCallbackListenerNullException
    {
        Log.i(TAG, visible ? "showFloatButton at " + x + "," + y : "hideFloatButton");
    }

    public void destoryFloatButton(Activity activity)
    {
        Log.i(TAG, "destoryFloatButton");
    }

    public void enterUserCenter(Context context, UCCallbackListener<String> listener) throws UCCallbackListenerNullException
    {
        check(listener);
        Log.i(TAG, "enterUserCenter");
    }

    public void pay(Context context, PaymentInfo info, UCCallbackListener<OrderInfo> listener) throws UCCallbackListenerNullException
    {
        check(listener);
        Log.i(TAG, "pay " + info);
        if (!initialised)
        {
            listener.callback(-10, null);
            return;
        }
        listener.callback(payCode, payOrder);
    }

    public void logout() throws UCCallbackListenerNullException
    {
        check(logoutListener);
        if (!initialised)
        {
            logoutListener.callback(-10, "not initialised");
        }
        else if (sid == null)
        {
            logoutListener.callback(-11, "not logged in");
        }
        else
        {
            sid = null;
            logoutListener.callback(0, "logout succeeded");
        }
    }

    public void exitSDK(Context context, UCCallbackListener<String> listener)
    {
        listener.callback(-702, "exit");
    }
}
