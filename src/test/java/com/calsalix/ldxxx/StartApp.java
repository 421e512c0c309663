// The README's start command (mvn ... -Dtest=StartApp): the app from its launcher entry against the stub server, clicked
// through to the home tab; prints what each screen shows and saves PNGs of the launcher and the home tab.
package com.calsalix.ldxxx;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.calsalix.ldxxx.activity.LoginByWxActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * Native graphics mode draws real pixels, so the saved PNGs show the screens. The qualifiers fix a
 * 360x640 dp xhdpi screen, which gives the decor view a real size to draw.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        Activity splash = AppStart.launch();
        show("launcher", splash, true);

        // Its button opens MainActivity with the sign-in screen on top; sign in as a guest.
        splash.findViewById(R.id.img_go).performClick();
        List<Intent> started = AppStart.started(splash);
        // MainActivity is built first so it already exists behind the sign-in screen, in the same
        // order the splash started them.
        MainActivity main = AppStart.open(started.get(0), MainActivity.class);
        LoginByWxActivity login = AppStart.open(started.get(1), LoginByWxActivity.class);
        show("sign-in", login, false);
        login.findViewById(R.id.tv_deviceLogin).performClick();
        // The guest sign-in finishes the sign-in screen in the background. until keeps the looper
        // running until that has happened.
        TestSupport.until(login::isFinishing);

        // Back on MainActivity: the first launch's agreement notice, then the home tab's feed from the stub.
        Dialog notice = ShadowDialog.getLatestDialog();
        System.out.println("notice: " + AppStart.texts(notice.getWindow().getDecorView()));
        // Confirming accepts the notice. The wait that follows then lets the home feed's first
        // batch arrive before the screenshot.
        notice.findViewById(R.id.tv_confirm).performClick();
        TestSupport.until(() -> AppStart.feed(main).mediaList.size() > 0);
        show("home", main, true);
    }

    /** Prints the texts on the screen and saves it as target/start-<name>.png. */
    private static void show(String name, Activity activity, boolean png) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println(name + " (" + activity.getClass().getSimpleName() + "): " + AppStart.texts(root));
        // Some screens, such as the sign-in screen, are printed without a PNG being saved.
        if (!png) {
            return;
        }
        // The bitmap takes the decor view's laid-out size. A view that was never laid out would
        // give a zero size here.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/start-" + name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file.getAbsolutePath());
    }
}
