package nortazo;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.ArrayList;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

/**
 * Creates a panel for the link budget of a radio link: the received signal level from the
 * transmitter power, antenna gains, line losses and path loss, and the fade margin left above the
 * receiver threshold.
 */
public class LinkBudget extends JPanel
    implements ActionListener, FocusListener, Tab {

    private static final long serialVersionUID = 1L;

    /* Input names and units, in the order the rows are laid out and exported. */
    private static final String[] NAMES = {"Transmitter Power", "TX Antenna Gain",
        "TX Line Loss", "Path Loss", "RX Antenna Gain", "RX Line Loss", "Receiver Threshold"};
    private static final String[] UNITS = {"dBm", "dBi", "dB", "dB", "dBi", "dB", "dBm"};

    private JPanel inputSubpanel;
    private JTextField[] inputs;
    private JTextField txPower;
    private JTextField txAntennaGain;
    private JTextField txLineLoss;
    private JTextField pathLoss;
    private JTextField rxAntennaGain;
    private JTextField rxLineLoss;
    private JTextField rxThreshold;

    private JPanel resultsSubpanel;
    private JLabel receivedSignalLevel;
    private JLabel fadeMargin;

    private JButton calculate;

    /**
     * Initiates the form contents
     */
    public LinkBudget(Font ui, Font mono, Font bold) {
        super();
        // create inputs subpanel
        this.inputSubpanel = new JPanel();
        // init the calculate button
        this.calculate = new JButton("Calculate");
        this.calculate.setFont(ui);
        // The button and all seven text fields share actionPerformed(), so clicking Calculate and
        // pressing Enter in any field run the same calculation.
        this.calculate.addActionListener(this);
        // init the input layout: one row of label, field and unit per input
        GroupLayout subpanelLayout = new GroupLayout(this.inputSubpanel);
        this.inputSubpanel.setLayout(subpanelLayout);
        GroupLayout.ParallelGroup labels = subpanelLayout.createParallelGroup(
            GroupLayout.Alignment.LEADING, false);
        GroupLayout.ParallelGroup fields = subpanelLayout.createParallelGroup(
            GroupLayout.Alignment.LEADING, false);
        GroupLayout.ParallelGroup units = subpanelLayout.createParallelGroup(
            GroupLayout.Alignment.LEADING, false);
        GroupLayout.SequentialGroup rows = subpanelLayout.createSequentialGroup()
            .addContainerGap();
        this.inputs = new JTextField[NAMES.length];
        for (int i = 0; i < NAMES.length; i++) {
            JLabel label = new JLabel(NAMES[i]);
            label.setFont(ui);
            JLabel unit = new JLabel(UNITS[i]);
            unit.setFont(ui);
            this.inputs[i] = new JTextField("0");
            this.inputs[i].setFont(mono);
            this.inputs[i].addActionListener(this);
            this.inputs[i].addFocusListener(this);
            labels.addComponent(label, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
                Short.MAX_VALUE);
            fields.addComponent(this.inputs[i], GroupLayout.DEFAULT_SIZE, 80, Short.MAX_VALUE);
            units.addComponent(unit, GroupLayout.DEFAULT_SIZE, 40, Short.MAX_VALUE);
            if (i > 0) {
                rows.addGap(18, 18, 18);
            }
            rows.addGroup(subpanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(label)
                .addComponent(this.inputs[i], GroupLayout.PREFERRED_SIZE,
                    GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(unit));
        }
        this.txPower = this.inputs[0];
        this.txAntennaGain = this.inputs[1];
        this.txLineLoss = this.inputs[2];
        this.pathLoss = this.inputs[3];
        this.rxAntennaGain = this.inputs[4];
        this.rxLineLoss = this.inputs[5];
        this.rxThreshold = this.inputs[6];
        subpanelLayout.setHorizontalGroup(subpanelLayout.createSequentialGroup()
            .addContainerGap()
            .addGroup(labels)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(fields)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(units)
            .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
        subpanelLayout.setVerticalGroup(rows
            .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
        // init results subpanel
        this.resultsSubpanel = new JPanel();
        JLabel rslLabel = new JLabel("Received Signal Level");
        rslLabel.setFont(bold);
        // These initial texts equal those written by clear().
        this.receivedSignalLevel = new JLabel("0.0 dBm");
        this.receivedSignalLevel.setFont(mono);
        JLabel fmLabel = new JLabel("Fade Margin");
        fmLabel.setFont(bold);
        this.fadeMargin = new JLabel("0.0 dB");
        this.fadeMargin.setFont(mono);
        JSeparator div1 = new JSeparator();
        JSeparator div2 = new JSeparator();
        div2.setOrientation(SwingConstants.VERTICAL);
        // As in PathLoss: a 2 pixel vertical separator on the left edge, the result rows with a
        // separator between them, and the button pushed to the bottom right.
        GroupLayout resultsLayout = new GroupLayout(this.resultsSubpanel);
        this.resultsSubpanel.setLayout(resultsLayout);
        resultsLayout.setHorizontalGroup(resultsLayout.createSequentialGroup()
            .addComponent(div2, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(resultsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(resultsLayout.createSequentialGroup()
                    .addComponent(rslLabel)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 200,
                        Short.MAX_VALUE)
                    .addComponent(this.receivedSignalLevel))
                .addComponent(div1)
                .addGroup(resultsLayout.createSequentialGroup()
                    .addComponent(fmLabel)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED,
                        GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(this.fadeMargin))
                .addGroup(GroupLayout.Alignment.TRAILING, resultsLayout.createSequentialGroup()
                    .addGap(0, 0, Short.MAX_VALUE)
                    .addComponent(this.calculate)))
            .addContainerGap());
        resultsLayout.setVerticalGroup(resultsLayout.createParallelGroup(
            GroupLayout.Alignment.LEADING)
            .addGroup(resultsLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(resultsLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(rslLabel)
                    .addComponent(this.receivedSignalLevel))
                .addGap(18, 18, 18)
                .addComponent(div1, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addGroup(resultsLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(fmLabel)
                    .addComponent(this.fadeMargin))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED,
                    GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(this.calculate)
                .addContainerGap())
            .addComponent(div2));
        // The inputs keep their preferred width, and the results panel takes the remaining space.
        GroupLayout tabLayout = new GroupLayout(this);
        this.setLayout(tabLayout);
        tabLayout.setHorizontalGroup(tabLayout.createSequentialGroup()
            .addContainerGap()
            .addComponent(this.inputSubpanel, GroupLayout.PREFERRED_SIZE,
                GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addGap(18, 18, 18)
            .addComponent(this.resultsSubpanel, GroupLayout.DEFAULT_SIZE,
                GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addContainerGap());
        tabLayout.setVerticalGroup(tabLayout.createSequentialGroup()
            .addContainerGap()
            .addGroup(tabLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(this.resultsSubpanel, GroupLayout.DEFAULT_SIZE,
                    GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(this.inputSubpanel, GroupLayout.PREFERRED_SIZE,
                    GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addContainerGap());
    }

    /**
     * Works out the received signal level and fade margin.
     *
     * @return true if the results were computed
     */
    private boolean calculate() {
        // Colors are reset and results are cleared first, so a rejected run never leaves the
        // previous run's numbers or pink flags on screen.
        this.black();
        this.clear();
        float power = this.dbm(this.txPower);
        float transmitGain = Convert.textToFloat(this.txAntennaGain.getText());
        float transmitLoss = Convert.textToFloat(this.txLineLoss.getText());
        float loss = Convert.textToFloat(this.pathLoss.getText());
        float rxGain = Convert.textToFloat(this.rxAntennaGain.getText());
        float rxLoss = Convert.textToFloat(this.rxLineLoss.getText());
        float threshold = this.dbm(this.rxThreshold);
        // Both checks run, so both fields turn pink when both are zero or unreadable.
        if (loss == 0) {
            this.pathLoss.setBackground(Color.PINK);
        }
        if (threshold == 0) {
            this.rxThreshold.setBackground(Color.PINK);
        }
        if (loss == 0 || threshold == 0) {
            return false;
        }
        // For example, 30 + 26.15 - 2 - 92.45 + 24 - 3 = -17.30 dBm, and -17.30 - (-80) = 62.70 dB.
        float rsl = power + transmitGain - transmitLoss - loss + rxGain - rxLoss;
        this.receivedSignalLevel.setText(Convert.roundToTwo(rsl) + " dBm");
        this.fadeMargin.setText(Convert.roundToTwo(rsl - threshold) + " dB");
        return true;
    }

    /**
     * Reads a dBm field, which may be negative. The minus is stripped before parsing and restored
     * after, as on the power page of Conversions.
     */
    private float dbm(JTextField field) {
        String input = field.getText();
        if (input.startsWith("-")) {
            return -Convert.textToFloat(input.substring(1));
        }
        return Convert.textToFloat(input);
    }

    /**
     * Sets the two input boxes that can be flagged back to white.
     */
    private void black() {
        this.pathLoss.setBackground(Color.WHITE);
        this.rxThreshold.setBackground(Color.WHITE);
    }

    /**
     * Clears all calculation output fields.
     */
    private void clear() {
        this.receivedSignalLevel.setText("0.0 dBm");
        this.fadeMargin.setText("0.0 dB");
    }

    @Override
    /**
     * When Calculate is clicked or the enter key is pressed in an input field.
     */
    public void actionPerformed(ActionEvent event) {
        this.calculate();
    }

    @Override
    /**
     * When the mouse clicks into one of the input boxes.
     */
    public void focusGained(FocusEvent event) {
        // Selecting all on focus lets a new entry replace the default "0".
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
        ArrayList<String> data = new ArrayList<String>();
        data.add("<html>");
        data.add("<title> Link Budget </title>");
        data.add("<h1>Link Budget</h1>");
        data.add("<h2> Link Specifications </h2>");
        data.add("<table style=\"width: 100%; font-family: courier new,courier,monospace;\" border=\"1\"><tbody>");
        for (int i = 0; i < NAMES.length; i++) {
            data.add("<tr><td> " + NAMES[i] + ": </td><td> "
                    + this.inputs[i].getText() + " " + UNITS[i] + " </td></tr>");
        }
        data.add("</tbody></table>");
        data.add("<h2> Received Signal Level and Fade Margin </h2>");
        data.add("<table style=\"width: 100%; font-family: courier new,courier,monospace;\" border=\"1\"><tbody>");
        data.add("<tr><td> Received Signal Level: </td><td> "
                + this.receivedSignalLevel.getText() + " </td></tr>");
        data.add("<tr><td> Fade Margin: </td><td> "
                + this.fadeMargin.getText() + " </td></tr>");
        data.add("</tbody></table>");
        return data;
    }

    /* (non-Javadoc)
     * @see nortazo.Tab#valid()
     */
    @Override
    public boolean valid() {
        // Reruns the calculation, so the results match the current inputs.
        return this.calculate();
    }
}
