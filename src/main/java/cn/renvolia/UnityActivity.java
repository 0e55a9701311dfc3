/*
 * Connects a Unity game to the RenvoLia game SDK on Android, covering init, login, payment,
 * logout, exit, the float button and role data. Most public methods post their SDK call to the
 * main thread and return at once. Results come back later through UCCallbackListener callbacks,
 * which forward them to Unity with UnityPlayer.UnitySendMessage to the GameObject named in
 * unityRecvObjName. Only startInit sets that name, so it has to run first for the other callbacks
 * to reach a real object. Success payloads join their fields with '#', and the back key is routed
 * into the SDK exit flow.
 */
package cn.renvolia;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;

import cn.uc.gamesdk.GameUserLoginResult;
import cn.uc.gamesdk.IGameUserLogin;
import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.UCCallbackListenerNullException;
import cn.uc.gamesdk.UCFloatButtonCreateException;
import cn.uc.gamesdk.RenvoLia;
import cn.uc.gamesdk.UCLogLevel;
import cn.uc.gamesdk.UCLoginFaceType;
import cn.uc.gamesdk.UCOrientation;
import cn.uc.gamesdk.info.FeatureSwitch;
import cn.uc.gamesdk.info.GameParamInfo;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import org.json.JSONObject;

public class UnityActivity extends UnityPlayerActivity
{
    /**
     * Log tag used only inside the game-account login branch; every other log call passes its own
     * literal tag.
     */
    private static final String TAG = "[UCSDK]";

    /**
     * Name of the Unity GameObject that receives every UnitySendMessage call. The callbacks read
     * this field when they fire, not when they are created. A later startInit with another name
     * therefore also redirects callbacks that are still pending.
     */
    String unityRecvObjName = "";

    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() 
    {
        super.onResume();
    }

    @Override
    protected void onPause() 
    {
        super.onPause();
    }
    
    @Override
    public void onDestroy()
    {
        // super.onDestroy runs first; removing the float button is then queued on the UI thread of
        // UnityPlayer.currentActivity. Any exception from posting is only logged.
        super.onDestroy();
        try
        {
            UnityPlayer.currentActivity.runOnUiThread(new Runnable() 
            {
                @Override
                public void run() 
                {
                    RenvoLia.defaultSDK().destoryFloatButton(UnityPlayer.currentActivity);
                }
            });
        }
        catch (Exception e)
        {
            Log.v("[SDKException]", e.getMessage());
        }
    }
    
	/**
	 * Must run on a thread with a Looper, since it builds and shows a dialog; startInit calls it
	 * from a main-looper runnable. It returns false as soon as the dialog is shown and does not
	 * wait for the user's choice.
	 */
	public boolean checkNetwork() {
		 boolean isAccess = false;		 
		 if (!APNUtil.isNetworkAvailable(this))
		 {		        
		            AlertDialog.Builder ab = new AlertDialog.Builder(this);
		            ab.setMessage("网络未连接,请设置网络");
		            ab.setPositiveButton("设置",
		                   new DialogInterface.OnClickListener() {
		                             public void onClick(DialogInterface dialog, int which) {
		                            	 // Opens the system settings screen with request code 0;
		                            	 // the network is not checked again in this method.
		                            	 Intent intent = new Intent(Settings.ACTION_SETTINGS);
		                            	 startActivityForResult(intent, 0);
		                             }
		                      }
		            );
		            ab.setNegativeButton("退出", 
		                 new DialogInterface.OnClickListener() {
		                              public void onClick(DialogInterface dialog, int which) {
		                                     // Ends the whole process at once, without going
		                                     // through the SDK exit flow in startExitGame.
		                                     System.exit(0);
		                              }			            
		                }
		            );
		            
		            ab.show();
		 }
		 else
		 {
			 isAccess = true;
		 }
		 return isAccess;
	}

    //初始化示例函数
    public void startInit(String objName, String gameId, String appKey,
			String clientChannel, String isOrientationSensor, String channel,
			String gmLogin) 
    {
        // Stored before anything is posted, so the callbacks created in the runnable already see
        // the new target name.
        unityRecvObjName = objName;
    	// Both ids are fixed at 0 here and passed into GameParamInfo below; only gameId comes from
    	// the caller.
    	int cpId = 0;
		int serverId = 0;
        Log.v("[SDK]", "UnityActivity.startInit:gameId = "+gameId +", appKey = "+ appKey +", cpId = "+clientChannel +", serverId = "+gmLogin);
		
        try {        	
            // A main-looper Handler always queues the runnable. Even when startInit is called on
            // the main thread, the init work runs after this method has returned, unlike
            // runOnUiThread, which runs inline on the UI thread.
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(new Runnable() {
                public void run() {
                	
				  // When offline, Unity gets OnInitFailed with the same text the dialog shows, and
				  // init is not retried by this code.
				  if (!checkNetwork())
					{
						UnityPlayer.UnitySendMessage(unityRecvObjName, "OnInitFailed", "网络未连接,请设置网络");
						return;					
                	}
				  else
					{
					  try 
					  	{
						// The logout listener is registered before initSDK. If registering it
						// throws, Unity gets OnInitFailed and initSDK is never called.
						RenvoLia.defaultSDK().setLogoutNotifyListener(new UCCallbackListener<String>() 
						{

							@Override
							public void callback(int logoutCode, String msg) {
								Log.v("[SDK]", "received logout notification: logoutCode=" + logoutCode + ", msg=" + msg);
								// Codes -2, -10 and -11 become OnLogoutFailed with FAIL, NO_INIT
								// and NO_LOGIN. Any code not listed is logged only, and Unity
								// hears nothing.
								switch (logoutCode)
								{

									case -2:
										UnityPlayer.UnitySendMessage(unityRecvObjName, "OnLogoutFailed", "FAIL");
										break;
									case -10:
										UnityPlayer.UnitySendMessage(unityRecvObjName, "OnLogoutFailed", "NO_INIT");
										break;
									case -11:
										UnityPlayer.UnitySendMessage(unityRecvObjName, "OnLogoutFailed", "NO_LOGIN");
										break;
									case 0:
										// On a successful logout the float button is removed
										// before Unity is told through OnStartLogout.
										RenvoLia.defaultSDK().destoryFloatButton(UnityPlayer.currentActivity);
										UnityPlayer.UnitySendMessage(unityRecvObjName, "OnStartLogout", msg);									
										break;
								}
							}
						});
					} catch (UCCallbackListenerNullException e) {
						UnityPlayer.UnitySendMessage(unityRecvObjName, "OnInitFailed", "setLogoutNotifyListener failed");
						return;
					}
				
       				try {
						GameParamInfo gpi = new GameParamInfo();
						gpi.setCpId(cpId);
						// Integer.parseInt throws NumberFormatException for a null or non-numeric
						// gameId such as "abc". The generic catch below turns that into
						// OnInitFailed with the text "Exception".
						gpi.setGameId(Integer.parseInt(gameId));
						gpi.setServerId(serverId);
						gpi.setFeatureSwitch(new FeatureSwitch(true,false));
						// Orientation and login UI type are set before initSDK, so they are in
						// place when the SDK initialises.
						RenvoLia.defaultSDK().setOrientation(UCOrientation.LANDSCAPE);
						RenvoLia.defaultSDK().setLoginUISwitch(UCLoginFaceType.USE_WIDGET);
						RenvoLia.defaultSDK().initSDK(UnityPlayer.currentActivity, UCLogLevel.DEBUG, false, gpi, new UCCallbackListener<String>() {

							@Override
							public void callback(int code, String msg) {
								Log.v("[SDK]", "RenvoLia init result: code=" + code + ", msg=" + msg);
								// Only code 0 returns early with OnInitOvered; every other code
								// falls through to OnInitFailed with the SDK message. For example,
								// code -2 with msg "x" sends OnInitFailed "x".
								switch (code) {
								case 0:
									UnityPlayer.UnitySendMessage(unityRecvObjName, "OnInitOvered", msg);
									return;
								}
								UnityPlayer.UnitySendMessage(unityRecvObjName, "OnInitFailed", msg);
							}
						});
					} catch (UCCallbackListenerNullException e) {
						e.printStackTrace();
						UnityPlayer.UnitySendMessage(unityRecvObjName, "OnInitFailed", "UCCallbackListenerNullException");
					}catch(Exception e){
						e.printStackTrace();
						UnityPlayer.UnitySendMessage(unityRecvObjName, "OnInitFailed", "Exception");
					}		
				}
              }
            });
        } catch (Exception e) {
            e.printStackTrace();
            UnityPlayer.UnitySendMessage(unityRecvObjName, "OnInitFailed", "Exception");

        }
    }

    //执行登录示例函数
    //游戏调用该方法进行登录操作
    public void startLogin() 
    {
        Log.v("[SDK]", "UnityActivity.startLogin");
    	try{
	        // runOnUiThread runs the block inline when startLogin is already on the UI thread, and
	        // otherwise queues it.
	        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
	            public void run() {
	            	try {
	            		// The local flag picks between two login overloads. One also takes an
	            		// IGameUserLogin handler and an account title; the other takes just the
	            		// activity and listener.
	            		boolean enableGameAccount = false;
	            	    if(enableGameAccount) {
	            	        String gameAccountTitle = "Account";
	            	        RenvoLia.defaultSDK().login(UnityPlayer.currentActivity, new UCCallbackListener<String>() {

	            	        	@Override
	            	            public void callback(int code, String msg) {
	            	    			Log.d(TAG, "RenvoLia login result: code=" + code + ", msg=" + msg);
	            	                switch (code) {
	            	                    case 0:
	            	                        //取得用户的会话ID
	            	                    	RenvoLia.defaultSDK().getSid();
	            	                    	String accountId = "";
	            				    		String uid = "";
	            				    		String userName = "";
	            				    		String sessionId = RenvoLia.defaultSDK().getSid();
	            				 		   UnityPlayer.UnitySendMessage(unityRecvObjName, "OnStartLogin", accountId + "#" + uid + "#" + userName + "#" + sessionId);
	            	                        break;
	            	                    case -10:
	            	                   	 	// In this branch failure messages carry a "login
	            	                   	 	// result: code=..., msg=..." prefix, while the other
	            	                   	 	// branch forwards the raw SDK message.
	            	                   	 	UnityPlayer.UnitySendMessage(unityRecvObjName, "OnLoginFailed", "login result: code=" + code + ", msg=" + msg);
	            	                        break;
	            	                    case -600:
	            	                    	UnityPlayer.UnitySendMessage(unityRecvObjName, "OnLoginCanceled", "login result: code=" + code + ", msg=" + msg);
	            	                        break;
	            	                    default:
	            	                        break;
	            	                }
	            	            }
	            	
	            	        },/*设置游戏渠道帐号接口*/ new IGameUserLogin() {
	            	        public GameUserLoginResult process(String username, String password) {
	            	            Log.d(TAG, "Received game user login operation callback: username=" + username);
	            	            GameUserLoginResult gulr = new GameUserLoginResult();
	            	            gulr.setLoginResult(-203);
	            	            //进行渠道帐号的验证
	            	            try {
	            	                int loginResultCode = -201;
	            	                String sid="";
	            	                //暂时没有实现认证过程
	            	                boolean authed=false;
	            	                if (authed) {
	            	                    gulr.setLoginResult(loginResultCode);
	            	                    gulr.setSid(sid);
	            	                } else {
	            	                    gulr.setLoginResult(-201);
	            	                }
	            	            } catch (Throwable e) {
	            	                Log.e(TAG, e.getMessage(), e);
	            	                gulr.setLoginResult(-203);
	            	                gulr.setSid("");
	            	            }
	            	            Log.d(TAG, "return game user login result: loginResultCode=" + gulr.getLoginResult() + ", sid=" + gulr.getSid());
	            	            return gulr;
	            	        }
	            	}, gameAccountTitle);
	            	    }else{
	            	        RenvoLia.defaultSDK().login(UnityPlayer.currentActivity, new UCCallbackListener<String>() {

	            	    		@Override
	            	            public void callback(int code, String msg) {
	            	    			Log.v("[SDK]", "RenvoLia login result: code=" + code + ", msg=" + msg);
	            	                // Code 0 sends OnStartLogin, -10 sends OnLoginFailed and -600
	            	                // sends OnLoginCanceled. Any other code is logged only, so
	            	                // Unity gets no reply for it.
	            	                switch (code) {
	            	                    case 0:
	            	                        //取得用户的会话ID
	            	                    	String accountId = "";
	            				    		String uid = "";
	            				    		String userName = "";
	            				    		String sessionId = RenvoLia.defaultSDK().getSid();
	            				    		// The first three fields are always empty, so Unity
	            				    		// receives "###" followed by the session id. For
	            				    		// example, sid "abc" gives "###abc", and the receiver
	            				    		// must split on '#' and keep the fourth part.
	            				    		UnityPlayer.UnitySendMessage(unityRecvObjName, "OnStartLogin", accountId + "#" + uid + "#" + userName + "#" + sessionId);
	            	                        break;
	            	                    case -10:
	            	                    	UnityPlayer.UnitySendMessage(unityRecvObjName, "OnLoginFailed", msg);
	            	                        break;
	            	                    case -600:
	            	                    	UnityPlayer.UnitySendMessage(unityRecvObjName, "OnLoginCanceled", msg);
	            	                        break;
	            	                    default:
	            	                        break;
	            	                }
	            	            }
	            	    	});
	            	    }
		            } catch (Exception e) {
		                e.printStackTrace();
		                Log.v("[SDK]", e.getMessage(), e);
				    }
				}
	        });
    	}catch(Exception e){
    		Log.v("[SDKException]", e.getMessage());
    	}

    }

   //保存游戏信息示例函数
    public void saveGameInfo(int lv, String roleName, String roleID, String serverName, int serverID)
    {
        // Runs on the caller's thread, not posted. Any failure is only printed, without telling
        // Unity.
        try {
            JSONObject jsonExData = new JSONObject();
            
            jsonExData.put("roleId", roleID);
            jsonExData.put("roleName", roleName);
            // Level goes in as a string, so 12 becomes "12", while zoneId stays a JSON number.
            jsonExData.put("roleLevel", ""+lv);
            jsonExData.put("zoneId", serverID);
            jsonExData.put("zoneName",serverName);
            // Submitted under the key "loginGameRole"; the log line after it is reached only when
            // this call does not throw.
            RenvoLia.defaultSDK().submitExtendData("loginGameRole", jsonExData);
            
            
            Log.e("[SDK]", "提交游戏扩展数据功能调用成功");
        } catch (Exception e) 
        {
        	e.printStackTrace();
        }
        
    }
    
    
    //创建悬浮按钮
    public void setInitLocation(int dir)
    {
    	Log.v("[SDK]", "UnityActivity.setInitLocation:"+dir);
    	
    	 // Creation is queued on the UI thread. The listener only logs float-menu events, and
    	 // Unity is never told about them.
    	 UnityPlayer.currentActivity.runOnUiThread(new Runnable() 
    	 {
             public void run() 
             {       
             	try {
     				RenvoLia.defaultSDK().createFloatButton(UnityPlayer.currentActivity,new UCCallbackListener<String>() {

			    		@Override
			    		public void callback(int code, String msg) {
			    			Log.v("[SDK]", "Received float menu operation: code=" + code + ", msg=" + msg);
			    		}
			    	});
				} catch (UCCallbackListenerNullException e) {
					e.printStackTrace();
				} catch (UCFloatButtonCreateException e) {
					e.printStackTrace();
				}
             }
         });    
    }
    
    //设置悬浮按钮是否显示，x,y是悬浮按钮的位置
    public void showFlyingIcon(boolean show)
    {
        Log.v("[SDK]", "UnityActivity.showFlyingIcon");
       
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            public void run() {
            	try {
            		// The position is fixed at 100.0, 50.0; the caller chooses only whether the
            		// button is shown.
            		RenvoLia.defaultSDK().showFloatButton(UnityPlayer.currentActivity, 100.0d, 50.0d, show);
            		
        		} catch (UCCallbackListenerNullException e) {
        			e.printStackTrace();
        		}
            }
        });
    }

    //进入用户中心示例函数
    public void showMemberCenter() 
    {
        Log.v("[SDK]", "UnityActivity.showMemberCenter");
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            public void run() {
	        	try 
	        	{        		
	        		// Passes the application context rather than the activity. The listener only
	        		// logs, so Unity gets no result from the user center.
	        		RenvoLia.defaultSDK().enterUserCenter(UnityPlayer.currentActivity.getApplicationContext(),
	        		    		new UCCallbackListener<String>() 
	        				{
	        		    		
	        		    		@Override
	        		    		public void callback(int code, String data) 
	        		    		{
	        		    			Log.v("[SDK]", "Received user center notification: code=" + code + ", data=" + data);
	        		    		}
	        		    	});	            				
		          } catch (Exception e) {
			            e.printStackTrace();
			            Log.v("[SDK]", e.getMessage(), e);
			      }
	            }
        });

    }


    //支付示例函数
    public void startPay(float money, String productName, String body, String transNo, String serverName, String area, String playerName, String userID, String actorID, int vipLv, int lv) {
        Log.v("[SDK]", "UnityActivity.startPay:money="+money+",productName="+productName+",body="+body+",transNo="+transNo+",serverName="+ serverName+",playerName="+playerName);
        try {
	        Handler mainHandler = new Handler(Looper.getMainLooper());
	        mainHandler.post(new Runnable() {
	            public void run() {
	
					// The PaymentInfo is built on the main thread inside the runnable, using the
					// values captured from startPay's arguments.
					PaymentInfo pInfo = new PaymentInfo();
					// Six fields are joined by commas in this order: money, serverName, area,
					// playerName, userID, actorID. For example, 6.0, "S1", "A", "P", "U1", "R9"
					// gives "6.0,S1,A,P,U1,R9".
					pInfo.setCustomInfo(money + "," + serverName +
							"," + area + "," + playerName +
							"," + userID + "," + actorID);
					pInfo.setRoleId(actorID);
					pInfo.setRoleName(playerName);
					pInfo.setGrade(lv + "");
					pInfo.setAmount(money);
					pInfo.setTransactionNumCP(transNo);					
	    			try {
	    				RenvoLia.defaultSDK().pay(UnityPlayer.currentActivity.getApplicationContext(), pInfo, new UCCallbackListener<OrderInfo>() {

	    					@Override
	    					public void callback(int statusCode, OrderInfo orderInfo) {
	    						Log.v("[SDK]", "receive pay callback, code=" + statusCode);
    							// Code -10 sends OnPayFailed NO_INIT and -500 sends OnPayCanceled
    							// with an empty string. Any other non-zero code sends
    							// OnPayResultUnknow with the code as text, such as "-2".
    							if(statusCode == -10){
    								UnityPlayer.UnitySendMessage(unityRecvObjName, "OnPayFailed", "NO_INIT");
    							}else if (statusCode == 0 ){    								
    								// When status is 0 but orderInfo is null, no message reaches
    								// Unity. Otherwise the payload is
    								// orderId#amount#payWay#payWayName, for example
    								// "O1#6.0#3#Card".
    								if(orderInfo != null){
    									String orderId = orderInfo.getOrderId();
    	    							float amount = orderInfo.getOrderAmount();
    	    							int payWay = orderInfo.getPayWay();
    	    							String payWayName = orderInfo.getPayWayName();
    	    							UnityPlayer.UnitySendMessage(unityRecvObjName, "OnStartPay", orderId + "#" + amount + "#" + payWay + "#" + payWayName);
    								}
    							}
    							else if (statusCode == -500){
    								UnityPlayer.UnitySendMessage(unityRecvObjName, "OnPayCanceled", "");
    							}
    							else 
    							{
    								UnityPlayer.UnitySendMessage(unityRecvObjName, "OnPayResultUnknow", statusCode+"");	
    							}
    	    				}
    	    			});
    			} catch (UCCallbackListenerNullException e) {
    				e.printStackTrace();
       			}
	    				         
	            }
	        });
        } catch (Exception e) {
            e.printStackTrace();
            Log.v("[SDK]", e.getMessage(), e);
        }
    }

    /* 登出示例函数
    */
    public void startLogout() {
        Log.v("[SDK]", "UnityActivity.startLogout");
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            public void run() {
	        	 try 
	        	 {
	 				// The result of logout arrives through the listener registered in startInit,
	 				// not here. Without that earlier registration, Unity hears nothing from this
	 				// call.
	 				RenvoLia.defaultSDK().logout();			
	 			} catch (UCCallbackListenerNullException e) {
	 				e.printStackTrace();
	 			}
            }
        });

    }

    //切换登录示例函数
    public void startSwitchLogin() {
        Log.v("[SDK]", "UnityActivity.startSwitchLogin");

        //UC这边现在不提供这个功能，显提示
        Log.v("[SDK]", "this sdk can noe support switch login! ");
    }

    //退出游戏示例函数
    public void startExitGame() 
    {
        Log.v("[SDK]", "UnityActivity.startExitGame");
        try {
            UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                public void run() {
                	 // The listener reacts to a single code: -702 finishes this activity. Any
                	 // other code sends OnExitGameCanceled with the SDK data, so the game keeps
                	 // running.
                	 RenvoLia.defaultSDK().exitSDK(UnityPlayer.currentActivity,new UCCallbackListener<String>() {
        				
    					@Override
    					public void callback(int code, String data) 
    					{
    						Log.v("[SDK]", "Exit SDK notification: code=" + code + ", data=" + data);
        					switch (code) {
        					case -702:
        						// Finishing sends no message to Unity, and the float button is
        						// then removed by onDestroy.
        						UnityActivity.this.finish();
        						break;
        					default:
        						UnityPlayer.UnitySendMessage(unityRecvObjName, "OnExitGameCanceled", data);
        						break;        					
        					}
            			}					
            		});

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Log.v("[SDK]", e.getMessage(), e);
        }
    }


    //获取用户信息示例函数
    public void getUserInfo() 
    {
    	 Handler mainHandler = new Handler(Looper.getMainLooper());
         mainHandler.post(new Runnable() {
             public void run() {
             	}
         });	      
    }

    //手机按钮监控程序
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) 
    {
        switch (keyCode) {
            // The back key is consumed by returning true, so the default back handling never runs
            // and the SDK exit flow decides instead. Every other key goes to the Unity player
            // activity.
            case KeyEvent.KEYCODE_BACK:
            	
            	startExitGame();
            
                return true;
            default:
                return super.onKeyDown(keyCode, event);

        }
    }

}
