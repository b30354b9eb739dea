/*
 * Stand-in for the login/billing SDK's login page: a name, a password and a login button.
 * There is no account server: any filled-in name and password log in.
 */
package com.dorrevik.widget.layout;

import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrevik.CallbackListener;
import com.dorrevik.DorrevikError;
import com.dorrevik.widget.base.SdkDialog;

public class LoginLayout extends LinearLayout {

	public LoginLayout(Context context, final SdkDialog dialog, final CallbackListener listener) {
		super(context);
		setOrientation(VERTICAL);
		final EditText name = new EditText(context);
		name.setHint("用户名");
		final EditText pass = new EditText(context);
		pass.setHint("密码");
		pass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		final TextView message = new TextView(context);
		Button login = new Button(context);
		login.setText("登录");
		addView(name);
		addView(pass);
		addView(message);
		addView(login);

		login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String user = name.getText().toString().trim();
				if (user.length() == 0 || pass.getText().length() == 0) {
					message.setText("请输入用户名和密码");
					return;
				}
				listener.onLoginSuccess(user);
				dialog.dismiss();
			}
		});
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface d) {
				listener.onLoginError(new DorrevikError(DorrevikError.CANCELLED, "登录已取消"));
			}
		});
	}

	/** The stand-in logs in at once and shows no progress. */
	public void dissmissProgress() {
	}
}
