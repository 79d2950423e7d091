/*
 * Computes an antenna's gain and half-power and null beamwidths from its diameter, frequency and
 * efficiency, as one tab of a larger Swing window. The constructor builds an input subpanel and a
 * results subpanel with GroupLayout. Enter in either text field, or the Calculate button, goes
 * through actionPerformed to calculate(). calculate() resets colours and result labels, converts
 * the inputs to hertz and centimeters through Convert, and then either fills the three result
 * labels or turns the bad fields pink. calcHpbw and calcNbw read the cm field that calculate()
 * stores, so it must be set before they run. The Tab methods export the current text as HTML lines
 * and judge validity from the gain label.
 */
package nortazo;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.ArrayList;

import javax.swing.Box.Filler;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;

public class AntennaCalculation extends JPanel 
implements ActionListener, FocusListener, Tab {
	private static final long serialVersionUID = 1L;
	private JButton calculate; 
	private JLabel gain, hpbw, nbw;
	private JPanel inputSubpanel, resultsSubpanel;
	private JTextField diameter, frequency;
	private JSpinner efficiency;
	private JComboBox<String> diameterUnits, frequencyUnits, gainUnits;
	/**
	 * Diameter in centimeters, set by calculate() and read by calcHpbw and calcNbw; zero marks an
	 * empty or unusable diameter entry.
	 */
	private float cm;
	/**
	 * Frequency in whole hertz, set by calculate(); zero is the case that flags the frequency
	 * field.
	 */
	private long hertz;
	/**
	 * Multiplier in half-power beamwidth = chp × wavelength / diameter, giving degrees; both
	 * lengths are in cm, so their ratio has no unit.
	 */
	private static final int chp = 70;
	/**
	 * Multiplier in null beamwidth = cnull × wavelength / diameter, used the same way as chp.
	 */
	private static final int cnull = 170;

	public AntennaCalculation(Font ui, Font mono, Font bold) {
		
        inputSubpanel = new JPanel();

        JLabel antennaSpecLabel = new JLabel("Antenna Specifications");
        antennaSpecLabel.setFont(bold);
        
        JLabel diameterLabel = new JLabel("Diameter");
        diameterLabel.setFont(ui);
        
        // Each text field selects all its text on focus, and recalculates when the user presses
        // Enter.
        diameter = new JTextField("0");
        diameter.setFont(mono);
        diameter.addFocusListener(this);
        diameter.addActionListener(this);

        diameterUnits = new JComboBox<String>(new String[]{"Feet", "Inches", 
        		"Meters", "Centimeters"});
        diameterUnits.setFont(ui);
        
        JLabel freqLabel = new JLabel("Frequency");
        freqLabel.setFont(ui);

        frequency = new JTextField("0");
        frequency.setFont(mono);
        frequency.addFocusListener(this);
        frequency.addActionListener(this);

        frequencyUnits = new JComboBox<String>(new String[]{"GHz", "MHz", 
        		"Wavelength (cm)"});
        frequencyUnits.setFont(ui);
        
        JLabel effLabel = new JLabel("Efficiency");
        effLabel.setFont(ui);
        
        // Starts at 63 and is limited to 50–85 in steps of 1; its value is an Integer percentage,
        // which calculate() casts and scales.
        efficiency = new JSpinner(new SpinnerNumberModel(63, 50, 85, 1));
        efficiency.setFont(mono);
        
        JLabel percent = new JLabel("%");
        percent.setFont(ui);
        
        JLabel showAsLabel = new JLabel("Show gain as");
        showAsLabel.setFont(ui);
        
        gainUnits = new JComboBox<String>(new String[]{"dBi", "dBd"});
        gainUnits.setFont(ui);
        
        // Fixed at 40 px high, so the heading row is at least that tall; filler2 does the same for
        // the results heading.
        Filler filler1 = new Filler(new Dimension(0, 40), 
				new Dimension(0, 40), new Dimension(Short.MAX_VALUE, 40));

        GroupLayout inputSubpanelLayout = new GroupLayout(inputSubpanel);
        inputSubpanel.setLayout(inputSubpanelLayout);
        inputSubpanelLayout.setHorizontalGroup(
            inputSubpanelLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(inputSubpanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(inputSubpanelLayout.createParallelGroup(Alignment.LEADING)
                    .addComponent(antennaSpecLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(inputSubpanelLayout.createSequentialGroup()
                        .addGroup(inputSubpanelLayout.createParallelGroup(Alignment.LEADING, false)
                            .addComponent(diameterLabel, GroupLayout.DEFAULT_SIZE, 85, Short.MAX_VALUE)
                            .addComponent(filler1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(freqLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(effLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(showAsLabel))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(inputSubpanelLayout.createParallelGroup(Alignment.LEADING)
                            .addGroup(inputSubpanelLayout.createSequentialGroup()
                                .addComponent(efficiency, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(percent))
                            .addComponent(gainUnits, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addGroup(inputSubpanelLayout.createSequentialGroup()
                                .addGroup(inputSubpanelLayout.createParallelGroup(Alignment.TRAILING, false)
                                    .addComponent(frequency, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 50, Short.MAX_VALUE)
                                    .addComponent(diameter, Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 1, Short.MAX_VALUE))
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addGroup(inputSubpanelLayout.createParallelGroup(Alignment.LEADING, false)
                                    .addComponent(diameterUnits, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(frequencyUnits, 0, 165, Short.MAX_VALUE))))))
                .addContainerGap())
        );
        inputSubpanelLayout.setVerticalGroup(
            inputSubpanelLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(inputSubpanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(inputSubpanelLayout.createParallelGroup(Alignment.LEADING)
                    .addComponent(antennaSpecLabel)
                    .addComponent(filler1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addGroup(inputSubpanelLayout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(diameterLabel)
                    .addComponent(diameter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(diameterUnits, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addGroup(inputSubpanelLayout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(freqLabel)
                    .addComponent(frequency, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(frequencyUnits, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addGroup(inputSubpanelLayout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(effLabel)
                    .addComponent(efficiency, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(percent))
                .addGap(18, 18, 18)
                .addGroup(inputSubpanelLayout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(showAsLabel)
                    .addComponent(gainUnits, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        resultsSubpanel = new JPanel();
        
        JLabel calculatedPerfLabel = new JLabel("Calculated Performance");
        calculatedPerfLabel.setFont(bold);
        
        JLabel gainLabel = new JLabel("Gain");
        gainLabel.setFont(bold);
        
        // These starting texts match what clear() writes, so valid() sees a tab that was never
        // calculated as having no result.
        gain = new JLabel("0 dBi");
        gain.setFont(mono);
        
        JLabel hpbwLabel = new JLabel("Half Power (-3dB) Beamwidth");
        hpbwLabel.setFont(bold);
        
        hpbw = new JLabel("0.0°");
        hpbw.setFont(mono);

        JLabel nbwLabel = new JLabel("Null Beamwidth");
        nbwLabel.setFont(bold);

        nbw = new JLabel("0.0°");
        nbw.setFont(mono);
        
        calculate = new JButton("Calculate");
        calculate.setFont(ui);
        calculate.addActionListener(this);
                
        // Vertical separator added across the whole height of the results subpanel, at its left
        // edge, so it divides inputs from results.
        JSeparator div3 = new JSeparator();
        div3.setOrientation(SwingConstants.VERTICAL);
        
        JSeparator div2 = new JSeparator();
        
        JSeparator div1 = new JSeparator();
        
        Filler filler2 = new Filler(new Dimension(0, 40), 
				new Dimension(0, 40), new Dimension(Short.MAX_VALUE, 40));
        
        GroupLayout resultsSubpanelLayout = new GroupLayout(resultsSubpanel);
        resultsSubpanel.setLayout(resultsSubpanelLayout);
        resultsSubpanelLayout.setHorizontalGroup(
            resultsSubpanelLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(resultsSubpanelLayout.createSequentialGroup()
                .addComponent(div3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addGroup(resultsSubpanelLayout.createParallelGroup(Alignment.LEADING)
                    .addComponent(div1)
                    .addComponent(div2)
                    .addGroup(GroupLayout.Alignment.TRAILING, resultsSubpanelLayout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(calculate))
                    .addGroup(resultsSubpanelLayout.createSequentialGroup()
                        .addComponent(gainLabel)
                        .addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(gain))
                    .addGroup(resultsSubpanelLayout.createSequentialGroup()
                        .addComponent(hpbwLabel)
                        .addPreferredGap(ComponentPlacement.RELATED, 199, Short.MAX_VALUE)
                        .addComponent(hpbw))
                    .addGroup(resultsSubpanelLayout.createSequentialGroup()
                        .addComponent(calculatedPerfLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(filler2, GroupLayout.PREFERRED_SIZE, 
                        		GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addGroup(resultsSubpanelLayout.createSequentialGroup()
                        .addComponent(nbwLabel)
                        .addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(nbw)))
                .addGap(8, 8, 8))
        );
        resultsSubpanelLayout.setVerticalGroup(
            resultsSubpanelLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(resultsSubpanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(resultsSubpanelLayout.createParallelGroup(Alignment.LEADING)
                    .addComponent(filler2, GroupLayout.PREFERRED_SIZE, 
                    		GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(calculatedPerfLabel))
                .addGap(18, 18, 18)
                .addGroup(resultsSubpanelLayout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(gainLabel)
                    .addComponent(gain))
                .addGap(18, 18, 18)
                .addComponent(div2, GroupLayout.PREFERRED_SIZE, 
                		10, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addGroup(resultsSubpanelLayout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(hpbwLabel)
                    .addComponent(hpbw))
                .addGap(18, 18, 18)
                .addComponent(div1, GroupLayout.PREFERRED_SIZE, 
                		10, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addGroup(resultsSubpanelLayout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(nbwLabel)
                    .addComponent(nbw))
                .addPreferredGap(ComponentPlacement.RELATED, 95, Short.MAX_VALUE)
                .addComponent(calculate)
                .addContainerGap())
            .addComponent(div3)
        );

        // The input subpanel keeps its preferred width, and the results subpanel takes any extra
        // width of the tab.
        GroupLayout tabLayout = new GroupLayout(this);
        setLayout(tabLayout);
        tabLayout.setHorizontalGroup(
            tabLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(tabLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(inputSubpanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(resultsSubpanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
        tabLayout.setVerticalGroup(
            tabLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(Alignment.TRAILING, tabLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(tabLayout.createParallelGroup(Alignment.TRAILING)
                    .addComponent(resultsSubpanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(inputSubpanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );


	}

	// Reads the inputs and fills in the results, or marks invalid fields
	private void calculate() {
		// Colours are reset before new checks, so a field that was flagged earlier turns white
		// again once its input converts to a non-zero value.
		black();
		clear();
		int e = (Integer) efficiency.getValue();
		// The percentage becomes a fraction, e.g. 63 → 0.63.
		float eff = e * .01f;
		hertz = convertFrequency();
		cm = convertDiameter();
		// This is computed before the validity check; with hertz 0 the float division gives
		// Infinity rather than an exception, and the value is then unused.
		float wavelength = Convert.hzToWl(hertz, 1);
		// Worked case: diameter 1 Meters and frequency 10 GHz give cm = 100, hertz = 10000000000
		// and wavelength ≈ 2.998 cm. HPBW is 70 × 0.02998 ≈ 2.0985°, shown as "2.09°". NBW is
		// about 5.0965°, shown as "5.09°". At 63% the gain is about 37.68 dBi.
		if((hertz != 0) && (cm != 0)) {
			// Valid input
			float halfPowerBeamWidth = calcHpbw(wavelength);
			float nullBeamWidth = calcNbw(wavelength);
			hpbw.setText(Convert.roundToTwo(halfPowerBeamWidth) + "°");
			nbw.setText(Convert.roundToTwo(nullBeamWidth) + "°");
			// The gain uses the unrounded beamwidth, not the truncated text shown in hpbw.
			float results = calcGain(halfPowerBeamWidth, eff);
			String output = determineOutput(results);
			gain.setText(output);
		} else {
			// Invalid input
			if(hertz == 0) {
				invalidFrequency(); 
			}
			if(cm == 0) {
				invalidDiameter();
			}
		}
	}
	
	private float calcHpbw(float wavelength) {
		// Reads the cm field, so calculate() must have stored the diameter first; wavelength and
		// cm are both in cm.
		double halfPowerBeamWidth = wavelength / cm;
		halfPowerBeamWidth *= chp;
		return (float) halfPowerBeamWidth;
	}
	
	private float calcNbw(float wavelength) {
		double nullBeamWidth = wavelength / cm;
		nullBeamWidth *= cnull;
		return (float) nullBeamWidth;
	}
	
	private float calcGain(float hpbw, float eff) {
		// G = 10·log10(41000·eff / HPBW²). For example, 41000 × 0.63 / 2.0985² ≈ 5865, and
		// 10·log10 of that ≈ 37.68 dBi.
		double antennaGain = 10 * Math.log10((4.1 * Math.pow(10, 4) * eff) / 
				Math.pow(hpbw, 2));
		return (float) antennaGain;
	}
	
	// The following are just UI responses to events
	@Override
	public void focusGained(FocusEvent event) {
		// The cast holds because this listener is registered only on the diameter and frequency
		// fields.
		JTextField field = (JTextField) event.getSource();
		field.selectAll();
	}

	@Override
	public void focusLost(FocusEvent event) {
		// We don't care about focus lost
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		// Every action event, whether Enter in a field or a button click, recomputes all results
		// from the current inputs.
		calculate();
	}

	// Converts the frequency input to hertz
	private long convertFrequency() {
		// textToFloat accepts only digits and at most one '.', so signs, exponents and any other
		// text give 0.
		float input = Convert.textToFloat(frequency.getText());
		String units = (String) frequencyUnits.getSelectedItem();
		if(units.equals("GHz")) {
			// The float product is truncated by the cast. An input below one hertz, e.g.
			// 0.0000000001 GHz, becomes 0 and is flagged as invalid.
			double freq = input * 1000000000f;
			return (long) freq;
		} else if (units.equals("MHz")) {
			double freq = input * 1000000f;
			return (long) freq;
		} else {
			// Reached for "Wavelength (cm)". The input is taken as a wavelength in cm, with factor
			// 1 for the plain speed of light. For example, 3 cm → 299792458 / 0.03 ≈ 9.99 GHz.
			return Convert.wlToHz(input, 1);
		}
	}

	// Converts the diameter input to centimeters
	private float convertDiameter() {
		float input = Convert.textToFloat(diameter.getText());
		String units = (String) diameterUnits.getSelectedItem();
		// For example, 3 Feet → 91.44 cm.
		if(units.equals("Feet")) {
			return input * 30.48f; 
		} else if(units.equals("Inches")) {
			return input * 2.54f;
		} else if(units.equals("Meters")) {
			return input * 100f;
		} else {
			// "Centimeters" falls through to here unchanged.
			return input;
		}
	}

	// Converts dBi > dBd (as appropriate)
	private String determineOutput(float gain) {
		String units = (String) gainUnits.getSelectedItem();
		// dBd is dBi less 2.15. For example, a gain of 37.6828 shows as "37.68 dBi" or as "35.53
		// dBd".
		if(units.equals("dBi")) {
			return Convert.roundToTwo(gain) + " " + units;
		} else {
			return Convert.roundToTwo(gain - 2.15f) + " " + units;
		}
	}
	
	// Turns the diameter field pink
	private void invalidDiameter() {
		diameter.setBackground(Color.PINK);
	}

	// Turns the frequency field pink
	private void invalidFrequency() {
		frequency.setBackground(Color.PINK);
	}
	
	// Resets the background of both text fields to white
	private void black() {
		// Called first in calculate(), so each run starts from unflagged fields.
		diameter.setBackground(Color.WHITE);
		frequency.setBackground(Color.WHITE);
	}
	
	// Clears previous calculations so we aren't showing bad data
	private void clear() {
		// Uses the currently selected unit, so the placeholder reads "0 dBi" or "0 dBd", and
		// either one matches valid()'s prefix test.
		String units = (String) gainUnits.getSelectedItem();
		gain.setText("0 " + units);
		hpbw.setText("0.0°");
		nbw.setText("0.0°");
	}
	
	// Exports this tab's inputs and results as lines of HTML
	@Override
	public ArrayList<String> export() {
		// Each element is one line of HTML. Inputs are exported as their raw field text and units,
		// and results as the label text from the last calculation; nothing is recalculated here.
		ArrayList<String> data = new ArrayList<String>();
		data.add("<html>");
		data.add("<title>Antenna Gain Calculations</title>");
		data.add("<h1>Antenna Gain Calculations</h1>");
		data.add("<h2>Antenna Specifications</h2>");
		data.add("<table style=\"width: 100%; " +
				"font-family: courier new,courier,monospace;\" border=\"1\"><tbody>");
		data.add("<tr><td>Diameter:</td><td>" + diameter.getText() + " "
				+ diameterUnits.getSelectedItem() + "</td></tr>");
		data.add("<tr><td>Frequency:</td><td>" + frequency.getText() + " "
				+ frequencyUnits.getSelectedItem() + "</td></tr>");
		data.add("<tr><td>Efficiency:</td><td>" + efficiency.getValue() + "% </td></tr>");
		data.add("</tbody></table>");
		data.add("<h2>Calculated Performance</h2>");
		data.add("<table style=\"width: 100%; " +
				"font-family: courier new,courier,monospace;\" border=\"1\"><tbody>");
		data.add("<tr><td>Gain:</td><td>" + gain.getText() + "</td></tr>");
		data.add("<tr><td>Half Power (-3dB) Beamwidth:</td><td>" + hpbw.getText() + "</td></tr>");
		data.add("<tr><td>Null Beamwidth:</td><td>" + nbw.getText()
				+ "</td></tr></tbody></table>");
		return data;
	}

	// The controlling parent may need to know if this tab is "valid" (containing data)
	@Override
	public boolean valid() {
		// Runs a full calculation first, so calling valid() also updates the labels and field
		// colours. Only clear()'s placeholder text starts with "0 dB". A real gain of zero is
		// written "0.0 dBi", so it still counts as valid.
		calculate();
		return !gain.getText().startsWith("0 dB");
	}
}
