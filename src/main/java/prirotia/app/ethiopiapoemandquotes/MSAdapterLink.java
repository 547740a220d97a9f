/*
 * Turns the text carousel into an image carousel. MSAdapterText builds, fills, adds and wires each
 * page; this subclass then shows the image view and loads the URL from images at the same
 * position.
 */
package prirotia.app.ethiopiapoemandquotes;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Carousel pages of image entries: the image at its URL above the text.
 */
public class MSAdapterLink extends MSAdapterText {
    ArrayList<String> images;

    public MSAdapterLink(Context context, ArrayList<String> images, ArrayList<String> texts, ArrayList<String> views,
                         ArrayList<String> likes, ArrayList<String> num, ArrayList<String> cat) {
        // No titles or names are passed, so MSAdapterText.at turns them into null on the pages and
        // in the Detail extras.
        super(context, texts, null, null, views, likes, num, cat);
        this.images = images;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View page = (View) super.instantiateItem(container, position);
        ImageView image = page.findViewById(R.id.image);
        image.setVisibility(View.VISIBLE);
        Picasso.with(context).load(images.get(position)).placeholder(R.drawable.placeholder).into(image);
        return page;
    }

    @Override
    Intent detail(int position) {
        // Overwrites the "image" marker the parent put under imageUrl, so Detail gets an http URL
        // and shows the picture.
        return super.detail(position).putExtra("imageUrl", images.get(position));
    }
}
