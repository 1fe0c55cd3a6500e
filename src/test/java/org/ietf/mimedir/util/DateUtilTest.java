/*
 * Checks DateUtil's ISO 8601 and RFC 1123 parsing and printing, zone offsets, and its day and
 * field helpers. The helper instant reduces a parsed string to epoch milliseconds, so strings
 * written in different zones can be compared. The helper utc builds a UTC calendar with the unset
 * fields zeroed. RFC 1123 output is checked against a SimpleDateFormat that uses the same pattern.
 */
package org.ietf.mimedir.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.Test;

public class DateUtilTest
{
	static long instant(String dateTime) throws ParseException
	{
		return DateUtil.parseDateTimeISO8601(dateTime).getTimeInMillis();
	}

	static Calendar utc(int year, int month, int day, int hour, int minute) throws ParseException
	{
		Calendar cal = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
		// Clearing drops the current seconds and milliseconds, which set does not overwrite, so
		// equal arguments give equal instants.
		cal.clear();
		cal.set(year, month, day, hour, minute);
		return cal;
	}

	@Test
	public void parsesEachPrecisionAndPrintsItBackCompact() throws ParseException
	{
		// Each string must print back exactly, so the compact form keeps only the fields given,
		// from the year alone up to milliseconds with Z.
		String[] dateTimes = {"2004", "2004-03", "2004-03-05", "2004-03-05T10", "2004-03-05T10:20", "2004-03-05T10:20:30", "2004-03-05T10:20:30.500Z"};
		for (int i = 0; i < dateTimes.length; i++)
			assertEquals(dateTimes[i], DateUtil.printDateTimeISO8601(DateUtil.parseDateTimeISO8601(dateTimes[i]), true));
	}

	@Test
	public void appliesZoneOffsetsToTheInstant() throws ParseException
	{
		// A string with no zone must give the same instant as Z. Offsets move the instant, so
		// 10:20:30+04:30 equals 05:50:30, and 23:30-01:00 on 1999-12-31 crosses into 2000.
		assertEquals(instant("2004-03-05T10:20:30"), instant("2004-03-05T10:20:30Z"));
		assertEquals(instant("2004-03-05T09:20:30"), instant("2004-03-05T10:20:30+01:00"));
		assertEquals(instant("2000-01-01T00:30:00"), instant("1999-12-31T23:30:00-01:00"));
		assertEquals(instant("2004-03-05T05:50:30"), instant("2004-03-05T10:20:30+04:30"));
		assertEquals(instant("2004-03-05T09:20:30"), instant("2004-03-05T10:20:30+01"));
		Calendar cal = new GregorianCalendar(TimeZone.getTimeZone("GMT+01:00"));
		cal.clear();
		cal.set(2004, Calendar.MARCH, 5, 10, 20, 30);
		// The non-compact form adds milliseconds and the offset, written +01 when its minutes are
		// zero. It must parse back to the same instant.
		String printed = DateUtil.printDateTimeISO8601(cal, false);
		assertEquals("2004-03-05T10:20:30.000+01", printed);
		assertEquals(cal.getTimeInMillis(), instant(printed));
	}

	@Test
	public void rejectsMalformedStrings()
	{
		String[] bad = {"2004-03-05T10:20Z", "2004-0x-05", "2004-03-05T10:20:30+01:", "2004-03T05"};
		for (int i = 0; i < bad.length; i++)
		{
			try
			{
				DateUtil.parseDateTimeISO8601(bad[i]);
				fail(bad[i]);
			}
			catch (ParseException pe)
			{
			}
		}
	}

	@Test
	public void printsZonesAndRFC1123() throws ParseException
	{
		assertEquals("Z", DateUtil.printTimeZoneISO8601(0));
		// Offsets are in milliseconds: 19800000 is 5.5 hours and prints as +05:30, and -3600000 is
		// minus one hour and prints as -01 without minutes.
		assertEquals("+05:30", DateUtil.printTimeZoneISO8601(19800000));
		assertEquals("-01", DateUtil.printTimeZoneISO8601(-3600000));
		Calendar cal = utc(2004, Calendar.MARCH, 5, 12, 0);
		String printed = DateUtil.printDateTimeRFC1123(cal);
		assertTrue(printed, printed.startsWith("Fri, 05 Mar 2004 "));
		assertEquals(cal.getTime(), new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.US).parse(printed));
	}

	@Test
	public void printsRFC1123FromSeveralThreads() throws Exception
	{
		final String[] wrong = new String[1];
		Thread[] threads = new Thread[4];
		for (int t = 0; t < threads.length; t++)
		{
			final int year = 2000 + t;
			threads[t] = new Thread()
			{
				public void run()
				{
					// Each thread makes its own reference formatter, because SimpleDateFormat
					// instances are not safe to share between threads.
					SimpleDateFormat own = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.US);
					try
					{
						for (int i = 0; i < 2000; i++)
						{
							// The day stays within 1 to 28, so every month gives a valid date. Any
							// mismatch or runtime exception is stored in the shared slot.
							Calendar cal = new GregorianCalendar(year, i % 12, 1 + i % 28, i % 24, i % 60);
							String printed = DateUtil.printDateTimeRFC1123(cal);
							if (!printed.equals(own.format(cal.getTime()))) wrong[0] = printed;
						}
					}
					catch (RuntimeException re)
					{
						wrong[0] = re.toString();
					}
				}
			};
			threads[t].start();
		}
		// Joining every thread before the assertion makes their writes to wrong visible here.
		for (int t = 0; t < threads.length; t++) threads[t].join();
		assertEquals(null, wrong[0]);
	}

	@Test
	public void dayHelpersAndFields() throws ParseException
	{
		Calendar newYear = utc(2005, Calendar.JANUARY, 1, 15, 40);
		// The day helpers must return midnight of the neighbouring day, dropping the 15:40 time
		// and crossing year ends.
		assertEquals(utc(2004, Calendar.DECEMBER, 31, 0, 0).getTime(), DateUtil.getPreviousDay(newYear).getTime());
		assertEquals(utc(2005, Calendar.JANUARY, 1, 0, 0).getTime(), DateUtil.getNextDay(utc(2004, Calendar.DECEMBER, 31, 23, 0)).getTime());
		assertTrue(DateUtil.isMidnight(utc(2005, Calendar.JANUARY, 1, 0, 0)));
		assertFalse(DateUtil.isMidnight(newYear));
		assertTrue(DateUtil.isTimeField(Calendar.HOUR_OF_DAY));
		assertFalse(DateUtil.isTimeField(Calendar.MONTH));
		// The wall-clock time 15:40 is kept in GMT+01:00, so the instant is one hour earlier.
		Calendar moved = DateUtil.getSameTimeInOtherZone(newYear, TimeZone.getTimeZone("GMT+01:00"), Locale.US);
		assertEquals(15, moved.get(Calendar.HOUR_OF_DAY));
		assertEquals(newYear.getTimeInMillis() - 3600000, moved.getTimeInMillis());
	}
}
