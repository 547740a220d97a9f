/*
 * Fragment whose view fills two looping pagers from the realtime database nodes "Poem" and
 * "ImageQuote", scrolls them on timers, and loads ads around them. For each node, poem and qoute
 * register two value listeners: the first records the entry count, a lower read bound and a
 * shuffled index order, then starts an ad load; the second uses that shared state to read up to
 * six entries into parallel lists handed to an adapter. onCreateView wires the views, starts both
 * node reads and sets the refresh spinner, which a ten-second countdown or the Poem data clears.
 * onDestroyView removes all four listeners and cancels the scroll timers, so a rebuilt view starts
 * fresh.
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
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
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
 * Holds view references, the per-node read bounds, the listener handles needed for removal and the
 * two scroll timers, all shared between onCreateView, the database callbacks and onDestroyView.
 */
public class home extends Fragment {
    Toolbar toolbar;
    /**
     * Set once an interstitial loads and cleared when it is shown or fails to load, so each loaded
     * ad is shown at most once by the click handlers.
     */
    private InterstitialAd mInterstitialAd;

    TemplateView template;
    TextView masked;
    SwipeRefreshLayout swipeRefresh;
    /**
     * size and ms are written by the first Poem listener and read by the second; size2 and ms2
     * play the same role for ImageQuote.
     */
    int size2,ms2,size,ms;
    int ms3,ms4;
    String likes,viewss;
    String lis;
    TextView text,text2;
    Timer timer;
    Timer timer2;
    LoopingViewPager mViewPager,mViewPager2;
    DotsIndicator dotsIndicator,dotsIndicator2;
    MSAdapterLink msAdapterLink;
    MSAdapterText msAdapterText;
    /**
     * Kept so onDestroyView can detach the listeners added here: myRef1 serves listener1 and
     * listener2, and myRef2 serves listener3 and listener4.
     */
    DatabaseReference myRef1,myRef2,myRef3,myRef4;
    ValueEventListener listener1,listener2,listener3,listener4;


    CountDownTimer CDT;
    ConnectivityManager myConnectivityManager;
    NetworkInfo myNetworkInfo;

    List liss;

/**
 * Factory with no arguments; every call returns a fresh fragment.
 */
static Fragment newInstance(){
    return new home();
}

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching, because the fragment manager adds the returned view to
        // container itself.
        View view = inflater.inflate(R.layout.home, container,false);

        toolbar=view.findViewById(R.id.toolbar);
        swipeRefresh = view.findViewById(R.id.swipe1);
        template = view.findViewById(R.id.my_template);
        masked=view.findViewById(R.id.masked);
        text = view.findViewById(R.id.s1);
        text2 = view.findViewById(R.id.s2);
        mViewPager = view.findViewById(R.id.viewPager);
        mViewPager2 = view.findViewById(R.id.viewPager2);
        dotsIndicator = view.findViewById(R.id.dotsIndicator);
        dotsIndicator2 = view.findViewById(R.id.dotsIndicator2);
        // Runs before poem and qoute so FirebaseDatabase.getInstance finds a default app when they
        // build their references.
        FirebaseApp.initializeApp( getActivity() );

        liss = new ArrayList();
        // Both calls only register listeners and return at once; the lists and pagers are filled
        // later, on the database callbacks.
        try {
            poem();
            qoute();
        }
        catch (ActivityNotFoundException e){

        }

        // Shows the interstitial if one is ready, then opens Seeall with See set to ImageQuote;
        // the activity starts whether or not an ad was available.
        text.setOnClickListener(view1 -> {
            if (mInterstitialAd!=null){
                mInterstitialAd.show(getActivity());
            }
            Intent intent = new Intent( getActivity(), Seeall.class );
            intent.putExtra( "See","ImageQuote" );
            startActivity(intent);
        });

        // Same flow as the first link, with See set to Poem.
        text2.setOnClickListener(view1 -> {
            if (mInterstitialAd!=null){
                mInterstitialAd.show(getActivity());
            }
            Intent intent = new Intent(getActivity(), Seeall.class);
            intent.putExtra( "See","Poem" );
            startActivity(intent);
        });

        // With a connection the spinner runs under the ten-second timer; offline the dialog is
        // shown, and its Cancel starts the spinner under the same timer.
        if(checkMyConnection()) {
            swipeRefresh.setRefreshing(true);

            swipeRefresh.setRefreshing(true);

            time();
        }
        else {
                // The dialog is built on the hosting activity, so getActivity must be non-null
                // when the view is created.
                AlertDialog alertdialog1 = new AlertDialog.Builder(getActivity()).create();
                alertdialog1.setTitle("Internet Not working ");
                alertdialog1.setMessage("Check your Internet Connection Or Wifi and try Again.");
                alertdialog1.setButton(AlertDialog.BUTTON_POSITIVE, "Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        swipeRefresh.setRefreshing(true);
                        time();
                    }
                });
                alertdialog1.show();
                // getButton returns the button only after show, so the colour is applied here and
                // not on the builder.
                Button cancel = alertdialog1.getButton(DialogInterface.BUTTON_POSITIVE);
                cancel.setBackgroundColor(Color.BLACK);

        }

        return view;
    }
    /**
     * Returns true when an active network exists and is connected or connecting; with no active
     * network, getActiveNetworkInfo gives null and the result is false.
     */
    private boolean checkMyConnection(){

        myConnectivityManager= (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        myNetworkInfo= myConnectivityManager.getActiveNetworkInfo();

        if(myNetworkInfo!=null&&myNetworkInfo.isConnectedOrConnecting()) return true;
        else return false;
    }
    /**
     * Each call starts a new ten-second countdown whose ticks do nothing; onFinish clears the
     * spinner even if no data has arrived.
     */
    public void time(){
        CDT = new CountDownTimer(10000, 100) {

            public void onTick(long millisUntilFinished) {

            }
            public void onFinish() {
                swipeRefresh.setRefreshing(false);
            }
        }.start();
    }
    /**
     * The lists and questionSequence are locals captured by both listeners, so they persist across
     * data changes for as long as the listeners stay registered.
     */
    public void poem(){
        ArrayList<String>items2=new ArrayList<>();
        ArrayList<String>items3=new ArrayList<>();
        ArrayList<String>items4=new ArrayList<>();
        ArrayList<String>items5=new ArrayList<>();

        ArrayList<String>items=new ArrayList<>();
        ArrayList<String>num=new ArrayList<>();
        ArrayList<String>cat=new ArrayList<>();
        ArrayList<Integer> questionSequence  = new ArrayList<Integer>();
         myRef1 =FirebaseDatabase.getInstance().getReference("Poem");
        listener1 = myRef1.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // The node's value is cast to a list, so its children are keyed "0", "1" and so
                // on; the second listener builds its child keys from those indices.
                ArrayList<Object> yourStringArray = (ArrayList<Object>) dataSnapshot.getValue();
                // An empty or missing node has no value.
                if (yourStringArray == null) yourStringArray = new ArrayList<>();
                size = yourStringArray.size();
                // Lower bound for the read loop. For example, size 20 gives ms 13, so i runs 19
                // down to 14: six entries. With fewer than seven, all are read.
                ms=Math.max(size-7, -1);
                // Random order of entry indices, read by the listener below
                questionSequence.clear();
                for(int i = 0; i < yourStringArray.size(); i++) {
                    questionSequence.add(i);
                }
                // After shuffling, questionSequence is a permutation of 0 to size-1; the read loop
                // takes its last entries, giving a random pick of up to six poems.
                Collections.shuffle(questionSequence);
                for(int i = 0; i < yourStringArray.size(); i++) {
                    System.out.println(questionSequence.get(i));
                }

                // An interstitial load starts on every Poem data change, replacing any ad still
                // held in mInterstitialAd.
                loadAds();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
        myRef1 =FirebaseDatabase.getInstance().getReference("Poem");
        // Reads size, ms and questionSequence set by listener1, so it depends on that listener
        // having handled the same snapshot first.
        listener2 = myRef1.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // Cleared because the captured lists still hold the previous snapshot's entries.
                items.clear();
                items2.clear();
                items3.clear();
                items4.clear();
                items5.clear();
                num.clear();
                cat.clear();
                // Example: size 4 gives ms -1, so i runs 3, 2, 1, 0 and all four shuffled indices
                // are read, last position of questionSequence first.
                for (int i = size-1; i > ms; i--) {
                    int idx = questionSequence.get(i);

                    // A missing child yields null, which is added to its list as it is.
                    String title = dataSnapshot.child("" + idx).child("titel").getValue(String.class);
                    String poemText = dataSnapshot.child("" + idx).child("Poem").getValue(String.class);
                    String name = dataSnapshot.child("" + idx).child("Name").getValue(String.class);
                    String views = dataSnapshot.child("" + idx).child("View").getValue(String.class);
                    String like = dataSnapshot.child("" + idx).child("Like").getValue(String.class);


                    items.add(poemText);
                    items2.add(title);
                    items3.add(name);
                    items4.add(views);
                    items5.add(like);
                    // num and cat keep each entry's index and node name at the same position as
                    // its texts in the other lists.
                    num.add("" + idx);
                    cat.add("Poem");
                }
                // Each data change replaces the pager's adapter with a new one over the refreshed
                // lists.
                msAdapterText = new
                        MSAdapterText(getActivity(), items, items2, items3, items4,
                        items5, num, cat);
                mViewPager2.setAdapter(msAdapterText,getChildFragmentManager());
                dotsIndicator2.setViewPager(mViewPager2);


                // An empty node schedules no timer, and a timer from an earlier snapshot, if any,
                // keeps running.
                if (items2.size() > 0) {
                    TimerTask task = new TimerTask() {
                        @Override
                        public void run() {
                            // A TimerTask runs on the Timer's own thread, so the page change is
                            // posted to the view's thread.
                            mViewPager2.post(new Runnable() {
                                @Override
                                public void run() {
                                    mViewPager2.setCurrentItem(mViewPager2.getCurrentItem() + 1);
                                }
                            });
                        }
                    };

                    // Keep a single auto-scroll timer for the pager
                    if (timer2 != null) {
                        timer2.cancel();
                    }
                    timer2 = new Timer();
                    // First advance after ten seconds, then one every ten seconds.
                    timer2.schedule(task, 10000, 10000);
                }
                // Poem data clears the spinner; the ImageQuote listener leaves it as it is.
                swipeRefresh.setRefreshing(false);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                Log.w("error database", "Poem: " + databaseError);
            }
        });

    }
    /**
     * Mirrors poem for the ImageQuote node, with a native ad load in place of the interstitial and
     * an adapter that also takes image URLs.
     */
    public void qoute(){
        ArrayList<String>items2=new ArrayList<>();
        ArrayList<String>items3=new ArrayList<>();
        ArrayList<String>items4=new ArrayList<>();

        ArrayList<String>items=new ArrayList<>();
        ArrayList<String>num=new ArrayList<>();
        ArrayList<String>cat=new ArrayList<>();
        ArrayList<Integer> questionSequence  = new ArrayList<Integer>();

         myRef2 =FirebaseDatabase.getInstance().getReference("ImageQuote");
        listener3 = myRef2.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                ArrayList<Object> s = (ArrayList<Object>) dataSnapshot.getValue();
                if (s == null) s = new ArrayList<>();
                size2 = s.size();
                // With size2 20 this gives ms2 13, so six entries are read; with fewer than seven,
                // all of them.
                ms2= Math.max(size2 -7, -1);
                // Random order of entry indices, read by the listener below
                questionSequence.clear();
                for(int i = 0; i < s.size(); i++) {
                    questionSequence.add(i);
                }
                Collections.shuffle(questionSequence);
                for(int i = 0; i < s.size(); i++) {
                    System.out.println(questionSequence.get(i));
                }
                // A native ad load starts on every ImageQuote data change.
                show();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
         myRef2 =FirebaseDatabase.getInstance().getReference("ImageQuote");
        // Depends on size2, ms2 and questionSequence from listener3 having handled the same
        // snapshot.
        listener4 = myRef2.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                items.clear();
                items2.clear();
                items3.clear();
                items4.clear();
                num.clear();
                cat.clear();
                // Example: size2 10 gives ms2 3, so i runs 9 down to 4 and six entries are read.
                for (int i = size2 -1; i > ms2; i--) {
                    int idx = questionSequence.get(i);

                    String poemText = dataSnapshot.child("" + idx).child("Poem").getValue(String.class);
                    String title = dataSnapshot.child("" + idx).child("titel").getValue(String.class);
                    String imageUrl = dataSnapshot.child("" + idx).child("imageUrl").getValue(String.class);
                    String view = dataSnapshot.child("" + idx).child("View").getValue(String.class);
                    String like = dataSnapshot.child("" + idx).child("Like").getValue(String.class);

                    // String.valueOf turns a missing value into the text "null", so items3 and
                    // items4 never hold null.
                    viewss =String.valueOf(view);
                    likes=String.valueOf(like);

                    items2.add(imageUrl);
                    // Title and text are joined with a space and a newline into one caption; a
                    // missing part appears as "null".
                    items.add(title+" \n"+poemText);
                    num.add("" + idx);
                    items3.add(viewss);
                    items4.add(likes);
                    cat.add("ImageQuote");
                }
                // The adapter takes the image URLs first, then the captions, views, likes, indices
                // and node names.
                msAdapterLink = new
                        MSAdapterLink(getActivity(), items2, items,items3,items4, num,cat);
                mViewPager.setAdapter(msAdapterLink,getChildFragmentManager());
                dotsIndicator.setViewPager(mViewPager);


                if (items2.size() > 0) {
                    TimerTask task = new TimerTask() {
                        @Override
                        public void run() {
                            mViewPager.post(new Runnable() {
                                @Override
                                public void run() {
                                    mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
                                }
                            });
                        }
                    };

                    // Keep a single auto-scroll timer for the pager
                    if (timer != null) {
                        timer.cancel();
                    }
                    // A fresh Timer is needed because a cancelled Timer accepts no new tasks.
                    timer = new Timer();
                    timer.schedule(task, 10000, 10000);
                }

            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                Log.w("error database", "ImageQuote: " + databaseError);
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
        // Cancelling the timers stops further posts to the pagers of the destroyed view; the null
        // checks cover nodes that never delivered entries.
        if (timer != null) {
            timer.cancel();
        }
        if (timer2 != null) {
            timer2.cancel();
        }
    }

    /**
     * Requests one native ad; when it arrives, the masked view is hidden and the template renders
     * the ad with default styles. No failure callback is set, so on failure masked stays visible.
     */
    public void show(){
        AdLoader.Builder builder = new AdLoader.Builder(getActivity(), "YOUR_NATIVE_AD_UNIT_ID");
        AdLoader adLoader = builder.forNativeAd(
                new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {

                        // Show the ad.
                        NativeTemplateStyle styles = new
                                NativeTemplateStyle.Builder().build();
                        masked.setVisibility(View.GONE);
                        template.setStyles(styles);
                        template.setNativeAd(nativeAd);
                    }
                }).build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    public void loadAds() {

        // Initialization runs before each load, and the interstitial request is made only in its
        // completion callback.
        MobileAds.initialize(getActivity(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                AdRequest adRequest = new AdRequest.Builder().build();
                // getActivity is read again when initialization completes, so the fragment must
                // still be attached at that point.
                InterstitialAd.load(getActivity(), "YOUR_INTERSTITIAL_AD_UNIT_ID", adRequest,
                        new InterstitialAdLoadCallback() {
                            @Override
                            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                                mInterstitialAd = interstitialAd;
                                Log.i("ads", "onAdloaded");
                                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        Log.d("Tag", "The ad was dismissed");
                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                                        Log.d("Tag", "The ad failed to show");
                                    }

                                    @Override
                                    public void onAdShowedFullScreenContent() {
                                        // Cleared once shown so the click handlers do not show the
                                        // same ad again; another arrives only after the next Poem
                                        // data change.
                                        mInterstitialAd = null;
                                        Log.d("Tag", "The ad was shown");
                                    }
                                });
                            }

                            @Override
                            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                Log.i("error ads", loadAdError.getMessage());
                                // Cleared so the click handlers skip the ad and go straight to
                                // Seeall.
                                mInterstitialAd = null;
                            }
                        });
            }
        });

    }
}
