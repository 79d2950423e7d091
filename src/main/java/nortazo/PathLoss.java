package nortazo;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.ArrayList;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

/**
 * 
 * Creates a panel for determining the path loss and received signal level of
 * a radio link.
 */
public class PathLoss extends JPanel 
    implements ActionListener, FocusListener, Tab {
    
    private static final long serialVersionUID = 1L;
    
    private JPanel inputSubpanel;
    private JTextField distance;
    private JComboBox<String> distUnits;
    private JTextField frequency;
    private JComboBox<String> freqUnits;
    private JTextField txAntennaGain;
    private JComboBox<String> txGainUnits;
    private JTextField txLineLoss;
    private JTextField rxAntennaGain;
    private JComboBox<String> rxGainUnits;
    private JTextField rxLineLoss;
    private JTextField txPower;
    private JComboBox<String> txPowerUnits;
    
    private JPanel resultsSubpanel;
    private JLabel totalSystemGain;
    private JLabel freeSpacePathLoss;
    private JLabel totalSystemLoss;
    private JLabel receivedSignalLevel;
    /**
     * This is kept as a field, unlike the other result headings, because black() and noXmitPower()
     * recolor it.
     */
    private JLabel rslLabel;
    
    private JButton calculate;
    
    /* Keeps track of the common units needed for calculations. */
    private double meters;
    /**
     * The distance keeps its fraction. Hertz is a long, so a fraction of a hertz left after unit
     * conversion is dropped before the logarithms. Both are set only when distance and frequency
     * are both nonzero, and they are read only by calcFspl() right after that, so between runs
     * they keep the last accepted link.
     */
    private long hertz;
    
    /**
     * Initiates the form contents
     */
    public PathLoss(Font ui, Font mono, Font bold) {
        super();
        // set a default layout
        this.setLayout(new GridLayout());
        // create inputs subpanel
        this.inputSubpanel = new JPanel();
        // init the calculate button
        this.calculate = new JButton("Calculate");
        this.calculate.setFont(ui);
        // The button and all seven text fields share actionPerformed(), so clicking Calculate and
        // pressing Enter in any field run the same full calculation. The unit boxes register no
        // listener, so a unit change shows only after the next calculation.
        this.calculate.addActionListener(this);
        // init the distance field and unit box
        JLabel distLabel = new JLabel("Distance:");
        distLabel.setFont(ui);
        this.distance = new JTextField("0");
        this.distance.setFont(mono);
        this.distance.addActionListener(this);
        this.distance.addFocusListener(this);
        // These entries are matched by exact text in convertDistance(), and the same holds for the
        // frequency, gain and power boxes. Renaming an entry here sends it to that method's
        // fall-through branch.
        this.distUnits = new JComboBox<String>(
            new String[] {"Miles", "Kilometers", "Feet", "Meters"});
        this.distUnits.setFont(ui);
        // init the frequency field and unit box
        JLabel freqLabel = new JLabel("Frequency:");
        freqLabel.setFont(ui);
        this.frequency = new JTextField("0");
        this.frequency.setFont(mono);
        this.frequency.addActionListener(this);
        this.frequency.addFocusListener(this);
        this.freqUnits = new JComboBox<String>(
            new String[] {"GHz", "MHz", "Wavelength (cm)"});
        this.freqUnits.setFont(ui);
        // init the transmitter side antenna gain field and unit box
        JLabel txGainLabel = new JLabel("TX Antenna Gain");
        txGainLabel.setFont(ui);
        this.txAntennaGain = new JTextField("0");
        this.txAntennaGain.setFont(mono);
        this.txAntennaGain.addActionListener(this);
        this.txAntennaGain.addFocusListener(this);
        // Only the exact entry "dBd" gets the 2.15 offset in calculate(), and any other entry is
        // used as dBi unchanged.
        this.txGainUnits = new JComboBox<String>(new String[] {"dBi", "dBd"});
        this.txGainUnits.setFont(ui);
        // init the transmitter side line loss field
        JLabel txLossLabel = new JLabel("TX Line Loss");
        txLossLabel.setFont(ui);
        this.txLineLoss = new JTextField("0");
        this.txLineLoss.setFont(mono);
        this.txLineLoss.addActionListener(this);
        this.txLineLoss.addFocusListener(this);
        // init the receiver side antenna gain field and unit box
        JLabel rxGainLabel = new JLabel("RX Antenna Gain");
        rxGainLabel.setFont(ui);
        this.rxAntennaGain = new JTextField("0");
        this.rxAntennaGain.setFont(mono);
        this.rxAntennaGain.addActionListener(this);
        this.rxAntennaGain.addFocusListener(this);
        this.rxGainUnits = new JComboBox<String>(new String[] {"dBi", "dBd"});
        this.rxGainUnits.setFont(ui);
        // init the receiver side line loss field
        JLabel rxLossLabel = new JLabel("RX Line Loss");
        rxLossLabel.setFont(ui);
        this.rxLineLoss = new JTextField("0");
        this.rxLineLoss.setFont(mono);
        this.rxLineLoss.addActionListener(this);
        this.rxLineLoss.addFocusListener(this);
        // init the transmitter power field and unit box
        JLabel txPowerLabel = new JLabel("Transmitter Power");
        txPowerLabel.setFont(ui);
        this.txPower = new JTextField("0");
        this.txPower.setFont(mono);
        this.txPower.addActionListener(this);
        this.txPower.addFocusListener(this);
        this.txPowerUnits = new JComboBox<String>(
            new String[] {"dBm", "Watts", "Milliwatts"});
        this.txPowerUnits.setFont(ui);
        // create the dB unit labels of the two line loss rows, and set their font
        JLabel txLossUnit = new JLabel("dB");
        txLossUnit.setFont(ui);
        JLabel rxLossUnit = new JLabel("dB");
        rxLossUnit.setFont(ui);
        // init layout variable and layout
        GroupLayout subpanelLayout = new GroupLayout(this.inputSubpanel);
        this.inputSubpanel.setLayout(subpanelLayout);
        // The layout has three columns: labels, entry fields and units. Each column is a
        // non-resizable parallel group, so components with a Short.MAX_VALUE maximum stretch to
        // the widest one in the column. 80 is the preferred width of the first label, field and
        // unit box.
        subpanelLayout.setHorizontalGroup(subpanelLayout.createParallelGroup(
            GroupLayout.Alignment.LEADING,
            true)
            .addGroup(subpanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(subpanelLayout.createParallelGroup(
                    GroupLayout.Alignment.LEADING,
                    false)
                    .addComponent(distLabel, GroupLayout.DEFAULT_SIZE, 80,
                        Short.MAX_VALUE)
                    .addComponent(freqLabel, GroupLayout.DEFAULT_SIZE,
                        GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(txGainLabel, GroupLayout.DEFAULT_SIZE,
                        GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(txLossLabel, GroupLayout.DEFAULT_SIZE,
                        GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(rxGainLabel, GroupLayout.DEFAULT_SIZE,
                        GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(rxLossLabel, GroupLayout.DEFAULT_SIZE,
                        GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(txPowerLabel, GroupLayout.DEFAULT_SIZE,
                        GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(subpanelLayout.createParallelGroup(
                    GroupLayout.Alignment.LEADING,
                    false)
                    .addComponent(distance, GroupLayout.DEFAULT_SIZE, 80,
                        Short.MAX_VALUE)
                    .addComponent(frequency)
                    .addComponent(txAntennaGain)
                    .addComponent(txLineLoss)
                    .addComponent(rxAntennaGain)
                    .addComponent(rxLineLoss)
                    .addComponent(txPower))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(subpanelLayout.createParallelGroup(
                    GroupLayout.Alignment.LEADING,
                    false)
                    .addComponent(this.distUnits, 0, 80, Short.MAX_VALUE)
                    .addComponent(this.freqUnits, 0,
                        GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(this.txGainUnits, 0,
                        GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(txLossUnit, GroupLayout.DEFAULT_SIZE,
                        GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(this.rxGainUnits, 0,
                        GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(this.txPowerUnits, 0,
                        GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(rxLossUnit, GroupLayout.DEFAULT_SIZE,
                        GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
        // Rows are aligned on their text baselines with a fixed 18 pixel gap. The last row nests a
        // baseline group inside a trailing group, so the power label lines up with the bottom of
        // the field and unit box rather than their baseline.
        subpanelLayout.setVerticalGroup(subpanelLayout.createParallelGroup(
            GroupLayout.Alignment.LEADING)
            .addGroup(subpanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(subpanelLayout.createParallelGroup(
                    GroupLayout.Alignment.BASELINE)
                    .addComponent(distLabel)
                    .addComponent(distance,
                        GroupLayout.PREFERRED_SIZE,
                        GroupLayout.DEFAULT_SIZE,
                        GroupLayout.PREFERRED_SIZE)
                    .addComponent(distUnits,
                        GroupLayout.PREFERRED_SIZE,
                        GroupLayout.DEFAULT_SIZE,
                        GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addGroup(subpanelLayout.createParallelGroup(
                    GroupLayout.Alignment.BASELINE)
                    .addComponent(freqLabel)
                    .addComponent(frequency,
                        GroupLayout.PREFERRED_SIZE,
                        GroupLayout.DEFAULT_SIZE,
                        GroupLayout.PREFERRED_SIZE)
                    .addComponent(freqUnits,
                        GroupLayout.PREFERRED_SIZE,
                        GroupLayout.DEFAULT_SIZE,
                        GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addGroup(subpanelLayout.createParallelGroup(
                    GroupLayout.Alignment.BASELINE)
                    .addComponent(txGainLabel)
                    .addComponent(txAntennaGain,
                        GroupLayout.PREFERRED_SIZE,
                        GroupLayout.DEFAULT_SIZE,
                        GroupLayout.PREFERRED_SIZE)
                    .addComponent(txGainUnits,
                        GroupLayout.PREFERRED_SIZE,
                        GroupLayout.DEFAULT_SIZE,
                        GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addGroup(
                    subpanelLayout.createParallelGroup(
                        GroupLayout.Alignment.BASELINE)
                        .addComponent(txLossLabel)
                        .addComponent(txLineLoss, 
                            GroupLayout.PREFERRED_SIZE,
                            GroupLayout.DEFAULT_SIZE,
                            GroupLayout.PREFERRED_SIZE)
                        .addComponent(txLossUnit))
                .addGap(18, 18, 18)
                .addGroup(
                    subpanelLayout.createParallelGroup(
                        GroupLayout.Alignment.BASELINE)
                        .addComponent(rxGainLabel)
                        .addComponent(rxAntennaGain,
                            GroupLayout.PREFERRED_SIZE,
                            GroupLayout.DEFAULT_SIZE,
                            GroupLayout.PREFERRED_SIZE)
                        .addComponent(rxGainUnits,
                            GroupLayout.PREFERRED_SIZE,
                            GroupLayout.DEFAULT_SIZE,
                            GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addGroup(
                    subpanelLayout.createParallelGroup(
                        GroupLayout.Alignment.BASELINE)
                        .addComponent(rxLossLabel)
                        .addComponent(rxLineLoss, 
                            GroupLayout.PREFERRED_SIZE,
                            GroupLayout.DEFAULT_SIZE,
                            GroupLayout.PREFERRED_SIZE)
                        .addComponent(rxLossUnit))
                .addGap(18, 18, 18)
                .addGroup(
                    subpanelLayout.createParallelGroup(
                        GroupLayout.Alignment.TRAILING)
                        .addComponent(txPowerLabel)
                        .addGroup(subpanelLayout.createParallelGroup(
                            GroupLayout.Alignment.BASELINE, true)
                            .addComponent(txPower,
                                GroupLayout.PREFERRED_SIZE,
                                GroupLayout.DEFAULT_SIZE,
                                GroupLayout.PREFERRED_SIZE)
                            .addComponent(txPowerUnits,
                                GroupLayout.PREFERRED_SIZE,
                                GroupLayout.DEFAULT_SIZE,
                                GroupLayout.PREFERRED_SIZE)))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
        // init results subpanel
        this.resultsSubpanel = new JPanel();
        // init results labels
        JLabel tsgLabel = new JLabel("Total System Gain");
        tsgLabel.setFont(bold);
        // These initial texts equal those written by clear(), so valid() and export() treat a tab
        // that was never calculated as not calculated.
        this.totalSystemGain = new JLabel("0.0 dB");
        this.totalSystemGain.setFont(mono);
        JLabel fsplLabel = new JLabel("Free Space Path Loss");
        fsplLabel.setFont(bold);
        this.freeSpacePathLoss = new JLabel("0.0 dB");
        this.freeSpacePathLoss.setFont(mono);
        JLabel tslLabel = new JLabel("Total System Losses");
        tslLabel.setFont(bold);
        this.totalSystemLoss = new JLabel("0.0 dB");
        this.totalSystemLoss.setFont(mono);
        this.rslLabel = new JLabel("Received Signal Level");
        this.rslLabel.setFont(bold);
        this.receivedSignalLevel = new JLabel("0.0 dBm");
        this.receivedSignalLevel.setFont(mono);
        // init results layout
        JSeparator div1 = new JSeparator();
        JSeparator div2 = new JSeparator();
        JSeparator div3 = new JSeparator();
        JSeparator div4 = new JSeparator();
        div4.setOrientation(SwingConstants.VERTICAL);
        GroupLayout resultsLayout = new GroupLayout(this.resultsSubpanel);
        this.resultsSubpanel.setLayout(resultsLayout);
        // div4 is a 2 pixel vertical separator on the left edge of the results. The preferred gap
        // of 314 after the first heading sets the column's preferred width, the other rows stretch
        // their gaps to match, and the 0-width flexible gap pushes the button to the right.
        resultsLayout
            .setHorizontalGroup(resultsLayout
                .createParallelGroup(GroupLayout.Alignment.LEADING, true)
                .addGroup(
                    resultsLayout.createSequentialGroup()
                        .addComponent(div4, GroupLayout.PREFERRED_SIZE,
                            2, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(
                            LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(
                            resultsLayout
                                .createParallelGroup(
                                    GroupLayout.Alignment.LEADING)
                                .addComponent(div2)
                                .addComponent(div1)
                                .addGroup(
                                    resultsLayout
                                        .createSequentialGroup()
                                        .addComponent(tsgLabel)
                                        .addPreferredGap(
                                            LayoutStyle.ComponentPlacement.RELATED,
                                            314, Short.MAX_VALUE)
                                        .addComponent(totalSystemGain))
                                .addGroup(
                                    resultsLayout
                                        .createSequentialGroup()
                                        .addComponent(fsplLabel)
                                        .addPreferredGap(
                                            LayoutStyle.ComponentPlacement.RELATED,
                                            GroupLayout.DEFAULT_SIZE,
                                            Short.MAX_VALUE)
                                        .addComponent(freeSpacePathLoss))
                                .addGroup(
                                    resultsLayout
                                        .createSequentialGroup()
                                        .addComponent(rslLabel)
                                        .addPreferredGap(
                                            LayoutStyle.ComponentPlacement.RELATED,
                                            GroupLayout.DEFAULT_SIZE,
                                            Short.MAX_VALUE)
                                        .addComponent(receivedSignalLevel))
                                .addComponent(div3)
                                .addGroup(
                                    resultsLayout
                                        .createSequentialGroup()
                                        .addComponent(tslLabel)
                                        .addPreferredGap(
                                            LayoutStyle.ComponentPlacement.RELATED,
                                            GroupLayout.DEFAULT_SIZE,
                                            Short.MAX_VALUE)
                                        .addComponent(totalSystemLoss))
                                .addGroup(
                                    GroupLayout.Alignment.TRAILING,
                                    resultsLayout.createSequentialGroup()
                                        .addGap(0, 0, Short.MAX_VALUE)
                                        .addComponent(calculate)))
                        .addContainerGap()));
        // Gaps of 18 surround each 10 pixel tall separator. The flexible gap before the button
        // pushes it to the bottom, and div4 sits in a parallel group beside the column so that it
        // spans the column's full height.
        resultsLayout
            .setVerticalGroup(resultsLayout
                .createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(
                    resultsLayout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(
                            resultsLayout
                                .createParallelGroup(
                                    GroupLayout.Alignment.LEADING)
                                .addGroup(
                                    resultsLayout
                                        .createSequentialGroup()
                                        .addGroup(
                                            resultsLayout
                                                .createParallelGroup(
                                                    GroupLayout.Alignment.BASELINE)
                                                .addComponent(tsgLabel)
                                                .addComponent(
                                                    totalSystemGain))
                                        .addGap(18, 18, 18)
                                        .addComponent(div1,
                                            GroupLayout.PREFERRED_SIZE,
                                            10, GroupLayout.PREFERRED_SIZE)
                                        .addGap(18, 18, 18)
                                        .addGroup(
                                            resultsLayout
                                                .createParallelGroup(
                                                    GroupLayout.Alignment.BASELINE)
                                                .addComponent(fsplLabel)
                                                .addComponent(
                                                    freeSpacePathLoss))
                                        .addGap(18, 18, 18)
                                        .addComponent(div2,
                                            GroupLayout.PREFERRED_SIZE,
                                            10, GroupLayout.PREFERRED_SIZE)
                                        .addGap(18, 18, 18)
                                        .addGroup(
                                            resultsLayout
                                                .createParallelGroup(
                                                    GroupLayout.Alignment.BASELINE)
                                                .addComponent(tslLabel)
                                                .addComponent(
                                                    totalSystemLoss))
                                        .addGap(18, 18, 18)
                                        .addComponent(div3,
                                            GroupLayout.PREFERRED_SIZE,
                                            10, GroupLayout.PREFERRED_SIZE)
                                        .addGap(18, 18, 18)
                                        .addGroup(
                                            resultsLayout
                                                .createParallelGroup(
                                                    GroupLayout.Alignment.BASELINE)
                                                .addComponent(rslLabel)
                                                .addComponent(
                                                    receivedSignalLevel))
                                        .addPreferredGap(
                                            LayoutStyle.ComponentPlacement.RELATED,
                                            GroupLayout.DEFAULT_SIZE,
                                            Short.MAX_VALUE)
                                        .addComponent(calculate)
                                        .addContainerGap())
                                .addComponent(div4))));
        // initialized tab layout and add results and inputs subpanels
        GroupLayout tabLayout = new GroupLayout(this);
        // This layout replaces the GridLayout set at the start of the constructor.
        this.setLayout(tabLayout);
        // The inputs keep their preferred width, and the results panel takes all remaining
        // horizontal space.
        tabLayout.setHorizontalGroup(tabLayout.createParallelGroup(
            GroupLayout.Alignment.LEADING)
            .addGroup(tabLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(this.inputSubpanel,
                    GroupLayout.PREFERRED_SIZE,
                    GroupLayout.DEFAULT_SIZE,
                    GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(this.resultsSubpanel,
                    GroupLayout.DEFAULT_SIZE,
                    GroupLayout.DEFAULT_SIZE,
                    Short.MAX_VALUE)
                .addContainerGap()));
        // The 0 to 62 gap under the inputs lets the results panel set the tab's height, while the
        // inputs stay at their preferred height at the top.
        tabLayout
            .setVerticalGroup(tabLayout
                .createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(
                    tabLayout
                        .createSequentialGroup()
                        .addContainerGap()
                        .addGroup(
                            tabLayout
                                .createParallelGroup(
                                    GroupLayout.Alignment.LEADING)
                                .addComponent(this.resultsSubpanel,
                                    GroupLayout.DEFAULT_SIZE,
                                    GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addGroup(
                                    tabLayout
                                        .createSequentialGroup()
                                        .addComponent(this.inputSubpanel,
                                            GroupLayout.PREFERRED_SIZE,
                                            GroupLayout.DEFAULT_SIZE,
                                            GroupLayout.PREFERRED_SIZE)
                                        .addGap(0, 62, Short.MAX_VALUE)))
                        .addContainerGap()));
    }
    
    /**
     * Performs system gain and loss calculations to arrive at a signal level
     * estimate.
     */
    private void calculate() {
        // reset all colors to black and clear all fields
        this.black();
        // Colors are reset and results are cleared before any check, so a rejected run never
        // leaves the previous run's numbers or pink flags on screen. valid() and export() read
        // these labels to tell whether the last run succeeded.
        this.clear();
        // get the values of the fields for parsing
        float dist = Convert.textToFloat(
                this.distance.getText());
        float freq = Convert.textToFloat(
                this.frequency.getText());
        float transmitGain = Convert.textToFloat(
                this.txAntennaGain.getText());
        float transmitLoss = Convert.textToFloat(
                this.txLineLoss.getText());
        float rxGain = Convert.textToFloat(
                this.rxAntennaGain.getText());
        float rxLoss = Convert.textToFloat(
                this.rxLineLoss.getText());
        float xmitPower = Convert.textToFloat(
                this.txPower.getText());
        // check and perform calculations only if distance and frequency are
        // entered, since TX and Rx gain/loss/power default to zero
        if (dist != 0 && freq != 0) {
            // parse distance and frequency, converting to base unit for
            // calculations
            this.meters = this.convertDistance(dist);
            this.hertz = this.convertFrequency(freq);
            // calculate then set the free space path loss
            float fspl = this.calcFspl();
            this.freeSpacePathLoss.setText(Convert.roundToTwo(fspl)
                    + " dB");
            // get the actual value of rx gain and tx gain based on selected
            // units
            if (this.rxGainUnits.getSelectedItem().equals("dBd")) {
                // dbd is approximately 2.15 less than dbi, so just add it
                // to the antenna gain
                rxGain += 2.15F;
            }
            // The offset changes only the local value, and the field keeps the text as typed,
            // which export() prints next to the chosen unit. For example, 24 dBd becomes 26.15
            // dBi.
            if (this.txGainUnits.getSelectedItem().equals("dBd")) {
                // dbd is approximately 2.15 less than dbi, so just add it
                // to the antenna gain
                transmitGain += 2.15F;
            }
            // calculate total sytem gain
            float gain = transmitGain + rxGain;
            this.totalSystemGain.setText(Convert.roundToTwo(gain)
                    + " dB");
            // calculate total system losses
            float loss = rxLoss + transmitLoss + fspl;
            // Line losses are entered as positive dB and added to the path loss, and the total is
            // subtracted as a whole below. For example, 2 dB + 3 dB + 92.45 dB = 97.45 dB.
            this.totalSystemLoss.setText(Convert.roundToTwo(loss)
                    + " dB");
            // if transmitter power is 0, flag the missing input
            if (xmitPower == 0) {
                // The test is made on the raw entry before unit conversion, so 0 counts as missing
                // in every unit, dBm included. Gain, loss and path loss are still shown, while the
                // received level keeps its cleared text and turns red.
                this.noXmitPower();
            }
            else {
                // calculate received signal level
                float power = this.convertTxPower(xmitPower);
                // Power is in dBm and gain and loss are in dB, so the result is in dBm. For
                // example, 30 dBm with 26.15 dB of gain and 97.45 dB of loss gives 30 + 26.15 -
                // 97.45 = -41.30 dBm.
                float rsl = power + gain - loss;
                this.receivedSignalLevel.setText(Convert
                        .roundToTwo(rsl) + " dBm");
            }
        }
        // checks to see which invalid input was entered and handles them
        // appropriately
        else {
            // Both checks run, so both fields turn pink when both are zero, and all results keep
            // their cleared text.
            if (dist == 0) {
                this.invalidDistance();
            }
            if (freq == 0) {
                this.invalidFrequency();
            }
        }
    }
    
    /**
     * Calculates the amount of free space path loss.
     * 
     * @return the free space path loss in dB
     */
    private float calcFspl() {
        // start dealing with logarithms halfway simplified
        double logTenD = 20 * Math.log10(this.meters);
        // Free space path loss is 20 log10(d) + 20 log10(f) + 20 log10(4π/c), and the last term is
        // about -147.55 dB. For example, 1000 m at 1,000,000,000 Hz gives 60 + 180 - 147.55 =
        // 92.45 dB. Both meters and hertz must be positive, since Math.log10 returns negative
        // infinity for 0 and NaN for a negative value.
        double logTenF = 20 * Math.log10(this.hertz);
        // 4 * pi divided by the speed of light in m/s
        double fourPiOverC = 20 * Math.log10(4 * Math.PI / Convert.c);
        // simplify fully
        double fspl = logTenD + logTenF + fourPiOverC;
        // parse back into a float and return it
        return (float) fspl;
    }
    
    /**
     * Converts a distance value into the appropriate unit for path loss 
     * calculations
     * 
     * @param dist the distance value
     * @return the distance in meters
     */
    private double convertDistance(float dist) {
        // grab the current units
        String units = (String)this.distUnits.getSelectedItem();
        // Unit names are matched by exact text against the combo box entries, and anything other
        // than Miles, Kilometers or Feet falls through to meters. The fraction is kept, so half a
        // meter stays 0.5 and never gives calcFspl() a logarithm of zero.
        if (units.equals("Miles")) {
            return Convert.mileToM(dist);
        }
        else if (units.equals("Kilometers")) {
            return Convert.kmToM(dist);
        }
        else if (units.equals("Feet")) {
            return Convert.ftToM(dist);
        }
        else {
            // meter conversions are a 1:1 relationship
            return dist;
        }
    }
    
    /**
     * Converts a frequency into the appropriate units for path loss
     * calculations
     * 
     * @param freq the frequency value
     * @return the frequency in hertz
     */
    private long convertFrequency(float freq) {
        // grab the current units
        String units = (String)this.freqUnits.getSelectedItem();
        // Anything other than GHz or MHz is passed to wlToHz as a wavelength in centimeters, which
        // matches the third combo box entry.
        if (units.equals("GHz")) {
            return Convert.ghzToHz(freq);
        }
        else if (units.equals("MHz")) {
            return Convert.mhzToHz(freq);
        }
        else {
            return Convert.wlToHz(freq, 1);
        }
    }
    
    /**
     * Converts a power value into the appropriate units.
     * 
     * @param power the power value
     * @return power in dBm
     */
    private float convertTxPower(float power) {
        // grab the current units
        String units = (String)this.txPowerUnits.getSelectedItem();
        // Only dBm is returned unchanged, and anything other than dBm or Milliwatts is converted
        // as Watts.
        if (units.equals("dBm")) {
            return power;
        }
        else if (units.equals("Milliwatts")) {
            return Convert.mwToDbm(power);
        }
        else {
            return Convert.wToDbm(power);
        }
    }
    
    /**
     * Sets all background and foreground colors to black or white.
     */
    private void black() {
        // Only the three inputs that can be flagged pink are reset, along with the received level
        // and its label, which noXmitPower() turns red.
        this.distance.setBackground(Color.WHITE);
        this.frequency.setBackground(Color.WHITE);
        this.txPower.setBackground(Color.WHITE);
        this.receivedSignalLevel.setForeground(Color.BLACK);
        this.rslLabel.setForeground(Color.BLACK);
    }
    
    /**
     * Sets the distance input box to pink.
     */
    private void invalidDistance() {
        this.distance.setBackground(Color.PINK);
    }
    
    /**
     * Sets the frequency input box to pink.
     */
    private void invalidFrequency() {
        this.frequency.setBackground(Color.PINK);
    }
    
    /**
     * Sets the transmitter power box to pink when nothing has been entered,
     * and sets the received signal level text to red.
     */
    private void noXmitPower() {
        // This is called only after gain, loss and path loss are already shown, so only the
        // received level is marked.
        this.txPower.setBackground(Color.PINK);
        this.receivedSignalLevel.setForeground(Color.RED);
        this.rslLabel.setForeground(Color.RED);
    }
    
    /**
     * Clears all calculation output fields.
     */
    private void clear() {
        // The four zero texts written here are the marker for "not calculated". valid() compares
        // the path loss label with "0.0 dB", and export() tests the received level with
        // startsWith("0.0 "). Any change to these texts must also be made in both checks and in
        // the constructor's initial label text.
        this.totalSystemGain.setText("0.0 dB");
        this.freeSpacePathLoss.setText("0.0 dB");
        this.totalSystemLoss.setText("0.0 dB");
        this.receivedSignalLevel.setText("0.0 dBm");
    }

    @Override
    /**
     * When an input is altered and the enter key is pressed in the input field.
     */
    public void actionPerformed(ActionEvent event) {
        this.calculate();
    }

    @Override
    /**
     * When the mouse clicks into the one of the input boxes.
     */
    public void focusGained(FocusEvent event) {
        // The cast holds because only the seven text fields register this focus listener.
        // Selecting all on focus lets a new entry replace the default "0" instead of being
        // appended to it.
        JTextField field = (JTextField)event.getSource();
        field.selectAll();
    }

    @Override
    /**
     * When the mouse clicks away from an input box.
     */
    public void focusLost(FocusEvent event) {
        // nothing to do when focus is lost
        return;
    }

    /* (non-Javadoc)
     * @see nortazo.Tab#export()
     */
    @Override
    public ArrayList<String> export() {
        // we only need to print Rx path loss if we have actually calculated it
        boolean printRsl = !this.receivedSignalLevel.getText().startsWith("0.0 ");
        // list of HTML lines to accumulate to
        ArrayList<String> data = new ArrayList<String>();
        // start html tags
        data.add("<html>");
        // add the title for the first page
        data.add("<title> Path Loss and Received Signal Level </title>");
        // add headings
        data.add("<h1>Path Loss Calculations</h1>");
        // Nothing is recalculated here. Input rows read the fields' current text, while result
        // rows read the labels left by the last calculate() run, so edits made since then show in
        // the inputs but not in the results. printRsl is false whenever the received level still
        // holds its cleared text, which includes a run with zero transmitter power. In that case
        // only distance, frequency and path loss are reported.
        data.add("<h2> Link Specifications </h2>");
        // start input spec table
        data.add("<table style=\"width: 100%; font-family: courier new,courier,monospace;\" border=\"1\"><tbody>");
        // add distance and frequency rows
        data.add("<tr><td> Distance: </td><td> "
                + this.distance.getText() + " " + this.distUnits.getSelectedItem() + " </td></tr>");
        data.add("<tr><td> Frequency: </td><td> "
                + this.frequency.getText() + " " + this.freqUnits.getSelectedItem() + " </td></tr>");
        // add antenna gains, line losses, and tx power level if the received signal level was calculated
        if (printRsl) {
            // add tx side antenna gain row
            data.add("<tr><td> Transmitter Side Antenna Gain: </td><td> "
                    + this.txAntennaGain.getText() + " " + this.txGainUnits.getSelectedItem() + " </td></tr>");
            // add tx side line loss row
            data.add("<tr><td> Transmitter Side Line Loss: </td><td> "
                    + this.txLineLoss.getText() + " dB" + " </td></tr>");
            // add rx side antenna gain row
            data.add("<tr><td> Receiver Side Antenna Gain: </td><td> "
                    + this.rxAntennaGain.getText() + " " + this.rxGainUnits.getSelectedItem() + " </td></tr>");
            // add rx side antenna loss row
            data.add("<tr><td> Receiver Side Line Loss: </td><td> "
                    + this.rxLineLoss.getText() + " dB" + " </td></tr>");
            // add transmitter power level row
            data.add("<tr><td> Transmitter Power Level: </td><td> "
                    + this.txPower.getText() + " " + this.txPowerUnits.getSelectedItem() + " </td></tr>");
        }
        // end the table
        data.add("</tbody></table>");
        // only print Rx label if we have done Rx calculations
        if (printRsl) {
            data.add("<h2> Path Loss and Received Signal Level </h2>");
        }
        else {
            data.add("<h2> Free Space Path Loss </h2>");
        }
        // start table for results
        data.add("<table style=\"width: 100%; font-family: courier new,courier,monospace;\" border=\"1\"><tbody>");
        // only print total system gain if calculations have been done
        if (printRsl) {
            // add total system gain row
            data.add("<tr><td> Total System Gain: </td><td> "
                    + this.totalSystemGain.getText() + " </td></tr>");
        }
        // add free space path loss
        data.add("<tr><td> Free Space Path Loss: </td><td> "
                + this.freeSpacePathLoss.getText() + " </td></tr>");
        // only print remaining Rx rows if Rx path loss calculations have been done
        if (printRsl) {
            // add total system losses
            data.add("<tr><td> Total System Losses: </td><td> "
                    + this.totalSystemLoss.getText() + " </td></tr>");
            // add received signal level
            data.add("<tr><td> Received Signal Level: </td><td> "
                    + this.receivedSignalLevel.getText() + " </td></tr>");
        }
        // end the results table
        data.add("</tbody></table>");
        return data;
    }

    /* (non-Javadoc)
     * @see nortazo.Tab#valid()
     */
    @Override
    public boolean valid() {
        // Calling valid() reruns calculate(), so it also clears, recolors and refills every result
        // label. It returns true once free space path loss is computed, which needs only a nonzero
        // distance and frequency, so a zero transmitter power still passes.
        this.calculate();
        return !this.freeSpacePathLoss.getText().equals("0.0 dB");
    }
}
