/*
 * Builds the converter screen. It inflates the layout, keeps the input field in inputEditText, and
 * gives the 4 and 5 keys listeners that hold this activity; the tests show each tap appending its
 * digit.
 */
package velvazo.helloworld;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;

/**
 * The converter screen that starts the app: an input field and the digit keys that type into it.
 */
public class CurrencyConvActivity extends Activity {

    EditText inputEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_currency_conv);

        // Must come after setContentView, since before that findViewById finds no views. The field
        // is package-private so tests can read it.
        inputEditText = findViewById(R.id.input_edit_text);
        findViewById(R.id.digit_4_button).setOnClickListener(new Digit4ClickListener(this));
        findViewById(R.id.digit_5_button).setOnClickListener(new Digit5ClickListener(this));
    }
}
