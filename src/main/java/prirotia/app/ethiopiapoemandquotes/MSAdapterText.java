/*
 * A ViewPager adapter that inflates R.layout.page for each position, fills its title, text, name
 * and counts from the index-aligned lists, and adds it to the container. It returns the view
 * itself as the page key, which isViewFromObject and destroyItem rely on. Tapping a page starts
 * the Intent that detail builds, an overridable hook that MSAdapterLink extends. The page count
 * comes from poems, so every list that isn't null needs at least that many entries.
 */
package prirotia.app.ethiopiapoemandquotes;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

/**
 * Carousel pages of text entries. The lists are index-aligned, one position a page; a tap opens the
 * entry in Detail.
 */
public class MSAdapterText extends PagerAdapter {
    Context context;
    /**
     * Within this adapter, num and cat are only passed on to Detail as the "number" and "category"
     * extras.
     */
    ArrayList<String> poems, titles, names, views, likes, num, cat;

    public MSAdapterText(Context context, ArrayList<String> poems, ArrayList<String> titles, ArrayList<String> names,
                         ArrayList<String> views, ArrayList<String> likes, ArrayList<String> num, ArrayList<String> cat) {
        this.context = context;
        this.poems = poems;
        this.titles = titles;
        this.names = names;
        this.views = views;
        this.likes = likes;
        this.num = num;
        this.cat = cat;
    }

    @Override
    public int getCount() {
        return poems.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View page = LayoutInflater.from(context).inflate(R.layout.page, container, false);
        ((TextView) page.findViewById(R.id.title)).setText(at(titles, position));
        ((TextView) page.findViewById(R.id.text)).setText(poems.get(position));
        ((TextView) page.findViewById(R.id.name)).setText(at(names, position));
        ((TextView) page.findViewById(R.id.counts)).setText("Views " + views.get(position) + " · Likes " + likes.get(position));
        // detail is called when the tap happens, not when the page is made, so a subclass override
        // applies to every page it taps.
        page.setOnClickListener(v -> context.startActivity(detail(position)));
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    Intent detail(int position) {
        Intent intent = new Intent(context, Detail.class);
        intent.putExtra("Poem", poems.get(position));
        intent.putExtra("titel", at(titles, position));
        intent.putExtra("Name", at(names, position));
        // A fixed marker, not a URL: Detail shows an image only for values starting with "http",
        // and MSAdapterLink puts a real URL here.
        intent.putExtra("imageUrl", "image");
        intent.putExtra("category", cat.get(position));
        intent.putExtra("number", num.get(position));
        intent.putExtra("View", views.get(position));
        intent.putExtra("Like", likes.get(position));
        return intent;
    }

    /** The entry at position, or null for a list that MSAdapterLink does not have. */
    static String at(ArrayList<String> list, int position) {
        return list == null ? null : list.get(position);
    }
}
