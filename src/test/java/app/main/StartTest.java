package app.main;

import android.content.Context;
import android.content.Intent;

import com.welsaza.s1writer.ui.Main.MainActivity;
import com.welsaza.s1writer.ui.Read.ReadActivity;
import com.welsaza.s1writer.ui.Write.WriteActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.ui.binding.HomeBinding;
import app.ui.main.MainFragment;
import host.tag.StandInTag;

import static app.read.Screen.idle;
import static app.read.Screen.texts;
import static app.read.Screen.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen, its two buttons, the screens they open with NFC on and off, back. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * The application context, the same one StandInTag.nfc switches NFC on and off for.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * setup runs create, start and resume; idle then runs the queued main-looper work so the
     * fragment and its binding exist.
     */
    private HomeBinding startMain(ActivityController<MainActivity> controller) {
        controller.setup();
        idle();
        return (HomeBinding) ((MainFragment) controller.get().getFragment()).binding;
    }

    @Test
    public void mainShowsVersionAndButtonsAndBackFinishes() {
        // NFC is set before the activity is built because the screen reads the state while it is
        // set up.
        StandInTag.nfc(context, true);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        HomeBinding home = startMain(controller);
        // "1.0" is expected among the visible texts as the version.
        assertTrue(texts(controller.get()).contains("1.0"));
        assertTrue(home.readButton.isShown() && home.readButton.getDrawable() != null);
        assertTrue(home.writerButton.isShown() && home.writerButton.getDrawable() != null);
        controller.get().onBackPressed();
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void readButtonOpensTapScreenThatFollowsNfc() {
        StandInTag.nfc(context, true);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class);
        HomeBinding home = startMain(main);
        touch(home.readButton);
        // The click only records the intent; the test builds the next activity from it itself.
        Intent next = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(ReadActivity.class.getName(), next.getComponent().getClassName());

        ActivityController<ReadActivity> read = Robolectric.buildActivity(ReadActivity.class, next).setup();
        idle();
        assertTrue(texts(read.get()).stream().anyMatch(t -> t.startsWith("Please TAP ")));
        // The tabs stay hidden until a tag is read.
        assertFalse(read.get().binding.tabs.isShown());
        // NFC switched off in the settings: the screen changes when the activity comes back.
        read.pause();
        StandInTag.nfc(context, false);
        read.resume();
        idle();
        assertTrue(texts(read.get()).contains("NFC is turned off."));
        assertFalse(texts(read.get()).stream().anyMatch(t -> t.startsWith("Please TAP ")));
        read.get().onBackPressed();
        assertTrue(read.get().isFinishing());

        // A new screen built while NFC is off shows the message from the start.
        ActivityController<ReadActivity> off = Robolectric.buildActivity(ReadActivity.class, next).setup();
        idle();
        assertTrue(texts(off.get()).contains("NFC is turned off."));
    }

    @Test
    public void writeButtonOpensFourTabsOnlyWithNfcOn() {
        StandInTag.nfc(context, true);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class);
        HomeBinding home = startMain(main);
        touch(home.writerButton);
        Intent next = shadowOf(main.get()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(WriteActivity.class.getName(), next.getComponent().getClassName());

        WriteActivity write = Robolectric.buildActivity(WriteActivity.class, next).setup().get();
        idle();
        assertTrue(write.binding.tabs.isShown());
        // Exactly four tabs, with the titles below in this order.
        assertEquals(4, write.binding.tabs.getTabCount());
        String[] titles = {"Protection", "Dynamic Data", "Encryption Setting", "NDEF message"};
        for (int i = 0; i < 4; i++) {
            assertEquals(titles[i], write.binding.tabs.getTabAt(i).getText().toString());
        }
        assertFalse(texts(write).contains("NFC is turned off."));
        write.onBackPressed();
        assertTrue(write.isFinishing());

        // With NFC off, a newly built write screen hides its tabs and shows the message.
        StandInTag.nfc(context, false);
        WriteActivity off = Robolectric.buildActivity(WriteActivity.class, next).setup().get();
        idle();
        assertFalse(off.binding.tabs.isShown());
        assertTrue(texts(off).contains("NFC is turned off."));
    }
}
