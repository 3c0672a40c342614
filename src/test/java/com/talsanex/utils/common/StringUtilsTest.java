/*
 * Pins the helpers that treat decimal strings as numbers for prices: sign checks, addition,
 * subtraction, numeric comparison, truncation to whole numbers and formatted division. It also
 * covers phone and digit checks and reading query parameters from a scanned URL.
 */
package com.talsanex.utils.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.Test;

/** Price strings decide "面议"/standard/normal prices and amounts to pay. */
public class StringUtilsTest {

	@Test
	public void signChecksOnPriceStrings() {
		// a negative price means "to be discussed"
		assertTrue(StringUtils.isNegativeNum("-1"));
		assertTrue(StringUtils.isNegativeNum("-0.50"));
		assertFalse(StringUtils.isNegativeNum("0"));
		assertFalse(StringUtils.isNegativeNum("12.5"));
		assertTrue(StringUtils.isZero("0"));
		assertTrue(StringUtils.isZero("0.00"));
		assertFalse(StringUtils.isZero("0.01"));
		assertTrue(StringUtils.isPositiveNum("5"));
		assertFalse(StringUtils.isPositiveNum("0"));
		assertFalse(StringUtils.isPositiveNum("-5"));
		// Text that is not a number, null included, is expected to be neither negative, zero nor
		// positive.
		for (String notNum : new String[] { null, "", "面议", "1.2.3" }) {
			assertFalse(StringUtils.isNegativeNum(notNum));
			assertFalse(StringUtils.isZero(notNum));
			assertFalse(StringUtils.isPositiveNum(notNum));
		}
	}

	@Test
	public void moneyArithmetic() {
		assertEquals("40.5", StringUtils.add("30.5", "10"));
		// An empty operand counts as zero: 30 plus "" gives "30".
		assertEquals("30", StringUtils.add("30", ""));
		// The scale of the result follows the operands: 50.00 minus 10 keeps two places and gives
		// 40.00.
		assertEquals("40.00", StringUtils.subtract("50.00", "10"));
		assertEquals("-20", StringUtils.subtract("10", "30"));
		// numeric, not lexicographic
		assertTrue(StringUtils.compareNum("9", "10") < 0);
		assertTrue(StringUtils.compareNum("-1", "0") < 0);
		// Equal in value whatever the scale.
		assertEquals(0, StringUtils.compareNum("0.00", "0"));
		assertTrue(StringUtils.compareNum("12", "0") > 0);
	}

	@Test
	public void roundingAndFormatting() {
		assertEquals("10", StringUtils.getIntString("10.00"));
		// Truncates rather than rounds, so 10.9 gives 10; text that is not a number comes back
		// unchanged.
		assertEquals("10", StringUtils.getIntString("10.9"));
		assertEquals("abc", StringUtils.getIntString("abc"));
		assertEquals("5", StringUtils.quzhengAbs("-5.00"));
		// Truncates and drops the sign: -5.8 gives 5.
		assertEquals("5", StringUtils.quzhengAbs("-5.8"));
		// Keeps two places: 5242880 / 1048576 gives 5.00, and 1572864 / 1048576 gives 1.50.
		assertEquals("5.00", StringUtils.divide(5242880, 1048576));
		assertEquals("1.50", StringUtils.divide(1572864, 1048576));
	}

	@Test
	public void phoneAndDigitChecks() {
		// Eleven digits pass, while ten digits, a leading 2, and null fail.
		assertTrue(StringUtils.isPhone("13812345678"));
		assertFalse(StringUtils.isPhone("1381234567"));
		assertFalse(StringUtils.isPhone("23812345678"));
		assertFalse(StringUtils.isPhone(null));
		assertTrue(StringUtils.isNumber("0123456789"));
		assertFalse(StringUtils.isNumber("12a3"));
		// Only plain digits pass: a sign, a letter or an empty string fails.
		assertFalse(StringUtils.isNumber("-1"));
		assertFalse(StringUtils.isNumber(""));
	}

	@Test
	public void parseParamsOfScannedInviteUrl() {
		Map<String, String> params = StringUtils.parseParams("http://host/x?inviteCode=AB12&y=1");
		assertEquals("AB12", params.get("inviteCode"));
		assertEquals("1", params.get("y"));
		// Values are URL-decoded, and the part after # is dropped, so the value is "a b".
		assertEquals("a b", StringUtils.parseParams("http://h/p?inviteCode=a%20b#top").get("inviteCode"));
		// A URL without a query, text that is not a URL, and null all give null rather than an
		// empty map.
		assertNull(StringUtils.parseParams("http://host/x"));
		assertNull(StringUtils.parseParams("not a url"));
		assertNull(StringUtils.parseParams(null));
	}
}
