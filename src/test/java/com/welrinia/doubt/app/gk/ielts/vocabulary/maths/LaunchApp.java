package com.welrinia.doubt.app.gk.ielts.vocabulary.maths;

import android.app.Activity;

import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.host.Host;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.host.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start here: runs the server replacement, launches the manifest's launcher activity under
 * Robolectric, follows the screen it opens, prints its visible views and saves target/launch.png.
 * Not a *Test, so plain `mvn test` skips it. Run: mvn -q test -Dtest=LaunchApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {
    @Test
    public void launch() throws Exception {
        // Nothing is asserted here; the printed views and the PNG are only for looking at.
        Activity home = Screens.launch();
        StringBuilder views = new StringBuilder();
        Screens.dump(home.getWindow().getDecorView(), "", views);
        // The port shows which local server the app was talking to.
        System.out.println("=== " + home.getClass().getName() + " (server replacement on port " + Host.server().port() + ") ===");
        System.out.print(views);
        Screens.png(home, "target/launch.png");
        System.out.println("=== screenshot: target/launch.png ===");
    }
}
