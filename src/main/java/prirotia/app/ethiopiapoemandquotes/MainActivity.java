/*
 * Sets up the main layout's ViewPager with a FragmentPagerAdapter whose tab count and titles come
 * from the R.array.tabs string array. Positions 0, 1 and 2 create home, quote and poem; every
 * other position creates fav. With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the shown tab's
 * fragment reaches the resumed state, which TabsTest.open uses to find it.
 */
package prirotia.app.ethiopiapoemandquotes;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * The launcher: the Home, Quotes, Poems and Favourites tabs in a pager.
 */
public class MainActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        String[] tabs = getResources().getStringArray(R.array.tabs);
        ViewPager pager = findViewById(R.id.pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0:
                        return home.newInstance();
                    case 1:
                        return quote.newInstance();
                    case 2:
                        return poem.newInstance();
                    // Any position from 3 up gives a fav, including any entries past the fourth in
                    // the tabs array.
                    default:
                        return fav.newInstance();
                }
            }

            @Override
            public int getCount() {
                return tabs.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return tabs[position];
            }
        });
    }
}
