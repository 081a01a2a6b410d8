/*
 * Computes how much oil to mix into a given volume of gasoline for a gas-to-oil ratio N:1, as gas
 * × factor / ratio, with the factor chosen by the selected unit system. The gas amount, the ratio
 * and the unit system are kept in the "settings" preferences under the keys "gas", "ratio" and
 * "system", restored in onCreate and rewritten by the step buttons, calculate and the unit
 * setters. onCreate must run first, since every handler uses the views, colors and preferences it
 * looks up. It also loads a banner ad into the layout's ad view.
 */
package site.renlerel;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.text.DecimalFormat;

public class MainActivity extends AppCompatActivity {

    /**
     * unitSystem is 1 for liters, 2 for US gallons and 3 for UK gallons. It selects both the
     * factor and the unit words; the two int values hold the last parsed field contents that the
     * result methods read.
     */
    int gasTextVal, ratioTextVal, unitSystem;
    /**
     * Set by showResultText on each calculation and read only there.
     */
    Double resultTextVal;
    EditText editGasText, editRatioText;
    TextView textGasLabel, resultLabelText, resultLabelSubText;
    Button gallonsUSButton, gallonsUKButton, litersButton;
    int colorWhite, colorActive, colorPassive;
    private SharedPreferences sp;
    private AdView mAdView;

    public static final String APP_PREFERENCES = "settings";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ActionBar ab = getSupportActionBar();
        ab.setDisplayShowHomeEnabled(true);
        ab.setLogo(R.mipmap.ic_launcher);
        ab.setDisplayUseLogoEnabled(true);

        editGasText = findViewById(R.id.editGasText);
        editRatioText = findViewById(R.id.editRatioText);
        textGasLabel = findViewById(R.id.textGasLabel);
        resultLabelText = findViewById(R.id.resultLabel);
        resultLabelSubText = findViewById(R.id.resultLabelSub);
        gallonsUSButton = findViewById(R.id.gallonsUS);
        gallonsUKButton = findViewById(R.id.gallonsUK);
        litersButton = findViewById(R.id.liters);

        colorActive = ContextCompat.getColor(this, R.color.colorPrimary);
        colorPassive = ContextCompat.getColor(this, R.color.colorDefault);
        colorWhite = ContextCompat.getColor(this, R.color.colorWhite);

        sp = getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);

        // Defaults of 10, 30 and 1 apply when a key has never been saved, as on first launch.
        gasTextVal = sp.getInt("gas", 10);
        editGasText.setText(gasTextVal + "");
        ratioTextVal = sp.getInt("ratio", 30);
        editRatioText.setText(ratioTextVal + "");
        unitSystem = sp.getInt("system", 1);
        Log.d("unitSystem", "onCreate: " + unitSystem);

        // A stored system outside 1–3 highlights no button and makes calculate show nothing.
        if (unitSystem == 1) {
            setActiveLiters();
        }

        if (unitSystem == 2) {
            setActiveGallonsUs();
        } else if (unitSystem == 3) {
            setActiveGallonsUk();
        }

        AdView adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId("ca-app-pub-3940256099942544/6300978111");

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
                });

        // The banner shown is the layout's ad view, loaded with a default request.
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    /**
     * Text that isn't an int is left untouched, so a step only happens from a valid number.
     */
    public void btnGasPlus(View v) {
        if (!isNumber(editGasText)) {
            return;
        }
        gasTextVal = Integer.parseInt(editGasText.getText().toString()) + 1;
        editGasText.setText(Integer.toString(gasTextVal));
        saveParams("gas", gasTextVal);
    }

    public void btnGasMinus(View v) {
        // The > 0 check stops at zero, so stepping down never produces a negative value. A
        // negative value typed by hand is left as it is.
        if (isNumber(editGasText) && Integer.parseInt(editGasText.getText().toString()) > 0) {
            gasTextVal = Integer.parseInt(editGasText.getText().toString()) - 1;
            editGasText.setText(Integer.toString(gasTextVal));
            saveParams("gas", gasTextVal);
        }
    }

    public void btnRatioPlus(View v) {
        if (!isNumber(editRatioText)) {
            return;
        }
        ratioTextVal = Integer.parseInt(editRatioText.getText().toString()) + 1;
        editRatioText.setText(Integer.toString(ratioTextVal));
        saveParams("ratio", ratioTextVal);
    }

    public void btnRatioMinus(View v) {
        if (isNumber(editRatioText) && Integer.parseInt(editRatioText.getText().toString()) > 0) {
            ratioTextVal = Integer.parseInt(editRatioText.getText().toString()) - 1;
            editRatioText.setText(Integer.toString(ratioTextVal));
            saveParams("ratio", ratioTextVal);
        }
    }

    /**
     * Both values are saved before the zero-ratio check, so a ratio of 0 is still stored even
     * though no result is shown.
     */
    public void calculate(View v) {
        // An empty or non-numeric field, or a ratio of 0, leaves the shown result as it is.
        if (!isNumber(editGasText) || !isNumber(editRatioText)) {
            return;
        }
        gasTextVal = Integer.parseInt(editGasText.getText().toString());
        ratioTextVal = Integer.parseInt(editRatioText.getText().toString());
        saveParams("gas", gasTextVal);
        saveParams("ratio", ratioTextVal);
        if (ratioTextVal == 0) {
            return;
        }

        // For example, 2 US gallons at 50:1 gives 2 × 128 / 50 = 5.12.
        if (unitSystem == 1) {
            //Liters
            showResultText(1000);
            showResultSubText();
        } else if (unitSystem == 2) {
            //GallonsUs
            showResultText(128);
            showResultSubText();
        } else if (unitSystem == 3) {
            //GallonsUk
            showResultText(160);
            showResultSubText();
        }
    }

    private void showResultText(int factor) {
        // Oil amount is gas × factor / ratio. For example, 10 liters at 30:1 with factor = 1000 gives
        // 333.33.
        resultTextVal = (double) gasTextVal * factor / ratioTextVal;
        String volume;
        if (unitSystem == 1) {
            // The plural form is chosen from the truncated integer part, so 333.33 uses quantity
            // 333 and 0.64 uses quantity 0.
            volume = getResources().getQuantityString(R.plurals.oil_volume_liters, Integer.valueOf(resultTextVal.intValue()));
        } else {
            volume = getResources().getQuantityString(R.plurals.oil_volume_ounces, Integer.valueOf(resultTextVal.intValue()));
        }
        resultLabelText.setText(formatOilDouble(resultTextVal) + " " + volume);
    }

    private void showResultSubText() {
        // The sentence is sub_1, gas amount, unit word, sub_2 and "ratio:1", for example "<sub_1>
        // 10 <liters> <sub_2> 30:1". The unit word's plural form is chosen from the gas amount.
        String s = getString(R.string.result_label_sub_1) + " ";
        s += gasTextVal + " ";
        if (unitSystem == 1) {
            s += getResources().getQuantityString(R.plurals.litr, gasTextVal) + " ";
        } else {
            s += getResources().getQuantityString(R.plurals.gallon, gasTextVal) + " ";
        }
        s += getString(R.string.result_label_sub_2) + " ";
        s += ratioTextVal + ":1";
        resultLabelSubText.setText(s);
    }

    private String formatOilDouble(Double oilDouble) {
        // "#.00" always prints two decimals with the locale's separator and omits a leading zero,
        // so 0.5 becomes ".50".
        String formatted = new DecimalFormat("#.00").format(oilDouble);
        System.out.println(formatted);
        // strip trailing zeros together with a preceding separator
        formatted = formatted.replaceAll("\\W?0*$", "");
        // ".00" is stripped to nothing, so a result that rounds to 0 shows as "0".
        return formatted.isEmpty() ? "0" : formatted;
    }

    /**
     * Only a whole number in int range, with an optional sign, passes. Empty text, "1.5" or a
     * value too large for an int returns false.
     */
    private boolean isNumber(EditText field) {
        try {
            Integer.parseInt(field.getText().toString());
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * apply() updates the in-memory preferences at once and writes to disk in the background.
     */
    public void saveParams(String name, int value) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(name, value);
        editor.apply();
    }

    /**
     * The shown result was computed with the old factor, so it is cleared. The gas amount is not
     * converted to the new unit.
     */
    public void setLiters(View view) {
        setActiveLiters();
        clearResults();
        unitSystem = 1;
        saveParams("system", unitSystem);
    }

    public void setGallonsUs(View view) {
        setActiveGallonsUs();
        clearResults();
        unitSystem = 2;
        saveParams("system", unitSystem);
    }

    public void setGallonsUk(View view) {
        setActiveGallonsUk();
        clearResults();
        unitSystem = 3;
        saveParams("system", unitSystem);
    }

    private void clearResults() {
        resultLabelText.setText("");
        resultLabelSubText.setText("");
    }

    /**
     * These three methods only restyle the buttons and relabel the gas field; they never change
     * unitSystem. onCreate uses them to show the stored choice, and each setter pairs one with the
     * assignment and save.
     */
    public void setActiveLiters() {
        litersButton.setTextColor(colorActive);
        gallonsUSButton.setTextColor(colorPassive);
        gallonsUKButton.setTextColor(colorPassive);
        textGasLabel.setText(getString(R.string.gasoline_volume_label)+" "+getString(R.string.gas_volume_liters));
    }

    public void setActiveGallonsUs() {
        litersButton.setTextColor(colorPassive);
        gallonsUSButton.setTextColor(colorActive);
        gallonsUKButton.setTextColor(colorPassive);
        textGasLabel.setText(getString(R.string.gasoline_volume_label)+" "+getString(R.string.gas_volume_gallons_us));
    }

    public void setActiveGallonsUk() {
        litersButton.setTextColor(colorPassive);
        gallonsUSButton.setTextColor(colorPassive);
        gallonsUKButton.setTextColor(colorActive);
        textGasLabel.setText(getString(R.string.gasoline_volume_label)+" "+getString(R.string.gas_volume_gallons_uk));
    }
}
