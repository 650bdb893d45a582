/*
 * Validates an identity-card number given as a string and returns the outcome as a decoded message
 * string, not a boolean. isValidIdCard drives the flow: it rejects lengths other than 15 or 18,
 * widens a 15-character number by inserting a decoded string after its first six characters, then
 * applies isSeventeenDigits, the pattern in isValidBirthDate, calendar range checks, the
 * two-character lookup in provinceCodes and a weighted checksum. Every pattern, table key, weight
 * and message comes from StringDecoder.decode or StringDecryptor.decryptString, and nothing is
 * kept between calls because each method rebuilds what it needs.
 */
package app.idcard.util;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecryptor;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Every member is static and the class declares no fields, so calls share no state.
 */
public class IdCardValidator {

	/**
	 * 
	 * 方法说明:验证拼接后的出生日期字符串格式是否合法
	 */
	public static boolean isValidBirthDate(String s) {
		// The pattern is compiled again on each call, and matches() requires the whole string to
		// fit it, not just a prefix.
		Pattern p = Pattern.compile(StringDecoder.decode(new byte[]{}, 57));
		Matcher m = p.matcher(s);
		if (m.matches()) {
			return true;
		}
		return false;

	}

	/**
	 * 
	 * 方法说明:验证身份证号前17位的格式
	 */
	public static boolean isSeventeenDigits(String s) {
		// The same whole-string rule applies here; isValidIdCard runs this check on the normalized
		// body before any substring or parseInt touches it.
		Pattern p = Pattern.compile(StringDecryptor.decryptString(new byte[]{}, 82));
		Matcher m = p.matcher(s);
		if (m.matches()) {
			return true;
		}
		return false;

	}

	/**
	 * 
	 * 方法说明:构建按身份证号前两位查询的哈希表
	 */
	public static Hashtable provinceCodes() {
		// The table is built fresh on every call, so each lookup from isValidIdCard decodes all
		// entries again. A later put with an equal key would replace the earlier value. The caller
		// only tests whether a key is present and never reads the values.
		Hashtable provinceCodes = new Hashtable();
		provinceCodes.put(StringDecoder.decode(new byte[]{}, 245), StringDecryptor.decryptString(new byte[]{}, 133));
		provinceCodes.put(StringDecoder.decode(new byte[]{}, 105), StringDecoder.decode(new byte[]{}, 128));
		provinceCodes.put(StringDecryptor.decryptString(new byte[]{}, 230), StringDecoder.decode(new byte[]{}, 161));
		provinceCodes.put(StringDecoder.decode(new byte[]{}, 39), StringDecryptor.decryptString(new byte[]{}, 0));
		provinceCodes.put(StringDecoder.decode(new byte[]{}, 26), StringDecryptor.decryptString(new byte[]{}, 143));
		provinceCodes.put(StringDecoder.decode(new byte[]{}, 13), StringDecryptor.decryptString(new byte[]{}, 126));
		provinceCodes.put(StringDecryptor.decryptString(new byte[]{}, 184), StringDecryptor.decryptString(new byte[]{}, 178));
		provinceCodes.put(StringDecryptor.decryptString(new byte[]{}, 48), StringDecoder.decode(new byte[]{}, 25));
		provinceCodes.put(StringDecryptor.decryptString(new byte[]{}, 244), StringDecryptor.decryptString(new byte[]{}, 94));
		provinceCodes.put(StringDecryptor.decryptString(new byte[]{}, 41), StringDecryptor.decryptString(new byte[]{}, 216));
		provinceCodes.put(StringDecryptor.decryptString(new byte[]{}, 135), StringDecoder.decode(new byte[]{}, 154));
		provinceCodes.put(StringDecoder.decode(new byte[]{}, 133), StringDecoder.decode(new byte[]{}, 161));
		provinceCodes.put(StringDecryptor.decryptString(new byte[]{}, 195), StringDecryptor.decryptString(new byte[]{}, 210));
		provinceCodes.put(StringDecoder.decode(new byte[]{}, 56), StringDecryptor.decryptString(new byte[]{}, 74));
		provinceCodes.put(StringDecryptor.decryptString(new byte[]{}, 150), StringDecryptor.decryptString(new byte[]{}, 96));
		provinceCodes.put(StringDecoder.decode(new byte[]{}, 38), StringDecryptor.decryptString(new byte[]{}, 136));
		provinceCodes.put(StringDecoder.decode(new byte[]{}, 148), StringDecryptor.decryptString(new byte[]{}, 21));
		provinceCodes.put(StringDecryptor.decryptString(new byte[]{}, 105), StringDecoder.decode(new byte[]{}, 232));
		provinceCodes.put(StringDecoder.decode(new byte[]{}, 102), StringDecryptor.decryptString(new byte[]{}, 121));
		provinceCodes.put(StringDecryptor.decryptString(new byte[]{}, 16), StringDecryptor.decryptString(new byte[]{}, 114));
		provinceCodes.put(StringDecryptor.decryptString(new byte[]{}, 69), StringDecryptor.decryptString(new byte[]{}, 157));
		provinceCodes.put(StringDecryptor.decryptString(new byte[]{}, 243), StringDecoder.decode(new byte[]{}, 60));
		provinceCodes.put(StringDecoder.decode(new byte[]{}, 165), StringDecoder.decode(new byte[]{}, 89));
		provinceCodes.put(StringDecryptor.decryptString(new byte[]{}, 37), StringDecryptor.decryptString(new byte[]{}, 173));
		provinceCodes.put(StringDecoder.decode(new byte[]{}, 74), StringDecryptor.decryptString(new byte[]{}, 185));
		provinceCodes.put(StringDecoder.decode(new byte[]{}, 35), StringDecoder.decode(new byte[]{}, 7));
		provinceCodes.put(StringDecryptor.decryptString(new byte[]{}, 254), StringDecryptor.decryptString(new byte[]{}, 226));
		provinceCodes.put(StringDecryptor.decryptString(new byte[]{}, 209), StringDecoder.decode(new byte[]{}, 39));
		provinceCodes.put(StringDecoder.decode(new byte[]{}, 20), StringDecoder.decode(new byte[]{}, 149));
		provinceCodes.put(StringDecoder.decode(new byte[]{}, 210), StringDecoder.decode(new byte[]{}, 37));
		provinceCodes.put(StringDecoder.decode(new byte[]{}, 167), StringDecryptor.decryptString(new byte[]{}, 20));
		provinceCodes.put(StringDecoder.decode(new byte[]{}, 130), StringDecryptor.decryptString(new byte[]{}, 253));
		provinceCodes.put(StringDecoder.decode(new byte[]{}, 29), StringDecryptor.decryptString(new byte[]{}, 111));
		provinceCodes.put(StringDecryptor.decryptString(new byte[]{}, 151), StringDecoder.decode(new byte[]{}, 43));
		provinceCodes.put(StringDecoder.decode(new byte[]{}, 229), StringDecoder.decode(new byte[]{}, 101));
		return provinceCodes;

	}

	/**
	 * 
	 * 方法说明:校验身份证号
	 */
	public static String isValidIdCard(String idCard) {

		// Holds eleven check characters, indexed by the weighted sum modulo 11, so every remainder
		// from 0 to 10 has an entry.
		String[] verifyCodes = { StringDecryptor.decryptString(new byte[]{}, 116), StringDecryptor.decryptString(new byte[]{}, 143), StringDecryptor.decryptString(new byte[]{}, 170), StringDecoder.decode(new byte[]{}, 141), StringDecryptor.decryptString(new byte[]{}, 254), StringDecoder.decode(new byte[]{}, 102), StringDecoder.decode(new byte[]{}, 217), StringDecoder.decode(new byte[]{}, 108), StringDecoder.decode(new byte[]{}, 142), StringDecoder.decode(new byte[]{}, 40), StringDecryptor.decryptString(new byte[]{}, 14) };

		// Holds seventeen weights, one for each character position of the normalized body; each
		// must parse as an integer in the checksum loop.
		String[] powers = { StringDecoder.decode(new byte[]{}, 93), StringDecryptor.decryptString(new byte[]{}, 197), StringDecryptor.decryptString(new byte[]{}, 49), StringDecryptor.decryptString(new byte[]{}, 139), StringDecoder.decode(new byte[]{}, 37), StringDecoder.decode(new byte[]{}, 213), StringDecoder.decode(new byte[]{}, 196), StringDecoder.decode(new byte[]{}, 25), StringDecryptor.decryptString(new byte[]{}, 41), StringDecryptor.decryptString(new byte[]{}, 48), StringDecryptor.decryptString(new byte[]{}, 248), StringDecoder.decode(new byte[]{}, 203), StringDecryptor.decryptString(new byte[]{}, 147), StringDecryptor.decryptString(new byte[]{}, 48), StringDecryptor.decryptString(new byte[]{}, 33), StringDecoder.decode(new byte[]{}, 26), StringDecoder.decode(new byte[]{}, 37) };

		String normalizedId = "";

		try {

			// A null argument throws NullPointerException here, inside the try, so it reaches the
			// catch below.
			if (idCard.length() != 15 && idCard.length() != 18) {
				return StringDecryptor.decryptString(new byte[]{}, 70);
			}
			// For 18 characters the last one is set aside, because it is the check character that
			// gets recomputed and compared at the end. For 15 characters a decoded string is
			// inserted after the six-character prefix, so the later steps work on one widened
			// form.
			if (idCard.length() == 18) {
				normalizedId = idCard.substring(0, 17);
			} else if (idCard.length() == 15) {
				normalizedId = idCard.substring(0, 6) + StringDecryptor.decryptString(new byte[]{}, 241) + idCard.substring(6, 15);
			}

			if (!isSeventeenDigits(normalizedId)) {
				return StringDecoder.decode(new byte[]{}, 153);
			}
			// Fixed offsets into the normalized body: characters 6 to 9 give the year, 10 to 11
			// the month and 12 to 13 the day.
			String year = normalizedId.substring(6, 10);
			String month = normalizedId.substring(10, 12);
			String day = normalizedId.substring(12, 14);
			// The parts are joined with decoded separators only for this pattern check; the parse
			// below joins them with its own separators to suit the format built on the next line.
			if (!isValidBirthDate(year + StringDecryptor.decryptString(new byte[]{}, 91) + month + StringDecryptor.decryptString(new byte[]{}, 175) + day)) {
				return StringDecoder.decode(new byte[]{}, 214);
			}
			GregorianCalendar gc = new GregorianCalendar();
			SimpleDateFormat s = new SimpleDateFormat(StringDecryptor.decryptString(new byte[]{}, 168));
			// Two cases share one message: the current calendar year minus the birth year is above
			// 150, or the parsed date lies after now, which makes the millisecond difference
			// negative. A failed parse throws ParseException into the catch.
			if ((gc.get(Calendar.YEAR) - Integer.parseInt(year)) > 150 || (gc.getTime().getTime() - s.parse(year + StringDecryptor.decryptString(new byte[]{}, 15) + month + StringDecoder.decode(new byte[]{}, 16) + day).getTime()) < 0) {
				return StringDecoder.decode(new byte[]{}, 57);
			} else if (Integer.parseInt(month) > 12 || Integer.parseInt(month) == 0) {
				return StringDecoder.decode(new byte[]{}, 125);
			} else if (Integer.parseInt(day) > 31 || Integer.parseInt(day) == 0) {
				return StringDecoder.decode(new byte[]{}, 33);
			}

			// Only the first two characters are looked up; a null result means the table has no
			// entry for that key.
			if (provinceCodes().get(normalizedId.substring(0, 2)) == null) {
				return StringDecoder.decode(new byte[]{}, 135);
			}

			// Each character is multiplied by its weight from powers and the products are summed;
			// a character that is not a digit would throw NumberFormatException from parseInt.
			int power = 0;
			for (int i = 0; i < 17; i++) {
				power += Integer.parseInt(String.valueOf(normalizedId.charAt(i)))
						* Integer.parseInt(powers[i]);
			}

			// The remainder picks the check character. For example, a sum of 150 gives 150 % 11 =
			// 7, so verifyCodes[7] is appended and the body is 18 characters long again.
			normalizedId += verifyCodes[power % 11];
			// Only 18-character input carries a check character to compare, so 15-character input
			// skips this test. equals is case-sensitive, so the supplied last character must match
			// the table entry exactly.
			if (idCard.length() == 18 && !(normalizedId.equals(idCard))) {
				return StringDecryptor.decryptString(new byte[]{}, 61);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached when no earlier return has fired.
		return StringDecoder.decode(new byte[]{}, 131);

	}

}
