/*
 * Shows two auto-advancing carousels of quotes read from the Firebase Realtime Database, plus
 * interstitial and native ads and a link to another app on Google Play. onCreateView wires the
 * views, then qoute and userqoute each register a pair of value listeners on one database node. In
 * each pair the first listener computes a size, a loop bound and, for ImageQuote, a shuffled index
 * order in fields and local lists. The second listener reads those to fill parallel lists, build a
 * pager adapter and restart a ten-second advance Timer. onDestroyView removes all four listeners
 * and cancels both timers.
 */
package prirotia.app.ethiopiapoemandquotes;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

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

public class quote extends Fragment {
    /**
     * Null until an interstitial loads, and set back to null once it is shown or fails to load, so
     * the click handlers show it at most once per load.
     */
    private InterstitialAd mInterstitialAd;
    Toolbar toolbar;
    TextView moreAppsButton;
    /**
     * Overwritten for every entry read, so after a loop they hold the last entry's values; both
     * carousels write the same fields.
     */
    String viewss,lis;
    /**
     * One Timer per carousel; each non-empty data change cancels the old one and stores a new one
     * here so that onDestroyView can cancel it.
     */
    Timer timer;
    Timer timer2;
    String likes;
    /**
     * Written by the first listener of each pair and read by the second as the range of entries to
     * load.
     */
    int size,size2;
    /**
     * Lower loop bounds (exclusive) for the two carousels; ms3 and ms4 are not touched here.
     */
    int ms,ms2,ms3,ms4;
    List liss;
    MSAdapterText msAdapterText;
    DotsIndicator dotsIndicator,dotsIndicator2;
    MSAdapterLink msAdapterLink;
    SwipeRefreshLayout swipeRefresh;
    CountDownTimer CDT;
    ConnectivityManager myConnectivityManager;
    NetworkInfo myNetworkInfo;
    TemplateView template;
    /**
     * Returns a new fragment without arguments; all state is built later in onCreateView.
     */
    static Fragment newInstance() {
        return new quote();
    }
    TextView text,text2;
    /**
     * myRef1 and myRef2 are each assigned twice, and end up holding the reference the second
     * listener of their pair was added to.
     */
    DatabaseReference myRef1,myRef2,myRef3,myRef4;
    ValueEventListener listener1,listener2,listener3,listener4;
    LoopingViewPager mViewPager,mViewPager2;

    @Nullable
    @Override


    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the Fragment attaches the returned view to the container
        // itself.
        View v = inflater.inflate(R.layout.quote,container,false);
        toolbar=v.findViewById(R.id.toolbar);
        swipeRefresh=v.findViewById(R.id.swipe1);
        template=v.findViewById(R.id.my_template);
        text=v.findViewById(R.id.s1);
        moreAppsButton=v.findViewById(R.id.downs);
        text2=v.findViewById(R.id.s2);
         mViewPager = v.findViewById(R.id.viewPager);
        mViewPager2 = v.findViewById(R.id.viewPager2);
        dotsIndicator=v.findViewById(R.id.dotsIndicator);
        dotsIndicator2=v.findViewById(R.id.dotsIndicator2);
        // Runs before qoute and userqoute, whose FirebaseDatabase.getInstance calls need an
        // initialized default app.
        FirebaseApp.initializeApp(getActivity());
        liss = new ArrayList();

        moreAppsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri uri  = Uri.parse("https://play.google.com/store/apps/details?id=prirotia.app.iqgameremembering");
                Intent pp = new Intent(Intent.ACTION_VIEW, uri);

                // Without an app that can handle the VIEW intent, startActivity throws; the catch
                // shows a toast instead of crashing.
                try {
                    startActivity(pp);
                }catch (ActivityNotFoundException e){

                    Toast.makeText(getActivity(), " Unable to Open ",Toast.LENGTH_LONG).show();
                }
            }
        });



        try {
loadAds();

            qoute();
            userqoute();

        }catch (ActivityNotFoundException ex){

        }

        // When the native ad loads, it hides the more-apps link and shows the ad in the template
        // view.
        show();


         text.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View view) {
                 // The interstitial, if one is ready, is shown and Seeall is started right after
                 // it in the same click.
                 if (mInterstitialAd !=null){
                     mInterstitialAd.show(getActivity());
                 }
                 Intent tt=new Intent(getActivity(),Seeall.class);
                 // The extra value is the same node name that qoute reads from, so Seeall is told
                 // which section was tapped.
                 tt.putExtra("See","ImageQuote");
                 startActivity(tt);
             }
         });

         text2.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View view) {
                 if (mInterstitialAd !=null){
                     mInterstitialAd.show(getActivity());
                 }
                 Intent tq=new Intent(getActivity(),Seeall.class);
                 tq.putExtra("See","UserUpload");
                 startActivity(tq);
             }
         });




        // The spinner is held for a fixed ten seconds by time(), not until data arrives; the
        // database listeners were already registered above either way.
        if (checkMyConnection()) {


            swipeRefresh.setRefreshing(true);
            time();

        } else {

            // Shown only when no connection is found; its single button, labelled Cancel, still
            // starts the spinner and timer like the connected path.
            final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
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
            // The button is fetched after show(), since an AlertDialog's buttons exist only once
            // it has been shown.
            Button positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
            positiveButton.setBackgroundColor(Color.BLACK);

        }





        return v;



    }


    private boolean checkMyConnection() {

        // Also stores the manager and network info in fields; getActiveNetworkInfo returns null
        // when no network is active, which makes the result false.
        myConnectivityManager = (ConnectivityManager) getActivity().getSystemService(getActivity().CONNECTIVITY_SERVICE);
        myNetworkInfo = myConnectivityManager.getActiveNetworkInfo();
        return myNetworkInfo != null && myNetworkInfo.isConnectedOrConnecting();

    }

/**
 * Stops the refresh spinner ten seconds after the call; each call creates a new CountDownTimer and
 * stores it in CDT.
 */
public void time(){
    // The 50 ms tick does nothing, so only onFinish matters.
    CDT = new CountDownTimer(10000,50) {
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
     * Registers two listeners on the ImageQuote node: the first picks a random order, the second
     * loads up to six entries in that order into the top carousel.
     */
    public void qoute() {


        // These seven lists are created once per call and captured by both listeners, so they
        // persist across data changes.
        ArrayList ma=new ArrayList();
        ArrayList ml=new ArrayList();
        ArrayList mv=new ArrayList();
        ArrayList mlin=new ArrayList();
        ArrayList num=new ArrayList();
        ArrayList cat=new ArrayList();
        // Holds the shuffled index order that the second listener reads.
        ArrayList ql=new ArrayList();

        myRef1 = FirebaseDatabase.getInstance().getReference("ImageQuote");
        listener1 = myRef1.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {


                // The cast needs the node's children to be keyed by consecutive integers, so that
                // Firebase returns a List rather than a Map. An empty or missing node has no value.
                ArrayList value = (ArrayList) snapshot.getValue();
                if (value == null) value = new ArrayList();

                size=value.size();
                // Loop bound for the second listener. With size 20, ms is 13 and i runs 19..14,
                // giving 6 quotes. With fewer than seven, all are read.
                ms=Math.max(size-7, -1);
                // Rebuild the shuffled index order for the current data set
                ql.clear();
                // With size 4, ql becomes [0, 1, 2, 3] before the shuffle, e.g. [2, 0, 3, 1] after
                // it.
                for (int i= 0; i < value.size(); i++) {

                    ql.add(i);
                }

                    Collections.shuffle(ql);
                // Prints each shuffled index to standard output.
                for (int i= 0; i<value.size(); i++) {
                    System.out.println(ql.get(i));
                }

            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
        myRef1 = FirebaseDatabase.getInstance().getReference("ImageQuote");
        // Uses size, ms and ql as the first listener last set them, so it depends on that listener
        // having already run for the same data.
        listener2 = myRef1.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {


            // Cleared so each data change replaces the carousel's entries instead of appending to
            // them.
            ml.clear();
                ma.clear();
                mv.clear();
                mlin.clear();
                num.clear();
                cat.clear();
                // Walks the shuffled list from its end, so the chosen indices are random and
                // distinct; with size 4 and ql [2, 0, 3, 1], ms is -1 and i runs 3..0, reading
                // indices 1, 3, 0, 2.
                for (int i=size-1;i>ms;i--) {
                    int index=(int)ql.get(i);
                     // Children are looked up by the decimal string of the index, e.g. key "5" for
                     // index 5.
                     String poemText = snapshot.child(""+index).child("Poem").getValue(String.class);
                    String title = snapshot.child(""+index).child("titel").getValue(String.class);
                      String imageUrl = snapshot.child(""+index).child("imageUrl").getValue(String.class);
                    String view = snapshot.child(""+index).child("View").getValue(String.class);
                    String like = snapshot.child(""+index).child("Like").getValue(String.class);

                    // String.valueOf on a null String gives "null", so a missing View or Like
                    // shows as that text; a missing title or poem does the same in the
                    // concatenation below.
                    viewss = String.valueOf(view);
                    likes = String.valueOf(like);

                    // The six lists stay parallel: position k of each describes the same entry.
                    ma.add(imageUrl);
                   ml.add(title+" \n"+poemText);
                 num.add(""+index);
                    mv.add(viewss);
                    mlin.add(likes);
                    cat.add("ImageQuote");
       }
             // A new adapter is built on every change; the msAdapterLink field is shared with
             // userqoute, so it holds whichever was built last.
             msAdapterLink=new MSAdapterLink(getActivity(),ma,ml,mv,mlin,num,cat);
                // The child fragment manager is used because the pager lives inside this fragment.
                mViewPager.setAdapter(msAdapterLink,getChildFragmentManager());
                dotsIndicator.setViewPager(mViewPager);
                // A Timer is started only when at least one entry was loaded.
                if (ma.size() > 0) {
                    // Auto start of viewpager
                    TimerTask update = new TimerTask() {
                        // TimerTask runs on the Timer's background thread, so the page change is
                        // posted to the pager's UI thread.
                        @Override
                        public void run() {

                            mViewPager.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Moves forward one page on each run.
                                    mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
                                }
                            });

                        }
                    };

                    if (timer != null) {
                        timer.cancel();
                    }
                    timer = new Timer();
                    // The first advance comes 10 s after the data arrives, then one every 10 s.
                    // Every data change cancels the previous Timer and schedules a new one.
                    timer.schedule(update, 10000, 10000);
                }

            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }
    /**
     * Same two-listener pattern on the UserUpload node, but without shuffling: it loads up to
     * seven entries with the highest keys, highest first, into the second carousel.
     */
    public void userqoute() {


        ArrayList ma=new ArrayList();
        ArrayList ml=new ArrayList();
        ArrayList mv=new ArrayList();
        ArrayList mlin=new ArrayList();
        ArrayList num=new ArrayList();
        ArrayList cat=new ArrayList();
        ArrayList questionSequence=new ArrayList();
        myRef2 = FirebaseDatabase.getInstance().getReference("UserUpload");
        listener3 = myRef2.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {


                // Same expectation as in qoute: integer-keyed children so that the value is a
                // List.
                ArrayList value = (ArrayList) snapshot.getValue();
                if (value == null) value = new ArrayList();

                size2=value.size();
                // With size2 20, ms2 is 13 and i runs 20..14. Reading index i-1 gives entries
                // 19..13, which is 7 quotes. With fewer than seven, entries down to 0 are read.
                ms2=Math.max(size2-7, 0);

            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
        myRef2 = FirebaseDatabase.getInstance().getReference("UserUpload");
        listener4 = myRef2.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {

            ml.clear();
                ma.clear();
                mv.clear();
                mlin.clear();
                num.clear();
                cat.clear();

                // With size2 3, ms2 is 0 and i runs 3, 2, 1, reading keys "2", "1", "0".
                for (int i=size2;i>ms2;i--) {

                     String poemText = snapshot.child(""+(i-1)).child("Poem").getValue(String.class);
                      String title = snapshot.child(""+(i-1)).child("titel").getValue(String.class);
                    String imageUrl = snapshot.child(""+(i-1)).child("imageUrl").getValue(String.class);
                    String view = snapshot.child(""+(i-1)).child("View").getValue(String.class);
                    String like = snapshot.child(""+(i-1)).child("Like").getValue(String.class);

                    viewss = String.valueOf(view);
                    likes = String.valueOf(like);
                    ma.add(imageUrl);
                    ml.add(title+" \n"+poemText);
                    // Stores the key actually read, so position k of num matches the other lists.
                    num.add(""+(i-1));
                    mv.add(viewss);
                    mlin.add(likes);
                    cat.add("UserUpload");
                }
                // Overwrites the shared msAdapterLink field set by qoute.
                msAdapterLink=new MSAdapterLink(getActivity(),ma,ml,mv,mlin,num,cat);
                mViewPager2.setAdapter(msAdapterLink,getChildFragmentManager());
                dotsIndicator2.setViewPager(mViewPager2);
                if (ma.size() > 0) {
                    // Auto start of viewpager
                    TimerTask update = new TimerTask() {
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

                    if (timer2 != null) {
                        timer2.cancel();
                    }
                    timer2 = new Timer();
                    // Same ten-second delay and period as the top carousel.
                    timer2.schedule(update, 10000, 10000);
                }

            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // onCreateView adds the listeners again for the new view, and their data starts new timers.
        myRef1.removeEventListener(listener1);
        // Removing all four listeners stops further data changes from building adapters or
        // starting timers against the destroyed view.
        myRef1.removeEventListener(listener2);
        myRef2.removeEventListener(listener3);
        myRef2.removeEventListener(listener4);
        if (timer != null) {
            timer.cancel();
        }
        if (timer2 != null) {
            timer2.cancel();
        }
    }

    /**
     * In this class loadAds is called only from onCreateView, so once an interstitial is shown no
     * new one loads until the view is recreated.
     */
    public void loadAds() {



        MobileAds.initialize(getActivity(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(@NonNull InitializationStatus initializationStatus) {
                AdRequest adRequest = new AdRequest.Builder().build();

                // Loading waits until MobileAds initialization completes, which is why it sits
                // inside this callback.
                InterstitialAd.load(getActivity(),"ca-app-pub-0000000000000000/0000000000", adRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {

                        // Stored where both click handlers read it.
                        mInterstitialAd = interstitialAd;
                        Log.i("ads", "onAdloaded");

                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when fullscreen content is dismissed.
                                Log.d("Tag", "The ad was dismissed");
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when fullscreen content failed to show.
                                Log.d("Tag", "The ad failed to show");
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when fullscreen content is shown.
                                // Make sure to set your reference to null so you don't
                                // show it a second time.
                                mInterstitialAd = null;
                                Log.d("Tag", "The ad was shown");
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        Log.i("error ads",loadAdError.getMessage());
                        // Kept null so the click handlers open Seeall without trying to show an
                        // ad.
                        mInterstitialAd = null;
                    }
                });            }
        });



    }


    /**
     * Requests one native ad; when it loads, the listener below swaps the more-apps link for the
     * ad template.
     */
    public void show(){

        AdLoader.Builder builder = new AdLoader.Builder(getActivity(), "ca-app-pub-0000000000000000/1111111111");
        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd nativeAd) {

                // An empty builder gives the template its default style.
                NativeTemplateStyle styles = new
                NativeTemplateStyle.Builder().build();
                moreAppsButton.setVisibility(View.GONE);
                template.setStyles(styles);
                template.setNativeAd(nativeAd);

            }
        });
        AdLoader adLoader = builder.build();
        // If no ad loads, the listener never runs and the more-apps link stays visible.
        adLoader.loadAd(new AdRequest.Builder().build());
    }
}
