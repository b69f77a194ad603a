package com.ibm.jinwoo.thread;

/**
 * Helpers shared by the javacore readers.
 */
public class FileTask {
	/**
	 * Parses a "0x"-prefixed hex string into a long. An 18 character value
	 * whose first digit is 8 or higher is read as a negative two's complement number.
	 * @param ad, the hex encoded form
	 * @return the decoded value, or -1 for an invalid leading digit
	 * @throws java.lang.NumberFormatException if ad is null
	 */
	public static long jinwooDecode (String ad) throws java.lang.NumberFormatException {

		if(ad == null) {
			throw (new NumberFormatException ());
		}

		// The first two characters are always skipped as the "0x" prefix, without being checked.
		int max = ad.length ();
		byte b = 0;
		byte digit = 0;
		long result=0;
		int i = 2;
		//64-bit value with the sign bit set

		if (max == 18) {		
			// Length 18 means 16 hex digits, a full 64-bit value.
			int firstDigit = Character.digit(ad.charAt(2),16);
			if (firstDigit == -1) return -1;
			if (firstDigit >= 8) {
				while(i < max) {
	
					i++;
					digit = (byte) Character.digit (ad.charAt (i-1), 16);
					b = digit;
					// OR-ing 0xF0 and then inverting leaves 15 minus the digit in the low nibble
					// with the high nibble clear. Accumulating these, adding 1 and negating
					// decodes two's complement. For example, "0xFFFFFFFFFFFFFFFF" inverts to 0,
					// plus 1 is 1, and the result is -1.
					b |= 0xF0;
	
					//now flip the bits
					b = (byte) ~b;
	
					//and add it to the result
					result <<= 4;
					result += b;
				}
	
				result += 1;
	
				return -1 * result;
			}
		}
		// Example: "0x1A" gives 1*16 + 10 = 26. Any non-hex digit returns -1.
		while (i < max) {
			digit = (byte) Character.digit (ad.charAt (i++), 16);
			if (digit == -1) return -1;
			result <<= 4;
			result += digit;
		}
		return result;
	}//end jinwooDecode
}
