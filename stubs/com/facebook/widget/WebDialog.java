/*
 * Stand-in for the Facebook SDK 3.x (a sign-in service whose servers cannot be reached here):
 * a web dialog such as "apprequests". The one who plays the user (a test, a try) sends it with
 * send() or cancels it; the listener hears either.
 */
package com.facebook.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;

public class WebDialog extends Dialog {

	private static int requestCount;

	public final String action;
	public final Bundle params;
	private final OnCompleteListener listener;

	WebDialog(Context context, String action, Bundle params, OnCompleteListener listener) {
		super(context);
		this.action = action;
		this.params = params;
		this.listener = listener;
		setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				WebDialog.this.listener.onComplete(null,
						new FacebookOperationCanceledException("dialog cancelled"));
			}
		});
	}

	/** Sends the dialog: the listener gets the request's id and its recipients, to[0], to[1] …. */
	public void send() {
		Bundle values = new Bundle();
		values.putString("request", String.valueOf(++requestCount));
		String[] recipients = params.getString("to", "").split(",");
		for (int i = 0; i < recipients.length; i++) {
			values.putString("to[" + i + "]", recipients[i]);
		}
		dismiss();
		listener.onComplete(values, null);
	}

	public interface OnCompleteListener {
		void onComplete(Bundle values, FacebookException error);
	}

	public static class Builder {

		private final Context context;
		private final String action;
		private final Bundle params;
		private OnCompleteListener listener;

		public Builder(Context context, Session session, String action, Bundle params) {
			this.context = context;
			this.action = action;
			this.params = params;
		}

		public Builder setOnCompleteListener(OnCompleteListener listener) {
			this.listener = listener;
			return this;
		}

		public WebDialog build() {
			return new WebDialog(context, action, params, listener);
		}
	}
}
