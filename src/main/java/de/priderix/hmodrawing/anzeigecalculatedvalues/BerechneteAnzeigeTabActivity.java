/*
 * Shows the results of one calculation as a row of tabs, each tab hosting a result fragment that
 * gets its input as a Bundle built from this activity's Intent extras. onCreate reads the extras
 * through getBundleData and derives the number of centres and the moebius flag from them. It then
 * adds nine tabs, or eleven when moebius is set, and builds one indicator dot per tab. Tab changes
 * come either from tapping the tab strip or from a horizontal fling routed through setCurrentTab.
 * Both end in onTabChanged, which keeps mCurrentTab, tabId and the dots in step. The options menu
 * opens a help screen for the selected tab or an export screen that gets the same result data.
 */
package de.priderix.hmodrawing.anzeigecalculatedvalues;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import de.priderix.hmodrawing.MainApp;
import de.priderix.hmodrawing.R;
import de.priderix.hmodrawing.anzeigecalculatedvalues.allgemeinebindungsordnung.AllgBindungsordnungFragment;
import de.priderix.hmodrawing.anzeigecalculatedvalues.atomatompolarisierbarkeit.AtomAtomPolarisierbarkeitFragment;
import de.priderix.hmodrawing.anzeigecalculatedvalues.atombindungpolarisierbarkeit.AtomBindungsPolarisierbarkeitFragment;
import de.priderix.hmodrawing.anzeigecalculatedvalues.bindungsbindungspolarisierbarkeit.BindungsBindungsPolarisierbarkeitFragment;
import de.priderix.hmodrawing.anzeigecalculatedvalues.determinante.DeterminanteFragment;
import de.priderix.hmodrawing.anzeigecalculatedvalues.eigenwertkoeffizienten.EigenwertkoeffizientenFragment;
import de.priderix.hmodrawing.anzeigecalculatedvalues.freievalenzen.FreieValenzenFragment;
import de.priderix.hmodrawing.anzeigecalculatedvalues.hilfe.AnzeigeHelpActivity;
import de.priderix.hmodrawing.anzeigecalculatedvalues.hueckelkoeffizienten.HueckelKoeffizienten;
import de.priderix.hmodrawing.anzeigecalculatedvalues.hueckelkoeffizienten.HueckelKoeffizientenFragment;
import de.priderix.hmodrawing.anzeigecalculatedvalues.hueckelkoeffizienten.MoebiusKoeffizienten;
import de.priderix.hmodrawing.anzeigecalculatedvalues.nettoladung.NettoLadungFragment;
import de.priderix.hmodrawing.hilfsklassen.TutFinishedActivity;
import de.priderix.hmodrawing.pdfcreator.PDFCreatorExportChooseActivity;
import de.priderix.hmodrawing.senddata.SendData;

public class BerechneteAnzeigeTabActivity extends AppCompatActivity implements TabHost.OnTabChangeListener, GestureDetector.OnGestureListener {
    /**
     * Used both as the log tag and as the analytics screen name.
     */
    static final String TAG = "BerechneteAnzeActivity";
    /**
     * Tab tags; the tag of the selected tab is passed on to the help screen as "tabid", so that
     * screen receives these exact strings.
     */
    private static final String TAB_DET = "determinante";
    private static final String TAB_EIG = "eigenwerte";
    private static final String TAB_KOEFF = "koeffizienten";
    private static final String TAB_BO = "bindungsordnung";
    private static final String TAB_NETTO = "nettoladung";
    private static final String TAB_FV = "freievalenzen";
    private static final String TAB_AAP = "atomatompolarisierbarkeit";
    private static final String TAB_ABP = "atombindungpolarisierbarkeit";
    private static final String TAB_BBP = "bindungbindungpolarisierbarkeit";
    private static final String TAB_DET_MOEBIUS = "deterimante_moebius";
    private static final String TAB_EIG_MOEBIUS = "eigenwerte_moebius";
    /**
     * from selects the caller's data set: only when it is 2 are the atom position, number and
     * charge arrays read and passed on. zentren is taken from the matrix length of hueckelObj.
     */
    private int piElektronen, zentren, from;
    int charge;
    /**
     * Index of the selected tab. onTabChanged reads it as the previous index to choose the slide
     * direction before updating it, and onFling and the dot indicator depend on it.
     */
    private int mCurrentTab = 0;
    /**
     * Equals the tab count when the dots are built: 9, or 11 with the Möbius tabs.
     */
    private int dotsCount;
    private int[] atomArten;
    private int[] atomnumbers, atomladung, piElektronAtomSpendiert;
    /**
     * moebius is derived as isChain || isAnnulen and decides whether the two extra Möbius tabs
     * exist. isTutFinished makes onCreate start TutFinishedActivity once and is then cleared.
     */
    private boolean isAnnulen = false, isChain = false, isTutFinished, moebius;
    long timeCalc;
    private long savedID;
    private String tabId;
    /**
     * Filled only when from == 2; otherwise they stay null and are not put into any Bundle.
     */
    private float[] atompoint_x;
    private float[] atompoint_y;
    private GestureDetectorCompat mDetector;
    private FragmentTabHost mTabHost;
    /**
     * Read from the extras but only passed on when moebius is true.
     */
    private MoebiusKoeffizienten moebiusObj;
    private Tracker mTracker;
    private HueckelKoeffizienten hueckelObj;
    private HorizontalScrollView horizontalScrollView;
    private ImageView[] dots;
    private LinearLayout pager_indicator;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below.
        this.setContentView(R.layout.tabs_layout);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The up arrow arrives in onOptionsItemSelected as android.R.id.home and is handled like
        // the back key.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // This activity is its own gesture listener; onTouchEvent feeds it events so that onFling
        // can switch tabs.
        mDetector = new GestureDetectorCompat(this, this);

        // The cast requires the application class to be MainApp, which supplies the shared
        // analytics tracker.
        MainApp application = (MainApp) getApplication();
        mTracker = application.getDefaultTracker();
        mTracker.setScreenName(TAG);
        mTracker.enableAutoActivityTracking(true);
        // Sent on every onCreate, so a recreated activity reports another screen view.
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        try {
            // A failure while reading the extras is logged and reported to Crashlytics instead of
            // ending onCreate; the steps below then use whichever fields were set before the
            // failure.
            getBundleData();
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }

        // Must run after getBundleData, because hueckelObj is only assigned there.
        zentren = hueckelObj.getMatrixLength(); // Anzahl Zentren/AtomArten im feld array

        // Chains and annulenes both get the Möbius tabs.
        moebius = isChain || isAnnulen;

        mTabHost = findViewById(android.R.id.tabhost);
        // setup must come before any addTab; realtabcontent is the container that holds the
        // fragment of the selected tab.
        mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        // Scroll view around the tab strip; onTabChanged scrolls it to centre the selected tab.
        horizontalScrollView = findViewById(R.id.hsvTabs);

        // Container that setUiPageViewController fills with one dot per tab.
        pager_indicator = (LinearLayout) findViewById(R.id.viewPagerCountDots);

        // Determinante
        TabHost.TabSpec determinanteTab = mTabHost.newTabSpec(TAB_DET);
        // The TabSpecs are created in this order, but tab indices follow the order of the addTab
        // calls below, where the Möbius tabs come directly after the eigenvalue tab.
        determinanteTab.setIndicator(getResources().getString(R.string.determinante));
        // The first tab added is the determinant tab, so this matches tab 0 until onTabChanged
        // replaces it; the help screen gets this value if no tab change has happened.
        tabId = TAB_DET;

        // Eigenwerte
        TabHost.TabSpec eigenwerteTab = mTabHost.newTabSpec(TAB_EIG);
        eigenwerteTab.setIndicator(getResources().getString(R.string.eigenwerte));

        // HueckelKoeffizienten
        TabHost.TabSpec koeffizientenTab = mTabHost.newTabSpec(TAB_KOEFF);
        koeffizientenTab.setIndicator(getResources().getString(R.string.hueckel_koeff));

        // Bindungsordnung
        TabHost.TabSpec bindungsordnungTab = mTabHost.newTabSpec(TAB_BO);
        bindungsordnungTab.setIndicator(getResources().getString(R.string.bindungsordnung));

        // Nettoladung
        TabHost.TabSpec nettoladungTab = mTabHost.newTabSpec(TAB_NETTO);
        nettoladungTab.setIndicator(getResources().getString(R.string.nettoladung));

        // FreieValenzen
        TabHost.TabSpec fvTab = mTabHost.newTabSpec(TAB_FV);
        fvTab.setIndicator(getResources().getString(R.string.freieValenzen));

        // AtomAtomPolarisierbarkeit
        TabHost.TabSpec aapTab = mTabHost.newTabSpec(TAB_AAP);
        aapTab.setIndicator(getResources().getString(R.string.atomatompolarisierbarkeit));

        // AtomBindungPolarisierbarkeit
        TabHost.TabSpec abpTab = mTabHost.newTabSpec(TAB_ABP);
        abpTab.setIndicator(getResources().getString(R.string.atombindungpolarisierbarkeit));

        // BindungenPolarisierbarkeit
        TabHost.TabSpec bbpTab = mTabHost.newTabSpec(TAB_BBP);
        bbpTab.setIndicator(getResources().getString(R.string.bindungbindungpolarisierbarkeit));

        // Determinante Moebius
        TabHost.TabSpec detMoebiusTab = mTabHost.newTabSpec(TAB_DET_MOEBIUS);
        detMoebiusTab.setIndicator(getResources().getString( R.string.determinante_moebius));

        // Eigenwerte Moebius
        TabHost.TabSpec eigMoebiusTab = mTabHost.newTabSpec(TAB_EIG_MOEBIUS);
        eigMoebiusTab.setIndicator(getResources().getString(R.string.eigenwerte_moebius));

        // Determinante content
        Bundle data = new Bundle();
        // The same DeterminanteFragment class serves the Möbius tab further down; "moebius" false
        // marks this instance as the plain case working on hueckelObj.
        data.putBoolean("moebius", false);
        data.putParcelable("hueckelObj", hueckelObj);
        data.putInt("charge", charge);
        data.putInt("pielektronen", piElektronen);
        data.putLong("timeCalc", timeCalc);
        data.putInt("from", from);
        data.putLong("savedID", savedID);

        // For any other value of from these keys are simply absent from the fragment arguments.
        if (from == 2) {
            data.putIntArray("atomarten", atomArten);
            data.putFloatArray("atompoint_x", atompoint_x);
            data.putFloatArray("atompoint_y", atompoint_y);
            data.putIntArray("atomnumbers", atomnumbers);
            data.putIntArray("atomladung", atomladung);
            data.putIntArray("piElektronAtomSpendiert", piElektronAtomSpendiert);
        }

        // FragmentTabHost creates the fragment from this class when its tab is first shown and
        // gives it this Bundle as arguments, so the keys must match what each fragment reads.
        mTabHost.addTab(determinanteTab, DeterminanteFragment.class, data);


        // Eigenwerte content
        Bundle data1 = new Bundle();
        data1.putDoubleArray("eigenwerte", hueckelObj.getEigenwerteArray());
        data1.putInt("piElektronen", piElektronen);
        data1.putInt("zentren", zentren);
        data1.putInt("from", from);
        // false makes this the plain eigenvalue tab; the Möbius variant below reuses the same
        // fragment class with true.
        data1.putBoolean("moebius", false);
        data1.putLong("savedID", savedID);

        mTabHost.addTab(eigenwerteTab, EigenwertkoeffizientenFragment.class, data1);

        // When added, these two tabs take indices 2 and 3 and shift every later tab by two; 9 tabs
        // become 11, which also sets the number of dots.
        if (moebius) {

            // Determinante Moebius content
            Bundle moebius1 = new Bundle();
            // Inside this branch moebius is true, and the bundle carries moebiusObj instead of
            // hueckelObj.
            moebius1.putBoolean("moebius", moebius);
            moebius1.putInt("from", from);
            moebius1.putParcelable("moebiusObj", moebiusObj);
            moebius1.putInt("zentren", zentren);
            moebius1.putInt("charge", charge);
            moebius1.putInt("pielektronen", piElektronen);
            moebius1.putLong("timeCalc", timeCalc);
            moebius1.putLong("savedID", savedID);

            if (from == 2) {
                moebius1.putIntArray("atomarten", atomArten);
                moebius1.putFloatArray("atompoint_x", atompoint_x);
                moebius1.putFloatArray("atompoint_y", atompoint_y);
                moebius1.putIntArray("atomnumbers", atomnumbers);
                moebius1.putIntArray("atomladung", atomladung);
                moebius1.putIntArray("piElektronAtomSpendiert", piElektronAtomSpendiert);
            }

            mTabHost.addTab(detMoebiusTab, DeterminanteFragment.class, moebius1);

            // Eigenwerte Moebius content
            Bundle moebius2 = new Bundle();
            moebius2.putInt("piElektronen", piElektronen);
            moebius2.putDoubleArray("eigenwerte", moebiusObj.getEigenwerteArray());
            moebius2.putInt("zentren", zentren);
            moebius2.putInt("from", from);
            // Only the Möbius eigenvalue tab gets the matrix itself, stored as a Serializable.
            moebius2.putSerializable("matrix", moebiusObj.getMatrix());
            moebius2.putBoolean("moebius", moebius);
            moebius2.putLong("savedID", savedID);

            mTabHost.addTab(eigMoebiusTab, EigenwertkoeffizientenFragment.class, moebius2);

        }

        // HueckelKoeffizienten content
        Bundle data2 = new Bundle();
        data2.putParcelable("hueckelObj", hueckelObj);
        data2.putInt("from", from);
        // Unlike the position arrays, atomArten is passed for every value of from.
        data2.putIntArray("atomarten", atomArten);
        data2.putLong("savedID", savedID);

        // Unlike the two determinant bundles, the remaining bundles do not carry
        // piElektronAtomSpendiert.
        if (from == 2) {
            data2.putFloatArray("atompoint_x", atompoint_x);
            data2.putFloatArray("atompoint_y", atompoint_y);
            data2.putIntArray("atomnumbers", atomnumbers);
            data2.putIntArray("atomladung", atomladung);
        }


        mTabHost.addTab(koeffizientenTab, HueckelKoeffizientenFragment.class, data2);

        // Bindungsordnung content
        Bundle data3 = new Bundle();
        data3.putInt("piElektronen", piElektronen);
        data3.putInt("zentren", zentren);
        data3.putInt("from", from);
        data3.putParcelable("hueckelObj", hueckelObj);
        data3.putIntArray("atomarten", atomArten);
        data3.putLong("savedID", savedID);

        if (from == 2) {
            data3.putFloatArray("atompoint_x", atompoint_x);
            data3.putFloatArray("atompoint_y", atompoint_y);
            data3.putIntArray("atomnumbers", atomnumbers);
            data3.putIntArray("atomladung", atomladung);
        }

        mTabHost.addTab(bindungsordnungTab, AllgBindungsordnungFragment.class, data3);

        // Nettoladung content
        Bundle data4 = new Bundle();
        data4.putParcelable("hueckelObj", hueckelObj);
        data4.putInt("piElektronen", piElektronen);
        data4.putInt("zentren", zentren);
        data4.putInt("from", from);
        data4.putIntArray("atomarten", atomArten);
        data4.putLong("savedID", savedID);

        if (from == 2) {
            data4.putFloatArray("atompoint_x", atompoint_x);
            data4.putFloatArray("atompoint_y", atompoint_y);
            data4.putIntArray("atomnumbers", atomnumbers);
            data4.putIntArray("atomladung", atomladung);
        }


        mTabHost.addTab(nettoladungTab, NettoLadungFragment.class, data4);

        // FreieValenzen content
        Bundle data5 = new Bundle();
        data5.putInt("piElektronen", piElektronen);
        data5.putParcelable("hueckelObj", hueckelObj);
        data5.putInt("zentren", zentren);
        data5.putIntArray("atomarten", atomArten);
        data5.putInt("from", from);
        data5.putLong("savedID", savedID);

        if (from == 2) {
            data5.putFloatArray("atompoint_x", atompoint_x);
            data5.putFloatArray("atompoint_y", atompoint_y);
            data5.putIntArray("atomnumbers", atomnumbers);
            data5.putIntArray("atomladung", atomladung);
        }

        mTabHost.addTab(fvTab, FreieValenzenFragment.class, data5);

        // AtomAtomPolarisierbarkeit content
        Bundle data6 = new Bundle();
        data6.putInt("piElektronen", piElektronen);
        data6.putInt("zentren", zentren);
        data6.putParcelable("hueckelObj", hueckelObj);
        data6.putIntArray("atomarten", atomArten);
        data6.putLong("savedID", savedID);
        data6.putInt("from", from);

        if (from == 2) {
            data6.putFloatArray("atompoint_x", atompoint_x);
            data6.putFloatArray("atompoint_y", atompoint_y);
            data6.putIntArray("atomnumbers", atomnumbers);
            data6.putIntArray("atomladung", atomladung);
        }

        mTabHost.addTab(aapTab, AtomAtomPolarisierbarkeitFragment.class, data6);

        // AtomBindungPolarisierbarkeit content
        Bundle data7 = new Bundle();
        data7.putParcelable("hueckelObj", hueckelObj);
        data7.putInt("piElektronen", piElektronen);
        data7.putInt("zentren", zentren);
        data7.putIntArray("atomarten", atomArten);
        data7.putInt("from", from);
        // Only the atom-bond and bond-bond polarisability tabs receive isAnnulen and isChain
        // separately instead of the combined moebius flag.
        data7.putBoolean("isAnnulen", isAnnulen);
        data7.putBoolean("isChain", isChain);
        data7.putLong("savedID", savedID);

        if (from == 2) {
            data7.putFloatArray("atompoint_x", atompoint_x);
            data7.putFloatArray("atompoint_y", atompoint_y);
            data7.putIntArray("atomnumbers", atomnumbers);
            data7.putIntArray("atomladung", atomladung);
        }

        mTabHost.addTab(abpTab, AtomBindungsPolarisierbarkeitFragment.class, data7);

        // BindungBindungPolarisierbarkeit content
        Bundle data8 = new Bundle();
        data8.putParcelable("hueckelObj", hueckelObj);
        data8.putInt("piElektronen", piElektronen);
        data8.putInt("zentren", zentren);
        data8.putIntArray("atomarten", atomArten);
        data8.putInt("from", from);
        data8.putBoolean("isAnnulen", isAnnulen);
        data8.putBoolean("isChain", isChain);
        data8.putLong("savedID", savedID);

        if (from == 2) {
            data8.putFloatArray("atompoint_x", atompoint_x);
            data8.putFloatArray("atompoint_y", atompoint_y);
            data8.putIntArray("atomnumbers", atomnumbers);
            data8.putIntArray("atomladung", atomladung);
        }

        mTabHost.addTab(bbpTab, BindungsBindungsPolarisierbarkeitFragment.class, data8);

        // Listener for Tabs
        mTabHost.setOnTabChangedListener(this);

        // Makes each tab indicator focusable so that focusCurrentTab in setCurrentTab can move
        // focus to it.
        for (int i = 0; i < mTabHost.getTabWidget().getTabCount(); i++) {

            mTabHost.getTabWidget().getChildAt(i).setFocusable(true);
        }
        // mCurrentTab is still 0 and tab 0 is already current, so TabHost makes no change here and
        // onTabChanged is not called before the dots exist.
        setCurrentTab(mCurrentTab);

        // The saved flag overrides the Intent value. The flag is cleared after the tutorial screen
        // has been started, and false is what gets saved, so a recreated activity does not show
        // the tutorial screen a second time.
        if (savedInstanceState != null) {
            isTutFinished = savedInstanceState.getBoolean("isTutFinished");
        }
        if (isTutFinished) {
            Intent mainscreen = new Intent(this, TutFinishedActivity.class);
            startActivity(mainscreen);
            isTutFinished = false;
        }

        // One dot per tab that was actually added.
        setUiPageViewController(mTabHost.getTabWidget().getTabCount());
    }

    /**
     * Creates count dots with 4-pixel side margins, appends them to pager_indicator and marks the
     * one at mCurrentTab as selected; mCurrentTab must be below count.
     */
    private void setUiPageViewController(int count) {
        dotsCount = count;
        dots = new ImageView[dotsCount];
        for (int i = 0; i < dotsCount; i++) {
            dots[i] = new ImageView(this);
            dots[i].setImageDrawable(getResources().getDrawable(R.drawable.nonselecteditem_dot));

            LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(4, 0, 4, 0);
            pager_indicator.addView(dots[i], params);
        }
        dots[mCurrentTab].setImageDrawable(getResources().getDrawable(R.drawable.selecteditem_dot));
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Log.d(TAG, "LowMem");
    }

    @Override
    public void onTabChanged(String tabId) {

        FragmentManager fm = getSupportFragmentManager();
        fm.beginTransaction();

        // Pops until the back stack is empty.
        while (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
            fm.popBackStackImmediate();
        }
        View currentView = mTabHost.getCurrentView();

        // getCurrentTab already returns the new index, while mCurrentTab still holds the old one
        // until it is updated below. Going from 2 to 5, the content slides in from the right;
        // going from 5 to 2, it slides in from one width to the left.
        if (mTabHost.getCurrentTab() > mCurrentTab) {
            currentView.setAnimation(inFromRightAnimation());
        } else {
            currentView.setAnimation(outToRightAnimation());
        }

        View currentTabView = mTabHost.getCurrentTabView();

        // centre the selected tab in the scroll view
        int scrollPos = currentTabView.getLeft() - (horizontalScrollView.getWidth() - currentTabView.getWidth()) / 2;
        horizontalScrollView.smoothScrollTo(scrollPos, 0);

        // Remembered so that the help menu item can open help for the selected tab.
        this.tabId = tabId;

        // Must come after the direction check above, which needs the previous index.
        mCurrentTab = mTabHost.getCurrentTab();

        // Every dot is reset first, so exactly one dot shows the selected state afterwards.
        for (int i = 0; i < dotsCount; i++) {
            dots[i].setImageDrawable(getResources().getDrawable(R.drawable.nonselecteditem_dot));
        }
        dots[mCurrentTab].setImageDrawable(getResources().getDrawable(R.drawable.selecteditem_dot));


    }

    /**
     * Slides the view from one parent width to the right into its place over 240 ms, speeding up
     * as it goes.
     */
    public Animation inFromRightAnimation() {

        Animation inFromRight = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, +1.0f, Animation.RELATIVE_TO_PARENT,
                0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f
        );

        inFromRight.setDuration(240);
        inFromRight.setInterpolator(new AccelerateInterpolator());
        return inFromRight;
    }

    /**
     * Mirror of inFromRightAnimation: starts one parent width to the left (-1.0) and moves to its
     * place over 240 ms.
     */
    public Animation outToRightAnimation() {
        Animation outToRight = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_PARENT,
                0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f
        );

        outToRight.setDuration(240);
        outToRight.setInterpolator(new AccelerateInterpolator());
        return outToRight;
    }

    /**
     * Copies the Intent extras into fields. Missing ints, longs and booleans become 0 or false,
     * and missing arrays and parcelables become null.
     */
    private void getBundleData() {

        Bundle extras = getIntent().getExtras();

        from = extras.getInt("from", 0);
        savedID = extras.getLong("savedID", 0);
        isTutFinished = extras.getBoolean("isTutFinished");
        isChain = extras.getBoolean("isChain");
        isAnnulen = extras.getBoolean("isAnnulen");
        atomArten = extras.getIntArray("atomArten");
        piElektronen = extras.getInt("pielektronen");
        charge = extras.getInt("charge");
        timeCalc = extras.getLong("timeCalc");
        hueckelObj = extras.getParcelable("hueckelObj");
        moebiusObj = extras.getParcelable("moebiusObj");


        // The geometry and charge arrays are read only when from is 2, matching the checks that
        // put them into the bundles.
        if (from == 2) {
            atompoint_x = extras.getFloatArray("atompoint_x");
            atompoint_y = extras.getFloatArray("atompoint_y");
            atomnumbers = extras.getIntArray("atomnumbers");
            atomladung = extras.getIntArray("atomladung");
            piElektronAtomSpendiert = extras.getIntArray("piElektronAtomSpendiert");
        }
    }

    /**
     * Handles the up arrow, help and export items; any other item goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        if (item.getItemId() == R.id.menu_action_help) {

            mTracker.send(new HitBuilders.EventBuilder().setCategory("Action").setAction("Help").build());

            Intent help = new Intent(this, AnzeigeHelpActivity.class);
            Bundle bundle = new Bundle();
            // The tag of the selected tab, or TAB_DET before any tab change.
            bundle.putString("tabid", tabId);
            help.putExtras(bundle);

            startActivity(help);

            return true;
        }


        if (item.getItemId() == R.id.menu_action_export) {
            mTracker.send(new HitBuilders.EventBuilder().setCategory("Action").setAction("Export").build());
            Intent exportPDF = new Intent(this, PDFCreatorExportChooseActivity.class);
            Bundle bundle = new Bundle();

            bundle.putInt("piElektronen", piElektronen);
            bundle.putParcelable("hueckelObj", hueckelObj);
            bundle.putInt("zentren", zentren);
            bundle.putIntArray("atomarten", atomArten);
            bundle.putInt("from", from);
            // Carries the same result data as the tab bundles except charge, timeCalc and savedID.
            bundle.putBoolean("moebius", moebius);

            bundle.putBoolean("isAnnulen", isAnnulen);
            bundle.putBoolean("isChain", isChain);

            if (from == 2) {

                bundle.putFloatArray("atompoint_x", atompoint_x);
                bundle.putFloatArray("atompoint_y", atompoint_y);
                bundle.putIntArray("atomnumbers", atomnumbers);
                bundle.putIntArray("atomladung", atomladung);


            }

            // moebiusObj goes to the export screen only when the Möbius tabs exist.
            if (moebius) {
                bundle.putParcelable("moebiusObj", moebiusObj);
            }


            exportPDF.putExtras(bundle);

            startActivity(exportPDF);
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_results, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        // Besides the tabs' state only the tutorial flag is saved; the results are read again from
        // the Intent when onCreate runs.
        outState.putBoolean("isTutFinished", isTutFinished);
        super.onSaveInstanceState(outState);
    }


    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // onCreate has read the flag already; this keeps the field in step.
        isTutFinished = savedInstanceState.getBoolean("isTutFinished");


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {

        // The default back handling comes first; a SendData is then created with this activity,
        // and the up arrow also ends here.
        super.onBackPressed();

        SendData send = new SendData(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // An activity only receives touch events that no view under it handled; each is forwarded
        // to the detector so that flings are recognised.
        this.mDetector.onTouchEvent(event);
        // Be sure to call the superclass implementation
        return super.onTouchEvent(event);
    }

    /**
     * onTouchEvent ignores the detector's return value, so the false results of these callbacks do
     * not change how events are delivered.
     */
    @Override
    public boolean onDown(MotionEvent event) {
        return false;
    }

    /**
     * Switches tabs on a horizontal swipe of more than 50 pixels, wrapping around at both ends;
     * velocity and vertical movement are not used. Example with 9 tabs: on tab 8, a swipe with
     * e1.x - e2.x = 120 selects tab 0; on tab 0, a swipe to the right selects tab 8.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {

        try {

            // The finger moved left, so the next tab is selected.
            if ((e1.getX() - e2.getX()) > 50) {
                if (mCurrentTab < mTabHost.getTabWidget().getTabCount() - 1) {
                    setCurrentTab(mCurrentTab + 1);
                } else if (mCurrentTab == mTabHost.getTabWidget().getTabCount() - 1) {
                    setCurrentTab(0);
                }
            } else if ((e2.getX() - e1.getX()) > 50) {
                if (mCurrentTab > 0) {
                    setCurrentTab(mCurrentTab - 1);
                } else if (mCurrentTab <= 0) {
                    setCurrentTab(mTabHost.getTabWidget().getTabCount() - 1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        // The fling is reported as handled whether or not a tab switch happened.
        return true;
    }

    @Override
    public void onLongPress(MotionEvent event) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent event) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        return false;
    }

    /**
     * TabHost calls onTabChanged only when the index changes, and that callback updates
     * mCurrentTab, tabId and the dots. focusCurrentTab works because onCreate made each indicator
     * focusable. Failures are logged and reported to Crashlytics rather than thrown.
     */
    public void setCurrentTab(int tab) {

        try {
            mTabHost.setCurrentTab(tab);
            mTabHost.getTabWidget().focusCurrentTab(tab); // will focus it
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
    }


}
