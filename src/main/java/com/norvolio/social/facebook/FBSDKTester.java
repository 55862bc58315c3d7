/*
 * Adds four debug buttons to the activity's content view, placed by ViewUtil at offsets 100 to
 * 400. Each button drives one FBSDKHelper call: login, share, invite or logout. Every click goes
 * through FBSDKHelper, which hops to the UI thread and sends results to native code on the GL
 * thread, so the buttons exercise the same paths the game uses.
 */
package com.norvolio.social.facebook;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.norvolio.utils.ViewUtil;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * @brief Test facebook all function
 */
public class FBSDKTester {

    private static String TAG = FBSDKTester.class.getName();

    public static void onCreate(final Cocos2dxActivity appActivity) {
        ViewGroup viewGroup = appActivity.getContentView();

        //Add testing button.
        Button button = new Button(appActivity);
        button.setText("Login");
        button.setHeight(100);
        viewGroup.addView(button);
        ViewUtil.setPosYOnTestButton(button, 100);
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                FBSDKHelper.login();
            }
        });

        // Checked once at creation; the label is not updated after a later login or logout.
        if (FBSDKHelper.isLogined()) {
            button.setText("Logined");
        }

        button = new Button(appActivity);
        button.setText("Share");
        button.setHeight(100);
        viewGroup.addView(button);
        ViewUtil.setPosYOnTestButton(button, 200);
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The share listener only logs, so no result reaches native code from this button.
                FBSDKHelper.share("https://developers.facebook.com");
            }
        });

        button = new Button(appActivity);
        button.setText("Invite");
        button.setHeight(100);
        viewGroup.addView(button);
        ViewUtil.setPosYOnTestButton(button, 300);
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The first argument matches neither "inviteFriendRoom" nor "nofilter", so
                // inviteFriends takes its APP_NON_USERS branch with the message "Hello".
                FBSDKHelper.invite(
                        "AVkzxQWeB5S-8nqzcPwR6vJveef2x7DKtg-PQfzescdrxonRiNexEsfWyNefJvTUvLWpZ3Z0_PsoiNeeAKeZgWbDlgckYY-UpEhvXOu70-sPpw",
                        "Hello");
            }
        });

        button = new Button(appActivity);
        button.setText("Logout");
        button.setHeight(100);
        viewGroup.addView(button);
        ViewUtil.setPosYOnTestButton(button, 400);
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                FBSDKHelper.logout();
            }
        });
    }
}
