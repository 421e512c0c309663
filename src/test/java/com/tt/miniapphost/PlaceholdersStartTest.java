/*
 * Loads fifteen placeholder activity classes by name, three kinds with indices 0 to 4. Each must
 * resolve through the package manager, meaning it is declared, and must set up with its window
 * attached. The feedback service must also resolve and return a binder from onBind.
 */
package com.tt.miniapphost;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tt.miniapphost.feedback.FeedbackRecordService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlaceholdersStartTest {
    @Test
    public void registeredPlaceholdersAndFeedbackServiceStart() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        for (String kind : new String[]{"FloatStyle", "FloatStyleHostStack", "HostStack"}) {
            for (int i = 0; i < 5; i++) {
                // Class.forName throws when a class is absent, and asSubclass throws when it is
                // not an Activity; either one fails the test.
                Class<? extends Activity> cls = Class.forName("com.tt.miniapphost.placeholder.MiniappTab" + kind + "Activity" + i)
                        .asSubclass(Activity.class);
                Intent intent = new Intent(context, cls);
                // Null here means the activity is not declared in the manifest.
                assertNotNull(cls.getName(), context.getPackageManager().resolveActivity(intent, 0));
                Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
                // Attached decor view shows the activity got through create, start and resume.
                assertTrue(cls.getName(), activity.getWindow().getDecorView().isAttachedToWindow());
            }
        }
        Intent service = new Intent(context, FeedbackRecordService.class);
        assertNotNull(context.getPackageManager().resolveService(service, 0));
        // A null binder fails the check just as an undeclared service does.
        assertNotNull(Robolectric.buildService(FeedbackRecordService.class, service).create().get().onBind(service));
    }
}
