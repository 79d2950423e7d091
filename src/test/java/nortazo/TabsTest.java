/*
 * Checks each calculator tab of a new MainWindow by writing its private input fields, running
 * valid() and searching the joined export() page for expected rows. Each tab has one run with
 * known numbers, worked in comments through the truncation to two decimals. Each also has one
 * rejection that checks which fields turn pink and what the results show.
 */
package nortazo;

import static nortazo.Fields.get;
import static nortazo.Fields.set;
import static nortazo.Fields.text;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Each tab as MainWindow builds it: known values through valid() and export(), and a rejection. */
class TabsTest {

    private MainWindow window;

    @BeforeEach
    void open() {
        // Rebuilt before each test, so inputs and colours never carry over.
        window = new MainWindow();
    }

    @AfterEach
    void close() {
        Fields.disposeAll();
    }

    private static String page(Tab tab) {
        // A failed calculation fails the test here instead of letting export() report stale or
        // cleared results; the lines are joined so one contains() can match a row.
        assertTrue(tab.valid());
        return String.join("\n", tab.export());
    }

    private static Color background(Object tab, String field) {
        return ((JTextField) get(tab, field)).getBackground();
    }

    @Test
    void pathLossGivesFreeSpaceLossAndReceivedLevel() {
        Object tab = get(window, "pathLossTab");
        set(tab, "distance", "1");
        set(tab, "distUnits", "Kilometers");
        set(tab, "frequency", "1");
        set(tab, "txAntennaGain", "24");
        set(tab, "txGainUnits", "dBd");
        set(tab, "txLineLoss", "2");
        set(tab, "rxLineLoss", "3");
        set(tab, "txPower", "30");
        // 20 log 1000 + 20 log 1e9 - 147.55 = 92.45 dB; 24 dBd = 26.15 dBi;
        // 30 + 26.15 - (2 + 3 + 92.45) = -41.30 dBm, each truncated to two decimals.
        String page = page((Tab) tab);
        assertTrue(page.contains("Free Space Path Loss: </td><td> 92.44 dB"), page);
        assertTrue(page.contains("Total System Gain: </td><td> 26.15 dB"), page);
        assertTrue(page.contains("Total System Losses: </td><td> 97.44 dB"), page);
        assertTrue(page.contains("Received Signal Level: </td><td> -41.29 dBm"), page);
        // The gain is echoed as typed, in dBd, though the totals use 26.15 dBi.
        assertTrue(page.contains("24 dBd"), page);
    }

    @Test
    void pathLossFlagsMissingDistanceAndTransmitterPower() {
        PathLoss tab = (PathLoss) get(window, "pathLossTab");
        set(tab, "frequency", "1");
        // With no distance, only that field is flagged.
        assertFalse(tab.valid());
        assertEquals(Color.PINK, background(tab, "distance"));
        assertEquals(Color.WHITE, background(tab, "frequency"));

        // With a distance but no power the path loss is still reported, without the RSL rows.
        set(tab, "distance", "1");
        // page() still asserts valid(): a missing transmitter power leaves the path loss valid and
        // only drops the RSL rows.
        String page = page(tab);
        assertEquals(Color.PINK, background(tab, "txPower"));
        assertEquals(Color.RED, ((JLabel) get(tab, "receivedSignalLevel")).getForeground());
        assertTrue(page.contains("Free Space Path Loss"), page);
        assertFalse(page.contains("Received Signal Level:"), page);
    }

    @Test
    void antennaGivesGainAndBeamwidths() {
        Object tab = get(window, "antCalcTab");
        set(tab, "diameter", "10");
        set(tab, "frequency", "6");
        // 10 ft = 304.8 cm, 6 GHz = 4.9965 cm: HPBW 70 x 4.9965 / 304.8 = 1.1475 degrees,
        // null 170 x 4.9965 / 304.8 = 2.7868 degrees, gain 10 log(41000 x 0.63 / 1.1475^2) = 42.93 dBi.
        String page = page((Tab) tab);
        // 10 log 19616 = 42.926, truncated to 42.92.
        assertTrue(page.contains("<td>Gain:</td><td>42.92 dBi</td>"), page);
        assertTrue(page.contains("1.14°"), page);
        assertTrue(page.contains("2.78°"), page);
        assertTrue(page.contains("10 Feet") && page.contains("63%"), page);
        set(tab, "gainUnits", "dBd");
        // dBd is 2.15 below dBi: 42.92 - 2.15 = 40.77, the same offset that made 24 dBd into 26.15
        // dBi above.
        assertTrue(page((Tab) tab).contains("<td>Gain:</td><td>40.77 dBd</td>"));
    }

    @Test
    void antennaRejectsUnreadableFrequency() {
        Tab tab = (Tab) get(window, "antCalcTab");
        set(tab, "diameter", "10");
        set(tab, "frequency", "6 GHz");
        // A unit inside the text makes it unreadable, so only that field turns pink and the gain
        // stays "0 dBi".
        assertFalse(tab.valid());
        assertEquals(Color.PINK, background(tab, "frequency"));
        assertEquals(Color.WHITE, background(tab, "diameter"));
        assertEquals("0 dBi", text(tab, "gain"));
    }

    @Test
    void conversionsCoverTheirThreePages() {
        Conversions tab = (Conversions) get(window, "convTab");
        set(tab, "waveInput", "12.5");
        ((JButton) get(tab, "calcFreq")).doClick();
        // 299792458 m/s over 0.125 m is 2.398 GHz.
        assertTrue(page(tab).contains("12.5 cm&nbsp;</td><td>&nbsp;=&nbsp;</td><td>&nbsp;2.39 GHz"));

        set(tab, "freqInput", "2.4");
        ((JButton) get(tab, "calcWav")).doClick();
        // 299792458 / 2.4e9 = 0.12491 m, so 12.49 cm.
        assertTrue(page(tab).contains("2.4 GHz&nbsp;</td><td>&nbsp;=&nbsp;</td><td>&nbsp;12.49 cm"));
        // A velocity factor of 0.5 halves the wavelength once Free Space is cleared.
        ((JRadioButton) get(tab, "freeSpace")).doClick();
        ((JSpinner) get(tab, "velocityFactor")).setValue(0.5);
        ((JButton) get(tab, "calcWav")).doClick();
        // 12.491 × 0.5 = 6.2457, truncated to 6.24.
        assertEquals("6.24 cm", text(tab, "wavelengthResults"));

        set(tab, "txPowerInput", "-10");
        set(tab, "fromUnits", "dBm");
        set(tab, "toUnits", "mW");
        ((JButton) get(tab, "calcTxPower")).doClick();
        // 10^(-10/10) = 0.1 mW, and the echoed input keeps its minus sign.
        assertTrue(page(tab).contains("-10 dBm&nbsp;</td><td>&nbsp;=&nbsp;</td><td>&nbsp;0.1 mW"));
    }

    @Test
    void conversionsShowTinyAndHugeResultsInPlainDigits() {
        Conversions tab = (Conversions) get(window, "convTab");
        // 1000 m is about 299,792 Hz, 0.0003 GHz.
        set(tab, "waveInput", "1000");
        set(tab, "waveInputUnits", "m");
        ((JButton) get(tab, "calcFreq")).doClick();
        // 0.0003 GHz in two fixed decimals reads as 0.00, not as a number with an exponent.
        assertEquals("0.00 GHz", text(tab, "frequencyResults"));
        // 0.01 MHz is a wave of about 30 km.
        set(tab, "freqInput", "0.01");
        set(tab, "freqInputUnits", "MHz");
        set(tab, "waveOutUnits", "mm");
        ((JButton) get(tab, "calcWav")).doClick();
        // About 3 × 10^7 mm, where Float.toString would switch to an exponent, is shown in whole
        // digits.
        assertEquals("29979244 mm", text(tab, "wavelengthResults"));
    }

    @Test
    void conversionsRejectZeroPower() {
        Conversions tab = (Conversions) get(window, "convTab");
        ((JButton) get(tab, "calcTxPower")).doClick();
        assertFalse(tab.valid());
        assertEquals(Color.PINK, background(tab, "txPowerInput"));
        // The rejected run leaves the result at "0.0 dBm".
        assertEquals("0.0 dBm", text(tab, "txPowerResults"));

        // 0 dBm is a power, 1 mW.
        set(tab, "txPowerInput", "0");
        set(tab, "fromUnits", "dBm");
        set(tab, "toUnits", "mW");
        // 10^(0/10) = 1, so "0" read as dBm is accepted.
        assertTrue(page(tab).contains("0 dBm&nbsp;</td><td>&nbsp;=&nbsp;</td><td>&nbsp;1.0 mW"));
    }

    @Test
    void linkBudgetGivesLevelAndFadeMargin() {
        Object tab = get(window, "linkBudgetTab");
        String[] fields = {"txPower", "txAntennaGain", "txLineLoss", "pathLoss", "rxAntennaGain",
            "rxLineLoss", "rxThreshold"};
        // 26.15 and 92.45 are the dBi gain and path loss from the path loss test.
        String[] values = {"30", "26.15", "2", "92.45", "24", "3", "-80"};
        for (int i = 0; i < fields.length; i++) {
            set(tab, fields[i], values[i]);
        }
        // 30 + 26.15 - 2 - 92.45 + 24 - 3 = -17.30 dBm (-17.29 in float, truncated);
        // -17.30 - (-80) = 62.70 dB.
        String page = page((Tab) tab);
        assertTrue(page.contains("<title> Link Budget </title>"), page);
        assertTrue(page.contains("Receiver Threshold: </td><td> -80 dBm"), page);
        assertTrue(page.contains("Received Signal Level: </td><td> -17.29 dBm"), page);
        // The margin is taken from the unrounded level, so it shows 62.70 while the level shows
        // -17.29.
        assertTrue(page.contains("Fade Margin: </td><td> 62.70 dB"), page);
    }

    @Test
    void linkBudgetFlagsMissingPathLossAndThreshold() {
        Tab tab = (Tab) get(window, "linkBudgetTab");
        set(tab, "txPower", "30");
        set(tab, "rxThreshold", "-eighty");
        // Path loss stays at "0" and "-eighty" cannot be read. The tab's two checks run
        // separately, so both fields turn pink.
        assertFalse(tab.valid());
        assertEquals(Color.PINK, background(tab, "pathLoss"));
        assertEquals(Color.PINK, background(tab, "rxThreshold"));
        assertEquals("0.0 dBm", text(tab, "receivedSignalLevel"));
        // Both results keep the texts that clear() writes.
        assertEquals("0.0 dB", text(tab, "fadeMargin"));
    }
}
