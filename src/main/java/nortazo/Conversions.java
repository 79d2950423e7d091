/*
 * Shows three side-by-side unit converters in one Swing panel: wavelength to frequency, frequency
 * to wavelength with a velocity factor, and transmitter power between mW, W and dBm. Each
 * converter reads a text field and a unit dropdown, brings the value to a base unit (cm, Hz or mW)
 * with a private helper, calls the static methods of Convert, and writes a rounded result with its
 * unit into a label. Enter in a field and a click on a Calculate button both go through
 * actionPerformed to the same calculation method. Each calculation records its button in
 * lastPressed, and valid and export use that field to pick which converter to rerun and report.
 */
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
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;

/** Three subpanels allow conversion of common radio-frequency units for wavelength, frequency, and transmitter power. */
public class Conversions extends JPanel implements ActionListener, FocusListener, Tab {
	private static final long serialVersionUID = 1L;
	/**
	 * When selected, the velocity factor spinner is held at 1.0 and disabled; when cleared, the
	 * spinner can be edited.
	 */
	private JRadioButton freeSpace;
	private JButton calcFreq,			// Frequency from wavelength
					calcTxPower,		// Tx power from this or that
					calcWav;			// Wavelength from frequency
	private JLabel frequencyResults,	// from frequency page
					txPowerResults,		// from power page
					wavelengthResults;	// from wavelength page
	private JPanel freqToWavSubpanel,
					txPowerSubpanel,
					waveToFreqSubpanel;
	/**
	 * freqInputUnits and waveInputUnits give the units of the typed input on the two
	 * wavelength/frequency subpanels.
	 */
	private JComboBox<String> freqOutUnits,	// Frequency unit dropdowns
								fromUnits,	// power unit dropdowns
								freqInputUnits,
								toUnits,	// power unit dropdowns
								waveInputUnits,
								waveOutUnits;	// Wavelength unit dropdowns
	private JTextField freqInput,		// from frequency page
						txPowerInput,	// from power page
						waveInput;		// from wavelength page
	/**
	 * Its model runs from 0.5 to 1.0 in steps of 0.01, so wavelengthCalculate always reads a
	 * factor in that range.
	 */
	private JSpinner velocityFactor;
	/**
	 * Each calculation method sets this before it validates its input, so rejected input still
	 * makes that converter the export target; Enter in a field counts the same as its button.
	 */
	private JButton lastPressed; // knows which export function to run

	/**
	 * The ui font is used for labels, buttons and dropdowns, mono for input fields and results,
	 * and bold for headings and result titles.
	 */
	public Conversions(Font ui, Font mono, Font bold) {
		// A default GridLayout makes one row, so the three subpanels appear left to right in the
		// order they are added, in equal-width columns.
		setLayout(new GridLayout());
		// Arrays for dropdowns
		String[] measures = {"cm", "mm", "m", "ft", "in"};
		String[] frequencies = {"GHz", "MHz"};
		// powerCalculate and convertToMw compare against these exact strings; anything not "mW" or
		// "W" is treated as dBm.
		String[] powers = {"mW", "W", "dBm"};

		// Wavelength to Frequency subpanel - calculate received frequency
		waveToFreqSubpanel = new JPanel();
		JLabel freqLabel = new JLabel("Wavelength to Frequency");
		freqLabel.setFont(bold);
		JLabel waveInputLabel = new JLabel("Wavelength");
		waveInputLabel.setFont(ui);
		waveInput = new JTextField("0");
		waveInput.setFont(mono);
		// On focus the whole text is selected, so typing replaces the value instead of adding to
		// it.
		waveInput.addFocusListener(this);
		// A JTextField fires an action event on Enter, which runs this subpanel's calculation.
		waveInput.addActionListener(this);
		waveInputUnits = new JComboBox<>(measures);
		waveInputUnits.setFont(ui);
		JLabel showFreqAs = new JLabel("Show frequency in");
		showFreqAs.setFont(ui);
		showFreqAs.setHorizontalAlignment(SwingConstants.RIGHT);
		freqOutUnits = new JComboBox<>(frequencies);
		freqOutUnits.setFont(ui);
		calcFreq = new JButton("Calculate");
		calcFreq.setFont(ui);
		calcFreq.addActionListener(this);
		JLabel frequencyMarquee = new JLabel("Frequency");
		frequencyMarquee.setFont(bold);
		// valid treats a result starting with "0.0 " as nothing to export, so this placeholder
		// must keep that form.
		frequencyResults = new JLabel("0.0 GHz");
		frequencyResults.setFont(mono);
		JSeparator div1 = new JSeparator();
		GroupLayout waveToFreqSubpanelLayout = new GroupLayout(waveToFreqSubpanel);
		waveToFreqSubpanel.setLayout(waveToFreqSubpanelLayout);
		// One column: the separator, result title and result stretch to full width, the input
		// field and its dropdown share a row, and the Calculate button aligns right.
		waveToFreqSubpanelLayout.setHorizontalGroup(
			waveToFreqSubpanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(waveToFreqSubpanelLayout.createSequentialGroup()
				.addContainerGap()
				.addGroup(waveToFreqSubpanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(div1)
					.addComponent(frequencyMarquee, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.addComponent(frequencyResults, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.addGroup(waveToFreqSubpanelLayout.createSequentialGroup()
						.addGroup(waveToFreqSubpanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
							.addComponent(waveInputLabel)
							.addComponent(freqLabel))
						.addGap(0, 0, Short.MAX_VALUE))
					.addGroup(waveToFreqSubpanelLayout.createSequentialGroup()
						.addComponent(waveInput, GroupLayout.PREFERRED_SIZE, 99, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(waveInputUnits, 0, 95, Short.MAX_VALUE))
					.addGroup(GroupLayout.Alignment.TRAILING, waveToFreqSubpanelLayout.createSequentialGroup()
						.addGap(0, 0, Short.MAX_VALUE)
						.addComponent(calcFreq))
					.addGroup(GroupLayout.Alignment.TRAILING, waveToFreqSubpanelLayout.createSequentialGroup()
						.addComponent(showFreqAs, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(freqOutUnits, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
				.addContainerGap()));
		// Top to bottom: heading, input row, output-unit row, then a stretching gap that pushes
		// the separator, result and button to the bottom of the panel.
		waveToFreqSubpanelLayout.setVerticalGroup(
			waveToFreqSubpanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(GroupLayout.Alignment.TRAILING, waveToFreqSubpanelLayout.createSequentialGroup()
				.addContainerGap()
				.addComponent(freqLabel)
				.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
				.addComponent(waveInputLabel)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(waveToFreqSubpanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(waveInput, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addComponent(waveInputUnits, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addGap(18, 18, 18)
				.addGroup(waveToFreqSubpanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(showFreqAs)
					.addComponent(freqOutUnits, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 150, Short.MAX_VALUE)
				.addComponent(div1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(frequencyMarquee)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(frequencyResults)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(calcFreq)
				.addContainerGap()));
		add(waveToFreqSubpanel);

		// Frequency to Wavelength subpanel - calculate wavelength
		freqToWavSubpanel = new JPanel();
		JLabel waveLabel = new JLabel("Frequency to Wavelength");
		waveLabel.setFont(bold);
		JLabel freqInputLabel = new JLabel("Frequency");
		freqInputLabel.setFont(ui);
		freqInput = new JTextField("0");
		freqInput.setFont(mono);
		freqInput.addFocusListener(this);
		freqInput.addActionListener(this);
		freqInputUnits = new JComboBox<>(frequencies);
		freqInputUnits.setFont(ui);
		JLabel vfLabel = new JLabel("Velocity Factor");
		vfLabel.setFont(ui);
		// Initial value 1.0, minimum 0.5, maximum 1.0, step 0.01; the values are doubles, so
		// getValue returns a Double.
		velocityFactor = new JSpinner(new SpinnerNumberModel(1.0, 0.5, 1.0, 0.01));
		velocityFactor.setFont(mono);
		freeSpace = new JRadioButton("Free Space");
		freeSpace.setFont(ui);
		// The radio button is the only source besides the text fields and buttons, and
		// actionPerformed sends it to freeSpace() through its final else.
		freeSpace.addActionListener(this);
		freeSpace.setSelected(true);
		// Called after setSelected(true) and after the spinner exists, so the spinner starts at
		// 1.0 and disabled.
		freeSpace();
		JLabel showWaveAs = new JLabel("Show wavelength in");
		showWaveAs.setFont(ui);
		showWaveAs.setHorizontalAlignment(SwingConstants.RIGHT);
		waveOutUnits = new JComboBox<>(measures);
		waveOutUnits.setFont(ui);
		JSeparator div2 = new JSeparator();
		JLabel waveMarquee = new JLabel("Wavelength");
		waveMarquee.setFont(bold);
		wavelengthResults = new JLabel("0.0 cm");
		wavelengthResults.setFont(mono);
		calcWav = new JButton("Calculate");
		calcWav.setFont(ui);
		calcWav.addActionListener(this);
		JSeparator div5 = new JSeparator();
		// A vertical 2-pixel separator on the subpanel's left edge divides it from the subpanel to
		// its left.
		div5.setOrientation(SwingConstants.VERTICAL);
		GroupLayout freqToWavSubpanelLayout = new GroupLayout(freqToWavSubpanel);
		freqToWavSubpanel.setLayout(freqToWavSubpanelLayout);
		freqToWavSubpanelLayout.setHorizontalGroup(
			freqToWavSubpanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(freqToWavSubpanelLayout.createSequentialGroup()
				.addComponent(div5, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
				.addGroup(freqToWavSubpanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addGroup(freqToWavSubpanelLayout.createSequentialGroup()
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(freqToWavSubpanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
							.addComponent(waveMarquee, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
							.addComponent(wavelengthResults, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
							.addGroup(GroupLayout.Alignment.TRAILING, freqToWavSubpanelLayout.createSequentialGroup()
								.addComponent(showWaveAs, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
								.addComponent(waveOutUnits, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
							.addGroup(freqToWavSubpanelLayout.createSequentialGroup()
								.addGroup(freqToWavSubpanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
									.addComponent(vfLabel)
									.addGroup(freqToWavSubpanelLayout.createSequentialGroup()
										.addComponent(velocityFactor, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(freeSpace))
									.addComponent(freqInputLabel)
									.addComponent(waveLabel))
								.addGap(0, 0, Short.MAX_VALUE))
							.addGroup(freqToWavSubpanelLayout.createSequentialGroup()
								.addComponent(freqInput, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
								.addComponent(freqInputUnits, 0, 97, Short.MAX_VALUE))))
					.addGroup(GroupLayout.Alignment.TRAILING, freqToWavSubpanelLayout.createSequentialGroup()
						.addGap(98, 98, 98)
						.addComponent(calcWav)
						.addGap(27, 27, 27))
					.addGroup(freqToWavSubpanelLayout.createSequentialGroup()
						.addGap(7, 7, 7)
						.addComponent(div2)))
				.addContainerGap()));
		freqToWavSubpanelLayout.setVerticalGroup(
			freqToWavSubpanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(GroupLayout.Alignment.TRAILING, freqToWavSubpanelLayout.createSequentialGroup()
				.addContainerGap()
				.addComponent(waveLabel)
				.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
				.addComponent(freqInputLabel)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(freqToWavSubpanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(freqInput, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addComponent(freqInputUnits, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(vfLabel)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(freqToWavSubpanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(velocityFactor, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addComponent(freeSpace))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(freqToWavSubpanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(showWaveAs)
					.addComponent(waveOutUnits, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 109, Short.MAX_VALUE)
				.addComponent(div2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(waveMarquee)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(wavelengthResults)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(calcWav)
				.addContainerGap())
			.addComponent(div5));
		add(freqToWavSubpanel);

		// Transmitter Power subpanel - calculate transmit power
		txPowerSubpanel = new JPanel();
		JLabel txPowerLabel = new JLabel("Transmitter Power");
		txPowerLabel.setFont(bold);
		JLabel converting = new JLabel("Converting");
		converting.setFont(ui);
		txPowerInput = new JTextField("0");
		txPowerInput.setFont(mono);
		txPowerInput.addFocusListener(this);
		txPowerInput.addActionListener(this);
		fromUnits = new JComboBox<>(powers);
		fromUnits.setFont(ui);
		// The defaults mW to dBm match the "0.0 dBm" placeholder below.
		fromUnits.setSelectedItem("mW");
		JLabel to = new JLabel("To");
		to.setFont(ui);
		to.setHorizontalAlignment(SwingConstants.RIGHT);
		toUnits = new JComboBox<>(powers);
		toUnits.setFont(ui);
		toUnits.setSelectedItem("dBm");
		JSeparator div3 = new JSeparator();
		JLabel txPowerMarquee = new JLabel("Transmit Power");
		txPowerMarquee.setFont(bold);
		txPowerResults = new JLabel("0.0 dBm");
		txPowerResults.setFont(mono);
		calcTxPower = new JButton("Calculate");
		calcTxPower.setFont(ui);
		calcTxPower.addActionListener(this);
		JSeparator div4 = new JSeparator();
		div4.setOrientation(SwingConstants.VERTICAL);
		GroupLayout txPowerSubpanelLayout = new GroupLayout(txPowerSubpanel);
		txPowerSubpanel.setLayout(txPowerSubpanelLayout);
		txPowerSubpanelLayout.setHorizontalGroup(
			txPowerSubpanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(txPowerSubpanelLayout.createSequentialGroup()
				.addComponent(div4, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(txPowerSubpanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(txPowerMarquee, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.addComponent(txPowerResults, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.addGroup(txPowerSubpanelLayout.createSequentialGroup()
						.addGap(0, 0, Short.MAX_VALUE)
						.addComponent(calcTxPower))
					.addComponent(txPowerLabel)
					.addComponent(converting)
					.addComponent(div3)
					.addGroup(txPowerSubpanelLayout.createSequentialGroup()
						.addGroup(txPowerSubpanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
							.addComponent(txPowerInput, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
							.addComponent(to, GroupLayout.DEFAULT_SIZE, 101, Short.MAX_VALUE))
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(txPowerSubpanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
							.addComponent(toUnits, 0, 98, Short.MAX_VALUE)
							.addComponent(fromUnits, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
				.addGap(12, 12, 12)));
		txPowerSubpanelLayout.setVerticalGroup(
			txPowerSubpanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(GroupLayout.Alignment.TRAILING, txPowerSubpanelLayout.createSequentialGroup()
				.addContainerGap()
				.addComponent(txPowerLabel)
				.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
				.addComponent(converting)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(txPowerSubpanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(txPowerInput, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addComponent(fromUnits, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(txPowerSubpanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(to)
					.addComponent(toUnits, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 161, Short.MAX_VALUE)
				.addComponent(div3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(txPowerMarquee)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(txPowerResults)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(calcTxPower)
				.addContainerGap())
			.addComponent(div4, GroupLayout.Alignment.TRAILING));
		add(txPowerSubpanel);
		// Gives export and valid a non-null target before any calculation has run; they then
		// report the wavelength-to-frequency converter.
		lastPressed = calcFreq; // initialize
	}

	/** Convert wavelength to frequency and display. */
	private void frequencyCalculate() {
		// Set before the input is checked, so a rejected wavelength still becomes the export
		// target.
		lastPressed = calcFreq;
		waveInput.setBackground(Color.WHITE);
		// The result is reset first, so a rejected input leaves no earlier frequency on screen.
		frequencyResults.setText("0.0 " + freqOutUnits.getSelectedItem());
		// convertToCm reads waveInput itself and returns 0 for a zero or unreadable value, which
		// is rejected here.
		float wl = convertToCm((String) waveInputUnits.getSelectedItem()); //!= 0, or invalid input
		if (wl == 0) {
			waveInput.setBackground(Color.PINK);
			return;
		}
		// The result is a whole number of hertz; this subpanel has no velocity factor input.
		long freq = Convert.wlToHz(wl, 1); // calculate frequency
		// Convert to MHz or GHz as needed:
		String units = (String) freqOutUnits.getSelectedItem();
		float result;
		if (units.equals("MHz")) {
			// Example: a result of 2,400,000,000 Hz becomes 2400 MHz here, or 2.4 GHz in the else
			// branch.
			result = freq * .000001f;
		} else /* GHz */{
			result = freq * .000000001f;
		}
		frequencyResults.setText(Convert.roundToTwo(result) + " " + units);
	}

	/** Convert frequency to wavelength & display. */
	private void wavelengthCalculate() {
		// Set before the input is checked, so a rejected frequency still becomes the export
		// target.
		lastPressed = calcWav;
		freqInput.setBackground(Color.WHITE);
		wavelengthResults.setText("0.0 " + waveOutUnits.getSelectedItem());
		float freq = Convert.textToFloat(freqInput.getText());
		// Zero and unreadable text both arrive as 0 and are rejected.
		if (freq == 0) {
			freqInput.setBackground(Color.PINK);
			return;
		}

		long hz = convertToHz(freq);
		// Unboxing to double works because the spinner model was built with double values and so
		// returns a Double.
		double d = (double) velocityFactor.getModel().getValue();
		float factor = (float) d;
		// The result is in centimetres and is rescaled below to the chosen output unit.
		float cm = Convert.hzToWl(hz, factor);
		// Convert result from cm to units as needed:
		String units = (String) waveOutUnits.getSelectedItem();
		float result;
		if (units.equals("cm")) {
			result = cm;
		} else if (units.equals("m")) {
			// Example for 12.5 cm: 0.125 m here, 125 mm, 4.92 in, or 0.41 ft in the branches
			// below.
			result = cm * .01f;
		} else if (units.equals("mm")) {
			result = cm * 10f;
		} else if (units.equals("in")) {
			result = cm * .39370078f;
		} else /* ft */{
			// Every unit other than cm, m, mm and in lands here.
			result = cm * .0328084f;
		}
		wavelengthResults.setText(Convert.roundToTwo(result) + " " + units);
	}

	/** Convert from power unit to other unit & display */
	private void powerCalculate() {
		// Set before validation, so a rejected power entry still becomes the export target.
		lastPressed = calcTxPower;
		// This clears any pink from an earlier rejection; valid relies on the pink being set only
		// when the current input is rejected.
		txPowerInput.setBackground(Color.WHITE);
		// Reset first, so a rejected input leaves no earlier result on screen.
		txPowerResults.setText("0.0 " + toUnits.getSelectedItem());
		String input = txPowerInput.getText();
		float power;
		// The minus sign is removed and applied again only for dBm, so the parser gets an unsigned
		// number there; mW and W text is passed unchanged.
		if (input.startsWith("-") && fromUnits.getSelectedItem().equals("dBm")) {
			power = Convert.textToFloat(input.substring(1)); // chop -
			power = -power; // lets dBm go negative
		} else {
			power = Convert.textToFloat(txPowerInput.getText());
		}
		// Zero is rejected in every unit but dBm, where a typed 0 is 1 mW. Empty or unreadable
		// text also reads as zero and is rejected in every unit.
		if (power == 0 && !(fromUnits.getSelectedItem().equals("dBm")
				&& input.matches("-?(0+\\.?0*|\\.0+)"))) {
			// Example: "0" in mW is rejected here, while "0", "-0", "0.00" or ".0" in dBm pass the
			// pattern and convert as 0 dBm.
			txPowerInput.setBackground(Color.PINK);
			return;
		}
		String to = (String) toUnits.getSelectedItem();
		// Whatever the source unit, the value is brought to mW first, so each destination needs
		// only one formula.
		float mw = convertToMw(power); // convert from fromUnits to mW
		float result; // in destination units
		// Convert from mW to destination:
		if (to.equals("mW")) {
			result = mw;
			// Example: 10,000,000 mW is above 9,999,000, so it is shown as 10,000 W and the
			// dropdown itself switches to W, which also changes the unit of later calculations.
			if (result > 9999000) { // 9,999 W is max, so upgrade result w/ W
				result = result / 1000;
				toUnits.setSelectedItem("W");
			}
		} else if (to.equals("W")) {
			// Example: 2500 mW becomes 2.5 W.
			result = mw / 1000;
		} else /* dBm */{
			result = Convert.mwToDbm(mw);
		}
		// The unit is read again instead of using the local variable, because the mW branch above
		// may have switched the dropdown to W.
		String unit = (String) toUnits.getSelectedItem();
		txPowerResults.setText(Convert.roundToTwo(result) + " " + unit);
	}

	/** Lock [disable] velocity factor & reset to 1.0 for free space, unlock to input factor */
	private void freeSpace() {
		// Reads the radio button's current state, so it works both from the constructor and from a
		// click.
		boolean fs = freeSpace.isSelected();
		if (fs)
			velocityFactor.setValue(1.0);
		// Disabling the spinner while free space is chosen keeps the factor at 1.0 for
		// wavelengthCalculate.
		velocityFactor.setEnabled(!fs);
	}

	/** Convert current input wavelength to cm (from any supported measure) */
	private float convertToCm(String units) {
		// Only the units come from the argument; the value is always read from waveInput.
		float wl = Convert.textToFloat(waveInput.getText());
		// 0 or invalid input; skip conversion:
		if (wl == 0)
			return 0;
		// else convert to cm:
		if (units.equals("mm"))
			return wl / 10;
		// Examples: 125 mm gives 12.5 cm above, 2 m gives 200 cm here, 3 ft gives 91.44 cm and 10
		// in gives 25.4 cm below.
		if (units.equals("m"))
			return wl * 100;
		if (units.equals("ft"))
			return wl * 30.48f;
		if (units.equals("in"))
			return wl * 2.54f;
		// in original format (cm):
		return wl;
	}

	/** convert current input frequency to Hz */
	private long convertToHz(float freq) {
		// Anything other than "GHz" is treated as MHz.
		String units = (String) freqInputUnits.getSelectedItem();
		double hz;
		if (units.equals("GHz"))
			hz = freq * 1e9f;
		else
			hz = freq * 1e6f;
		// The product is computed in float before being widened, so it carries float precision,
		// and the cast drops any fractional hertz. Example: 2.4 GHz gives about 2,400,000,000 Hz.
		return (long) hz;
	}

	/** Convert current input power unit to mW (from mW, W or dBm) */
	private float convertToMw(float power) {
		// Reads the source unit from the dropdown, so the sign handling in powerCalculate must
		// already be done before this is called.
		String from = (String) fromUnits.getSelectedItem();
		float mw;
		// convert from fromUnits to mW:
		if (from.equals("mW"))
			mw = power;
		else if (from.equals("W"))
			mw = power * 1000;
		else /* dBm */
			mw = Convert.dbmToMw(power);
		// Example: 2 W gives 2000 mW; a dBm value goes through Convert.dbmToMw.
		return mw;
	}

	/** Select all text in a focused field */
	@Override
	public void focusGained(FocusEvent event) {
		// Only the three text fields register this listener, so the source is always a JTextField.
		JTextField field = (JTextField) event.getSource();
		field.selectAll();
	}

	/**
	 * Required by FocusListener; losing focus needs no action.
	 */
	@Override
	public void focusLost(FocusEvent event) {
	}

	/** Controls all actions from the tab: */
	@Override
	public void actionPerformed(ActionEvent event) {
		// The three text fields, three buttons and the free-space radio button are the only
		// sources registered with this listener.
		Object caller = event.getSource();
		// The final else assumes the source is txPowerInput, the only other registered text field.
		if (caller instanceof JTextField) { // from Enter in one of the input fields
			if (caller.equals(waveInput))
				frequencyCalculate(); // run conversion for returned field
			else if (caller.equals(freqInput))
				wavelengthCalculate();
			else
				powerCalculate();
		} else if (caller instanceof JButton) {
			// A button not listed here does nothing.
			if (caller.equals(calcFreq))
				frequencyCalculate();
			else if (caller.equals(calcWav))
				wavelengthCalculate();
			else if (caller.equals(calcTxPower))
				powerCalculate();
		} else
			freeSpace();
	}

	/** Export in HTML friendly format */
	@Override
	public ArrayList<String> export() {
		// Before any calculation, lastPressed is calcFreq, so the wavelength-to-frequency result
		// is exported.
		if (lastPressed.equals(calcTxPower))
			return exportPower();
		else if (lastPressed.equals(calcWav))
			return exportWav();
		else
			return exportFreq();
	}

	/** Create list of strings for HTML export. */
	private ArrayList<String> exportPower() {
		// Returns HTML as a list of lines: a title, a heading, and a one-row table with the typed
		// input, its unit, and the result label.
		ArrayList<String> data = new ArrayList<>();
		data.add("<html>");
		data.add("<title>Transmitter Power Conversion</title>");
		data.add("<h1>Transmitter Power Conversion</h1>");
		data.add("<table style=\"font-family: courier new,courier,monospace;\" border=\"1\"><tbody>");
		// The result label already carries its unit, so only the input side adds one from the
		// dropdown.
		data.add("<tr><td>&nbsp;" + txPowerInput.getText() + " " + fromUnits.getSelectedItem() + "&nbsp;</td><td>&nbsp;=&nbsp;</td><td>&nbsp;"
				+ txPowerResults.getText() + "&nbsp;</td></tr></tbody></table>");
		return data;
	}

	/** Create list of strings for HTML export. */
	private ArrayList<String> exportWav() {
		// Same layout as exportPower, using the frequency input and the wavelength result.
		ArrayList<String> data = new ArrayList<>();
		data.add("<html>");
		data.add("<title>Frequency to Wavelength Conversion</title>");
		data.add("<h1>Frequency to Wavelength Conversion</h1>");
		data.add("<table style=\"font-family: courier new,courier,monospace;\" border=\"1\"><tbody>");
		data.add("<tr><td>&nbsp;" + freqInput.getText() + " " + freqInputUnits.getSelectedItem() + "&nbsp;</td><td>&nbsp;=&nbsp;</td><td>&nbsp;"
				+ wavelengthResults.getText() + "&nbsp;</td></tr></tbody></table>");
		return data;
	}

	/** Create list of strings for HTML export. */
	private ArrayList<String> exportFreq() {
		// Same layout as exportPower, using the wavelength input and the frequency result.
		ArrayList<String> data = new ArrayList<>();
		data.add("<html>");
		data.add("<title>Wavelength to Frequency Conversion</title>");
		data.add("<h1>Wavelength to Frequency Conversion</h1>");
		data.add("<table style=\"font-family: courier new,courier,monospace;\" border=\"1\"><tbody>");
		data.add("<tr><td>&nbsp;" + waveInput.getText() + " " + waveInputUnits.getSelectedItem() + "&nbsp;</td><td>&nbsp;=&nbsp;</td><td>&nbsp;"
				+ frequencyResults.getText() + "&nbsp;</td></tr></tbody></table>");
		return data;
	}

	/** Verify that there is something to export. */
	@Override
	public boolean valid() {
		// The last calculation is run again so the result matches the current inputs. A wavelength
		// or frequency result that begins with "0.0 " counts as nothing to export, and this is also
		// the placeholder each calculation writes on rejected input. A power of 0, such as 1 mW in
		// dBm, is a result, so there only a rejected (pink) input counts.
		if (lastPressed.equals(calcFreq)) {
			// The rerun also refreshes the label and the pink background from the current input
			// before the check.
			frequencyCalculate();
			return !(frequencyResults.getText().startsWith("0.0 "));
		}
		if (lastPressed.equals(calcTxPower)) {
			powerCalculate();
			// Pink is set only when the current power input is rejected and is cleared at the
			// start of each powerCalculate.
			return !Color.PINK.equals(txPowerInput.getBackground());
		}
		// Any target other than calcFreq and calcTxPower is calcWav, so it is handled here.
		wavelengthCalculate();
		return !(wavelengthResults.getText().startsWith("0.0 "));
	}
}
