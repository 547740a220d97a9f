/*
 * Shows saved favourites in a one-column list and opens Detail for a tapped one. The entries come
 * from the default SharedPreferences, where "size" gives the count n and the keys Poem, titel,
 * Name and View, each suffixed 0 to n-1, hold the fields. Four parallel lists are built from those
 * keys and handed to MSAdapter. The tap handler indexes the same lists by adapter position and
 * fills the remaining Detail extras with fixed values.
 */
package prirotia.app.ethiopiapoemandquotes;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class fav extends Fragment {
    SharedPreferences sharedPreferences;
    ArrayList<String> poems;
    RecyclerView recyclerView;
    String poem,name,titil;
    int size;
    ArrayList<String>  titles;
    ArrayList<String>  names  ;
    ArrayList<String>  views ;
    TextView menuText;


    /**
     * Creates the fragment without arguments; all data is read from preferences in onCreateView.
     */
    static Fragment newInstance() {

        return new fav();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fav, container, false);
         menuText = rootView.findViewById(R.id.ms);

         menuText.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
             }
         });

        recyclerView = rootView.findViewById(R.id.list);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        GridLayoutManager llm = new GridLayoutManager(getActivity(), 1);
        recyclerView.setLayoutManager(llm);
        // A missing size reads as 0, so no entries load and the list stays empty; each loop below
        // reads indexes 0 to size-1, and a missing key adds null at that position.
        size =sharedPreferences.getInt("size",0);
        name = sharedPreferences.getString("Name",null);
        poem = sharedPreferences.getString("Poem",null);
        titil = sharedPreferences.getString("titel",null);

        poems = new ArrayList<>();
        for(int j=0;j<size;j++){

            poems.add(sharedPreferences.getString("Poem"+j,null));
        }


        titles = new ArrayList<>();
        for(int z=0;z<size;z++){

            titles.add(sharedPreferences.getString("titel"+z,null));
        }
        names = new ArrayList<>();
        for(int k=0;k<size;k++){

            names.add(sharedPreferences.getString("Name"+k,null));
        }
        views = new ArrayList<>();
        for(int m=0;m<size;m++){

            views.add(sharedPreferences.getString("View"+m,null));
        }
        // The lists are passed positionally, so their order here decides which field fills each of
        // MSAdapter's four slots.
        MSAdapter adapter = new MSAdapter(poems,titles,names,views);
        recyclerView.setAdapter(adapter);

        // A single tap-up opens Detail for the row under the finger, and false is returned so that
        // scrolling keeps working.
        recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            GestureDetector gestureDetector = new GestureDetector(getActivity(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }
            });

            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                View child = rv.findChildViewUnder(e.getX(), e.getY());
                if (child != null && gestureDetector.onTouchEvent(e)) {
                    int position = rv.getChildAdapterPosition(child);
                    Intent intent = new Intent(getActivity(), Detail.class);
                    intent.putExtra("Poem", poems.get(position).toString());
                    // Favourites store no category, key or counts, so Detail gets an empty
                    // category and number, ImageQuote as the image, and 1 for views and likes.
                    intent.putExtra("imageUrl", "ImageQuote");
                    intent.putExtra("category", "");
                    intent.putExtra("titel", titles.get(position).toString());
                    intent.putExtra("Name", names.get(position).toString());
                    intent.putExtra("number", "");
                    intent.putExtra("View", "1");
                    intent.putExtra("Like", "1");
                    startActivity(intent);
                }
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });
        return rootView;
    }



}
