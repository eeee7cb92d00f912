/*
 * Shows a system notification for a broadcast only when the game is not running. The intent
 * supplies the notification id and text, the title is the app name, and tapping the notification
 * opens FunmAndroid and removes it.
 */
package com.selnoren.funm.push;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.fun.funm.R;
import com.selnoren.funm.FunmAndroid;
import com.selnoren.funm.FunmHelper;

import org.cocos2dx.lib.Cocos2dxHelper;

public class PushReceiver extends BroadcastReceiver {
	
	private NotificationManager manager;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		// Uses the Cocos2dx package name to check whether the game is running; when it is, the
		// broadcast is ignored.
		Boolean isRunning = FunmHelper.isRunningApp(context, Cocos2dxHelper.getCocos2dxPackageName());
		
		if(!isRunning){
			manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			
			// A missing noticeId becomes 0; posting again with the same id replaces the
			// notification already shown under that id.
			int noticeId = intent.getIntExtra("noticeId", 0);
			String noticeStr = intent.getStringExtra("noticeStr");			
			Intent playIntent = new Intent(context, FunmAndroid.class);
			// Request code 0 with FLAG_UPDATE_CURRENT means every notification reuses one
			// PendingIntent, updated in place.
			PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, playIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			final NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

			builder.setContentTitle(FunmAndroid.getAppName())
					.setContentText(noticeStr)
					.setSmallIcon(R.drawable.sy37_icon_kefu_down)
					.setDefaults(NotificationCompat.DEFAULT_ALL)
					.setContentIntent(pendingIntent)
					.setAutoCancel(true);
			manager.notify(noticeId, builder.build());
		}
		
	}
}
