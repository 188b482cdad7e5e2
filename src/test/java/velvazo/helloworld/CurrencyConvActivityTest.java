/*
 * Checks the two digit keys on a fully set-up activity: their labels read 4 and 5, and taps of 4,
 * 5, 4 give 454.
 */
package velvazo.helloworld;

import static org.junit.Assert.assertEquals;

import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CurrencyConvActivityTest {

    @Test
    public void digitKeysAppendToTheInputField() {
        CurrencyConvActivity activity = Robolectric.buildActivity(CurrencyConvActivity.class).setup().get();
        Button key4 = activity.findViewById(R.id.digit_4_button);
        Button key5 = activity.findViewById(R.id.digit_5_button);
        assertEquals("4", key4.getText().toString());
        assertEquals("5", key5.getText().toString());

        key4.performClick();
        key5.performClick();
        key4.performClick();

        // Reads the package-private field directly. Each tap appends to the text rather than
        // replacing it.
        assertEquals("454", activity.inputEditText.getText().toString());
    }
}
