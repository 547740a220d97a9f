/*
 * Shows two auto-scrolling carousels of poems read from the Firebase Realtime Database: up to six
 * randomly chosen entries of the "Poem" list and up to seven of the highest-numbered "UserPoem"
 * entries. Each list is read by a pair of value listeners on the same node. The first listener
 * records the list size and an exclusive lower index bound in fields, and for "Poem" also a
 * shuffled index order. The second reads each chosen child's fields into parallel lists for an
 * MSAdapterText and restarts a ten-second auto-advance timer. A swipe-refresh spinner runs until
 * data arrives or a ten-second countdown ends, a loaded native ad replaces a link to another app,
 * and onDestroyView detaches all four listeners and stops both timers.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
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
import com.kenilt.loopingviewpager.widget.LoopingViewPager;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The view fields are bound in onCreateView and are used later from database, timer and ad
 * callbacks, so those callbacks rely on the view existing when they fire.
 */
public class poem extends Fragment {


    /**
     * Both data listeners reassign this field, so it holds whichever adapter was built last; each
     * pager keeps the adapter it was given.
     */
    MSAdapterText msAdapterText;
    MSAdapterLink msAdapterLink;
    String viewss, likes, listLabel;

    SwipeRefreshLayout swipeRefresh;

    /**
     * Kept so onDestroyView can detach each listener from the reference it was added to. myRef1
     * and myRef2 are each assigned twice, the second time with a reference to the same path.
     */
    DatabaseReference myRef1, myRef2, myRef3, myRef4;
    ValueEventListener listener1, listener2, listener3, listener4;
    LoopingViewPager mViewPager, mViewPager2;
    DotsIndicator dotsIndicator, dotsIndicator2;
    CountDownTimer countDownTimer;

    Timer timer;
    Timer timer2;
    TemplateView template;
    /**
     * size and minIndex (and size2 and minIndex2) are written by the first listener of each pair
     * and read by the second; minIndex and minIndex2 are exclusive lower bounds of the read loops.
     */
    int size, size2, minIndex, minIndex2, minIndex3, minIndex4;

    TextView moreAppsButton  , text  , text2 ;
    List liss;

    Toolbar toolbar;
    ConnectivityManager myConnectivityManager;
    NetworkInfo myNetworkInfo;

    /**
     * No-argument factory; the fragment takes no arguments bundle.
     */
    static Fragment newInstance() {

        return new poem();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.poem, container, false);



        template = rootView.findViewById(R.id.my_template);

        toolbar = rootView.findViewById(R.id.toolbar);
        moreAppsButton = rootView.findViewById(R.id.downs);

        swipeRefresh = rootView.findViewById(R.id.swipe1);


        text = rootView.findViewById(R.id.s1);
        text2 = rootView.findViewById(R.id.s2);

        mViewPager = rootView.findViewById(R.id.viewPager);
        mViewPager2 = rootView.findViewById(R.id.viewPager2);
        dotsIndicator = rootView.findViewById(R.id.dotsIndicator);
        dotsIndicator2 = rootView.findViewById(R.id.dotsIndicator2);

        // Firebase is initialised before poem() and userpoem() ask FirebaseDatabase for
        // references.
        FirebaseApp.initializeApp(getActivity());


        liss = new ArrayList();

        try {

            // These calls only register listeners. Their results arrive later in callbacks that
            // fill the pagers and indicators, so those views must already be bound here.
            poem();
            userpoem();
        } catch (ActivityNotFoundException e) {

        }

        // Starts the ad request; unless an ad loads, the more-apps link stays visible.
        show();

        // Opens a store listing in whatever app handles the VIEW intent; if no app can, a toast is
        // shown instead of a crash.
        moreAppsButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=prirotia.app.iqgameremembering");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getActivity(), " Unable to Open ", Toast.LENGTH_LONG).show();
                }
            }
        });



        // Both labels open Seeall, and the "See" extra names the database list to show: "Poem"
        // here, "UserPoem" below.
        text.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                Intent i = new Intent(getActivity(), Seeall.class);
                i.putExtra("See", "Poem");
                startActivity(i);


            }
        });


        text2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                Intent i = new Intent(getActivity(), Seeall.class);
                i.putExtra("See", "UserPoem");
                startActivity(i);


            }
        });


        // With a connection, the spinner runs until data arrives or time() stops it. Without one,
        // a dialog appears whose only button, though labelled Cancel, starts the same spinner and
        // countdown. The database listeners are registered in both cases.
        if (checkMyConnection()) {
            swipeRefresh.setRefreshing(true);
            time();
        } else {
            AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
            alertDialog.setTitle("Internet Not working ");
            alertDialog.setMessage("Check your Internet Connection Or Wifi and try Again.");
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Cancel",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            swipeRefresh.setRefreshing(true);
                            time();

                        }
                    });
            alertDialog.show();
            // The button is fetched after show(), because an AlertDialog creates its buttons only
            // once it is shown.
            Button nbutton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
            nbutton.setBackgroundColor(Color.BLACK);


        }


        return rootView;
    }

    /**
     * Returns true only when an active network exists and is connected or connecting; no active
     * network counts as offline.
     */
    private boolean checkMyConnection() {
        myConnectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        myNetworkInfo = myConnectivityManager.getActiveNetworkInfo();
        if (myNetworkInfo != null && myNetworkInfo.isConnectedOrConnecting())
            return true;
        else
            return false;
    }

    /**
     * Caps the spinner at ten seconds. onTick, called every 50 ms, does nothing, and onFinish only
     * clears the spinner, so it stops even if no data arrives. A data listener clears it sooner.
     */
    public void time() {
        countDownTimer = new CountDownTimer(10000, 50) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                swipeRefresh.setRefreshing(false);


            }
        }.start();


    }

    /**
     * Registers two listeners on "Poem". The lists below are captured by both callbacks and reused
     * on every data change, which is why each callback clears them before filling them.
     */
    public void poem() {


        final ArrayList items2 = new ArrayList();
        final ArrayList items3 = new ArrayList();
        final ArrayList items4 = new ArrayList();
        final ArrayList items5 = new ArrayList();
        final ArrayList items = new ArrayList();
        final ArrayList num = new ArrayList();
        final ArrayList cat = new ArrayList();
        final ArrayList questionSequence = new ArrayList();


        myRef1 = FirebaseDatabase.getInstance().getReference("Poem");
        listener1 = myRef1.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                // The node must come back as a list, with child keys "0" to size-1, because the
                // later child(index + "") lookups rely on that numbering. An empty or missing
                // node has no value.
                ArrayList<Object> value2 = ((ArrayList<Object>) dataSnapshot.getValue());
                if (value2 == null) value2 = new ArrayList<>();

                size = value2.size();

                // The lower bound, kept exclusive, for the loop in the second listener. With
                // fewer than seven entries, all are read.
                minIndex = Math.max(size - 7, -1);

                questionSequence.clear();
                for (int i = 0; i < value2.size(); i++) {
                    questionSequence.add(i);


                }

                // The second listener takes indexes from the end of this shuffled order, so each
                // data change shows a new random selection.
                Collections.shuffle(questionSequence);

                for (int i = 0; i < value2.size(); i++) {
                    // Prints the shuffled order to standard output, which Android routes to the
                    // log.
                    System.out.println(questionSequence.get(i));
                }

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });



        myRef1 = FirebaseDatabase.getInstance().getReference("Poem");
        // This listener reads size, minIndex and questionSequence, which only the listener above
        // fills, so it depends on that one having run first for the same data.
        listener2 = myRef1.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                items.clear();
                items2.clear();
                items3.clear();
                items4.clear();
                items5.clear();
                num.clear();
                cat.clear();

                // Take the last entries of the shuffled index order
                for (int i = size - 1; i  > minIndex; i--) {
                    // For size 10, minIndex is 3 and i runs from 9 down to 4, so six shuffled
                    // indexes are used. For size 4, minIndex is -1 and i runs from 3 down to 0, so
                    // all four are used.
                    int index = (Integer) questionSequence.get(i);




                    // Each child is looked up by its numeric key as a string. A missing field
                    // yields null, which is still added, so all seven lists stay the same length
                    // and line up by position.
                    String title = dataSnapshot.child(index+"").child("titel").getValue(String.class);

                    String poemText = dataSnapshot.child(index+"").child("Poem").getValue(String.class);

                    String name = dataSnapshot.child(index+"").child("Name").getValue(String.class);

                    String view = dataSnapshot.child(index+"").child("View").getValue(String.class);

                    String like = dataSnapshot.child(index+"").child("Like").getValue(String.class);

                    items.add(poemText);
                    items2.add(title);
                    items3.add(name);
                    items4.add(view);
                    items5.add(like);
                    num.add(index + "");
                    cat.add("Poem");

                }


                // The adapter receives parallel lists of poem text, title, Name, View, Like, key
                // and category, one position per poem. A new adapter is built on every data change
                // and replaces the pager's contents.
                msAdapterText = new MSAdapterText(getActivity(), items, items2, items3, items4, items5, num, cat);
                mViewPager.setAdapter(msAdapterText, getChildFragmentManager());
                dotsIndicator.setViewPager(mViewPager);

                // The auto-advance timer starts only when at least one poem was read.
                if (items2.size() > 0) {

                    TimerTask timerTask = new TimerTask() {
                        @Override
                        public void run() {
                            // A TimerTask runs on the Timer's own thread, so the page change is
                            // posted to the view's UI thread.
                            mViewPager.post(new Runnable() {
                                @Override
                                public void run() {
                                    // The first move happens ten seconds after scheduling, and
                                    // then one page forward every ten seconds.
                                    mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
                                }
                            });

                        }
                    };

                    // This callback runs on every data change. Cancelling the old timer first
                    // keeps a single auto-advance running for this pager.
                    if (timer != null) {
                        timer.cancel();
                    }
                    timer = new Timer();
                    timer.schedule(timerTask, 10000, 10000);
                }


                // Data has arrived, so the spinner is cleared without waiting for time().
                swipeRefresh.setRefreshing(false);

            }






            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }


    /**
     * Uses the same two-listener scheme as poem() for "UserPoem", but without shuffling: it shows
     * the highest-numbered entries, highest first.
     */
    public void userpoem() {


        final ArrayList items2 = new ArrayList();
        final ArrayList items3 = new ArrayList();
        final ArrayList items4 = new ArrayList();
        final ArrayList items5 = new ArrayList();
        final ArrayList items = new ArrayList();
        final ArrayList num = new ArrayList();
        final ArrayList cat = new ArrayList();
        final ArrayList user = new ArrayList();



        myRef2 = FirebaseDatabase.getInstance().getReference("UserPoem");
        listener3 = myRef2.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                ArrayList<Object> value2 = ((ArrayList<Object>) dataSnapshot.getValue());
                if (value2 == null) value2 = new ArrayList<>();

                size2 = value2.size();

                // The lower bound, kept exclusive, for the loop in the second listener below.
                // With fewer than seven entries, entries down to 0 are read.
                minIndex2 = Math.max(size2 - 7, 0);

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });


        myRef2 = FirebaseDatabase.getInstance().getReference("UserPoem");
        listener4 = myRef2.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                items.clear();
                items2.clear();
                items3.clear();
                items4.clear();
                items5.clear();
                num.clear();
                cat.clear();


                // Newest entries first
                for (int i = size2; i > minIndex2; i--) {


                    // The loop counter sits one above the key, so child i - 1 is read. For size2
                    // 10, minIndex2 is 3 and keys 9 down to 3 are read, seven entries. For size2
                    // 4, keys 3 down to 0 are read.
                    String title = dataSnapshot.child((i - 1) + "").child("titel").getValue(String.class);

                    String poemText = dataSnapshot.child((i - 1) + "").child("Poem").getValue(String.class);

                    String name = dataSnapshot.child((i - 1) + "").child("Name").getValue(String.class);

                    String view = dataSnapshot.child((i - 1) + "").child("View").getValue(String.class);

                    String like = dataSnapshot.child((i - 1) + "").child("Like").getValue(String.class);

                    items.add(poemText);
                    items2.add(title);
                    items3.add(name);
                    items4.add(view);
                    items5.add(like);

                    // The stored key is the child key actually read, i - 1, not the loop counter.
                    num.add((i - 1) + "");
                    cat.add("UserPoem");
                }



                // This overwrites the shared msAdapterText field; mViewPager2 keeps the adapter
                // passed here.
                msAdapterText = new MSAdapterText(getActivity(), items, items2, items3, items4, items5, num, cat);
                mViewPager2.setAdapter(msAdapterText, getChildFragmentManager());
                dotsIndicator2.setViewPager(mViewPager2);

                if (items2.size() > 0) {

                    TimerTask timerTask = new TimerTask() {
                        @Override
                        public void run() {
                            mViewPager2.post(new Runnable() {
                                @Override
                                public void run() {
                                    mViewPager2.setCurrentItem(mViewPager2.getCurrentItem() + 1);
                                }
                            });

                        }
                    };

                    // timer2 is separate from timer, so each pager's auto-advance is restarted
                    // independently of the other.
                    if (timer2 != null) {
                        timer2.cancel();
                    }
                    timer2 = new Timer();
                    timer2.schedule(timerTask, 10000, 10000);
                }


                // Both lists clear the same spinner, so it stops as soon as either one arrives.
                swipeRefresh.setRefreshing(false);


            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // onCreateView adds the listeners again for the new view, and their data starts new timers.
        myRef1.removeEventListener(listener1);
        myRef1.removeEventListener(listener2);
        myRef2.removeEventListener(listener3);
        myRef2.removeEventListener(listener4);
        // Cancelling the timers stops further scheduled page moves, which would otherwise keep
        // posting to the pagers of the destroyed view.
        if (timer != null) {
            timer.cancel();
        }
        if (timer2 != null) {
            timer2.cancel();
        }
    }

    /**
     * Requests one native ad. If loading fails, nothing here changes and the more-apps link stays
     * visible.
     */
    public void show() {


        AdLoader adLoader = new AdLoader.Builder(getActivity(), "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX")
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {


                        // Uses the template's default style, with no colours or fonts set.
                        NativeTemplateStyle styles = new
                                NativeTemplateStyle.Builder().build();

                        // A loaded native ad takes the place of the more-apps link.
                        moreAppsButton.setVisibility(View.GONE);



                        // Show the ad.
                        template.setStyles(styles);
                        template.setNativeAd(nativeAd);

                    }
                }).build();

        // Sends a default ad request; onNativeAdLoaded runs only when an ad is actually delivered.
        adLoader.loadAd(new AdRequest.Builder().build());


    }


}
