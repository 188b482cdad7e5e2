/*
 * Runs Calculator inside a Robolectric-hosted CurrencyConvActivity, which supplies the Context for
 * preferences, resources and system services. Tests evaluate through eval and compare the returned
 * text or Calculator.steps. Settings go in through shared preferences and user data through XML
 * files in XML_DIR, which the After hook deletes.
 */
package velvazo.helloworld;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CalculatorTest {

    private static final File XML_DIR = new File("/data/data/velvazo.helloworld/XmlFiles");

    private CurrencyConvActivity activity;

    // What a test wrote, files first and then the folders it made, innermost first.
    private final List<File> written = new ArrayList<File>();

    @Before
    public void startApp() {
        activity = Robolectric.buildActivity(CurrencyConvActivity.class).setup().get();
    }

    @After
    public void removeWrittenFiles() {
        // Files come first in the list, so each folder is already empty when its delete is
        // reached; a non-empty folder would not delete.
        for (File file : written) {
            file.delete();
        }
    }

    private void writeXml(String fileName, String xml) throws IOException {
        // Walks up from XML_DIR, recording each missing folder innermost first, and stops at the
        // first folder that exists. For example, if only /data/data exists, XmlFiles and then
        // velvazo.helloworld are recorded. A second call records nothing.
        for (File dir = XML_DIR; !dir.exists(); dir = dir.getParentFile()) {
            written.add(dir);
        }
        XML_DIR.mkdirs();
        File file = new File(XML_DIR, fileName);
        Files.write(file.toPath(), xml.getBytes(StandardCharsets.UTF_8));
        written.add(0, file);
    }

    private String eval(String expression) {
        // Calculator.evaluate takes tokens rather than raw text, so tokenize always runs first.
        return Calculator.evaluate(activity, Calculator.tokenize(expression));
    }

    @Test
    public void expressionIsEvaluatedStepByStep() {
        // Worked value: 3! is 6, 50%×4 is 2, √16 is 4 and 2^3 is 8, so -2+8×4-8 = 22.
        assertEquals("22", eval("-2+(3!+50%×4)×√16-2^3"));
        // Each step line starts with = and ends with a newline. Factorial, percent and the bracket
        // resolve first, then the bracket is dropped. A leading minus shows as 0- while roots,
        // powers and products are done, and sums then go left to right.
        assertEquals("=-2+(6+50%×4)×√16-2^3\n"
                + "=-2+(6+0.5×4)×√16-2^3\n"
                + "=-2+(6+2)×√16-2^3\n"
                + "=-2+(8)×√16-2^3\n"
                + "=-2+8×√16-2^3\n"
                + "=0-2+8×4-2^3\n"
                + "=0-2+8×4-8\n"
                + "=0-2+32-8\n"
                + "=-2+32-8\n"
                + "=30-8\n"
                + "=22\n", Calculator.steps);
    }

    @Test
    public void operatorRulesAndErrors() {
        // Powers chain left to right: (2^3)^2 = 64, whereas right to left would give 2^9 = 512.
        assertEquals("64", eval("2^3^2"));
        assertEquals("0.001", eval("0.1^3"));
        long start = System.currentTimeMillis();
        // Checks the exact digits of a huge whole power and that computing it takes under ten
        // seconds.
        assertEquals("5171760815372401000000", eval("1.0001^500000"));
        assertTrue("a large whole power returns quickly", System.currentTimeMillis() - start < 10000);
        // Same-level operators go left to right: 8÷2 = 4, then ×4 gives 16; 5-2 = 3, then +1 gives
        // 4.
        assertEquals("16", eval("8÷2×4"));
        assertEquals("4", eval("5-2+1"));
        // A number before √ is the root's index, so 3√8 is the cube root, 2. Adjoining brackets
        // multiply.
        assertEquals("2", eval("3√8"));
        assertEquals("6", eval("(2)(3)"));
        // The output hides the double sum's rounding error. E notation is accepted as input.
        assertEquals("0.3", eval("0.1+0.2"));
        assertEquals("0.0015", eval("1.5E-3"));
        // Division by zero must throw ArithmeticException instead of giving Infinity.
        try {
            eval("1÷0");
            fail("division by zero");
        } catch (ArithmeticException expected) {
        }
    }

    @Test
    public void builtinFunctions() {
        // sin takes degrees, and log takes the base first. The nested case is max(4,8)+quo(7,3) =
        // 8+2 = 10, and rem keeps the dividend's sign.
        assertEquals("0.5", eval("sin(30)"));
        assertEquals("3", eval("max(2,3)"));
        assertEquals("3", eval("log(2,8)"));
        assertEquals("10", eval("max(sqrt(16),pow(2,3))+quo(7,3)"));
        assertEquals("-1", eval("rem(-7,3)"));
    }

    @Test
    public void constantsAndXyzAreSubstituted() {
        assertEquals("6.28318530717959", eval("2×π"));
        // X, Y and Z come as strings from the activity's own preferences, not the default ones:
        // 3×4-1.5 = 10.5.
        activity.getPreferences(Context.MODE_PRIVATE).edit()
                .putString("x_value", "3").putString("y_value", "4").putString("z_value", "1.5").commit();
        assertEquals("10.5", eval("X×Y-Z"));
    }

    @Test
    public void customFunctionAndConstantComeFromXmlFiles() throws IOException {
        writeXml("functions.xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                + "<functions><function signature=\"f(a,b)\" expression=\"a×b+1\"/></functions>");
        writeXml("constants.xml", "<constants><constant name=\"Ratio\" symbol=\"k\" value=\"2.5\" unit=\"\" formula=\"\"/></constants>");

        // f(2,3) is 2×3+1 = 7, and k adds 2.5, giving 9.5.
        assertEquals("9.5", eval("f(2,3)+k"));
    }

    @Test
    public void displaySettingsRoundOrUseENotation() {
        // Display settings live in the default shared preferences, with the decimal places stored
        // as a string: 2÷3 becomes 0.667.
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putString("decimal_place_list_preference", "3").commit();
        assertEquals("0.667", eval("2÷3"));

        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putBoolean("scientific_notation_check_box", true).commit();
        // Scientific notation overrides the still-set three decimal places, so 2÷3 then shows
        // every digit of the double.
        assertEquals("1.2345678E8", eval("12345678×10"));
        assertEquals("0.6666666666666666", eval("2÷3"));
    }

    @Test
    public void constantsTableHasCustomRowThenNamedBuiltins() throws IOException {
        assertEquals(0, Calculator.getConstants(activity)[0].length);

        writeXml("constants.xml", "<constants><constant name=\"Ratio\" symbol=\"k\" value=\"2.5\" unit=\"u\" formula=\"\"/></constants>");
        Constant[][] all = Calculator.getConstants(activity);

        assertEquals(1, all[0].length);
        assertEquals("Ratio", all[0][0].name);
        assertEquals("k", all[0][0].symbol);
        assertEquals(2.5, all[0][0].value, 0);
        String[] names = activity.getResources().getStringArray(R.array.constant_name);
        // Rows after the custom row hold the built-in constants in constant_name order, 63 in all.
        assertEquals(63, names.length);
        int i = 0;
        for (int row = 1; row < all.length; row++) {
            for (Constant constant : all[row]) {
                assertEquals(names[i++], constant.name);
            }
        }
        assertEquals(63, i);
        assertEquals("Neutron gyromagnetic ratio", all[all.length - 1][all[all.length - 1].length - 1].name);
    }

    @Test
    public void functionDescriptionsTakeTheirTexts() {
        FunctionDesc[][] groups = Calculator.getFunctionDescriptions(activity);
        String[] desc = activity.getResources().getStringArray(R.array.function_desc);

        // The three groups hold 46 entries in all, as many as function_desc has.
        assertEquals(3, groups.length);
        assertEquals(46, desc.length);
        int count = 0;
        for (FunctionDesc[] group : groups) {
            for (FunctionDesc d : group) {
                assertEquals(desc[d.index], d.description);
                assertEquals(BuiltinFunctions.names[d.index], d.name);
                count++;
            }
        }
        assertEquals(46, count);
    }

    @Test
    public void deviceIdFromTelephonyElseWifiMac() {
        // Reading the telephony id needs READ_PHONE_STATE. The id comes back upper-cased.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setDeviceId("35209900176148a");
        assertEquals("35209900176148A", Calculator.getDeviceId2(activity));

        // An id made only of zeros makes getDeviceId2 use the Wi-Fi MAC address, with the colons
        // removed and the letters upper-cased.
        shadowOf(telephony).setDeviceId("000000000000000");
        WifiManager wifi = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        shadowOf(info).setMacAddress("aa:bb:cc:dd:ee:0f");
        shadowOf(wifi).setConnectionInfo(info);
        assertEquals("AABBCCDDEE0F", Calculator.getDeviceId2(activity));
    }

    @Test
    public void sha1HexOfKnownInputAndNull() {
        // The digest comes back as lower-case 40-character hex. A null input gives null.
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", Calculator.sha1Hex("abc"));
        assertNull(Calculator.sha1Hex(null));
    }

    @Test
    public void checksFollowTheirComments() {
        // isNumeric accepts E notation and surrounding spaces, but not empty text or a constant
        // symbol. isAlphabetic needs at least one character, and letters only.
        assertTrue(Calculator.isNumeric("1E5"));
        assertTrue(Calculator.isNumeric(" 2.5 "));
        assertFalse(Calculator.isNumeric(""));
        assertFalse(Calculator.isNumeric("π"));
        assertTrue(Calculator.isAlphabetic("abcXYZ"));
        assertFalse(Calculator.isAlphabetic("ab1"));
        assertFalse(Calculator.isAlphabetic(""));
        // roundTo works on the stored double. 2.675 is held just below itself, so it rounds to
        // 2.67, while the exact half 2.5 rounds up to 3.
        assertEquals(2.67, Calculator.roundTo(2.675, 2), 0);
        assertEquals(3.0, Calculator.roundTo(2.5, 0), 0);
        // The token list ends with an empty token.
        assertArrayEquals(new Object[]{"2", "×", "sin", "(", "30", ")", ""}, Calculator.tokenize("2×sin(30)").toArray());
    }
}
