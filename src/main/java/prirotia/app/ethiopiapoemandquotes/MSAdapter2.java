/*
 * Reuses MSAdapter's rows and text binding, then has Picasso load the URL at the same position of
 * images into the row's image view, showing the placeholder drawable until the picture arrives.
 */
package prirotia.app.ethiopiapoemandquotes;

import androidx.annotation.NonNull;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * MSAdapter rows whose image is loaded from the URL in images.
 */
public class MSAdapter2 extends MSAdapter {
    public MSAdapter2(ArrayList<String> images, ArrayList<String> texts, ArrayList<String> views, ArrayList<String> likes) {
        super(images, texts, views, likes);
    }

    @Override
    public void onBindViewHolder(@NonNull Row row, int position) {
        super.onBindViewHolder(row, position);
        Picasso.with(row.image.getContext()).load(images.get(position)).placeholder(R.drawable.placeholder).into(row.image);
    }
}
