/*
 * Shows the help page for one tab of calculated values. The launching intent names the tab, and
 * onCreate picks the matching HTML help string and title from resources and renders them into one
 * text view. Inline <img> tags in that HTML are resolved by the inner ImageGetter, which maps each
 * file name to a drawable resource through the context field, so that field must be set before any
 * text is parsed. After rendering, the activity keeps the screen on and reports a screen view to
 * the analytics tracker shared through the application. The toolbar's up arrow acts like the back
 * button.
 */
package de.priderix.hmodrawing.anzeigecalculatedvalues.hilfe;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.MenuItem;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import de.priderix.hmodrawing.MainApp;
import de.priderix.hmodrawing.R;

public class AnzeigeHelpActivity extends AppCompatActivity {

    /**
     * Each tab key is compared with the "tabid" extra in onCreate. A caller must pass one of these
     * exact strings, and any other value falls through to the default help text.
     */
    private static final String TAB_DET = "determinante";
    private static final String TAB_DET_MOEBIUS = "deterimante_moebius";
    private static final String TAB_EIG = "eigenwerte";
    private static final String TAB_EIG_MOEBIUS = "eigenwerte_moebius";
    private static final String TAB_KOEFF = "koeffizienten";
    private static final String TAB_BO = "bindungsordnung";
    private static final String TAB_NETTO = "nettoladung";
    private static final String TAB_FV = "freievalenzen";
    private static final String TAB_AAP = "atomatompolarisierbarkeit";
    private static final String TAB_ABP = "atombindungpolarisierbarkeit";
    private static final String TAB_BBP = "bindungbindungpolarisierbarkeit";
    private static final String TAB_SP2 = "sp2hybrid";
    private static final String TAB_NUMBERING = "numbering";
    private static final String TAB_PSE = "pse";
    /**
     * Used as the analytics screen name in onCreate.
     */
    static final String TAG = "AnzeigeHelpActivity";
    TextView textViewfwInfo;
    String tabID;
    private Tracker mTracker;
    /**
     * Assigned in onCreate before any HTML is parsed, because ImageGetter reads it to load
     * drawables.
     */
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.anzeigehelp_layout);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar installed on the line before, so the order
        // matters: called earlier, there would be no bar on which to enable the up arrow.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The launching intent must carry extras with a "tabid" string. Without extras, getExtras
        // returns null and getString cannot be called. A null tabid makes the String switch throw
        // NullPointerException.
        Bundle extras = getIntent().getExtras();
        tabID = extras.getString("tabid");
        textViewfwInfo = (TextView) findViewById(R.id.textViewfwInfo);
        // Each case pairs a help_* HTML string with its title string. For example, tabid "pse"
        // renders R.string.help_pse and sets the title to R.string.pse. A new ImageGetter is
        // passed every time, so images embedded in that HTML are resolved.
        switch (tabID) {
            case TAB_DET:
                textViewfwInfo.setText(Html.fromHtml(getResources().getString(R.string.help_determinante), new ImageGetter(), null));
                setTitle(getResources().getString(R.string.determinante));
                break;
            case TAB_EIG:
                textViewfwInfo.setText(Html.fromHtml(getResources().getString(R.string.help_eigenwerte), new ImageGetter(), null));
                setTitle(getResources().getString(R.string.eigenwerte));
                break;
            case TAB_KOEFF:
                textViewfwInfo.setText(Html.fromHtml(getResources().getString(R.string.help_koeffizienten), new ImageGetter(), null));
                setTitle(getResources().getString(R.string.hueckel_koeff));
                break;
            case TAB_BO:
                textViewfwInfo.setText(Html.fromHtml(getResources().getString(R.string.help_bindungsordnung), new ImageGetter(), null));
                setTitle(getResources().getString(R.string.bindungsordnung));
                break;
            case TAB_NETTO:
                textViewfwInfo.setText(Html.fromHtml(getResources().getString(R.string.help_netto), new ImageGetter(), null));
                setTitle(getResources().getString(R.string.nettoladung));
                break;
            case TAB_FV:
                textViewfwInfo.setText(Html.fromHtml(getResources().getString(R.string.help_freievalenzen), new ImageGetter(), null));
                setTitle(getResources().getString(R.string.freieValenzen));
                break;
            case TAB_AAP:
                textViewfwInfo.setText(Html.fromHtml(getResources().getString(R.string.help_atomatompolarisierbarkeit), new ImageGetter(), null));
                setTitle(getResources().getString(R.string.atomatompolarisierbarkeit));
                break;
            case TAB_ABP:
                textViewfwInfo.setText(Html.fromHtml(getResources().getString(R.string.help_atombindungpolarisierbarkeit), new ImageGetter(), null));
                setTitle(getResources().getString(R.string.atombindungpolarisierbarkeit));
                break;
            case TAB_BBP:
                textViewfwInfo.setText(Html.fromHtml(getResources().getString(R.string.help_bindungbindungpolarisierbarkeit), new ImageGetter(), null));
                setTitle(getResources().getString(R.string.bindungbindungpolarisierbarkeit));
                break;
            case TAB_SP2:
                textViewfwInfo.setText(Html.fromHtml(getResources().getString(R.string.help_sp2hybrid), new ImageGetter(), null));
                setTitle(getResources().getString(R.string.sp2hybrid));
                break;
            case TAB_NUMBERING:
                textViewfwInfo.setText(Html.fromHtml(getResources().getString(R.string.help_numbering), new ImageGetter(), null));
                setTitle(getResources().getString(R.string.numbering));
                break;
            case TAB_DET_MOEBIUS:
                textViewfwInfo.setText(Html.fromHtml(getResources().getString(R.string.help_det_moeb), new ImageGetter(), null));
                setTitle(getResources().getString(R.string.determinante_moebius));
                break;
            case TAB_EIG_MOEBIUS:
                textViewfwInfo.setText(Html.fromHtml(getResources().getString(R.string.help_eigenwerte_moeb), new ImageGetter(), null));
                setTitle(getResources().getString(R.string.eigenwerte_moebius));
                break;
            case TAB_PSE:
                textViewfwInfo.setText(Html.fromHtml(getResources().getString(R.string.help_pse), new ImageGetter(), null));
                setTitle(getResources().getString(R.string.pse));
                break;
            // An id that matches no constant shows the generic help_default text and title instead
            // of failing.
            default:
                textViewfwInfo.setText(Html.fromHtml(getResources().getString(R.string.help_default), new ImageGetter(), null));
                setTitle(getResources().getString(R.string.help_default_title));
                break;
        }
        // Keeps the display awake while this window's root view is shown, so the screen does not
        // dim during reading.
        getWindow().getDecorView().getRootView().setKeepScreenOn(true);

        // get the shared tracker instance
        MainApp application = (MainApp) getApplication();
        // The tracker comes from the application object, so every screen uses one shared instance.
        // The cast requires the application class to be MainApp, otherwise it throws
        // ClassCastException.
        mTracker = application.getDefaultTracker();
        // track this screen
        mTracker.setScreenName(TAG);
        mTracker.enableAutoActivityTracking(true);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate arrives as android.R.id.home. Routing it to
        // onBackPressed returns to whichever screen opened this one, and returning true marks the
        // item as handled.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        // Every other menu item is left to the default handling.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Html.fromHtml calls getDrawable once per <img> tag, passing the tag's src attribute as
     * source.
     */
    private class ImageGetter implements Html.ImageGetter {
        @Override
        public Drawable getDrawable(String source) {
            int id;
            // Only the exact, case-sensitive file names in this chain are recognised. For example,
            // src "pic_beta_2.png" gives R.drawable.pic_beta_2.
            if (source.equals("pic_abkuerzung_x.png")) {
                id = R.drawable.pic_abkuerzung_x;
            } else if (source.equals("pic_pi_energy_total_x.png")) {
                id = R.drawable.pic_pi_energy_total_x;
            } else if (source.equals("pic_pi_energy_total.png")) {
                id = R.drawable.pic_pi_energy_total;
            } else if (source.equals("pic_matrixelemente.png")) {
                id = R.drawable.pic_matrixelemente;
            } else if (source.equals("pic_linearkombination.png")) {
                id = R.drawable.pic_linearkombination;
            } else if (source.equals("pic_linearkombination_def.png")) {
                id = R.drawable.pic_linearkombination_def;
            } else if (source.equals("pic_eigenwertproblem.png")) {
                id = R.drawable.pic_eigenwertproblem;
            } else if (source.equals("pic_hmo_basisfunktion.png")) {
                id = R.drawable.pic_hmo_basisfunktion;
            } else if (source.equals("pic_hmo_energieoperator.png")) {
                id = R.drawable.pic_hmo_energieoperator;
            } else if (source.equals("pic_hmo_naeherung_iso.png")) {
                id = R.drawable.pic_hmo_naeherung_iso;
            } else if (source.equals("pic_hueckelmatrix.png")) {
                id = R.drawable.pic_hueckelmatrix;
            } else if (source.equals("pic_einheitsmatrix.png")) {
                id = R.drawable.pic_einheitsmatrix;
            } else if (source.equals("pic_eigenwerte.png")) {
                id = R.drawable.pic_eigenwerte;
            } else if (source.equals("pic_alpha_1.png")) {
                id = R.drawable.pic_alpha_1;
            } else if (source.equals("pic_alpha_2.png")) {
                id = R.drawable.pic_alpha_2;
            } else if (source.equals("pic_alpha_3.png")) {
                id = R.drawable.pic_alpha_3;
            } else if (source.equals("pic_beta_1.png")) {
                id = R.drawable.pic_beta_1;
            } else if (source.equals("pic_beta_2.png")) {
                id = R.drawable.pic_beta_2;
            } else if (source.equals("pic_beta_3.png")) {
                id = R.drawable.pic_beta_3;
            } else if (source.equals("pic_ladungsordnung.png")) {
                id = R.drawable.pic_ladungsordnung;
            } else if (source.equals("pic_allg_bindungsordnung.png")) {
                id = R.drawable.pic_allg_bindungsordnung;
            } else if (source.equals("pic_sp2_koord.png")) {
                id = R.drawable.pic_sp2_koord;
            } else if (source.equals("pic_e_konfig_sp.png")) {
                id = R.drawable.pic_e_konfig_sp;
            } else if (source.equals("pic_aa_polarisierbarkeit.png")) {
                id = R.drawable.pic_aa_polarisierbarkeit;
            } else if (source.equals("pic_ab_polarisierbarkeit.png")) {
                id = R.drawable.pic_ab_polarisierbarkeit;
            } else if (source.equals("pic_ba_polarisierbarkeit.png")) {
                id = R.drawable.pic_ba_polarisierbarkeit;
            } else if (source.equals("pic_bb_polarisierbarkeit.png")) {
                id = R.drawable.pic_bb_polarisierbarkeit;
            } else {
                // An unrecognised name returns null, which leaves that image to Html's own
                // fallback handling.
                return null;
            }
            Drawable d = ContextCompat.getDrawable(context, id);
            // The bounds are set to the drawable's intrinsic size. Without bounds, the image span
            // would have zero size and the picture would not appear in the text.
            d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            return d;
        }
    }
}
