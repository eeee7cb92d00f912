/*
 * Bridges the game to the Efunfun SDK for login, server choice, payment, customer service, guest
 * binding, sharing and Facebook friends, and handles the Back key. The static j* entry points pack
 * their arguments into a Message and post it to one static Handler. The Handler dispatches to the
 * single instance saved by init, so the SDK calls run on the handler's thread. Login and server
 * selection share the user, serverInfo and isLoginBack fields. Results go back through the native
 * loginedBack and chooseServerBack methods. init must run before any message is handled, because
 * the handler reaches both the instance and the Facebook plugin through static fields.
 */
package com.selnoren.funm.platform;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.efunfun.efunfunplatformbasesdk.dto.EfunfunServerInfo;
import com.efunfun.efunfunplatformbasesdk.dto.EfunfunUser;
import com.efunfun.efunfunplatformbasesdk.listener.EfunfunBindListener;
import com.efunfun.efunfunplatformbasesdk.listener.EfunfunChangeServiceListener;
import com.efunfun.efunfunplatformbasesdk.listener.EfunfunCheckVersionListener;
import com.efunfun.efunfunplatformbasesdk.listener.EfunfunLoginListener;
import com.efunfun.efunfunplatformbasesdk.listener.EfunfunPageCloseListener;
import com.efunfun.efunfunplatformbasesdk.listener.EfunfunUserServiceListener;
import com.efunfun.efunfunplatformbasesdk.util.EfunfunBasePlatform;
import com.efunfun.efunfunplatformbasesdk.util.EfunfunLog;
import com.selnoren.funm.FunmAndroid;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class EfunfunPlatform extends PlatformBase {

	/**
	 * Message codes for the static handler; CHECK_SERVER and the FacebookPlugin codes share the
	 * same switch, so a new code must not reuse any of their values.
	 */
	public static final int SHOW_LOGIN = 1;
	public static final int SHOW_SERVERLIST = 2;
	public static final int PAY_HANDLER = 3;
	public static final int BIND_GUEST = 4;
	public static final int CS_CENTER = 5;
	public static final int SWITCH_ACCOUNT = 6;
	public static final int CHANGE_SERVICE = 7;
	public static final int SHARE_TO_LINE = 8;
	public static final int CREAT_ROLE = 9;
	public static final int SUBMIT_ROLE_INFO = 10;

	/**
	 * Breadcrumb tags passed to FunmAndroid.setBuglyLog at each login stage, so a log shows how
	 * far login got: version check, login view, login success.
	 */
	public static final String BUGLY_LOG_CHECK_VERSION = "checkVesion";
	public static final String BUGLY_LOG_SHOW_LOGIN = "showLogin";
	public static final String BUGLY_LOG_LOGIN_SUCC = "loginSuccess";

	/**
	 * 分享到line
	 */
	private final String LINE_STRING = "年度最可愛橫版動作冒險遊戲【彩虹物語】正式登場，夢幻旅程全面展開！炫麗流暢動作，多段連擊，最強震撼範圍技能，完美可愛動作冒險體驗，讓大家愛不釋手，馬上加入體驗吧：ra.example";

	private final String TAG = "EfunPlugin";

	/**
	 * share to facebook
	 */
	private static FacebookPlugin _fbPlugin = null;

	/**
	 * Each j* method only posts a message, so the SDK work happens later on the handler's thread,
	 * not on the caller's.
	 */
	public static void jshowLogin() {
		handler.sendEmptyMessage(SHOW_LOGIN);
	}

	public static void jshowServerList() {
		handler.sendEmptyMessage(SHOW_SERVERLIST);
	}

	public static void jbindGuestUser() {
		handler.sendEmptyMessage(BIND_GUEST);
	}

	public static void jCreatRole() {
		handler.sendEmptyMessage(CREAT_ROLE);
	}

	/**
	 * 
	 * @param sid
	 */
	public static void jCreatRole(String sid) {
		// The server id travels in msg.obj and is cast back to String in the handler.
		Message msg = new Message();
		msg.what = CREAT_ROLE;
		msg.obj = sid;
		handler.sendMessage(msg);
	}

	/**
	 * Role data travels in a Bundle under fixed keys; _submitRoleInfo reads only serverName and
	 * roleId.
	 */
	public static void jSubmitRoleInfo(String serverId, String serverName,
			String roleId, String roleName, String roleLevel, String balance,
			String partyName, String vipLevel) {
		Bundle bundle = new Bundle();
		bundle.putString("serverId", serverId);
		bundle.putString("serverName", serverName);
		bundle.putString("roleId", roleId);
		bundle.putString("roleName", roleName);
		bundle.putString("roleLevel", roleLevel);
		bundle.putString("balance", balance);
		bundle.putString("partyName", partyName);
		bundle.putString("vipLevel", vipLevel);
		Message msg = new Message();
		msg.what = SUBMIT_ROLE_INFO;
		msg.setData(bundle);
		handler.sendMessage(msg);
	}

	public static void pay(String outOrdId, // 游戏订单号,游戏中需要保证唯一
			String productName, // 商品名称
			String currencyName, // 货币名称
			String serverId, // 游戏服id
			String serverName, // 游戏服名字
			String dextData, // 支付后回调函数带回的参数
			String roleId, // 角色id
			String roleName, // 角色名称
			int roleLevel, // 角色等级
			float money, // 支付的钱数
			int moneyRate // 游戏货币汇率(真实钱数rmb：游戏货币)
	) {
		// The keys written here must match the getString calls in _payHandler, which reads
		// roleName and roleId.
		Bundle bundle = new Bundle();
		bundle.putString("outOrdId", outOrdId);
		bundle.putString("productName", productName);
		bundle.putString("currencyName", currencyName);
		bundle.putString("serverId", serverId);
		bundle.putString("serverName", serverName);
		bundle.putString("dextData", dextData);
		bundle.putString("roleId", roleId);
		bundle.putString("roleName", roleName);
		bundle.putInt("roleLevel", roleLevel);
		bundle.putFloat("money", money);
		bundle.putInt("moneyRate", moneyRate);

		Message msg = new Message();
		msg.what = PAY_HANDLER;
		msg.setData(bundle);
		handler.sendMessage(msg);
	}

	public static void jshowCsCenter(String roleName) {
		Bundle bundle = new Bundle();
		bundle.putString("roleName", roleName);

		Message msg = new Message();
		msg.what = CS_CENTER;
		msg.setData(bundle);
		handler.sendMessage(msg);
	}

	public static void jswitchAccount() {
		handler.sendEmptyMessage(SWITCH_ACCOUNT);
	}

	public static void jchangeService(String roleName) {
		// Posts the same code path as SHOW_SERVERLIST; the handler maps CHANGE_SERVICE onto
		// _showServerList.
		handler.sendEmptyMessage(CHANGE_SERVICE);
	}

	public static void jshareToLine() {
		handler.sendEmptyMessage(SHARE_TO_LINE);
	}

	/**
	 * DESCRIPTION: share content to facebook
	 * 
	 */
	public static void jshareToFB() {
		handler.sendEmptyMessage(FacebookPlugin.SHARE_TO_FB);
	}

	/**
	 * DESCRIPTION: get fb friends
	 * 
	 */
	public static void jgetFriends() {
		handler.sendEmptyMessage(FacebookPlugin.GET_FB_FRIENDS);
	}

	/**
	 * 
	 * @param ids
	 *            : fb friend list
	 * @param roleId
	 *            : role id
	 */
	public static void jinviteFriends(String ids, String roleId) {
		Bundle bundle = new Bundle();
		bundle.putString("ids", ids);
		bundle.putString("roleId", roleId);
		Message message = new Message();
		message.what = FacebookPlugin.INVITE_FRIENDS;
		message.setData(bundle);
		handler.sendMessage(message);
	}

	/**
	 * Runs on the caller's thread rather than through the handler, and reads _instance directly,
	 * so it needs init to have run.
	 */
	public static int isVisitor() {
		return _instance._isVisitor();
	}

	/**
	 * Tells _showServiceLogin whether a server check came from login (true) or from a server
	 * change (false), which picks loginedBack or chooseServerBack.
	 */
	private boolean isLoginBack;
	/**
	 * Stays false until init finishes; the login and server methods defer or skip their work while
	 * it is false.
	 */
	private boolean hasInit;

	public EfunfunPlatform() {
		user = null;
		serverInfo = null;
		isLoginBack = false;
		hasInit = false;
		showLogin = false;
	}

	@Override
	public boolean init(Context mainActivity) {
		// The base init must run first, because the Facebook plugin and the SDK setup both use
		// _mainActivity.
		super.init(mainActivity);
		// Saved statically so the static handler and isVisitor can reach this object.
		_instance = this;
		_fbPlugin = new FacebookPlugin((Activity) _mainActivity);
		EfunfunBasePlatform.initPlatform(_mainActivity);
		getHashKey("com.valvivik.tw.rainbow");
		hasInit = true;
		// Replays a login request that arrived before init: _showLogin only set the flag then.
		if (showLogin) {
			_showLogin();
		}
		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The lifecycle callbacks forward only to the Facebook plugin, which init creates, so they
		// expect init to have run already.
		_fbPlugin.onCreate(savedInstanceState);
	}

	@Override
	public void onResume() {
		_fbPlugin.onResume();
	}

	@Override
	public void onPause() {
		_fbPlugin.onPause();
	}

	@Override
	public void onDestroy() {
		_fbPlugin.onDestory();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		_fbPlugin.onActivityResult( requestCode, resultCode, data);
	}

	private EfunfunUser user = null;
	private EfunfunServerInfo serverInfo = null;
	private static EfunfunPlatform _instance = null;

	/**
	 * Static, so it can accept messages before any instance exists; the instance-dependent work
	 * relies on _instance, which init sets.
	 */
	private static Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Codes at or above FacebookPlugin.SHARE_TO_FB are dropped while the Facebook plugin
			// is still null, that is, before init.
			if (msg.what >= FacebookPlugin.SHARE_TO_FB) {
				if (_fbPlugin == null)
					return;
			}
			switch (msg.what) {
			case SHOW_LOGIN:
				_instance._showLogin();
				break;
			case CHANGE_SERVICE:
			// A server change and the server list share one handler, _showServerList.
			case SHOW_SERVERLIST:
				_instance._showServerList();
				break;
			case PAY_HANDLER:
				_instance._payHandler(msg.getData());
				break;
			case BIND_GUEST:
				_instance._bindGuestUser();
				break;
			case CS_CENTER:
				_instance._csCenter(msg.getData());
				break;
			case SWITCH_ACCOUNT:
				_instance._switchAccount();
				break;
			case SHARE_TO_LINE:
				_instance._shareToLine();
				break;
			case FacebookPlugin.SHARE_TO_FB:
				_instance._shareToFb();
				break;
			case FacebookPlugin.GET_FB_FRIENDS:
				_fbPlugin.getFbFriends();
				break;
			case FacebookPlugin.INVITE_FRIENDS:
				_fbPlugin.inviteFriends(msg.getData());
				break;
			case CHECK_SERVER:
				_instance._showServiceLogin();
				break;
			case CREAT_ROLE:
				_instance._createRole((String) msg.obj);
				break;
			case SUBMIT_ROLE_INFO:
				_instance._submitRoleInfo(msg.getData());
			default:
				break;
			}
		}
	};

	public static final int CHECK_SERVER = 1000;

	/**
	 * Set when a login is requested before init, and read by init to replay it.
	 */
	private boolean showLogin;

	public void _showLogin() {
		if (!hasInit) {
			showLogin = true;
		} else {
			// Version check first: only result code 200 goes on to the login view. Codes 300 and
			// 400 show a toast and close the activity. Any other code does nothing.
			FunmAndroid.setBuglyLog(BUGLY_LOG_CHECK_VERSION);
			EfunfunBasePlatform.getInstance().efunfunAdAndVersion(_mainActivity,
					new EfunfunCheckVersionListener() {

						@Override
						public void onCheckVersionResult(int resultCode,
								boolean is_success) {
							EfunfunLog.e("alex", "result code = " + resultCode);
							if (resultCode == 200) { // 版本正常
								_instance._showLoginView();
							} else if (resultCode == 400 || resultCode == 300) {
								Toast.makeText(_mainActivity, "版本更新異常",
										Toast.LENGTH_LONG).show();
								((Activity) _mainActivity).finish();
							}
						}
					});
		}

	}

	public void _showLoginView() {
		FunmAndroid.setBuglyLog(BUGLY_LOG_SHOW_LOGIN);
		EfunfunBasePlatform.getInstance().efunfunLogin(_mainActivity,
				new EfunfunLoginListener() {

					@Override
					public void onLoginResult(EfunfunUser userInfo,
							EfunfunServerInfo efServerInfo) {
						FunmAndroid.setBuglyLog(BUGLY_LOG_LOGIN_SUCC);
						EfunfunLog.e(TAG, "login success");
						Toast.makeText(_mainActivity, "登入成功..",
								Toast.LENGTH_LONG).show();
						// Both values are kept for later SDK calls such as pay, customer service
						// and the server check.
						user = userInfo;
						serverInfo = efServerInfo;
						// With no server chosen, login is reported at once with empty server
						// fields and no server check.
						if (serverInfo == null) {
							Toast.makeText(_mainActivity, "伺服器为空，请重新选择伺服器",
									Toast.LENGTH_LONG).show();
							loginedBack(user.getValue(), "987419599", "5",
									user.getLoginId(), "", "", "", "", "");
							return;
						}
						// Marks this check as part of login, so _showServiceLogin answers with
						// loginedBack.
						isLoginBack = true;
						handler.sendEmptyMessage(CHECK_SERVER);
					}
				});
	}

	public void _showServerList() {

		// Does nothing before init or before a login has stored a user.
		if (!hasInit)
			return;

		if (user == null) {
			EfunfunLog.e(TAG, "showServerList no userInfo");
			return;
		}

		EfunfunBasePlatform.getInstance().efunfunChangeService(_mainActivity,
				user, new EfunfunChangeServiceListener() {

					@Override
					public void changeSuccess(EfunfunServerInfo serverInfoBack) {
						serverInfo = serverInfoBack;
						// A server change, not a login, so the check that follows answers with
						// chooseServerBack.
						isLoginBack = false;
						handler.sendEmptyMessage(CHECK_SERVER);
					}
				});
	}

	private void _showServiceLogin() {
		if (!hasInit)
			return;

		EfunfunBasePlatform.getInstance().efunfunUserServiceLogin(
				_mainActivity, user, serverInfo,
				new EfunfunUserServiceListener() {

					@Override
					public void onUserServiceResult(int resultCode,
							String message, EfunfunServerInfo data) {
						// Result 0 with valid data: server change calls chooseServerBack; login
						// calls loginedBack with the server fields. With isLoginBack true, code 0
						// but null data, or no id or address, resultCode becomes -1, so
						// loginedBack gets empty server fields. With isLoginBack false, a failure
						// only shows a toast.
						if (resultCode == 0) {
							// serverInfo is overwritten even when data turns out to be incomplete.
							serverInfo = data;
							if (data == null || data.getServerid() == null
									|| data.getAddress() == null) {
								resultCode = -1;
								if (!isLoginBack) {
									Toast.makeText(_mainActivity,
											"伺服器數據異常", Toast.LENGTH_LONG)
											.show();
									return;
								}
							}

							if (!isLoginBack) {
								Log.d(TAG, "server chooseServerBack");
								// 选服回调方法
								chooseServerBack(serverInfo.getServerid(),
										serverInfo.getName(),
										serverInfo.getAddress(),
										serverInfo.getPort(),
										serverInfo.getStatus());
								return;
							}
						} else {
							if (!isLoginBack) {
								// Toast needs text, so a null message is shown as an empty string.
								if (message == null) {
									message = "";
								}
								Toast.makeText(_mainActivity, message,
										Toast.LENGTH_LONG).show();
								return;
							}
						}
						// 登入回调方法
						if (resultCode == 0) {
							loginedBack(user.getValue(), "987419599", "5",
									user.getLoginId(), serverInfo.getServerid(),
									serverInfo.getName(),
									serverInfo.getAddress(),
									serverInfo.getPort(),
									serverInfo.getStatus());
						} else {
							loginedBack(user.getValue(), "987419599", "5",
									user.getLoginId(), "", "", "", "", "");
						}
					}
				});
	}

	/**
	 * 绑定游客用户
	 */
	public void _bindGuestUser() {
		// The SDK may replace the user after binding; the listener swaps in the returned user for
		// later calls.
		EfunfunBasePlatform.getInstance().efunfunBindGuestUser(_mainActivity,
				new EfunfunBindListener() {

					@Override
					public void onBindResult(EfunfunUser bindResult) {
						user = bindResult;
					}
				}, user);
	}

	/**
	 * 支付接口
	 */
	public void _payHandler(Bundle payInfo) {
		// Passes the stored user and server, plus roleName and roleId from the bundle. A user
		// returned through the bind listener replaces the stored one; the page-close result is not
		// used.
		EfunfunBasePlatform.getInstance().efunfunPay(_mainActivity, user,
				serverInfo, payInfo.getString("roleName"),
				payInfo.getString("roleId"), new EfunfunBindListener() {

					@Override
					public void onBindResult(EfunfunUser bindResult) {
						user = bindResult;
					}
				}, new EfunfunPageCloseListener() {

					@Override
					public void onPageClosed(int resultCode) {
					}
				});
	}

	/**
	 * 帮助中心
	 */
	public void _csCenter(Bundle b) {
		// The role name comes from the bundle built by jshowCsCenter; a rebinding here also
		// replaces the stored user.
		EfunfunBasePlatform.getInstance().efunfunCSCenter(_mainActivity, user,
				serverInfo, b.getString("roleName"), new EfunfunBindListener() {

					@Override
					public void onBindResult(EfunfunUser bindResult) {
						user = bindResult;
						EfunfunLog.e("alex", "new user = " + user.toString());
					}
				});
	}

	/**
	 * 切换账号
	 */
	public void _switchAccount() {
		EfunfunBasePlatform.getInstance().efunfunSwitchAccount(_mainActivity);
	}

	/**
	 * 分享到line上
	 */
	public void _shareToLine() {
		EfunfunBasePlatform.getInstance().efunfunLineShare(_mainActivity,
				LINE_STRING);
	}

	public void _shareToFb() {
		EfunfunBasePlatform
				.getInstance()
				.efunfunFbShare(_mainActivity, "彩虹物语", "快来玩彩虹物语",
						"快来玩彩虹物语", "http://www.baidu.com",
						"http://images.example/fb/mobileqy/1024.png");
	}

	public void _createRole(String serverId) {
	}

	public void _submitRoleInfo(Bundle bundle) {
		// Bugly user id is serverName and roleId joined by "+", e.g. "S1" and "1001" give
		// "S1+1001".
		String userId = bundle.getString("serverName") + "+"
				+ bundle.getString("roleId");
		FunmAndroid.setBuglyUserId(userId);
	}

	/**
	 * Returns 0 only when a user exists and its state is not "1". With no user, or state "1", it
	 * returns 1.
	 */
	public int _isVisitor() {
		if (user != null && !user.getState().equals("1"))
			return 0;
		return 1;
	}

	/**
	 * Implemented in native code; the Java side calls loginedBack and chooseServerBack from the
	 * server-check flow.
	 */
	public static native void getFbFriendsBack(UserData[] friends);

	public static native void inviteFbFriendsBack();

	/**
	 * 登入回调方法
	 */
	public static native void loginedBack(String id, String tag, String desc,
			String val, String serverId, String serverName,
			String serverAddress, String serverPort, String serverState);

	/**
	 * 选服
	 */
	public static native void chooseServerBack(String serverId,
			String serverName, String serverAddress, String serverPort,
			String serverState);

	/**
	 * 按鍵事件(覆寫)
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {

		boolean ret = false;

		// Only the first Back key-down, with repeat count 0, opens the dialog, so holding the key
		// does not stack dialogs. Returning true consumes it; other keys return false.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getRepeatCount() == 0) {

			// 退出遊戲
			AlertDialog.Builder exitDialog = new AlertDialog.Builder(
					_mainActivity)
					.setMessage("確認退出嗎？")
					.setNegativeButton("確定",
							new DialogInterface.OnClickListener() {
								// Confirming closes the activity and then ends the whole process
								// with System.exit.
								public void onClick(DialogInterface dialog,
										int which) {
									((Activity) _mainActivity).finish();
									System.exit(0);
								}
							})
					.setNeutralButton("取消",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});
			exitDialog.show();

			ret = true;
		}
		return ret;
	}

	/**
	 * Logs the Base64 SHA digest of each signing certificate of the named package. A missing
	 * package or digest only logs an error and does not throw.
	 */
	public void getHashKey(String packageName) {
		try {
			PackageInfo packageInfo = _mainActivity.getPackageManager().getPackageInfo(
					packageName, PackageManager.GET_SIGNATURES);
			for (Signature signature : packageInfo.signatures) {
				// A new digest per signature, so each logged hash covers one certificate only.
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				Log.e("KeyHash:",
						Base64.encodeToString(md.digest(), Base64.DEFAULT));
			}
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("main", "NameNotFoundException");
		} catch (NoSuchAlgorithmException e) {
			Log.e("main", "NoSuchAlgorithmException");
		}
	}
}
