/*
 * Drives the app from system properties and prints the outcome instead of asserting, so the run
 * passes whatever the input.
 */
package velvazo.helloworld;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start with Robolectric as its host: launches CurrencyConvActivity, taps a key for each
 * character of -Dkeys (4 or 5) and prints the input field, then evaluates -Dexpr, if given, with
 * the running activity as the Context. Run it as the README says; the plain test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void start() {
        CurrencyConvActivity activity = Robolectric.buildActivity(CurrencyConvActivity.class).setup().get();

        // Any character other than 4 taps the 5 key, so -Dkeys=4x taps 4 and then 5. Without the
        // property nothing is tapped.
        for (char key : System.getProperty("keys", "").toCharArray()) {
            activity.findViewById(key == '4' ? R.id.digit_4_button : R.id.digit_5_button).performClick();
        }
        System.out.println("input: " + activity.inputEditText.getText());

        String expr = System.getProperty("expr", "");
        if (!expr.isEmpty()) {
            String result = Calculator.evaluate(activity, Calculator.tokenize(expr));
            System.out.println("result: " + result);
            // steps holds the trace of the last evaluate call, so it is printed right after that
            // call.
            System.out.print("steps:\n" + Calculator.steps);
        }
    }
}
