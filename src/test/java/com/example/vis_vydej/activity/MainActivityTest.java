/*
 * Checks MainActivity as started on the stub data. It covers the counts and texts loaded, the
 * issue point and the service chip read from the settings, and that each button starts its screen.
 * A last test checks that an order for another issue point is not counted.
 */
package com.example.vis_vydej.activity;

import android.content.Intent;

import com.example.vis_vydej.R;
import com.example.vis_vydej.Terminal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends Terminal {

    @Test
    public void nactePodatyDataAZobraziJe() {
        assertEquals(3, MainActivity.kolStravnik.size());
        assertEquals(3, MainActivity.kolObjStravniku.size());
        assertEquals("O1, O2", main.textVydavane2.getText().toString());
        assertEquals("3", main.textZbyvaVydat2.getText().toString());
        assertEquals("V1", MainActivity.vydejniMisto);
        assertEquals(900, MainActivity.servisniCip);
    }

    @Test
    public void kazdeTlacitkoOteviraSvouObrazovku() {
        // Each pair maps a button id to the class its click must start. The loop reads the started
        // intents one by one, right after each click.
        Object[][] tlacitka = {{R.id.buttonJidla, PrehlJidlaActivity.class}, {R.id.buttonPorce, PrehlPorciActivity.class},
                {R.id.buttonNaJmeno, VydejNaJmenoActivity.class}, {R.id.buttonNastaveni, NastaveniActivity.class},
                {R.id.buttonHidden, ServisActivity.class}};
        for (Object[] t : tlacitka) {
            main.findViewById((Integer) t[0]).performClick();
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(((Class<?>) t[1]).getName(), intent.getComponent().getClassName());
        }
    }

    @Test
    public void objednavkaJinehoMistaSeNepocita() throws Exception {
        // The order's issue point V2 differs from the terminal's V1, so kolObjStravniku stays at
        // 3. The same order for V1 is counted, and the remaining count shown rises from 3 to 5.
        main.pridejNovouObjednavku("3", "1", "2", "1", "20261201080000", "V2", "K1");
        assertEquals(3, MainActivity.kolObjStravniku.size());
        main.pridejNovouObjednavku("3", "1", "2", "1", "20261201080000", "V1", "K1");
        cekej(() -> main.textZbyvaVydat2.getText().toString().equals("5"));
    }
}
