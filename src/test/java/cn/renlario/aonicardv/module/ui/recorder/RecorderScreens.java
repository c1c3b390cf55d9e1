package cn.renlario.aonicardv.module.ui.recorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.Map;

import cn.renlario.aonicardv.RecorderLink;
import cn.renlario.aonicardv.module.ui.MainActivity;
import dashcam.Dashcam;

/** Test support: the recorder's screens as a user reaches them, from the home tab through the live view. */
final class RecorderScreens {
    private static final Map<Activity, ActivityController<? extends Activity>> CONTROLLERS = new HashMap<>();

    private RecorderScreens() {
    }

    /** Connects from the home tab, opens the live view and taps {@code buttonId}; returns the screen of {@code type} it opened. */
    static Activity fromLiveView(Dashcam dashcam, int buttonId, Class<? extends Activity> type) {
        CONTROLLERS.clear();
        MainActivity main = RecorderLink.home();
        RecorderLink.joinWifi(main, dashcam.ssid, RecorderLink.PHONE_IP);
        Intent live = RecorderLink.connect(main);
        assertNotNull(dashcam.received.toString(), live);
        Activity recorder = Robolectric.buildActivity(RecorderActivity.class, live).setup().get();
        RecorderLink.idleUntil(() -> true);
        return open(recorder, recorder.findViewById(buttonId), type);
    }

    /** Clicks {@code view} on {@code from} and returns the screen of {@code type} that it opened, started. */
    static Activity open(Activity from, View view, Class<? extends Activity> type) {
        view.performClick();
        Intent[] intent = new Intent[1];
        assertTrue(type.getName(), RecorderLink.idleUntil(() -> (intent[0] = shadowOf(from).getNextStartedActivity()) != null));
        assertEquals(type.getName(), intent[0].getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent[0]).setup();
        CONTROLLERS.put(controller.get(), controller);
        RecorderLink.idleUntil(() -> true);
        return controller.get();
    }

    /** The user comes back to {@code screen}. */
    static void resume(Activity screen) {
        CONTROLLERS.get(screen).pause().resume();
    }

    /** The user leaves {@code screen}: it is paused, stopped and destroyed. */
    static void leave(Activity screen) {
        CONTROLLERS.get(screen).pause().stop().destroy();
    }

    /** Row {@code position} of {@code list}, with the whole list laid out. */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        return holder.itemView;
    }
}
