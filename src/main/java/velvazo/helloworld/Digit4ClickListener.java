/*
 * Appends the digit 4 to the activity's input field on each click.
 */
package velvazo.helloworld;

import android.view.View;

final class Digit4ClickListener implements View.OnClickListener {

    final CurrencyConvActivity activity;

    Digit4ClickListener(CurrencyConvActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Adds after any existing text, so repeated taps build multi-digit numbers.
        activity.inputEditText.getText().append("4");
    }
}
