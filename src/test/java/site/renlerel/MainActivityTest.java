/*
 * Robolectric tests drive the fuel-mix screen through its views by typing into fields, pressing
 * buttons and checking the shown text, text colors and the stored integer preferences. Each test
 * gets a freshly set-up activity, and the helpers share it through one field. The test that calls
 * launch() a second time checks that values saved by the first instance are read back on start.
 */
package site.renlerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * JUnit builds a new test object for each test method, so every test starts from its own
     * freshly launched activity.
     */
    private MainActivity activity = launch();

    private static MainActivity launch() {
        // setup() takes the activity through create, start, resume and visible before get() hands
        // it back, so its views exist when the helpers look them up.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private void press(int id) {
        // performClick() returns true only when the view has a click listener, so this also checks
        // that the button is wired.
        assertTrue(activity.findViewById(id).performClick());
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void type(int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    private int textColor(int id) {
        return ((TextView) activity.findViewById(id)).getCurrentTextColor();
    }

    private int stored(String key) {
        // The default -1 marks a key that was never written, which lets the tests tell a stored
        // value from no store at all.
        return activity.getSharedPreferences(MainActivity.APP_PREFERENCES, Context.MODE_PRIVATE).getInt(key, -1);
    }

    @Test
    public void launchShowsDefaultsAndLoadsTheBanner() {
        Intent launcher = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        ActionBar bar = activity.getSupportActionBar();
        assertTrue(bar.isShowing() && (bar.getDisplayOptions() & ActionBar.DISPLAY_USE_LOGO) != 0);
        assertEquals("10", text(R.id.editGasText));
        assertEquals("30", text(R.id.editRatioText));
        assertEquals("Gasoline, liters", text(R.id.textGasLabel));
        assertEquals(activity.getColor(R.color.colorPrimary), textColor(R.id.liters));
        assertEquals(activity.getColor(R.color.colorDefault), textColor(R.id.gallonsUS));
        assertEquals(activity.getColor(R.color.colorDefault), textColor(R.id.gallonsUK));
        // The banner view sets this flag only when loadAd is called, so this shows that the
        // activity asked for an ad.
        assertTrue(((AdView) activity.findViewById(R.id.adView)).isLoading());
    }

    /**
     * Typing 7 then pressing plus once and minus twice gives 8, then 6, and each press stores the
     * new value. On an empty field both buttons leave the text empty.
     */
    private void stepsAndStores(int field, int plus, int minus, String key) {
        type(field, "7");
        press(plus);
        assertEquals("8", text(field));
        assertEquals(8, stored(key));
        press(minus);
        press(minus);
        assertEquals("6", text(field));
        assertEquals(6, stored(key));
        type(field, "");
        press(plus);
        press(minus);
        assertEquals("", text(field));
    }

    @Test
    public void gasButtonsStepTheTypedValueAndStoreIt() {
        stepsAndStores(R.id.editGasText, R.id.gasPlus, R.id.gasMinus, "gas");
    }

    @Test
    public void ratioButtonsStepTheTypedValueAndStoreIt() {
        stepsAndStores(R.id.editRatioText, R.id.ratioPlus, R.id.ratioMinus, "ratio");
    }

    @Test
    public void minusDoesNothingAtZero() {
        type(R.id.editGasText, "0");
        type(R.id.editRatioText, "0");
        press(R.id.gasMinus);
        press(R.id.ratioMinus);
        assertEquals("0", text(R.id.editGasText));
        assertEquals("0", text(R.id.editRatioText));
        // Pressing minus at 0 must leave the preference unwritten, not merely leave the text
        // unchanged.
        assertEquals(-1, stored("gas"));
        assertEquals(-1, stored("ratio"));
    }

    @Test
    public void calculateShowsOilForLitersAndStoresTheTypedValues() {
        press(R.id.calculate);
        // 10 liters is 10000 ml, and 10000 / 30 gives 333.33 when shown to two decimal places.
        assertEquals("333.33 ml of oil", text(R.id.resultLabel));
        assertEquals("for 10 liters at 30:1", text(R.id.resultLabelSub));
        assertEquals(10, stored("gas"));
        assertEquals(30, stored("ratio"));
        type(R.id.editRatioText, "");
        // With the ratio field empty, pressing calculate leaves the last result showing.
        press(R.id.calculate);
        assertEquals("333.33 ml of oil", text(R.id.resultLabel));
    }

    @Test
    public void eachUnitHasItsFactorAndWordAndTrailingZerosAreDropped() {
        type(R.id.editGasText, "3");
        press(R.id.calculate);
        // 3000 ml / 30 is exactly 100, and the result shows it with no decimal part.
        assertEquals("100 ml of oil", text(R.id.resultLabel));
        press(R.id.gallonsUS);
        type(R.id.editGasText, "1");
        type(R.id.editRatioText, "50");
        press(R.id.calculate);
        // One US gallon is 128 fl oz, and 128 / 50 = 2.56. The line below shows the singular
        // "gallon" for an amount of 1.
        assertEquals("2.56 fl oz of oil", text(R.id.resultLabel));
        assertEquals("for 1 gallon at 50:1", text(R.id.resultLabelSub));
        press(R.id.gallonsUK);
        press(R.id.calculate);
        // One UK gallon is 160 fl oz, and 160 / 50 = 3.20, which is shown as 3.2.
        assertEquals("3.2 fl oz of oil", text(R.id.resultLabel));
    }

    @Test
    public void unitChoiceHighlightsRelabelsClearsAndStores() {
        press(R.id.calculate);
        press(R.id.gallonsUK);
        assertEquals(activity.getColor(R.color.colorPrimary), textColor(R.id.gallonsUK));
        assertEquals(activity.getColor(R.color.colorDefault), textColor(R.id.liters));
        assertEquals("Gasoline, UK gallons", text(R.id.textGasLabel));
        assertEquals("", text(R.id.resultLabel));
        assertEquals("", text(R.id.resultLabelSub));
        // Choosing UK gallons stores the value 3 under the "system" key.
        assertEquals(3, stored("system"));
    }

    @Test
    public void settingsComeBackOnTheNextLaunch() {
        press(R.id.gallonsUS);
        type(R.id.editGasText, "4");
        type(R.id.editRatioText, "40");
        press(R.id.calculate);
        // Relaunching builds a new activity that must restore the gas, ratio and unit values saved
        // by the calculate press.
        activity = launch();
        assertEquals("4", text(R.id.editGasText));
        assertEquals("40", text(R.id.editRatioText));
        assertEquals("Gasoline, US gallons", text(R.id.textGasLabel));
        assertEquals(activity.getColor(R.color.colorPrimary), textColor(R.id.gallonsUS));
    }
}
