package zenlazo.mohamed.kidcalculator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app in its host, Robolectric, presses the buttons whose tags -Dpress lists (for
 * example -Dpress=3,11,4,10) and prints what the screen holds after the start and each press.
 */
@RunWith(RobolectricTestRunner.class)
public class RunMainActivity {

    @Test
    public void run() {
        Ecran ecran = new Ecran();
        System.out.println(ecran.decrire("start"));
        for (String tag : System.getProperty("press", "").split(",")) {
            if (!tag.trim().isEmpty()) {
                ecran.appuyer(Integer.parseInt(tag.trim()));
                System.out.println(ecran.decrire("press " + tag.trim()));
            }
        }
    }
}
