/*
 * Lists the entries of one Firebase Realtime Database node, chosen by the "See" intent extra, in a
 * RecyclerView in shuffled order, and opens Detail for a tapped entry. Each branch registers two
 * value listeners on that node. The first turns the node's size into a shuffled index permutation
 * in questionSequence. The second reads every child through that permutation into six parallel
 * lists, which share positions with the adapter and the tap handler. Poem and UserPoem use
 * MSAdapter with a fixed image value, and every other category uses MSAdapter2 with the stored
 * image URLs.
 */
package prirotia.app.ethiopiapoemandquotes;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.firebase.FirebaseApp;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Collections;

public class Seeall extends AppCompatActivity {
    /**
     * These six lists are parallel, so index i in each one describes the same shown row, and the
     * tap handler reads all of them at the adapter position.
     */
    ArrayList  titleAndPoems , titles ,images ,numbers , likeCounts , viewCounts;
    RecyclerView recyclerView;
    DatabaseReference databaseRef;
    String category,keyName,viewsText ,likesText;
    SwipeRefreshLayout swipeRefresh;
    ConnectivityManager myConnectivityManager;
    NetworkInfo myNetworkInfo;
    TemplateView template;
    TextView moreAppsButton;
    CountDownTimer countDownTimer;
    Toolbar toolbar;
    ArrayList<String> valueList ;
    int valueCount;
    /**
     * Holds a permutation of 0 to n-1 for a node of n entries; the fill listeners index it by
     * child key, so it must be longer than the highest key.
     */
    ArrayList<Integer> questionSequence ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.seeall);
        recyclerView = findViewById(R.id.list1);
        swipeRefresh = findViewById(R.id.swipe1);
        template = findViewById(R.id.my_template);
        moreAppsButton = findViewById(R.id.downs);
        // Started before the toolbar and lists are set up; the ad callback only touches
        // moreAppsButton and template, which are already found above.
        show();
        toolbar = findViewById(R.id.toolbar);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        FirebaseApp.initializeApp(this);
        FirebaseDatabase fbd = FirebaseDatabase.getInstance();
        questionSequence = new ArrayList<>();
        likeCounts = new ArrayList<>();
        viewCounts = new ArrayList<>();
        titleAndPoems =new ArrayList<>();
        titles =new ArrayList<>();
        images =new ArrayList<>();
        numbers = new ArrayList<>();

        // The category names both the database path read below and the branch taken; the toolbar
        // shows it after the word Ethiopia.
        category =  getIntent().getStringExtra("See");
        toolbar.setTitle("Ethiopia "+ category );
        toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Opens a store page through ACTION_VIEW; if no app on the device can handle the URI, a
        // toast is shown instead of letting the exception end the activity.
        moreAppsButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=prirotia.app.iqgameremembering");
                Intent intent =  new Intent( Intent.ACTION_VIEW,uri);
                try{
                    startActivity(intent);
                }catch (ActivityNotFoundException e) {
                    Toast.makeText(Seeall.this," Unable to Open ", Toast.LENGTH_LONG).show();
                }
            }
        });

        // Replaces the layout manager set above with an explicit vertical, non-reversed one.
        LinearLayoutManager llm = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(llm);


        databaseRef = fbd.getReference(category);
        databaseRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {

                images.clear();
                titleAndPoems.clear();
                for ( DataSnapshot thedataSnapshot :snapshot.getChildren()){
                     keyName = thedataSnapshot.getKey();

                }}

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });


        // Every category except Poem and UserPoem takes this branch, which keeps each entry's
        // image URL and shows the rows through MSAdapter2.
        if(!category.equals("Poem") && !category.equals("UserPoem")) {
            databaseRef = FirebaseDatabase.getInstance().getReference(category);
            // The fill listener below reads questionSequence, so it depends on this listener
            // having already sized it for the current data; the cast expects the children to
            // arrive as a list, as Firebase gives for keys 0, 1, 2 and so on.
            databaseRef.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {
                    // We save the array into a generic list data type.
                    valueList = (ArrayList<String>) snapshot.getValue();
                    // An empty or missing node has no value.
                    if (valueList == null) valueList = new ArrayList<>();

                    // We save the size of our valueList list.
                    valueCount = valueList.size();

                    // We fill the questionSequence list with numbers in ascending order. This number represents the question number but also its position in our list.
                    questionSequence.clear();
                    for(int i = 0; i< valueList.size(); i++)
                        questionSequence.add(i);

                    // Shuffle so the entries are shown in random order.
                    Collections.shuffle(questionSequence);

                    // Print the shuffled sequence.
                    for(int i = 0; i< valueList.size(); i++)
                        System.out.println(questionSequence.get(i));
                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {

                }
            });

            // Example: with three children and questionSequence [2, 0, 1], child key "0" gives
            // theRandomIndex 2, so the first row shows child "2", the second shows child "0" and
            // the third shows child "1".
            databaseRef.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {
                    // Clearing all six lists together keeps them parallel when the node changes
                    // and this listener runs again.
                    images.clear();
                    titleAndPoems.clear();
                    titles.clear();
                    numbers.clear();
                    viewCounts.clear();
                    likeCounts.clear();
                    for (DataSnapshot thedataSnapshot : snapshot.getChildren()) {

                        keyName = thedataSnapshot.getKey();

                        // Keys must be decimal integers below questionSequence's size, or parseInt
                        // or get throws.
                        int theindex = Integer.parseInt(keyName);
                        int theRandomIndex = questionSequence.get((theindex));


                                // Fields are read from the permuted child through the parent
                                // snapshot, not from thedataSnapshot, while numbers still records
                                // the unpermuted key.
                                String poemText = snapshot.child("" + theRandomIndex).child("Poem").getValue(String.class);
                                String title = snapshot.child("" + theRandomIndex).child("titel").getValue(String.class);
                                String imageUrl = snapshot.child("" + theRandomIndex).child("imageUrl").getValue(String.class);
                                // A missing field becomes the text "null" through String.valueOf.
                                String view = snapshot.child("" + theRandomIndex).child("View").getValue(String.class);
                                String like = snapshot.child("" + theRandomIndex).child("Like").getValue(String.class);
                                viewsText = String.valueOf(view);
                                likesText = String.valueOf(like);

                                titles.add(title);
                                images.add(imageUrl);
                                titleAndPoems.add(title + " \n" + poemText);
                                numbers.add(keyName);
                                viewCounts.add(viewsText);
                                likeCounts.add(likesText);

                                // A new adapter is attached after each child, so the last one
                                // holds every entry; the spinner stops as soon as the first child
                                // is shown.
                                MSAdapter2 adapter = new MSAdapter2(images, titleAndPoems, viewCounts, likeCounts);
                                recyclerView.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                                swipeRefresh.setRefreshing(false);
                            }
                        }



                @Override
                public void onCancelled(@NonNull DatabaseError error) {

                }
            });

    }
        else {
            // Poem and UserPoem take this branch, which matches the one above except that images
            // gets fixed text and MSAdapter is used.
            databaseRef = FirebaseDatabase.getInstance().getReference(category);
            databaseRef.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {
                    // We save the array into a generic list data type.
                    valueList = (ArrayList<String>) snapshot.getValue();
                    // An empty or missing node has no value.
                    if (valueList == null) valueList = new ArrayList<>();

                    // We save the size of our valueList list.
                    valueCount = valueList.size();

                    // We fill the questionSequence list with numbers in ascending order. This number represents the question number but also its position in our list.
                    questionSequence.clear();
                    for(int i = 0; i< valueList.size(); i++)
                        questionSequence.add(i);

                    // Shuffle so the entries are shown in random order.
                    Collections.shuffle(questionSequence);

                    // Print the shuffled sequence.
                    for(int i = 0; i< valueList.size(); i++)
                        System.out.println(questionSequence.get(i));
                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {

                }
            });

            databaseRef.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {
                    images.clear();
                    titleAndPoems.clear();
                    titles.clear();
                    numbers.clear();
                    viewCounts.clear();
                    likeCounts.clear();
                    for (DataSnapshot thedataSnapshot : snapshot.getChildren()) {
                        keyName = thedataSnapshot.getKey();

                        int theindex = Integer.parseInt(keyName);
                        int theRandomIndex = questionSequence.get((theindex));

                        String poemText = snapshot.child("" + theRandomIndex).child("Poem").getValue(String.class);
                        String title = snapshot.child("" + theRandomIndex).child("titel").getValue(String.class);
                        String imageUrl = snapshot.child("" + theRandomIndex).child("imageUrl").getValue(String.class);
                        String view = snapshot.child("" + theRandomIndex).child("View").getValue(String.class);
                        String like = snapshot.child("" + theRandomIndex).child("Like").getValue(String.class);
                        viewsText = String.valueOf(view);
                        likesText = String.valueOf(like);

                        numbers.add(keyName);
                        // Each row's image slot holds the same fixed text instead of a stored URL,
                        // and Detail receives it under imageUrl.
                        images.add("image");
                        titleAndPoems.add(title + " \n" + poemText);
                        viewCounts.add(viewsText);
                        likeCounts.add(likesText);
                        titles.add(title);

                        MSAdapter adapter = new MSAdapter(images, titleAndPoems, viewCounts, likeCounts);
                        recyclerView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        swipeRefresh.setRefreshing(false);
                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {

                }
            });
        }
    // Handles taps at RecyclerView level: the gesture detector reports true only for a single
    // tap-up, and returning false lets scrolling go on.
    recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
        GestureDetector gestureDetector = new GestureDetector(Seeall.this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            View child = rv.findChildViewUnder(e.getX(), e.getY());
            if (child != null && gestureDetector.onTouchEvent(e)) {
                // pos indexes the six parallel lists, so a tap on row 2 sends the title, text,
                // image, key, views and likes stored at index 2.
                int pos = rv.getChildAdapterPosition(child);
                Intent intent = new Intent(Seeall.this, Detail.class);
                intent.putExtra("Poem", titleAndPoems.get(pos).toString());
                intent.putExtra("titel", titles.get(pos).toString());
                intent.putExtra("imageUrl", images.get(pos).toString());
                intent.putExtra("category",category);
                intent.putExtra("number",numbers.get(pos).toString());
                intent.putExtra("View",viewCounts.get(pos).toString());
                intent.putExtra("Like",likeCounts.get(pos).toString());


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
        // With a connection, the spinner runs until data arrives or time() ends it; without one, a
        // dialog appears whose only button, labelled Cancel, also starts the spinner and the
        // timer.
        if(checkMyConnection()){
        swipeRefresh.setRefreshing(true);
            time();}
        else {
            AlertDialog alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.setTitle("Internet Not working ");
            alertDialog.setMessage("Check your Internet Connection Or Wifi and try Again.");
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE ,"Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    swipeRefresh.setRefreshing(true);
                    time();
                }
            });
            alertDialog.show();

            // The dialog's buttons exist only after show(), so the colour is set afterwards.
            Button btnPositive = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
            btnPositive.setBackgroundColor(Color.BLACK);
        }
    }
    /**
     * Counts down 10000 ms with a tick every 50 ms and does nothing per tick; onFinish stops the
     * spinner, capping it at ten seconds when no data arrives. Each call starts a new timer, and
     * countDownTimer keeps only the latest.
     */
    public void time(){
        countDownTimer =new CountDownTimer(10000,50) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {

                swipeRefresh.setRefreshing(false);

            }
        }.start();
    }
    /**
     * Returns true when an active network exists and is connected or connecting; no active network
     * gives false.
     */
    private boolean checkMyConnection() {
        myConnectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        myNetworkInfo = myConnectivityManager.getActiveNetworkInfo();
        return myNetworkInfo != null && myNetworkInfo.isConnectedOrConnecting();
    }


    /**
     * Requests one native ad; on success, the more-apps button is hidden and the ad is shown in
     * the template with default styling. No failure handler is set, so if loading fails the button
     * stays visible.
     */
    public void show(){
        AdLoader adLoader = new AdLoader.Builder(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX")
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        // Show the ad.
                        NativeTemplateStyle styles = new NativeTemplateStyle.Builder().build();

                        moreAppsButton.setVisibility(View.GONE);

                        template.setStyles(styles);
                        template.setNativeAd(nativeAd);

                    }
                })
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());

    }



}
