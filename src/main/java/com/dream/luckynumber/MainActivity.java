/*
 * Runs a once-a-day lucky number wheel. On create it fades out a logo. When the fade ends, the
 * spin button appears and an advert is requested, and the banner is shown or hidden from the JSON
 * reply. Spinning checks a day stamp in SharedPreferences: a repeat on the same day replays the
 * stored result, and otherwise the stamp is saved and the wheel rotates to a random angle. When
 * the rotation ends, getSector maps the resting angle to one of ten sector texts and stores its
 * index; resetNumbers clears the stamp so another spin is allowed.
 */
package com.dream.luckynumber;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.onesignal.OneSignal;
import com.squareup.picasso.Picasso;

import java.util.Calendar;
import java.util.Random;

import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {


    /**
     * GET endpoint for the advert; AdvertisingRequest parses its JSON reply with
     * AdvertDataModel.fromJson.
     */
    final String AdNetwork_URL = "http://ads-portal.example/api/Advert/GetAdG?App=YOUR_APP_ID&Event=YOUR_EVENT_ID";

    /*Angles in degrees*/
    private static final float HALF_SECTOR = 18f;
    private static final Random RANDOM = new Random();

    /**
     * degree is the end angle of the last spin, from 720 to 1079 after any spin; degreeOld is the
     * angle the next spin starts from.
     */
    private int degree = 0, degreeOld = 0;

    /**
     * Filled only inside spin; savedLuckyNumber is the sectors index that getSector stored.
     */
    private int currentDay;
    private int savedDay;
    private int savedLuckyNumber;

    @BindView(R.id.resetnumberbtn)
    Button resetBtn;

    @BindView(R.id.spinBtn)
    Button spinBtn;

    @BindView(R.id.resultTv)
    TextView resultTv;

    @BindView(R.id.wheel)
    ImageView wheel;

    /**
     * Not bound by ButterKnife; the advert response handler looks it up each time it uses it.
     */
    ImageView advertView;

    /**
     * Found with the same id as resetBtn; this is the reference the code shows and hides.
     */
    private Button resetNumberbtn;

    /**
     * Assigned only in spin, so getSector and resetNumbers rely on spin having run first in this
     * activity.
     */
    private SharedPreferences StoredTime;

    /**
     * getSector returns entry i for angles from 18*(2i+1) up to 18*(2i+3) degrees, which are
     * 36-degree sectors. The stored index refers to this order, so reordering the entries also
     * changes the meaning of saved results.
     */
    private static final String[] sectors = new String[]{
            "9 : Share Your Wisdom With The World",
            "3 : Chase Your Dreams",
            "8 : A Sign Of Success",
            "6 : Rid Your Life Of Negative Energy",
            "4 : Take A Leap Of Faith.",
            "2 : Expect Harmony And Balance",
            "7 : Prepare For A Spiritual Awakening",
            "5 : Offer Gratitude To The World Around You",
            "1 : Make Change And Embrace New Beginnings",
            "0 : You Are On The Right Path"
    };



    private ImageView logoImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // OneSignal Initialization
        OneSignal.startInit(this)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .unsubscribeWhenNotificationsAreDisabled(true)
                .init();


        setContentView(R.layout.activity_main);

        // Must follow setContentView so the annotated views already exist in the hierarchy.
        ButterKnife.bind(this);

        //Make spin button invisible
        spinBtn.setVisibility(View.INVISIBLE);

        //Logo animation
        logoImageView= findViewById(R.id.LogoImageView);
        // The logo fade gates the rest of startup: its end listener reveals the spin button and
        // starts the advert request.
        final Animation fadeOutAnimation = AnimationUtils.loadAnimation(this,R.anim.fadeout);
        logoImageView.startAnimation(fadeOutAnimation);

        //Reset button
        resetNumberbtn = findViewById(R.id.resetnumberbtn);
        // Stays hidden until a spin is attempted on a day that already has a number.
        resetNumberbtn.setVisibility(View.INVISIBLE);

        fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                logoImageView.setVisibility(View.GONE);
                spinBtn.setVisibility(View.VISIBLE);

                //try ad network
                AdvertisingRequest();

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

    @OnClick(R.id.spinBtn)
    public void spin(final View view){

        //Save current day and compare with stored day

        Calendar cal=Calendar.getInstance();

        // Day stamp of the form year*1000 plus day of year. Day of year never reaches 1000, so a
        // later day always gives a larger number; for example, day 45 of year Y is Y*1000+45 and
        // day 46 is one more.
        currentDay=cal.get(Calendar.YEAR)*1000+cal.get(Calendar.DAY_OF_YEAR);

        StoredTime =  getSharedPreferences("savedHour",MODE_PRIVATE);

        // Reads 0 when nothing is stored or after resetNumbers, so the comparison below fails for
        // any real day.
        savedDay=StoredTime.getInt("savedDay",0);

        // Also true if the stored stamp is later than today, for example after the device clock
        // moves back.
        if(currentDay<=savedDay) {//already spun today

            MediaPlayer mediaPlayer = MediaPlayer.create(this, R.raw.nospinsound);
            // Releases the player once its sound ends, so the player created on each tap is freed.
            mediaPlayer.setOnCompletionListener(MediaPlayer::release);
            mediaPlayer.start(); // Sound on


            //Loads the stored number of the day
            savedLuckyNumber = StoredTime.getInt("savedLuckyNumber",0);

            // savedLuckyNumber defaults to index 0 if getSector never stored one.
            Toast toast = Toast.makeText(this, "You already have your Dream Lucky Number for today : " +sectors[savedLuckyNumber] + "! Spin Again Tomorrow", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
            toast.show();

            //Put today's number on screen from the saved variable
            resultTv.setText(sectors[savedLuckyNumber]);

            //Turn reset button on
            resetNumberbtn.setVisibility(View.VISIBLE);
        }
        else{

            MediaPlayer mediaPlayer = MediaPlayer.create(this, R.raw.buttonclicksound);
            mediaPlayer.setOnCompletionListener(MediaPlayer::release);
            mediaPlayer.start(); // Sound on

            //Stores the number of the day : savedDay
            StoredTime.edit().putInt("savedDay",currentDay).commit();

            doTheSpin();

        }
    }

    public void resetNumbers(View view){

        // Writing 0 makes the next spin's day comparison fail, which allows a new spin; the stored
        // lucky number stays until the next spin overwrites it.
        StoredTime.edit().putInt("savedDay",0).commit();

        resetNumberbtn.setVisibility(View.INVISIBLE);

        Toast toast = Toast.makeText(this, "Reset! Spin again for a new number "  , Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
        toast.show();

    }

    private void doTheSpin(){

        MediaPlayer mediaPlayer = MediaPlayer.create(this, R.raw.spinsound);
        mediaPlayer.setOnCompletionListener(MediaPlayer::release);
        mediaPlayer.start(); // Sound on

        // Starts from the previous end angle reduced to one turn, which matches where fill-after
        // left the wheel.
        degreeOld = degree % 360;

        // The target is 720 to 1079 degrees, so the wheel turns at least 361 degrees from any
        // start between 0 and 359.
        degree = RANDOM.nextInt(360) + 720;

        RotateAnimation rotateAnimation = new RotateAnimation(degreeOld, degree,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);

        // Fill-after keeps the wheel at its end angle once the 3.6 seconds are over, and the
        // decelerate interpolator slows it toward the stop.
        rotateAnimation.setDuration(3600);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setInterpolator(new DecelerateInterpolator());
        rotateAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                // Clears the previous result while the wheel turns.
                resultTv.setText("");
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Converts the end angle to a value from 1 to 360 for getSector. For example,
                // degree 800 gives 800 % 360 = 80 and 360 - 80 = 280, which maps to index 7.
                resultTv.setText(getSector(360 - degree % 360));
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        wheel.startAnimation(rotateAnimation);
    }

    /**
     * Linear search over the ten sectors. Besides returning the text, it stores the found index as
     * savedLuckyNumber; it is called only from the spin animation's end listener.
     */
    private String getSector(int degrees){
        int index = 0;

        String returnSector = null;

        //The last sector wraps around past 360
        if(degrees < HALF_SECTOR){
            // For example, 10 becomes 370, which falls in index 9's range of 342 to 378.
            degrees += 360;
        }

        do{

            // Index i matches when degrees lies in [18(2i+1), 18(2i+3)); for 280 this is i = 7,
            // since 270 <= 280 < 306.
            if(degrees >= (HALF_SECTOR * ((index*2) + 1)) && degrees < (HALF_SECTOR * ((index*2) + 3))){

                returnSector = sectors[index];

                StoredTime.edit().putInt("savedLuckyNumber", index).commit();

            }
            index++;

        }while(returnSector == null && index < sectors.length);

       // Every input from 1 to 360 matches one sector, so the loop ends with a non-null result.
       return returnSector;
    }


    /**
     * Called when the logo fade ends. Builds a new Volley queue for a single GET request and stops
     * it in both the success and error listeners once the reply arrives.
     */
    public void AdvertisingRequest() {


        RequestQueue queue = Volley.newRequestQueue(this);

        try {
            // Request the advert JSON from the ad network.
            JsonObjectRequest advertRequest = new JsonObjectRequest(Request.Method.GET, AdNetwork_URL, null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            queue.stop();

                            AdvertDataModel advertDataModel = AdvertDataModel.fromJson(response);

                            // A reply that lacks any expected key yields null, and the banner is
                            // hidden.
                            if (advertDataModel == null) {
                                advertView = findViewById(R.id.advertView);
                                advertView.setVisibility(View.GONE);
                                return;
                            }

                            final String clickUrl = advertDataModel.getMclick_url();
                            boolean successIndicator = advertDataModel.getmIsSuccess();
                            String imgURL=advertDataModel.getMimg_url();
                            boolean isAdBannerVisible =advertDataModel.isMshow_advert();


                            // The banner is shown only when both show_advert and IsSuccess are
                            // true; otherwise it is hidden.
                            if(isAdBannerVisible == false || successIndicator== false){
                                advertView = findViewById(R.id.advertView);
                                advertView.setVisibility(View.GONE);

                            }else if (isAdBannerVisible == true && successIndicator == true){
                                advertView = findViewById(R.id.advertView);
                                // Picasso loads the image from the URL asynchronously into the
                                // banner view.
                                Picasso.get().load(imgURL).into(advertView);
                                findViewById(R.id.advertView).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // The banner hides itself once tapped, and then the click
                                        // URL opens through an ACTION_VIEW intent.
                                        advertView.setVisibility(View.GONE);
                                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(clickUrl));
                                        i.addCategory(Intent.CATEGORY_BROWSABLE);
                                        // Clearing the component and selector leaves the target to
                                        // be resolved from the action, the browsable category and
                                        // the URI.
                                        i.setComponent(null);
                                        i.setSelector(null);
                                        startActivity(i);

                                    }
                                });
                            }


                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    queue.stop();

                }
            });

            // Add the request to the RequestQueue.
            queue.add(advertRequest);

        }catch(Error e){
            // Only Error throwables are caught here, and their text is shown in a toast.
            Toast.makeText(this, "OH NO! " + e.toString(), Toast.LENGTH_LONG).show();
        }


    }
}
