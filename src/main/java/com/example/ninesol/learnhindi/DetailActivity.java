/*
 * Lists the phrases of one subcategory loaded through DBManager and plays a bundled raw audio clip
 * per row, either for a single tapped row or as a sequential play-all run started from the toolbar
 * button. Both modes share one MediaPlayer field and the isPlaying, isplayAll and playingPosition
 * flags, while the static highlightListPosition marks the row being played. Each clip is found by
 * building a resource name from the category, the subcategory and the row index. A
 * PhoneStateListener registered in onResume stops playback when a call rings or is answered and
 * blocks new playback until the call ends. onPause releases the player and unregisters that
 * listener.
 */
package com.example.ninesol.learnhindi;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.ninesol.learnhindi.adapters.AlphabetDetailListAdapter;
import com.example.ninesol.learnhindi.adapters.ConversationListAdapter;
import com.example.ninesol.learnhindi.adapters.DetailListAdapter;
import com.example.ninesol.learnhindi.datamodel.HindiDataModel;
import com.example.ninesol.learnhindi.dbhelper.DBManager;
import com.example.ninesol.learnhindi.preferences.PurchasePreferences;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

public class DetailActivity extends AppCompatActivity {
    ListView detailListView;
    ArrayList<HindiDataModel> _hindiDataModelArrayList;
    ArrayAdapter<HindiDataModel> adapter;
    boolean isPlaying=false;
    boolean isplayAll=false;
    int playingPosition=0;
    /**
     * Public and static, and set to the playing row before each notifyDataSetChanged so the row
     * views can reflect it; -1 means no row is playing.
     */
    public static int highlightListPosition=-1;
    /**
     * Starts as an empty player, so the first release has an object to act on. Every new clip
     * releases the current player and replaces it with one from MediaPlayer.create, or with null
     * when the clip is missing, so the callers' null checks skip start.
     */
    MediaPlayer mp=new MediaPlayer();
    /**
     * True from a ringing or answered call that stopped playback until the call returns to idle;
     * while it is set, row taps and the toolbar button are ignored.
     */
    private boolean callCheck=false;
    TelephonyManager telephonyManager;
    PhoneStateListener phoneStateListener;
    ImageView toolbar_image;
    Context context;
    String title;
    private AdView mAdView;
    private PurchasePreferences purchasePreferences;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        // The subcategory extra serves as the toolbar title, the analytics screen name and the
        // database key for the rows.
        title=getIntent().getStringExtra("subcategory");
        FirebaseAnalytics firebaseAnalytics= FirebaseAnalytics.getInstance(this);
        firebaseAnalytics.setCurrentScreen(this, title+" screen", null);
        context=this;
        purchasePreferences =new PurchasePreferences(this);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
         toolbar_image = (ImageView) findViewById(R.id.toolBar_image);
        toolbar_image.setImageResource(R.drawable.play_button);
        // The toolbar image acts as the play-all and pause toggle and switches between the play
        // and pause drawables.
        toolbar_image.setOnClickListener(new playButtonClickListener());
        setAdapter(title);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Registered on every resume and unregistered in onPause, so call handling is active only
        // while this screen is in front.
        setTelephonyCheck();
        TextView toolbar_title = (TextView) findViewById(R.id.toolBar_title);
        toolbar_title.setText(title);
        // The banner is loaded only when online and not purchased, and hidden otherwise. Either
        // way mAdView is assigned before the listener below is attached.
        if(isNetworkConnected()&&!purchasePreferences.getPurchased()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView = (AdView) findViewById(R.id.adView_detail_activity);
            mAdView.setVisibility(View.VISIBLE);
            mAdView.loadAd(adRequest);
        }else{
            mAdView = (AdView) findViewById(R.id.adView_detail_activity);
            mAdView.setVisibility(View.GONE);
        }
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                // Hides the banner slot when loading fails, so no empty space remains.
                mAdView.setVisibility(View.GONE);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

            }
        });
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                // The Up arrow behaves the same as Back.
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    public void setAdapter(String _title){

           // Rows are loaded by the title field, which holds the same value as _title when this is
           // called from onCreate.
           _hindiDataModelArrayList=new DBManager(this).getHindiData(title);
            detailListView=(ListView)findViewById(R.id.detail_listview);
            // The subcategory name is checked before the category extra, so an Alphabets
            // subcategory always gets the alphabet adapter.
            if(_title.equals("Alphabets")){
                adapter=new AlphabetDetailListAdapter(this,_hindiDataModelArrayList);
            }else if(getIntent().getStringExtra("category").equals("Conversations")){
                adapter=new ConversationListAdapter(this,_hindiDataModelArrayList);
                detailListView.setDividerHeight(0);
                // Zero divider height and a fully transparent selector remove the separators and
                // the tap highlight for conversation rows.
                detailListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
            }else {
                adapter = new DetailListAdapter(this, _hindiDataModelArrayList);
            }
            detailListView.setAdapter(adapter);
            detailListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                 // Taps do nothing while callCheck is set. In single mode the tapped clip plays on
                 // its own. In play-all mode the sequence jumps to the tapped row and continues
                 // from there.
                 if(!callCheck){
                        if (!isplayAll) {
                            initializeAudios(_hindiDataModelArrayList.get(pos).getCategory(), _hindiDataModelArrayList.get(pos).getSubCategory(),pos);
                            if (mp != null) {
                                highlightListPosition = pos;
                                isPlaying = true;
                                mp.start();
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            initializeAllAudios(_hindiDataModelArrayList.get(pos).getCategory(), _hindiDataModelArrayList.get(pos).getSubCategory(),pos);
                            if (mp != null) {
                                highlightListPosition = pos;
                                isPlaying = true;
                                mp.start();
                                adapter.notifyDataSetChanged();
                                detailListView.setSelection(pos);
                            }
                        }
                    }
                }
            });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Playback state is reset to stopped and the player released, so leaving the screen always
        // stops the audio; the next play creates a new player.
        isPlaying=false;
        isplayAll=false;
        toolbar_image.setImageResource(R.drawable.play_button);
        highlightListPosition=-1;
        if(mp!=null) {
            mp.release();
        }
        if(telephonyManager!=null){
            telephonyManager.listen(phoneStateListener,PhoneStateListener.LISTEN_NONE);
        }
        super.onPause();
    }

    private boolean isNetworkConnected() {
        final ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null;
    }
    public void initializeAudios(String category,String subCategory,int position){
        String uriAudio;
        // For example, category "Phrases", subcategory "Food & Drink" and position 3 become
        // "phrases" plus "_" plus "foodndrink" plus "_3", giving "phrases_foodndrink_3". Spaces
        // are removed, "&" becomes "n" and "/" is dropped.
        uriAudio = category.toLowerCase().replace(" ","")+"_"+subCategory.toLowerCase().trim().replace(" ","").replace("&","n").replace("/","")+"_"+position;
        if(mp!=null){
            mp.release();
            mp=null;
        }
        // getIdentifier returns 0 when no raw resource has that name, and in that case no new
        // player is created and mp stays null.
        int resrcAudio = getResources().getIdentifier(uriAudio, "raw", getPackageName());
        if (resrcAudio > 0) {
            mp = MediaPlayer.create(this, resrcAudio);
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    // When a single clip finishes, the highlight and the playing flag are cleared.
                    highlightListPosition=-1;
                    isPlaying=false;
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Plays the clip at playingPosition. initializeAllAudios sets a completion listener that calls
     * back here for the next row, which forms the play-all loop.
     */
    public void playAll(){
        initializeAllAudios(_hindiDataModelArrayList.get(playingPosition).getCategory(), _hindiDataModelArrayList.get(playingPosition).getSubCategory(),playingPosition);
        if(mp!=null){
            isPlaying=true;
            mp.start();
        }
    }

    private void initializeAllAudios(String category, String subcategory,int position) {
        String uriAudio;
        uriAudio = category.toLowerCase().replace(" ","")+"_"+subcategory.toLowerCase().trim().replace(" ","").replace("&","n").replace("/","")+"_"+position;
        if(mp!=null){
            mp.release();
            mp=null;
        }
        int resrcAudio = getResources().getIdentifier(uriAudio, "raw", getPackageName());
        if (resrcAudio > 0) {
            // playingPosition only moves when the clip exists, and the list highlights and scrolls
            // to that row before playback starts.
            playingPosition=position;
            highlightListPosition=playingPosition;
            adapter.notifyDataSetChanged();
            detailListView.setSelection(playingPosition);
            mp = MediaPlayer.create(this, resrcAudio);
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    // Example with 5 rows: when row 3 finishes, playingPosition becomes 4 and row
                    // 4 plays. When row 4 (size - 1) finishes, the run resets to row 0 with no
                    // highlight and the play icon shown.
                    if(playingPosition<_hindiDataModelArrayList.size()-1) {
                        playingPosition++;
                        playAll();
                    }else{
                        playingPosition=0;
                        highlightListPosition=-1;
                        isPlaying=false;
                        isplayAll=false;
                        adapter.notifyDataSetChanged();
                        detailListView.setSelection(playingPosition);
                        toolbar_image.setImageResource(R.drawable.play_button);
                    }
                }
            });
        }
    }

   public void setTelephonyCheck(){
       phoneStateListener = new PhoneStateListener() {
           @Override
           public void onCallStateChanged(int state, String incomingNumber) {
               if (mp!=null) {
                   // A ringing or answered call during playback releases the player, clears both
                   // play flags and the highlight and sets callCheck.
                   if (state == TelephonyManager.CALL_STATE_RINGING) {
                       if (isPlaying) {
                           callCheck = true;
                           isPlaying = false;
                           isplayAll=false;
                           toolbar_image.setImageResource(R.drawable.play_button);
                           highlightListPosition=-1;
                           adapter.notifyDataSetChanged();
                           if(mp!=null) {
                               mp.release();
                           }
                       }
                   } else if (state == TelephonyManager.CALL_STATE_IDLE) {
                       // Returning to idle clears callCheck so playback can be started again, but
                       // nothing resumes on its own.
                       callCheck = false;

                   } else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                       if (isPlaying) {
                           callCheck = true;
                           isPlaying = false;
                           isplayAll=false;
                           toolbar_image.setImageResource(R.drawable.play_button);
                           highlightListPosition=-1;
                           adapter.notifyDataSetChanged();
                           if(mp!=null) {
                               mp.release();
                           }
                       }
                   }
               }
               super.onCallStateChanged(state, incomingNumber);
           }

       };
        // The listener is rebuilt and registered on each resume, which pairs with the LISTEN_NONE
        // call in onPause.
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }
    /**
     * Toggles between stopping all playback and starting a play-all run from playingPosition; it
     * is ignored while callCheck is set.
     */
    class playButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            if(!callCheck) {
                if (isPlaying) {
                    FirebaseAnalytics firebaseAnalytics= FirebaseAnalytics.getInstance(context);
                    Bundle bundle= new Bundle();
                    bundle.putString("value", "pause");
                    firebaseAnalytics.logEvent("pause button", bundle);
                    toolbar_image.setImageResource(R.drawable.play_button);
                    isPlaying = false;
                    isplayAll=false;
                    highlightListPosition=-1;
                    adapter.notifyDataSetChanged();
                    if (mp != null) {
                        // Pausing releases the player, so the next play restarts the clip at
                        // playingPosition from the beginning rather than mid-clip.
                        mp.release();
                    }
                } else {
                    FirebaseAnalytics firebaseAnalytics= FirebaseAnalytics.getInstance(context);
                    Bundle bundle= new Bundle();
                    bundle.putString("value", "play all");
                    firebaseAnalytics.logEvent("play button", bundle);
                    playAll();
                    // Set after playAll returns; the flag is read only by later row taps, to
                    // choose between single and sequential playback.
                    isplayAll = true;
                    toolbar_image.setImageResource(R.drawable.pause_button);

                }
            }
        }
    }
}
