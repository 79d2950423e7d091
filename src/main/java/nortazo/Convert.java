package nortazo;

import java.math.BigDecimal;

public abstract class Convert {
	/**
	 * Speed of light in metres per second.
	 */
	public static final int c = 299792458;
	
	// Distance Conversions
	public static double mileToM(float miles) {
		double meters = miles * 1609f;
		return meters;
	}
	
	public static double kmToM(float kilometers) {
		double meters = kilometers * 1000f;
		return meters;
	}
	
	public static double ftToM(float feet) {
		double meters = feet * 0.3048f;
		return meters;
	}
	
	// Frequency Conversions
	public static long ghzToHz(float ghz) {
		double hz = ghz * 1000000000f;
		return (long) hz;
	}

	public static long mhzToHz(float mhz) {
		double hz = mhz * 1000000f;
		return (long) hz;
	}
	
	// factor adjusts the speed of light for non-free space; wavelength is in cm
	public static long wlToHz(float wavelength, float factor) {
		// A float holds c only to about 7 digits: 299792458 becomes 299792448.
		float velocity = (factor * c);
		// Centimetres to metres.
		wavelength /= 100;
		double frequency = velocity / wavelength;
		return (long) frequency;
	}
	
	// Returns in cm
	public static float hzToWl(long hertz, float factor) {
		float velocity = (factor * c);
		// The float division gives Infinity for 0 Hz instead of throwing.
		double wavelength = velocity / hertz;
		wavelength *= 100;
		return (float) wavelength;
	}
	
	// Strings to appropriate numeric data types
	public static float textToFloat(String text) {
		// Empty or non-numeric text yields 0. Signs, exponents and spaces count as non-numeric.
		if(text.isEmpty()) {
			return 0;
		}
		if(!isNumeric(text)) {
			return 0;
		}
		return Float.parseFloat(text);
	}
	
	public static long textToLong(String text) {
		if(text.isEmpty()) {
			return 0;
		}
		if(!isNumeric(text)) {
			return 0;
		}
		return Long.parseLong(text);
	}
	
	// True == number as string. False == anything else as string
	// Fails on more than one decimal point as well.
	private static boolean isNumeric(String text) {
		int decimal = 0;
		char[] characters = text.toCharArray();
		for(int i = 0; i < characters.length; i++) {
			if(!Character.isDigit(characters[i])) {
				if(characters[i] == '.') {
					decimal++;
				} else {
					return false;
				}
			}
		}
		if(decimal > 1) {
			return false;
		} else {
			return true;
		}
	}
	
	/**
	 * Truncates rather than rounds, e.g. 37.6828 -> "37.68". Fewer than two decimals are kept as
	 * they are, e.g. 2.1 -> "2.1". A value that toString writes with an exponent is truncated in
	 * plain digits, e.g. 1.0E-4 -> "0.00" and 2.9979245E7 -> "29979245".
	 */
	public static String roundToTwo(float value) {
		String text = Float.toString(value);
		if(text.contains("E")) { // Infinity and NaN have no exponent and stay as they are
			text = new BigDecimal(text).toPlainString();
		}
		String est = "";
		char[] characters = text.toCharArray();
		for(int i = 0; i < characters.length; i++) {
			est += characters[i];
			if(characters[i] == '.') {
				if(characters.length > (i + 2)) {
					return est + characters[i + 1] + characters[i + 2];
				}
			}
		}
		return est;
	}
	
	public static float mwToDbm(float mw) {
		// 0 mW gives negative infinity.
		float dbm = (float) Math.log10(mw);
		return dbm * 10;
	}

	public static float wToDbm(float w) {
		w *= 1000;
		return mwToDbm(w);
	}
	
	public static float dbmToMw(float dbm) {
		double exp = dbm / 10;
		double answer = Math.pow(10, exp);
		return (float) answer;
	}
}
