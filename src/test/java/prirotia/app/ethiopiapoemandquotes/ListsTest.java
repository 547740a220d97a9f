/*
 * Robolectric tests of Seeall and the favourites flow. see starts Seeall with a "See" node extra
 * and lets the main looper run briefly. tap sends a down and up touch pair to a RecyclerView
 * child, so its click handling runs as it would for a finger. Started activities are read back
 * from the shadow's queue of started intents. The favourite test writes an entry through Detail
 * and then finds it on the Favourites tab.
 */
package prirotia.app.ethiopiapoemandquotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.HashSet;

/**
 * Seeall lists a whole node; Detail saves a favourite, and the Favourites tab lists and opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class ListsTest {
    static Seeall see(String node) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Seeall.class).putExtra("See", node);
        Seeall seeall = Robolectric.buildActivity(Seeall.class, intent).setup().get();
        // Runs work posted to the main looper with delays up to 100 ms, so the lists are filled
        // before the test reads the adapter.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return seeall;
    }

    /** A single tap on a list row, as a finger gives it. */
    static void tap(RecyclerView list, int row) {
        View child = list.getChildAt(row);
        long time = SystemClock.uptimeMillis();
        // The 5-pixel offset puts both events inside the child, and a down and up 50 ms apart
        // count as a tap, not a long press or a scroll.
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, child.getX() + 5, child.getY() + 5, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, child.getX() + 5, child.getY() + 5, 0));
    }

    @Test
    public void poemsAreListedWholeAndARowOpensItsEntry() throws Exception {
        Seeall seeall = see("Poem");
        MSAdapter adapter = (MSAdapter) seeall.recyclerView.getAdapter();
        // The exact class is checked: Poem rows use plain MSAdapter with no image loading, while
        // ImageQuote uses MSAdapter2.
        assertEquals(MSAdapter.class, adapter.getClass());
        assertEquals(8, adapter.getItemCount());
        // Eight distinct texts show the node is listed whole, with no entry repeated.
        assertEquals(8, new HashSet<>(adapter.texts).size());

        tap(seeall.recyclerView, 1);
        Intent detail = shadowOf(seeall).getNextStartedActivity();
        assertEquals(Detail.class.getName(), detail.getComponent().getClassName());
        assertEquals(seeall.titleAndPoems.get(1), detail.getStringExtra("Poem"));
        assertEquals(seeall.titles.get(1), detail.getStringExtra("titel"));
        // Poem entries carry the text marker, not a URL.
        assertEquals("image", detail.getStringExtra("imageUrl"));
        assertEquals("Poem", detail.getStringExtra("category"));
    }

    @Test
    public void imageQuotesAreListedWithTheirImages() {
        Seeall seeall = see("ImageQuote");
        MSAdapter adapter = (MSAdapter) seeall.recyclerView.getAdapter();
        assertEquals(MSAdapter2.class, adapter.getClass());
        assertEquals(8, adapter.getItemCount());
        assertTrue(adapter.images.get(0).startsWith("https://"));
        assertEquals("Ethiopia ImageQuote", seeall.toolbar.getTitle());
    }

    @Test
    public void theToolbarsNavigationClosesTheScreen() {
        Seeall seeall = see("UserPoem");
        View navigation = null;
        // The toolbar's navigation icon is an ImageButton child; if there are several, the loop
        // keeps the last one.
        for (int i = 0; i < seeall.toolbar.getChildCount(); i++) {
            if (seeall.toolbar.getChildAt(i) instanceof android.widget.ImageButton) {
                navigation = seeall.toolbar.getChildAt(i);
            }
        }
        navigation.performClick();
        assertTrue(seeall.isFinishing());
    }

    @Test
    public void aSavedFavouriteIsListedAndOpens() {
        Intent entry = new Intent(RuntimeEnvironment.getApplication(), Detail.class)
                .putExtra("Poem", "Little by little, an egg will walk.")
                .putExtra("imageUrl", "https://images.example.com/quote/1.jpg")
                .putExtra("View", "17");
        // With no titel or Name extras, Detail saves "" for them, which the last assertion checks.
        Detail detail = Robolectric.buildActivity(Detail.class, entry).setup().get();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.image).getVisibility());
        detail.findViewById(R.id.favourite).performClick();

        // Opens a fresh MainActivity on the Favourites tab, which has to read what the click above
        // saved.
        fav fav = TabsTest.open(3, fav.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        MSAdapter adapter = (MSAdapter) fav.recyclerView.getAdapter();
        // Robolectric gives each test fresh preferences, so the one save gives one row, and d
        // holds its View value of 17.
        assertEquals(1, adapter.getItemCount());
        assertEquals("17", adapter.d.get(0));
        tap(fav.recyclerView, 0);
        Intent opened = shadowOf(fav.getActivity()).getNextStartedActivity();
        assertEquals("Little by little, an egg will walk.", opened.getStringExtra("Poem"));
        assertEquals("", opened.getStringExtra("titel"));
    }
}
