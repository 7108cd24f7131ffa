/*
 * Runs a picture calculator for children. Each button press reaches setValue, which reads the
 * button's numeric tag and may play a note. It then adds a number or an operator to two rows, one
 * of text and one of strawberry pictures. The flags imageTurn and operatorTurn, with the counter
 * nombreOfClicks, enforce the order digit, operator, digit, equals, while listOperation keeps the
 * accepted tags for computing the result. onCreate must run first: it loads the ad, reads the
 * screen width that sizes every picture, and prebuilds the nine pictures that subtraction results
 * reuse.
 */
package zenlazo.mohamed.kidcalculator;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.ArrayList;

public class MainActivity extends Activity {

    /**
     * Holds the tags of accepted presses as strings in press order: index 0 is the first digit, 1
     * the operator tag ("11" or "12") and 2 the second digit. Equals reads exactly these three
     * positions.
     */
    private ArrayList<String> listOperation = new ArrayList<String>() ;
    /**
     * Prebuilt pictures for the drawables one to nine in order, so a subtraction result r is shown
     * with get(r - 1).
     */
    private ArrayList<ImageView> listimg = new ArrayList<ImageView>();
    /**
     * imageTurn allows a digit and operatorTurn allows an operator or equals. Each accepted press
     * flips them, so digits and operators alternate.
     */
    private boolean imageTurn = true;
    private boolean operatorTurn = false;
    /**
     * Placeholders that onCreate replaces with the real display size. Pictures are scaled to a
     * screenW/6 square, for example 180 by 180 on a screen 1080 pixels wide.
     */
    private int screenW = 500;
    private int screenH = 500;
    /**
     * Counts accepted digits and operators in the current sum. The guards cap it at 3, so a second
     * operator or a third digit is refused. Equals and clear reset it to 0.
     */
    private int nombreOfClicks = 0 ;
    /**
     * When true, the next press of any button, including the sound toggles, first empties both
     * rows and listOperation. It starts true and is set again by equals and clear.
     */
    private boolean newOperation = true ;
    AudioManager audioManager;
    float actVolume, maxVolume, volume;
    boolean plays = false, loaded = false;
    int counter;
    /**
     * Mutes or unmutes the note played on each press; toggled by tag 14.
     */
    private boolean soundOK = true ;
    private int soundID;

    private SoundPool soundPool;

    /**
     * Note for each tag: tag t plays sounds[t - 1], so tags 1 to 15 use the first fifteen entries.
     * When clicksound is on, index 16, the last entry, plays for every press instead.
     */
    int[] sounds = new int[] {R.raw.a3,R.raw.a5, R.raw.ad3, R.raw.ad4, R.raw.ad5, R.raw.b3, R.raw.b4,R.raw.b5, R.raw.b5,R.raw.c3,R.raw.c5,R.raw.cd5,R.raw.d3,R.raw.d5,R.raw.dd4,R.raw.dd5,R.raw.duck };
    /**
     * When true, every button plays the last entry of sounds instead of its own note; toggled by
     * tag 15.
     */
    private boolean clicksound = false ;
    Bitmap fruit ;

    /**
     * Shared player, released by its completion listener or by onDestroy, which also sets it to
     * null.
     */
    MediaPlayer mp = new MediaPlayer();
    Runnable myAdRunnable ;
    Handler myAdHandler = new Handler();
    boolean isAlive = true;

    private int nombreDeFoisPub = 1;
    private AdView mAdView;
    /**
     * Builds the screen, starts ad loading, and reads audio levels and the screen size, then
     * prebuilds listimg. The screen size must be read before the pictures are scaled, because
     * their size comes from screenW.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.mainlayout);
        // Starts the ads library. The completion callback does nothing, so the ad request below is
        // sent without waiting for initialization.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {}
        });
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);


        // This listener frees the player held by the field mp when it finishes; the players
        // created in setValue set their own.
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mp != null) {
                    mp.stop();
                    mp.reset();
                    mp.release();
                }
            }
        });

        // Reads the music stream, the same stream that the hardware volume keys are tied to below.
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        actVolume = audioManager
                .getStreamVolume(AudioManager.STREAM_MUSIC);
        maxVolume = audioManager
                .getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Ratio of the current to the maximum music volume, from 0 to 1; for example, 5 of 15
        // gives about 0.33.
        volume = actVolume / maxVolume;
        // Cette fonction permet de contrôler le volume
        // avec les boutons physique du téléphone
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        counter = 0 ;
        // recupération de la résolution de l'écran !
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics ();
        display.getMetrics(outMetrics);
        screenW = outMetrics.widthPixels;
        screenH = outMetrics.heightPixels;
        fruit = BitmapFactory.decodeResource(getResources(), R.drawable.fraise_un);
        //remplissage du ArrayList d'image
        Bitmap myImg = BitmapFactory.decodeResource(getResources(), R.drawable.fraise_un);
        ImageView ImageView1 = new ImageView(getApplicationContext());
        ImageView1.setImageBitmap(Bitmap.createScaledBitmap(myImg,  screenW/6 , screenW/6, false));
        listimg.add(ImageView1);

        ImageView ImageView2 = new ImageView(getApplicationContext());
        myImg = BitmapFactory.decodeResource(getResources(), R.drawable.fraise_deux);
        ImageView2.setImageBitmap(Bitmap.createScaledBitmap(myImg,  screenW/6 , screenW/6, false));
        listimg.add(ImageView2);

        ImageView ImageView3 = new ImageView(getApplicationContext());
        myImg = BitmapFactory.decodeResource(getResources(), R.drawable.fraise_trois);
        ImageView3.setImageBitmap(Bitmap.createScaledBitmap(myImg,  screenW/6 , screenW/6, false));
        listimg.add(ImageView3);


        ImageView ImageView4 = new ImageView(getApplicationContext());
        myImg = BitmapFactory.decodeResource(getResources(), R.drawable.fraise_quatre);
        ImageView4.setImageBitmap(Bitmap.createScaledBitmap(myImg,  screenW/6 , screenW/6, false));
        listimg.add(ImageView4);


        ImageView ImageView5 = new ImageView(getApplicationContext());
        myImg = BitmapFactory.decodeResource(getResources(), R.drawable.fraise_cinq);
        ImageView5.setImageBitmap(Bitmap.createScaledBitmap(myImg,  screenW/6 , screenW/6, false));
        listimg.add(ImageView5);


        ImageView ImageView6 = new ImageView(getApplicationContext());
        myImg = BitmapFactory.decodeResource(getResources(), R.drawable.fraise_six);
        ImageView6.setImageBitmap(Bitmap.createScaledBitmap(myImg,  screenW/6 , screenW/6, false));
        listimg.add(ImageView6);


        ImageView ImageView7 = new ImageView(getApplicationContext());
        myImg = BitmapFactory.decodeResource(getResources(), R.drawable.fraise_sept);
        ImageView7.setImageBitmap(Bitmap.createScaledBitmap(myImg,  screenW/6 , screenW/6, false));
        listimg.add(ImageView7);


        ImageView ImageView8 = new ImageView(getApplicationContext());
        myImg = BitmapFactory.decodeResource(getResources(), R.drawable.fraise_huit);
        ImageView8.setImageBitmap(Bitmap.createScaledBitmap(myImg,  screenW/6 , screenW/6, false));
        listimg.add(ImageView8);


        ImageView ImageView9 = new ImageView(getApplicationContext());
        myImg = BitmapFactory.decodeResource(getResources(), R.drawable.fraise_neuf);
        ImageView9.setImageBitmap(Bitmap.createScaledBitmap(myImg,  screenW/6 , screenW/6, false));
        listimg.add(ImageView9);
    }



    /**
     * Click handler for every calculator button. The tag must be an integer string and picks the
     * action: 1 to 9 are digits, 10 equals, 11 plus, 12 minus, 13 clear, 14 sound on or off, and
     * 15 switches between notes and the click sound. A press that breaks the digit, operator,
     * digit order changes nothing in the rows, but it still plays its sound and, when newOperation
     * is set, still clears them.
     */
    public void setValue(View view){

        String index = view.getTag().toString() ;
        // Throws NumberFormatException if the tag is not an integer string. A tag above 17 would
        // index past the sounds array.
        int indexInInt =Integer.valueOf(index);


        // The sound follows the state before this press, so pressing tag 14 to mute still plays
        // its note, and pressing it to unmute plays nothing.
        if (soundOK){
                // A new local player for each press lets notes overlap. It shadows the field mp,
                // which this method does not touch.
                MediaPlayer mp;

                if(!clicksound){
                    mp = MediaPlayer.create(getApplicationContext(), sounds[indexInInt - 1]);
                    mp.start();
                }
                else {
                    mp = MediaPlayer.create(getApplicationContext(), sounds[16]);
                    mp.start();
                }
                // Each player frees itself once its sound has played.
                mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mp.release();
                    }
                });
         }


        LinearLayout linearPanel = findViewById(R.id.linearresult);
        LinearLayout linearFruit = findViewById(R.id.linearresultFruit);
        // A fresh text view is made on every press, but only branches that accept the press add it
        // to the row. Its text starts empty, which the equals branch relies on.
        TextView textView = new TextView(getApplicationContext());
        textView.setTextSize(40);
        textView.setTextColor(Color.RED);
        // Clearing happens before the switch, so the first press after equals or clear wipes the
        // previous sum even if the switch then refuses that press.
        if(newOperation)
        {   linearFruit.removeAllViews();
            newOperation = false ;
            linearPanel.removeAllViews();
            // Calling removeAll with the list itself as the argument empties the list.
            listOperation.removeAll(listOperation);
        }
        switch (indexInInt)
        {
            case 1 :
                // A digit is taken only on a digit turn while fewer than three presses have been
                // accepted. It adds its number to the text row, its tag to listOperation and its
                // picture to the picture row, then hands the turn to the operator.
                if (imageTurn && nombreOfClicks < 3)
                {
                    imageTurn = false ;
                    operatorTurn = true ;
                    nombreOfClicks ++ ;
                    textView.setText(String.valueOf(indexInInt));
                    linearPanel.addView(textView);
                    listOperation.add(index);
                    Bitmap image = BitmapFactory.decodeResource(getResources(), R.drawable.fraise_un);
                    ImageView monImg = new ImageView(getApplicationContext());
                    monImg.setImageBitmap(Bitmap.createScaledBitmap(image,  screenW/6 , screenW/6, false));
                    linearFruit.addView(monImg);

                }
                break ;
            // Cases 2 to 9 repeat case 1 with their own drawable. The position of
            // listOperation.add among the other steps varies between cases, but this does not
            // change the result.
            case 2 :
                if (imageTurn && nombreOfClicks < 3)
                {
                    imageTurn = false ;
                    operatorTurn = true ;
                    nombreOfClicks ++ ;
                    textView.setText(String.valueOf(indexInInt));
                    linearPanel.addView(textView);
                    listOperation.add(index);
                    Bitmap image = BitmapFactory.decodeResource(getResources(), R.drawable.fraise_deux);
                    ImageView monImg = new ImageView(getApplicationContext());
                    monImg.setImageBitmap(Bitmap.createScaledBitmap(image,  screenW/6 , screenW/6, false));
                    linearFruit.addView(monImg);

                }
                break ;
            case 3 :
                if (imageTurn && nombreOfClicks < 3)
                {
                    imageTurn = false ;
                    operatorTurn = true ;
                    nombreOfClicks ++ ;
                    textView.setText(String.valueOf(indexInInt));
                    linearPanel.addView(textView);
                    listOperation.add(index);
                    Bitmap image = BitmapFactory.decodeResource(getResources(), R.drawable.fraise_trois);
                    ImageView monImg = new ImageView(getApplicationContext());
                    monImg.setImageBitmap(Bitmap.createScaledBitmap(image,  screenW/6 , screenW/6, false));
                    linearFruit.addView(monImg);

                }
                break ;

            case 4 :
                if (imageTurn && nombreOfClicks < 3)
                {
                    imageTurn = false ;
                    operatorTurn = true ;
                    nombreOfClicks ++ ;
                    textView.setText(String.valueOf(indexInInt));
                    linearPanel.addView(textView);
                    listOperation.add(index);
                    Bitmap image = BitmapFactory.decodeResource(getResources(), R.drawable.fraise_quatre);
                    ImageView monImg = new ImageView(getApplicationContext());
                    monImg.setImageBitmap(Bitmap.createScaledBitmap(image,  screenW/6 , screenW/6, false));
                    linearFruit.addView(monImg);

                }
                break ;
            case 5 :
                if (imageTurn && nombreOfClicks < 3)
                {
                    imageTurn = false ;
                    operatorTurn = true ;
                    nombreOfClicks ++ ;
                    textView.setText(String.valueOf(indexInInt));
                    linearPanel.addView(textView);
                    listOperation.add(index);
                    Bitmap image = BitmapFactory.decodeResource(getResources(), R.drawable.fraise_cinq);
                    ImageView monImg = new ImageView(getApplicationContext());
                    monImg.setImageBitmap(Bitmap.createScaledBitmap(image,  screenW/6 , screenW/6, false));
                    linearFruit.addView(monImg);

                }
                break ;
            case 6 :
                if (imageTurn && nombreOfClicks < 3)
                {
                    imageTurn = false ;
                    operatorTurn = true ;
                    nombreOfClicks ++ ;
                    listOperation.add(index);
                    textView.setText(String.valueOf(indexInInt));
                    linearPanel.addView(textView);
                    Bitmap image = BitmapFactory.decodeResource(getResources(), R.drawable.fraise_six);
                    ImageView monImg = new ImageView(getApplicationContext());
                    monImg.setImageBitmap(Bitmap.createScaledBitmap(image,  screenW/6 , screenW/6, false));
                    linearFruit.addView(monImg);

                }
                break ;
            case 7 :
                if (imageTurn && nombreOfClicks < 3)
                {
                    imageTurn = false ;
                    operatorTurn = true ;
                    nombreOfClicks ++ ;
                    listOperation.add(index);
                    textView.setText(String.valueOf(indexInInt));
                    linearPanel.addView(textView);
                    Bitmap image = BitmapFactory.decodeResource(getResources(), R.drawable.fraise_sept);
                    ImageView monImg = new ImageView(getApplicationContext());
                    monImg.setImageBitmap(Bitmap.createScaledBitmap(image,  screenW/6 , screenW/6, false));
                    linearFruit.addView(monImg);

                }
                break ;
            case 8 :
                if (imageTurn && nombreOfClicks < 3)
                {
                    imageTurn = false ;
                    listOperation.add(index);
                    operatorTurn = true ;
                    nombreOfClicks ++ ;
                    textView.setText(String.valueOf(indexInInt));
                    linearPanel.addView(textView);
                    Bitmap image = BitmapFactory.decodeResource(getResources(), R.drawable.fraise_huit);
                    ImageView monImg = new ImageView(getApplicationContext());
                    monImg.setImageBitmap(Bitmap.createScaledBitmap(image,  screenW/6 , screenW/6, false));
                    linearFruit.addView(monImg);

                }
                break ;
            case 9 :
                if (imageTurn && nombreOfClicks < 3 )
                {
                    imageTurn = false ;
                    operatorTurn = true ;
                    nombreOfClicks ++ ;
                    listOperation.add(index);
                    textView.setText(String.valueOf(indexInInt));
                    linearPanel.addView(textView);
                     Bitmap image = BitmapFactory.decodeResource(getResources(), R.drawable.fraise_neuf);
                    ImageView monImg = new ImageView(getApplicationContext());
                    monImg.setImageBitmap(Bitmap.createScaledBitmap(image,  screenW/6 , screenW/6, false));
                    linearFruit.addView(monImg);
                }
                break ;
            case 10 :
                // Equals is accepted only after digit, operator, digit, when the picture row holds
                // exactly three images. After a lone digit operatorTurn is true but the row holds
                // one image, so nothing happens.
                if (operatorTurn && linearFruit.getChildCount() == 3)
                    {
                        final Bitmap image = BitmapFactory.decodeResource(getResources(), R.drawable.equal);
                        ImageView monImg = new ImageView(getApplicationContext());
                        monImg.setImageBitmap(Bitmap.createScaledBitmap(image,  screenW/6 , screenW/6, false));
                        // The flags return to a digit turn whatever the result, so a new sum can
                        // start.
                        imageTurn = true ;
                        operatorTurn = false ;
                        //THE RESULT
                        if (linearFruit.getChildCount() == 3){
                            // Reads the three stored tags. The operator stays a string and is
                            // matched as "11" or "12".
                            String operator = listOperation.get(1) ;
                            int op1 = Integer.valueOf(listOperation.get(0));
                            int op2 = Integer.valueOf(listOperation.get(2));
                            switch (operator) {
                                case "11":
                                    // textView is empty here, so after "3", "+", "2" the row gets
                                    // a new item "=5". Removing child 1 drops the plus picture and
                                    // leaves the two digit pictures side by side.
                                    textView.setText(textView.getText() + "=" + String.valueOf(op1 + op2));
                                    linearPanel.addView(textView);
                                    linearFruit.removeViewAt(1);
                                    break;

                                case "12":
                                    // A positive difference replaces all the pictures with the
                                    // prebuilt one for the result; for example, 7 - 3 = 4 shows
                                    // listimg.get(3). Both operands are 1 to 9, so res here is 1
                                    // to 8 and the index stays in range.
                                    if (op1 > op2) {
                                        String currentText = String.valueOf(textView.getText());
                                        int res = op1 - op2;
                                        currentText += "=" + String.valueOf(res);
                                        textView.setText(currentText);
                                        linearFruit.removeAllViews();
                                        linearFruit.addView(listimg.get(res - 1));
                                    } else if (op1 == op2){
                                        textView.setText("0");
                                        linearPanel.removeAllViews();
                                        linearFruit.removeAllViews();
                                    }
                                    else {
                                        // A negative result clears the text row and shows ERROR,
                                        // but keeps the three pictures.
                                        textView.setText("ERROR");
                                        linearPanel.removeAllViews();
                                    }
                                    linearPanel.addView(textView);
                                    break;
                            }
                        }
                        // Reset after every accepted equals, so the next press starts a new sum.
                        nombreOfClicks = 0 ;
                        newOperation = true ;

                }
                break ;

            case 11 :
                // An operator needs the turn after a digit and fewer than three accepted presses,
                // so only one operator fits before the second digit. It adds its picture, its
                // symbol and its tag, then returns the turn to digits.
                if (operatorTurn && nombreOfClicks < 3)
                {
                    final Bitmap image = BitmapFactory.decodeResource(getResources(), R.drawable.plus);
                    ImageView monImg = new ImageView(getApplicationContext());
                    monImg.setImageBitmap(Bitmap.createScaledBitmap(image,  screenW/6 , screenW/6, false));
                    linearFruit.addView(monImg);

                    imageTurn = true ;
                    nombreOfClicks ++ ;
                    textView.setText("+");
                    linearPanel.addView(textView);
                    listOperation.add(index);
                    operatorTurn = false ;

                }
                break ;

            // Follows the same steps as plus, with the minus picture and symbol.
            case 12 :
                if (operatorTurn && nombreOfClicks < 3)
                {
                    final Bitmap image = BitmapFactory.decodeResource(getResources(), R.drawable.minus);
                    ImageView monImg = new ImageView(getApplicationContext());
                    monImg.setImageBitmap(Bitmap.createScaledBitmap(image,  screenW/6 , screenW/6, false));
                    linearFruit.addView(monImg);
                    imageTurn = true ;
                    nombreOfClicks ++ ;
                    textView.setText("-");
                    linearPanel.addView(textView);
                    listOperation.add(index);
                    operatorTurn = false ;
                }
                break ;

            case 13 :
                // Clear resets the counter and the turn flags and empties both rows. listOperation
                // is emptied on the next press, through newOperation.
                nombreOfClicks = 0 ;
                newOperation = true ;
                operatorTurn = false ;
                imageTurn = true ;
                linearPanel.removeAllViews();
                linearFruit.removeAllViews();
                break ;

            case 14 :
                // Flips the mute flag and swaps the button icon to match the new state.
                soundOK = !soundOK ;
                ImageButton btnSound = findViewById(R.id.imgBtnSound) ;
                if (soundOK ){
                    btnSound.setImageResource(R.drawable.soundon);
                }
                else {
                    btnSound.setImageResource(R.drawable.soundoff);
                }
                break ;

            case 15 :
                // Switches between each button's own note and the shared last sound, and updates
                // the icon to match.
                clicksound = !clicksound ;
                ImageButton btnClicSound = findViewById(R.id.imgclikSound) ;
                if (clicksound)
                    btnClicSound.setImageResource(R.drawable.clicksound);
                else
                    btnClicSound.setImageResource(R.drawable.pianosound);
                break;
        }
    }



    /**
     * Returns the default display width in pixels as a float, read the same way onCreate reads
     * screenW.
     */
    public static float getScreenWidth (Activity activity)
    {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics ();
        display.getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    /**
     * Releases the field player if it is still held and sets it to null, so a second call does
     * nothing. The players made in setValue are local and free themselves on completion.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mp != null) {
            mp.stop();
            mp.reset();
            mp.release();
            mp = null;
        }
    }}
