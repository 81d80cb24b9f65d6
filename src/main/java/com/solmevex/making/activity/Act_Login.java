package com.solmevex.making.activity;

import android.app.Activity;
import android.os.Bundle;

import com.solmevex.R;
import com.solmevex.making.fragment.Fragment_Login;

/**
 * The launcher: shows the login form, which opens Act_Home and finishes this activity.
 */
public class Act_Login extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_login);
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().add(R.id.content_frame, new Fragment_Login()).commit();
        }
    }
}
