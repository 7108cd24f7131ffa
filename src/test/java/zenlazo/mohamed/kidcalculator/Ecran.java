package zenlazo.mohamed.kidcalculator;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * MainActivity started by Robolectric, its host here, and seen as a person would: the panels, the
 * buttons' pictures and the sound each press plays.
 */
class Ecran {

    final ActivityController<MainActivity> controller;
    final MainActivity activity;
    private final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
    private int playersAvant = 0;

    Ecran() {
        // Robolectric's MediaPlayer plays only the sources it is told about: every raw sound here.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    View bouton(int tag) {
        return activity.getWindow().getDecorView().findViewWithTag(String.valueOf(tag));
    }

    void appuyer(int... tags) {
        for (int tag : tags) {
            playersAvant = players.size();
            bouton(tag).performClick();
        }
    }

    /** The raw sound that the last press started, or null. */
    String son() {
        for (ShadowMediaPlayer player : players.subList(playersAvant, players.size())) {
            if (player.getState() == ShadowMediaPlayer.State.STARTED) {
                return nom(player.getSourceResId());
            }
        }
        return null;
    }

    /** The players that presses made and that are not released yet. */
    int joueursOuverts() {
        int ouverts = 0;
        for (ShadowMediaPlayer player : players) {
            if (player != shadowOf(activity.mp) && player.getState() != ShadowMediaPlayer.State.END) {
                ouverts++;
            }
        }
        return ouverts;
    }

    List<String> textes() {
        LinearLayout panel = activity.findViewById(R.id.linearresult);
        List<String> textes = new ArrayList<String>();
        for (int i = 0; i < panel.getChildCount(); i++) {
            textes.add(((TextView) panel.getChildAt(i)).getText().toString());
        }
        return textes;
    }

    /** The fruit panel's pictures, by the drawable each was decoded from. */
    List<String> fruits() {
        LinearLayout panel = activity.findViewById(R.id.linearresultFruit);
        List<String> fruits = new ArrayList<String>();
        for (int i = 0; i < panel.getChildCount(); i++) {
            fruits.add(nom(shadowOf(shadowOf(image(panel.getChildAt(i))).getCreatedFromBitmap()).getCreatedFromResId()));
        }
        return fruits;
    }

    static Bitmap image(View view) {
        return ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap();
    }

    /** The drawable that a button shows. */
    String dessin(int id) {
        return nom(shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId());
    }

    String decrire(String appui) {
        return appui + ": text " + textes() + ", fruits " + fruits() + ", sound " + son()
                + ", imgBtnSound " + dessin(R.id.imgBtnSound) + ", imgclikSound " + dessin(R.id.imgclikSound);
    }

    private String nom(int id) {
        return activity.getResources().getResourceEntryName(id);
    }
}
