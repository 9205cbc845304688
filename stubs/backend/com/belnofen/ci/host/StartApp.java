/*
 * The README's start command: starts the backend stand-in, launches the app's launcher activity
 * under Robolectric (the host) and prints the texts of the screen it lands on.
 */
package com.belnofen.ci.host;

import android.app.Activity;
import android.content.Intent;

import com.belnofen.ci.android.SplashActivity;
import com.belnofen.ci.backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Backend.get();
        Activity splash = Robolectric.setupActivity(SplashActivity.class);
        Host.await(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).peekNextStartedActivity();
        Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity main = Robolectric.buildActivity(screen, next).setup().get();
        Host.await(() -> true);
        System.out.println("== " + main.getClass().getSimpleName() + ": " + main.getTitle());
        for (String text : Host.visibleTexts(main.getWindow().getDecorView())) {
            System.out.println(text);
        }
    }
}
