/*
 * Robolectric tests of the first three tabs on the stub database, which reads stubs/database.json
 * unless the firebase.database.file property names another file. open starts MainActivity,
 * switches the pager without animation, idles the main looper and returns the resumed fragment of
 * the wanted type. field reads the same JSON directly, so a page's entries can be checked against
 * the record its num value names. next takes the next queued intent the fragment's activity
 * started.
 */
package prirotia.app.ethiopiapoemandquotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.firebase.database.FirebaseDatabase;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

/**
 * The start and the Home, Quotes and Poems tabs, on the stub database in stubs/.
 */
@RunWith(RobolectricTestRunner.class)
public class TabsTest {
    /** Starts the app as its launcher does and switches to the tab that shows a T. */
    static <T extends Fragment> T open(int tab, Class<T> type) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(tab, false);
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // Only the shown tab's fragment is resumed, so this picks it even when another
            // fragment of the same type exists.
            if (type.isInstance(fragment) && fragment.isResumed()) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " tab");
    }

    static JSONObject database() throws Exception {
        // The path is relative to the working directory, so the tests must run from the project
        // root.
        return new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/database.json")), "UTF-8"));
    }

    static String field(String node, String number, String name) throws Exception {
        // The number string is parsed as an index into the node's JSON array, so num values double
        // as array positions.
        return database().getJSONArray(node).getJSONObject(Integer.parseInt(number)).getString(name);
    }

    static Intent next(Fragment fragment) {
        return shadowOf(fragment.getActivity()).getNextStartedActivity();
    }

    @Test
    public void homeShowsSixRandomQuotesAndPoemsAndOpensSeeall() throws Exception {
        home home = open(0, home.class);
        MSAdapterLink quotes = (MSAdapterLink) home.mViewPager.getAdapter();
        MSAdapterText poems = (MSAdapterText) home.mViewPager2.getAdapter();
        assertEquals(6, quotes.getCount());
        assertEquals(6, poems.getCount());
        // Six distinct numbers show that the six poems are picked without repeats.
        assertEquals(6, new HashSet<>(poems.num).size());
        for (int i = 0; i < 6; i++) {
            // Each page's image and texts must match the record its num names, which proves the
            // lists stay index-aligned.
            assertEquals(field("ImageQuote", quotes.num.get(i), "imageUrl"), quotes.images.get(i));
            assertEquals(field("Poem", poems.num.get(i), "titel"), poems.titles.get(i));
            assertEquals(field("Poem", poems.num.get(i), "Poem"), poems.poems.get(i));
        }
        // The indicator's first child holds one dot per page, six here.
        assertEquals(6, ((ViewGroup) home.dotsIndicator2.getChildAt(0)).getChildCount());

        home.text.performClick();
        // The "See" extra names the node that Seeall lists.
        assertEquals("ImageQuote", next(home).getStringExtra("See"));
        home.text2.performClick();
        assertEquals("Poem", next(home).getStringExtra("See"));
    }

    @Test
    public void quotesShowTheNewestSevenUploadsNewestFirst() {
        quote quote = open(1, quote.class);
        MSAdapterLink uploads = (MSAdapterLink) quote.mViewPager2.getAdapter();
        // Numbers 7 down to 1: the seven highest, highest first.
        assertEquals(Arrays.asList("7", "6", "5", "4", "3", "2", "1"), uploads.num);
        assertEquals(Collections.nCopies(7, "UserUpload"), uploads.cat);
        assertEquals(6, quote.mViewPager.getAdapter().getCount());
        // The refresh indicator is expected on here, unlike in the no-network test.
        assertTrue(quote.swipeRefresh.isRefreshing());
        quote.text2.performClick();
        assertEquals("UserUpload", next(quote).getStringExtra("See"));
    }

    @Test
    public void carouselsMadeAgainMoveOnePageEveryTenSeconds() throws Exception {
        quote quote = open(1, quote.class);
        ViewPager tabs = quote.getActivity().findViewById(R.id.pager);
        // Switching to tab 3 and back makes the quote tab pause and resume; the test checks that
        // its carousels still advance afterwards.
        tabs.setCurrentItem(3, false);
        shadowOf(Looper.getMainLooper()).idle();
        tabs.setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        // Sleeps 11 s of real time, past one 10-second period, then idles the looper so any page
        // change posted meanwhile runs; each carousel should then sit on page 1.
        Thread.sleep(11000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, quote.mViewPager.getCurrentItem());
        assertEquals(1, quote.mViewPager2.getCurrentItem());
    }

    @Test
    public void nodesWithFewerThanSevenEntriesOrNoneAreShownWhole() throws Exception {
        JSONObject database = database();
        // Removing indices 7 down to 3 from the top keeps the lower indices valid while deleting,
        // and leaves entries 0 to 2; this needs at least eight entries in each node.
        database.remove("UserUpload");
        for (String node : new String[] {"Poem", "UserPoem", "ImageQuote"}) {
            for (int i = 7; i >= 3; i--) {
                database.getJSONArray(node).remove(i);
            }
        }
        Path file = Files.createTempFile("database", ".json");
        Files.write(file, database.toString().getBytes("UTF-8"));
        // Points the stub database at the trimmed copy, and clearing FirebaseDatabase's static
        // instance field through reflection makes the next use build a database that reads it.
        System.setProperty("firebase.database.file", file.toString());
        Field instance = FirebaseDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        try {
            // A node with three entries is shown whole, and a missing node gives empty lists
            // rather than a failure.
            assertEquals(3, open(0, home.class).mViewPager.getAdapter().getCount());
            quote quote = open(1, quote.class);
            assertEquals(3, quote.mViewPager.getAdapter().getCount());
            assertEquals(0, quote.mViewPager2.getAdapter().getCount());
            // The poem tab lists the three remaining entries in descending order.
            assertEquals(Arrays.asList("2", "1", "0"), ((MSAdapterText) open(2, poem.class).mViewPager2.getAdapter()).num);
            assertEquals(0, ListsTest.see("UserUpload").numbers.size());
        } finally {
            // Restores the default file and drops the cached instance again, so later tests see
            // the full database.
            System.clearProperty("firebase.database.file");
            instance.set(null, null);
        }
    }

    @Test
    public void moreAppsOpensTheStoreOrSaysItCannot() {
        quote quote = open(1, quote.class);
        quote.moreAppsButton.performClick();
        Intent store = next(quote);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().startsWith("https://play.google.com/store/apps/details"));

        // checkActivities(true) makes startActivity throw when no activity resolves the intent;
        // the button is expected to answer that with the toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        quote.moreAppsButton.performClick();
        assertEquals(" Unable to Open ", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPoemPageOpensDetailWithItsEntry() throws Exception {
        poem poem = open(2, poem.class);
        MSAdapterText poems = (MSAdapterText) poem.mViewPager.getAdapter();
        ((View) poems.instantiateItem(poem.mViewPager, 3)).performClick();
        Intent detail = next(poem);
        assertEquals(Detail.class.getName(), detail.getComponent().getClassName());
        assertEquals("Poem", detail.getStringExtra("category"));
        String number = detail.getStringExtra("number");
        // The number extra ties the intent to its database record, so each field is checked
        // against that record.
        assertEquals(poems.num.get(3), number);
        assertEquals(field("Poem", number, "Poem"), detail.getStringExtra("Poem"));
        assertEquals(field("Poem", number, "Name"), detail.getStringExtra("Name"));
        assertEquals(field("Poem", number, "Like"), detail.getStringExtra("Like"));
    }

    @Test
    public void aQuotePageOpensDetailWithItsImage() throws Exception {
        home home = open(0, home.class);
        MSAdapterLink quotes = (MSAdapterLink) home.mViewPager.getAdapter();
        ((View) quotes.instantiateItem(home.mViewPager, 2)).performClick();
        Intent detail = next(home);
        assertEquals("ImageQuote", detail.getStringExtra("category"));
        // MSAdapterLink replaces the "image" marker with the record's imageUrl.
        assertEquals(field("ImageQuote", quotes.num.get(2), "imageUrl"), detail.getStringExtra("imageUrl"));
    }

    @Test
    public void withoutANetworkATabSaysSo() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the tab should show the dialog and leave the refresh indicator
        // off.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        poem poem = open(2, poem.class);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Internet Not working ", shadowOf(dialog).getTitle().toString());
        assertTrue(dialog.isShowing());
        assertEquals(Color.BLACK, ((ColorDrawable) dialog.getButton(AlertDialog.BUTTON_POSITIVE).getBackground()).getColor());
        assertTrue(!poem.swipeRefresh.isRefreshing());
    }
}
