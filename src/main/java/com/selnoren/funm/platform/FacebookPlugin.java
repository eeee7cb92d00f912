/*
 * Wraps the Facebook SDK session so the game can fetch friends, send app requests to chosen
 * friends, and share. Each public entry point stores the requested action in actionFlag and calls
 * initFB: if the active session is already open the action runs at once, otherwise a login starts
 * and onSessionStateChange runs the stored action once the session opens, or drops it on cancel or
 * authorization failure. Results go back through static EfunfunPlatform callbacks. The host
 * activity must forward its lifecycle calls so the UiLifecycleHelper can track the session and
 * receive login results.
 */
package com.selnoren.funm.platform;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.FacebookRequestError;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.RequestBatch;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.widget.WebDialog;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;

public class FacebookPlugin {

	private final static String TAG = "FacebookPlugin";
	private Activity activity;
	private UiLifecycleHelper uiHelper;
	private static FacebookPlugin instance = null;
	private ArrayList<UserData> _friendsList;
	
	public final static int SHARE_TO_FB = 100;
	public final static int GET_FB_FRIENDS = 101;
	public final static int INVITE_FRIENDS = 102;
	private final static String FB_POST_STRING = "快去下載《彩虹物語》，與我一起踏上冒險之旅！登入遊戲後記得在人物邀請介面填寫我的人物名字";
	private final static String APPREQUESTS_DIALOG = "apprequests";
	private final static String FEED_DIALOG = "feed";
	private final static int NO_ACTION = 0;
	/**
	 * The action waiting for an open session, one of SHARE_TO_FB, GET_FB_FRIENDS, INVITE_FRIENDS
	 * or NO_ACTION; a new request overwrites an earlier pending one.
	 */
	private int actionFlag = 0;
	private WebDialog dialog = null;
	/**
	 * Recipients and role id are kept in fields because the invite may only run later, from the
	 * session callback after login.
	 */
	private String _ids = "";
	private String _roleId = "";
	
	public FacebookPlugin(Activity activity) {		
		this.activity = activity;
		instance = this;
		// The helper reports session changes to onSessionStateChange, which is how a login started
		// by initFB resumes the pending action.
		uiHelper = new UiLifecycleHelper(activity, onSessionStateChange);
	}
	
	public void shareToFb()
	{
		actionFlag = SHARE_TO_FB;
		if(initFB())
			_shareToFb();
	}
	
	public void getFbFriends()
	{
		actionFlag = GET_FB_FRIENDS;
		if(initFB())
			_getFbFriends();
	}
	
	public void inviteFriends(Bundle bundle)
	{
		// Both values are read from the "ids" and "roleId" keys and passed on unchanged.
		_ids = bundle.getString("ids");
		_roleId = bundle.getString("roleId");
		actionFlag = INVITE_FRIENDS;
		if(initFB())
			_inviteFbFriends();
	}
	
	private void _inviteFbFriends()
	{
		// Only runs while an invite is pending, whether reached straight from inviteFriends or
		// from the session callback.
		if(actionFlag == INVITE_FRIENDS)
		{
			Bundle params = new Bundle();
			// The message is FB_POST_STRING followed by the role id in double quotes, so roleId
			// abc ends the text with "abc".
			params.putString("message", FB_POST_STRING+"\""+ _roleId +"\"");
			params.putString("to", _ids);

			showDialogWithoutNotificationBar(APPREQUESTS_DIALOG, params);
		}
		// Cleared so a later session change does not show the dialog again.
		actionFlag = NO_ACTION;
	}
	
	private void _shareToFb()
	{
		
	}
	
	/**
	 * A session that exists but is neither opened nor closed is opened for reading with
	 * public_profile and user_friends; in any other case openActiveSession is allowed to show the
	 * login UI.
	 */
	private void fbLogin()
	{
		Session currentSession = Session.getActiveSession();
		if (!currentSession.isOpened() && !currentSession.isClosed()) {
			currentSession.openForRead(new Session.OpenRequest(activity)
					.setPermissions(Arrays.asList("public_profile", "user_friends"))
					.setCallback(onSessionStateChange));
		} else {
			Session.openActiveSession(activity, true, onSessionStateChange);
		}
	}
	
	/**
	 * Returns true only when the active session is already open; otherwise it starts a login and
	 * returns false, so the caller skips the action and the session callback runs it later.
	 */
	private boolean initFB()
	{

		Session currentSession = Session.getActiveSession();
		boolean isOpen = false;
		
		if(currentSession != null && currentSession.isOpened())
		{
			isOpen = true;
		}
		else
		{
			fbLogin();
			isOpen = false;
		}
		return isOpen;
	}
	
	/**
	 * Sends two Graph requests in one batch, /me/invitable_friends and /me/friends, which both
	 * append to _friendsList; the combined list is reported from the second request's callback.
	 */
	private void _getFbFriends()
	{
		Session localSession = Session.getActiveSession();
		
		// Without the user_friends permission nothing is requested and no result is reported, but
		// the pending action is still cleared.
		if (localSession.isPermissionGranted("user_friends")) {
			
			if(_friendsList == null)
				_friendsList = new ArrayList<UserData>();
			
			Bundle params = new Bundle();
			params.putString("fields","id,name,picture");
			// Asks for up to 10000 entries in a single page; no further pages are requested.
			params.putInt("limit", 10000);

			RequestBatch requestBatch = new RequestBatch();

			Request invitableFriendsRequest = new Request(localSession,"/me/invitable_friends",params,HttpMethod.GET, new Request.Callback() {
				@Override
				public void onCompleted(Response response) {
				
					FacebookRequestError error = response.getError();
					if (error != null) {
						Log.e(TAG, error.toString());
					} else if (response != null) {
						
						Log.d(TAG, "Response:" + response.toString());
						
						// Each entry gives id and name plus a picture URL at picture.data.url; opt
						// lookups turn a missing id or name into an empty string.
						JSONArray nonAppUsingFriends = (JSONArray)response.getGraphObject().getProperty("data");
						
						if(nonAppUsingFriends.length() > 0){
							for(int i=0; i<nonAppUsingFriends.length(); i++){
								UserData friend = new UserData();
								friend.id = nonAppUsingFriends.optJSONObject(i).optString("id");
								friend.name = nonAppUsingFriends.optJSONObject(i).optString("name");
								friend.picture = nonAppUsingFriends.optJSONObject(i).optJSONObject("picture").optJSONObject("data").optString("url");
								_friendsList.add(friend);
							}
						}
					}
				}
			});
			requestBatch.add(invitableFriendsRequest);
			
			// The same field list and limit bundle is used for both requests.
			Request friendsListRequest = new Request(localSession,"/me/friends",params,HttpMethod.GET, new Request.Callback() {
				@Override
				public void onCompleted(Response response) {
				
					FacebookRequestError error = response.getError();
					if (error != null) {
						Log.e(TAG, error.toString());
					} else if (response != null) {
						
						Log.d(TAG, "Response:" + response.toString());
						
						JSONArray usingAppFriends = (JSONArray)response.getGraphObject().getProperty("data");
						
						if(usingAppFriends.length() > 0){
							for(int i=0; i<usingAppFriends.length(); i++){
								UserData friend = new UserData();
								friend.id = usingAppFriends.optJSONObject(i).optString("id");
								friend.name = usingAppFriends.optJSONObject(i).optString("name");
								friend.picture = usingAppFriends.optJSONObject(i).optJSONObject("picture").optJSONObject("data").optString("url");
								_friendsList.add(friend);
							}
						}
					}
					
					// Results are reported and the list cleared only here, even when this request
					// fails, so entries added by the invitable-friends callback are delivered with
					// this list. An empty list is reported as null.
					if(_friendsList != null && _friendsList.size() > 0){
						EfunfunPlatform.getFbFriendsBack(_friendsList.toArray(new UserData[_friendsList.size()]));
					}else{
						EfunfunPlatform.getFbFriendsBack(null);
					}
					// Emptied after reporting so the next fetch starts from an empty list; the
					// reported array was already copied out by toArray.
					_friendsList.clear();

				}
			});
			requestBatch.add(friendsListRequest);
			
			requestBatch.executeAsync();
			
		}
		actionFlag = NO_ACTION;
	}
	
	/**
	 * Builds a web dialog for the given action on the active session and sets the window full
	 * screen so the status bar is hidden while it shows.
	 */
	private void showDialogWithoutNotificationBar(String action,
			Bundle params) {

		dialog = new WebDialog.Builder(activity,
				Session.getActiveSession(), action, params)
				.setOnCompleteListener(new WebDialog.OnCompleteListener() {

					@Override
					public void onComplete(Bundle values,
							FacebookException error) {
						// The game is told the invite succeeded only when the dialog finished
						// without an error.
						if (error == null) {
							EfunfunPlatform.inviteFbFriendsBack();
						}
						dialog = null;
					}
				}).build();
		dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		dialog.show();
	}
	
	private Session.StatusCallback onSessionStateChange = new Session.StatusCallback() {
		@Override
		public void call(Session session, SessionState state,
				Exception exception) {

			Log.d(TAG, "onSessionStateChange:"+state);
			
			// A cancelled or refused login drops the pending action, so it cannot run on some
			// later session opening.
			if(actionFlag != NO_ACTION && (exception instanceof FacebookOperationCanceledException || exception instanceof FacebookAuthorizationException)){
				// Case A: Cancel
				actionFlag = NO_ACTION;
			}
			else if(session != null && session.isOpened()){
				// Case B: Success
				switch(actionFlag){
				case SHARE_TO_FB:
					_shareToFb();
					break;
				case GET_FB_FRIENDS:
					_getFbFriends();
					break;
				case INVITE_FRIENDS:
					_inviteFbFriends();
					break;
				default:
					break;
				}
				
			}
		}
	};
	
	//life cycle
	public void onCreate(Bundle savedInstanceState) {
		// The host activity must call these lifecycle methods from its own, or the helper cannot
		// keep the session in step with the activity.
		uiHelper.onCreate(savedInstanceState);
	}

	public void onResume() {
		uiHelper.onResume();
	}
	
	public void onPause() {
		uiHelper.onPause();
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Required for the login result from the Facebook login screen to reach the session and so
		// trigger onSessionStateChange.
		uiHelper.onActivityResult(requestCode, resultCode, data);
	}
	
	public void onSaveInstanceState(Bundle outState) {
		uiHelper.onSaveInstanceState(outState);
	}
	
	public void onDestory() {
		uiHelper.onDestroy();
	}

}
