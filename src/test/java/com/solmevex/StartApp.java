package com.solmevex;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solmevex.making.activity.Act_Login;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app here, doing the host's part: starts the backend stand-in (StandInTestBase),
 * launches the launcher activity under Robolectric and prints what the login screen shows.
 * Run: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp extends StandInTestBase {

    @Test
    public void start() {
        Act_Login activity = Robolectric.buildActivity(Act_Login.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Launched " + activity.getClass().getSimpleName() + ", backend stand-in on port " + backend.port());
        print(activity.getWindow().getDecorView(), "");
    }

    private static void print(View view, String indent) {
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            System.out.println(indent + view.getClass().getSimpleName() + " \"" + text.getText() + "\""
                    + (text.getHint() != null ? " hint \"" + text.getHint() + "\"" : ""));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
        }
    }
}
