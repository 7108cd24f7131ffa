/*
 * Drives MainActivity through Ecran and checks what a child would see: the panel texts, the fruit
 * pictures by drawable name, the sound a press started and the pictures on the two toggle buttons.
 * Buttons are pressed by tag, and the assertions fix their roles: 1 to 9 are digits, 10 is equals,
 * 11 is plus, 12 is minus, 13 is clear, 14 turns sound off and on, and 15 swaps the piano notes
 * for the duck sound. An operation is taken in the order digit, operator, digit, equals, and
 * presses out of that order leave the panels unchanged.
 */
package zenlazo.mohamed.kidcalculator;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * JUnit builds a new test instance for each test method, so every test starts its own activity
     * with an empty list of players.
     */
    private final Ecran ecran = new Ecran();

    @Test
    public void startShowsPanelsFifteenButtonsAndBanner() {
        assertTrue(ecran.textes().isEmpty());
        assertTrue(ecran.fruits().isEmpty());
        for (int tag = 1; tag <= 15; tag++) {
            assertTrue("button " + tag, ecran.bouton(tag) instanceof ImageButton);
            // getGlobalVisibleRect returns false when no part of the view lies inside the laid-out
            // window, so this checks that each button is placed on screen and not only present.
            assertTrue("button " + tag + " on screen", ecran.bouton(tag).getGlobalVisibleRect(new Rect()));
        }
        assertEquals(ecran.bouton(14), ecran.activity.findViewById(R.id.imgBtnSound));
        assertEquals(ecran.bouton(15), ecran.activity.findViewById(R.id.imgclikSound));
        assertEquals("soundon", ecran.dessin(R.id.imgBtnSound));
        assertEquals("pianosound", ecran.dessin(R.id.imgclikSound));
        AdView banner = ecran.activity.findViewById(R.id.adView);
        assertEquals("Ad", banner.getText().toString());
        assertTrue(banner.getGlobalVisibleRect(new Rect()));
        assertEquals(AudioManager.STREAM_MUSIC, ecran.activity.getVolumeControlStream());
    }

    @Test
    public void digitShowsRedNumberAndItsFruit() {
        ecran.appuyer(3);
        assertEquals(asList("3"), ecran.textes());
        // Fruits are compared by resource entry name; digit 3 maps to fraise_trois.
        assertEquals(asList("fraise_trois"), ecran.fruits());
        LinearLayout panel = ecran.activity.findViewById(R.id.linearresult);
        assertEquals(Color.RED, ((TextView) panel.getChildAt(0)).getCurrentTextColor());
    }

    @Test
    public void operatorFollowsADigitOnly() {
        ecran.appuyer(11, 12);
        assertTrue(ecran.textes().isEmpty());
        ecran.appuyer(3, 12, 11);
        // In 3, minus, plus, the second operator is dropped because an operator must follow a
        // digit.
        assertEquals(asList("3", "-"), ecran.textes());
        assertEquals(asList("fraise_trois", "minus"), ecran.fruits());
    }

    @Test
    public void equalsOnAdditionShowsSumAndBothFruits() {
        ecran.appuyer(3, 11, 4, 10);
        assertEquals(asList("3", "+", "4", "=7"), ecran.textes());
        // A sum shows the fruits of both operands, while a difference, tested below, shows a
        // single fruit for the result.
        assertEquals(asList("fraise_trois", "fraise_quatre"), ecran.fruits());
    }

    @Test
    public void equalsOnSubtractionShowsDifferenceZeroOrError() {
        ecran.appuyer(7, 12, 3, 10);
        assertEquals(asList("7", "-", "3", "=4"), ecran.textes());
        assertEquals(asList("fraise_quatre"), ecran.fruits());
        ecran.appuyer(3, 12, 3, 10);
        // When 3 minus 3 gives zero, the whole expression is replaced by "0" and no fruit is
        // shown; 3 minus 7 gives "ERROR" instead of a negative number.
        assertEquals(asList("0"), ecran.textes());
        assertTrue(ecran.fruits().isEmpty());
        ecran.appuyer(3, 12, 7, 10);
        assertEquals(asList("ERROR"), ecran.textes());
    }

    @Test
    public void pressAfterResultStartsAgain() {
        ecran.appuyer(3, 11, 4, 10, 5);
        // A digit pressed after a result clears both panels and starts a new operation with that
        // digit.
        assertEquals(asList("5"), ecran.textes());
        assertEquals(asList("fraise_cinq"), ecran.fruits());
        ecran.appuyer(12, 2, 10);
        assertEquals(asList("5", "-", "2", "=3"), ecran.textes());
    }

    @Test
    public void clearEmptiesPanelsAndStartsWithADigit() {
        ecran.appuyer(3, 11, 13);
        assertTrue(ecran.textes().isEmpty());
        assertTrue(ecran.fruits().isEmpty());
        ecran.appuyer(11, 4, 12, 1, 10);
        assertEquals(asList("4", "-", "1", "=3"), ecran.textes());
    }

    @Test
    public void soundOffSilencesPresses() {
        ecran.appuyer(14);
        assertEquals("soundoff", ecran.dessin(R.id.imgBtnSound));
        ecran.appuyer(3);
        // son only looks at players made by the latest press, so null means that press started no
        // sound.
        assertNull(ecran.son());
        ecran.appuyer(14);
        // The press that turns sound back on plays nothing itself.
        assertNull(ecran.son());
        assertEquals("soundon", ecran.dessin(R.id.imgBtnSound));
        ecran.appuyer(11);
        assertEquals("c5", ecran.son());
    }

    @Test
    public void clickSoundPlaysDuckForEveryPress() {
        ecran.appuyer(15);
        assertEquals("clicksound", ecran.dessin(R.id.imgclikSound));
        ecran.appuyer(3);
        assertEquals("duck", ecran.son());
        ecran.appuyer(15);
        assertEquals("pianosound", ecran.dessin(R.id.imgclikSound));
        ecran.appuyer(11);
        assertEquals("c5", ecran.son());
    }

    @Test
    public void eachPressStartsItsOwnRawSound() {
        ecran.appuyer(1);
        assertEquals("a3", ecran.son());
        ecran.appuyer(11, 2);
        // After two seconds of main-looper time, every player made by the three presses must have
        // reached END; the activity's own mp field is left out of this count.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(0, ecran.joueursOuverts());
    }

    @Test
    public void screenWidthSizesTheFruitPictures() {
        int largeur = ecran.activity.getResources().getDisplayMetrics().widthPixels;
        // getScreenWidth is compared as a floating value with zero tolerance.
        assertEquals(largeur, MainActivity.getScreenWidth(ecran.activity), 0);
        ecran.appuyer(7, 12, 3, 10);
        LinearLayout panel = ecran.activity.findViewById(R.id.linearresultFruit);
        // The picture's width is the screen width divided by 6 with integer division; for example,
        // 480 pixels gives 80.
        assertEquals(largeur / 6, Ecran.image(panel.getChildAt(0)).getWidth());
    }

    @Test
    public void destroyReleasesTheFieldPlayer() {
        MediaPlayer player = ecran.activity.mp;
        // ActivityController expects the lifecycle steps in this order, so pause and stop must
        // come before destroy.
        ecran.controller.pause().stop().destroy();
        assertNull(ecran.activity.mp);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    @Test
    public void pressesOutOfTurnAreIgnored() {
        // An equals with no operation and a second digit straight after a digit are both ignored.
        ecran.appuyer(10, 3, 4, 10);
        assertEquals(asList("3"), ecran.textes());
        ecran.appuyer(11, 10);
        assertEquals(asList("3", "+"), ecran.textes());
        assertEquals(asList("fraise_trois", "plus"), ecran.fruits());
    }

    @Test
    public void atMostThreePressesPerOperation() {
        // Once a digit, an operator and a digit are shown, further operators and digits are
        // dropped and only equals is accepted.
        ecran.appuyer(3, 11, 4, 12, 5);
        assertEquals(asList("3", "+", "4"), ecran.textes());
        ecran.appuyer(10);
        assertEquals(asList("3", "+", "4", "=7"), ecran.textes());
    }
}
