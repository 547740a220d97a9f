/*
 * Binds index-aligned string lists to RecyclerView rows inflated from R.layout.row.
 * onCreateViewHolder makes a Row, which looks up its four views once so later binds skip
 * findViewById. onBindViewHolder then copies the texts, c and d entries at the row's position into
 * those views. Binding here never touches the image view.
 */
package prirotia.app.ethiopiapoemandquotes;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * List rows of a placeholder image, a text and two small texts. The four lists are index-aligned;
 * the images list is only read by MSAdapter2.
 */
public class MSAdapter extends RecyclerView.Adapter<MSAdapter.Row> {
    ArrayList<String> images, texts, c, d;

    public MSAdapter(ArrayList<String> images, ArrayList<String> texts, ArrayList<String> c, ArrayList<String> d) {
        this.images = images;
        this.texts = texts;
        this.c = c;
        this.d = d;
    }

    @NonNull
    @Override
    public Row onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Row(LayoutInflater.from(parent.getContext()).inflate(R.layout.row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Row row, int position) {
        row.text.setText(texts.get(position));
        row.c.setText(c.get(position));
        row.d.setText(d.get(position));
    }

    @Override
    public int getItemCount() {
        // Only texts sets the count, so a c or d list shorter than texts throws
        // IndexOutOfBoundsException when the row past its end binds.
        return texts.size();
    }

    static class Row extends RecyclerView.ViewHolder {
        ImageView image;
        TextView text, c, d;

        Row(View view) {
            super(view);
            image = view.findViewById(R.id.image);
            text = view.findViewById(R.id.text);
            c = view.findViewById(R.id.c);
            d = view.findViewById(R.id.d);
        }
    }
}
