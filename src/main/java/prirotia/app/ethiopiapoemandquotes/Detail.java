package prirotia.app.ethiopiapoemandquotes;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.squareup.picasso.Picasso;

/**
 * Shows one entry from its extras. The favourite button saves it under the indexed keys that fav
 * reads: "Poem", "titel", "Name" and "View" at index "size", then size + 1.
 */
public class Detail extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail);
        Intent intent = getIntent();
        ((TextView) findViewById(R.id.title)).setText(intent.getStringExtra("titel"));
        ((TextView) findViewById(R.id.text)).setText(intent.getStringExtra("Poem"));
        ((TextView) findViewById(R.id.name)).setText(intent.getStringExtra("Name"));
        ((TextView) findViewById(R.id.counts)).setText("Views " + intent.getStringExtra("View") + " · Likes " + intent.getStringExtra("Like"));
        String imageUrl = intent.getStringExtra("imageUrl");
        // Text entries carry a word such as "image" here instead of a link.
        if (imageUrl != null && imageUrl.startsWith("http")) {
            ImageView image = findViewById(R.id.image);
            image.setVisibility(View.VISIBLE);
            Picasso.with(this).load(imageUrl).placeholder(R.drawable.placeholder).into(image);
        }
        findViewById(R.id.favourite).setOnClickListener(v -> {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
            int size = sharedPreferences.getInt("size", 0);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            for (String key : new String[]{"Poem", "titel", "Name", "View"}) {
                String value = intent.getStringExtra(key);
                editor.putString(key + size, value == null ? "" : value);
            }
            editor.putInt("size", size + 1).apply();
        });
    }
}
