/*
 * Checks the numbers behind the result tabs directly, without opening a screen. Each test builds a
 * molecule with the Molekuel helper, which runs the determinant, coefficient and energy
 * calculations. It then feeds the molecule's HueckelKoeffizienten and Eigenwertkoeffizienten into
 * the bond order, net charge, free valence and polarisability classes. Expected values are Hückel
 * results in units of beta within small tolerances; where a sign depends on convention, the tests
 * compare magnitudes or divide by the sign.
 */
package de.priderix.hmodrawing.anzeigecalculatedvalues;

import android.content.Context;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import de.priderix.hmodrawing.anzeigecalculatedvalues.allgemeinebindungsordnung.AllgBindungsordnung;
import de.priderix.hmodrawing.anzeigecalculatedvalues.atomatompolarisierbarkeit.AtomAtomPolarisierbarkeit;
import de.priderix.hmodrawing.anzeigecalculatedvalues.eigenwertkoeffizienten.EigenwertkoeffizientenDrawView;
import de.priderix.hmodrawing.anzeigecalculatedvalues.freievalenzen.FreieValenzen;
import de.priderix.hmodrawing.anzeigecalculatedvalues.nettoladung.NettoLadung;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The values the result screens show, for molecules built as the drawing screen builds them.
 */
@RunWith(RobolectricTestRunner.class)
public class HmoBerechnungTest {

    /**
     * The Robolectric application context, which also backs the default shared preferences that
     * the pyridine test changes.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void benzol() {
        Molekuel m = Molekuel.benzol(context);
        assertEquals(6, m.piElektronen);
        // Cloned before sorting, so the array the getter returns keeps its order.
        double[] x = m.hueckel.getEigenwerteArray().clone();
        Arrays.sort(x);
        assertArrayEquals(new double[]{-2, -1, -1, 1, 1, 2}, x, 1e-9);
        // Six electrons fill the three bonding levels: 2 × (2 + 1 + 1) = 8; abs leaves the sign
        // convention open.
        assertEquals(8.0, Math.abs(m.eigen.getCalculatedEnergy()), 1e-3);

        AllgBindungsordnung bo = new AllgBindungsordnung(m.hueckel, m.eigen);
        // Bond 0-1 is drawn double and bond 5-0 single, yet both give 0.667, so the drawn carbon
        // bond type does not change the result.
        assertEquals(0.667, bo.getBindungsordnung(1, 0), 1e-3);
        assertEquals(0.667, bo.getBindungsordnung(5, 0), 1e-3);
        double[][] netto = new NettoLadung(m.hueckel, m.eigen).getNettoLadungen();
        // Benzene is alternant, so each diagonal net charge is zero.
        for (int i = 0; i < 6; i++) {
            assertEquals(0.0, netto[i][i], 1e-3);
        }
        double[][] fv = new FreieValenzen(bo, m.table).getFreieValenzen();
        // Free valence √3 − 2 × 0.667 ≈ 0.399.
        assertEquals(0.399, fv[3][1], 2e-3);

        double[][] aa = new AtomAtomPolarisierbarkeit(m.hueckel, m.eigen).getAtomAtomPolarisierbarkeitArray();
        assertEquals(0.398, Math.abs(aa[0][0]), 2e-3);
        // ortho 0.157 and para 0.102 with the opposite sign of the self-polarisability
        assertEquals(-0.157, aa[1][0] / Math.signum(aa[0][0]), 2e-3);
        assertEquals(-0.102, aa[3][0] / Math.signum(aa[0][0]), 2e-3);
        assertEquals(-9.9999999E07, aa[0][1], 0);
    }

    @Test
    public void butadien() {
        Molekuel m = Molekuel.butadien(context);
        double[] x = m.hueckel.getEigenwerteArray().clone();
        Arrays.sort(x);
        // Butadiene's levels are 2cos(π/5) = 1.618 and 2cos(2π/5) = 0.618 with both signs.
        assertArrayEquals(new double[]{-1.618, -0.618, 0.618, 1.618}, x, 1e-9);
        // Four electrons in the two bonding levels: 2 × (1.618 + 0.618) = 4.472.
        assertEquals(4.472, Math.abs(m.eigen.getCalculatedEnergy()), 1e-3);
        AllgBindungsordnung bo = new AllgBindungsordnung(m.hueckel, m.eigen);
        // The terminal bond 0-1 has order 0.894, the central bond 1-2 only 0.447.
        assertEquals(0.894, bo.getBindungsordnung(1, 0), 1e-3);
        assertEquals(0.447, bo.getBindungsordnung(2, 1), 1e-3);
        double[][] fv = new FreieValenzen(bo, m.table).getFreieValenzen();
        // A terminal carbon has a single π bond: √3 − 0.894 ≈ 0.838.
        assertEquals(0.838, fv[0][1], 2e-3);
    }

    @Test
    public void pyridinTakesTheNitrogenParametersOfTheChosenTable() {
        // Nitrogen is atom 0 in a Kekulé ring; a third bond entry of 2 marks a double bond.
        int[] ring = {7, 6, 6, 6, 6, 6};
        int[][] bonds = {{0, 1, 2}, {1, 2}, {2, 3, 2}, {3, 4}, {4, 5, 2}, {5, 0}};
        Molekuel m = new Molekuel(context, ring, bonds);
        assertEquals(6, m.piElektronen);
        // With the default preferences, nitrogen gets h = 0.51 on the diagonal and k = 1.02 for
        // its bond to atom 1.
        assertEquals(0.51, m.beta[0][0], 0);
        assertEquals(1.02, m.beta[0][1], 0);
        double[][] netto = new NettoLadung(m.hueckel, m.eigen).getNettoLadungen();
        // nitrogen draws pi electrons to itself
        assertTrue(netto[0][0] < -0.05);

        // Switching key_experimental_id off selects the other parameter set; commit writes at
        // once, so the rebuilt molecule gets 0.5 and 1.0.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("key_experimental_id", false).commit();
        m = new Molekuel(context, ring, bonds);
        assertEquals(0.5, m.beta[0][0], 0);
        assertEquals(1.0, m.beta[0][1], 0);
    }

    @Test
    public void heteroatomsGiveTheirLonePairOnlyWithoutAMultipleBond() {
        // furan: oxygen with two single bonds, two pi electrons
        Molekuel furan = new Molekuel(context, new int[]{8, 6, 6, 6, 6},
                new int[]{0, 1}, new int[]{1, 2, 2}, new int[]{2, 3}, new int[]{3, 4, 2}, new int[]{4, 0});
        // Two electrons from the oxygen lone pair plus one from each of the four carbons.
        assertEquals(6, furan.piElektronen);
        assertEquals(2.09, furan.beta[0][0], 0);
        // its energy diagram counts the six electrons before alpha, not the five centres
        String drawn = ResultScreen.drawnTexts(new EigenwertkoeffizientenDrawView(context, furan.eigen, furan.piElektronen, 5, false));
        assertTrue(drawn, drawn.contains("Gesamte \u03c0-Elektronenenergie 6\u03b1 + "));
        // acrolein: oxygen in a carbonyl, one pi electron
        Molekuel acrolein = new Molekuel(context, new int[]{8, 6, 6, 6},
                new int[]{0, 1, 2}, new int[]{1, 2}, new int[]{2, 3, 2});
        // The carbonyl oxygen gives one electron, four in all, and a smaller h of 0.97.
        assertEquals(4, acrolein.piElektronen);
        assertEquals(0.97, acrolein.beta[0][0], 0);
    }

    @Test
    public void ringAndChainAreRecognised() {
        // Benzene is a ring and not a chain, butadiene is a single chain, and a carbon with three
        // neighbours makes a molecule that is neither.
        assertTrue(new CheckRingKette(Molekuel.benzol(context).table).isAnnulene());
        assertFalse(new CheckRingKette(Molekuel.benzol(context).table).isSingleChain());
        assertTrue(new CheckRingKette(Molekuel.butadien(context).table).isSingleChain());
        // Atom 1 bonds to atoms 0, 2 and 3, which makes it a branch point.
        String[][] verzweigt = new Molekuel(context, new int[]{6, 6, 6, 6}, new int[]{0, 1, 2}, new int[]{1, 2}, new int[]{1, 3}).table;
        assertFalse(new CheckRingKette(verzweigt).isSingleChain());
        assertFalse(new CheckRingKette(verzweigt).isAnnulene());
    }
}
