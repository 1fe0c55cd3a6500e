/*
 * Converts between ISO 8601 date-time text and Calendar objects, prints zone offsets and RFC 1123
 * dates, and builds calendars cut down to a year, month or day. The parser fills a cleared UTC
 * calendar field by field, returning early wherever the text ends, and shifts the fields by any
 * zone offset so they hold UTC. The ISO printer writes the same fields in the same order; in
 * compact mode it stops at the first unset field, and its zone suffix uses the '+hh' or '+hh:mm'
 * forms the parser accepts. The year, month and day helpers work on a clone, so the caller's
 * calendar is left unchanged.
 */
package org.ietf.mimedir.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.TimeZone;

/**
 * Holds only static members; being abstract it cannot be instantiated directly.
 */
public abstract class DateUtil
{
	protected final static TimeZone TIME_ZONE_UTC = TimeZone.getTimeZone("UTC");

	/**
	 * Locale.US keeps day and month names in English whatever the default locale is.
	 */
	protected final static DateFormat DATE_FORMAT_1123 = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.US);

	/**
	 * Returns a calendar with only the fields present in the text set, so "2004-03" sets just YEAR
	 * and MONTH; an empty string gives a calendar with no fields set. A delimiter where a number
	 * is expected, as in "2004--03", makes parseInt fail, and that failure is rethrown below as a
	 * ParseException.
	 */
	public final static Calendar parseDateTimeISO8601(String dateTime) throws ParseException
	{
		if (dateTime==null) return null;
		Calendar ret = new GregorianCalendar(TIME_ZONE_UTC);
		ret.clear();
		// Passing true returns the delimiters as tokens, so the separators between numbers can be
		// checked one by one.
		StringTokenizer toks = new StringTokenizer(dateTime,"-T:.+Z",true);
		try
		{
			int tzHour, tzMin;
			if (!toks.hasMoreTokens()) return ret;
			ret.set(Calendar.YEAR,Integer.parseInt(toks.nextToken()));
			if (!parseDateTimeISO8601CheckToken(toks,"-","Month",dateTime)) return ret;
			if (!toks.hasMoreTokens()) return ret;
			// Calendar months count from 0, so "03" is stored as 2.
			ret.set(Calendar.MONTH,Integer.parseInt(toks.nextToken())-1);
			if (!parseDateTimeISO8601CheckToken(toks,"-","Day",dateTime)) return ret;
			if (!toks.hasMoreTokens()) return ret;
			ret.set(Calendar.DAY_OF_MONTH,Integer.parseInt(toks.nextToken()));
			if (!parseDateTimeISO8601CheckToken(toks,"T","Hour",dateTime)) return ret;
			if (!toks.hasMoreTokens()) return ret;
			ret.set(Calendar.HOUR_OF_DAY,Integer.parseInt(toks.nextToken()));
			if (!parseDateTimeISO8601CheckToken(toks,":","Minutes",dateTime)) return ret;
			if (!toks.hasMoreTokens()) return ret;
			ret.set(Calendar.MINUTE,Integer.parseInt(toks.nextToken()));
			if (!toks.hasMoreTokens()) return ret;
			String token = toks.nextToken();
			if (!token.equals(":")) throw new ParseException("Invalid ISO 8601 Date String: No seconds specified: " + dateTime, -1);
			// a trailing ':' without seconds falls through to the time zone check and is rejected there
			if (toks.hasMoreTokens())
			{
				ret.set(Calendar.SECOND,Integer.parseInt(toks.nextToken()));
				if (!toks.hasMoreTokens()) return ret;
				token = toks.nextToken();
				// Any other token after the seconds goes on to the time zone check below.
				if (token.equals("."))
				{
					if (!toks.hasMoreTokens()) throw new ParseException("Invalid ISO 8601 Date String: Missing fraction of seconds: " + dateTime, -1);
					token = toks.nextToken();
					while (token.length()<3) token += "0";
					token = token.substring(0,3);
					ret.set(Calendar.MILLISECOND,Integer.parseInt(token));
					if (!toks.hasMoreTokens()) return ret;
					token = toks.nextToken();
				}
			}
			if (!token.equals("Z") && !token.equals("+") && !token.equals("-"))
				throw new ParseException("Invalid ISO 8601 Date String: Expected 'Z', '+' or '-' at TimeZone: " + dateTime, -1);
			if (token.equals("Z")) return ret;
			boolean plus = token.equals("+");
			if (!toks.hasMoreTokens()) throw new ParseException("Invalid ISO 8601 Date String: Missing Time Zone hour field: " + dateTime, -1);
			tzHour = Integer.parseInt(toks.nextToken());
			tzMin = 0;
			// The zone minutes may be left out, as in the "+01" that printTimeZoneISO8601 prints;
			// a ':' must be followed by them, so "+01:" is rejected.
			if (parseDateTimeISO8601CheckToken(toks,":","Timezone Minutes",dateTime))
			{
				if (!toks.hasMoreTokens()) throw new ParseException("Invalid ISO 8601 Date String: Missing Time Zone minute field: " + dateTime, -1);
				tzMin = Integer.parseInt(toks.nextToken());
			}
			// The fields hold local time; taking the offset off gives UTC.
			if (plus)
			{
				// Example: "2004-03-15T10:20:30+01:30" sets 10:20:30, then subtracts 1 hour and 30
				// minutes to give 08:50:30 UTC; add() carries across day boundaries.
				ret.add(Calendar.HOUR,-tzHour);
				ret.add(Calendar.MINUTE,-tzMin);
			}
			else
			{
				ret.add(Calendar.HOUR,tzHour);
				ret.add(Calendar.MINUTE,tzMin);
			}
			return ret;

		}
		catch (NumberFormatException nfe)
		{
			throw new ParseException("Invalid ISO 8601 Date String: " + nfe.getClass().getName() + ": " + nfe.getMessage() + ": " + dateTime, -1);
		}
	}

	/**
	 * Consumes one token: returns false when the input is used up, true when the token is the
	 * expected separator, and throws when it is anything else.
	 */
	protected final static boolean parseDateTimeISO8601CheckToken(StringTokenizer toks, String separator, String description, String dateTime) throws ParseException
	{
		String token;
		if (!toks.hasMoreTokens()) return false;
		try
		{
			token = toks.nextToken();
		}
		catch (NoSuchElementException nsee)
		{
			return false;
		}
		if (!token.equals(separator)) throw new ParseException("Invalid ISO 8601 Date String: Missing " + description + ": " + dateTime, -1);
		return true;
	}

	/**
	 * Pads one-digit values to two digits, keeping the sign: 5 gives "05", -5 gives "-05", while
	 * 12 and 123 are returned unchanged.
	 */
	protected final static String printDateTimeISO8601TwoDigit(int n)
	{
		if (n<=-10 || n>= 10) return String.valueOf(n);
		StringBuffer ret = new StringBuffer();
		if (n<0) ret.append('-');
		ret.append('0');
		ret.append(Math.abs(n));
		return ret.toString();
	}

	/**
	 * Example: 5400000 ms gives hour 1 and minute 30, printed as "+01:30"; -18000000 ms gives
	 * "-05" with no minutes. Seconds within the offset are dropped.
	 */
	public final static String printTimeZoneISO8601(int tzOffsetMilliSeconds)
	{
		if (tzOffsetMilliSeconds==0) return "Z";
		StringBuffer ret = new StringBuffer();
		int posGMTOffset = Math.abs(tzOffsetMilliSeconds);
		int tzHour = posGMTOffset / 3600000;
		int tzMin = (posGMTOffset - tzHour * 3600000) / 60000;
		if (tzOffsetMilliSeconds >= 0)
			ret.append('+');
		else
			ret.append('-');
		ret.append(printDateTimeISO8601TwoDigit(tzHour));
		if (tzMin == 0) return ret.toString();
		ret.append(':');
		ret.append(printDateTimeISO8601TwoDigit(tzMin));
		return ret.toString();
	}

	public final static String printTimeZoneISO8601(TimeZone timeZone, long date)
	{
		if (timeZone==null) return null;
		// getOffset(date) includes daylight saving in effect at that instant, so one zone can
		// print different offsets on different dates.
		return printTimeZoneISO8601(timeZone.getOffset(date));
	}

	public final static String printTimeZoneISO8601(TimeZone timeZone, Date onDate)
	{
		// A null date means the offset in effect now.
		return printTimeZoneISO8601(timeZone, (onDate!=null)?onDate.getTime():System.currentTimeMillis());
	}

	public final static String printDateTimeISO8601(Calendar dateTime, boolean moreCompact)
	{
		if (dateTime==null) return null;
		// The clone keeps setLenient and the field computation done by get() from changing the
		// caller's calendar.
		dateTime = clone(dateTime);
		dateTime.setLenient(true);
		// These flags are read before any get() call, since get() computes and fills every field.
		boolean dateYear		= dateTime.isSet(Calendar.YEAR);
		boolean dateMonth		= dateTime.isSet(Calendar.MONTH);
		boolean dateDay			= dateTime.isSet(Calendar.DAY_OF_MONTH);
		boolean timeHour		= dateTime.isSet(Calendar.HOUR_OF_DAY);
		boolean timeMinutes		= dateTime.isSet(Calendar.MINUTE);
		boolean timeSeconds		= dateTime.isSet(Calendar.SECOND);
		boolean timeMillis		= dateTime.isSet(Calendar.MILLISECOND);
		StringBuffer ret = new StringBuffer();
		// In compact mode an unset year yields the empty string.
		if (moreCompact && !dateYear) return ret.toString();
		ret.append(dateTime.get(Calendar.YEAR));
		if (moreCompact && !dateMonth) return ret.toString();
		ret.append("-"); ret.append(printDateTimeISO8601TwoDigit(dateTime.get(Calendar.MONTH)+1));
		if (moreCompact && !dateDay) return ret.toString();
		ret.append("-"); ret.append(printDateTimeISO8601TwoDigit(dateTime.get(Calendar.DAY_OF_MONTH)));
		// A midnight time is left out in compact mode, so a whole day prints as just "yyyy-MM-dd".
		if (moreCompact && isMidnight(dateTime)) return ret.toString();
		if (moreCompact && !timeHour) return ret.toString();
		ret.append("T"); ret.append(printDateTimeISO8601TwoDigit(dateTime.get(Calendar.HOUR_OF_DAY)));
		if (moreCompact && !timeMinutes) return ret.toString();
		ret.append(":"); ret.append(printDateTimeISO8601TwoDigit(dateTime.get(Calendar.MINUTE)));
		if (moreCompact && !timeSeconds) return ret.toString();
		ret.append(":"); ret.append(printDateTimeISO8601TwoDigit(dateTime.get(Calendar.SECOND)));
		if (moreCompact && !timeMillis) return ret.toString();
		// Milliseconds below 100 get an extra '0' before the two-digit form: 5 gives "005", 45
		// gives "045".
		ret.append("."); if (dateTime.get(Calendar.MILLISECOND)<100) ret.append('0');
		ret.append(printDateTimeISO8601TwoDigit(dateTime.get(Calendar.MILLISECOND)));
		// The zone suffix is only reached in full form, and uses the calendar's own zone plus DST
		// offset.
		ret.append(printTimeZoneISO8601(dateTime.get(Calendar.ZONE_OFFSET) + dateTime.get(Calendar.DST_OFFSET)));
		return ret.toString();
	}

	public final static String printDateTimeRFC1123(Calendar dateTime)
	{
		if (dateTime==null) return null;
		// Only the instant is passed, so the zone printed is the formatter's, not the calendar's.
		// A copy formats it, as the shared formatter is not safe for several threads at once.
		return ((DateFormat)DATE_FORMAT_1123.clone()).format(dateTime.getTime());
	}

	protected final static Calendar clone(Calendar dateTime)
	{
		if (dateTime==null) return null;
		return (Calendar)dateTime.clone();
	}

	public final static boolean isMidnight(Calendar dateTime)
	{
		dateTime = clone(dateTime);
		dateTime.setLenient(true);
		int hour = dateTime.get(Calendar.HOUR_OF_DAY);
		// Hour 24 is also accepted, as the calendar is lenient.
		if (hour!=0 && hour!=24) return false;
		if (dateTime.get(Calendar.MINUTE)!=0) return false;
		if (dateTime.get(Calendar.SECOND)!=0) return false;
		if (dateTime.get(Calendar.MILLISECOND)!=0) return false;
		return true;
	}

	/**
	 * Same instant as the Date, with fields read in UTC; getDefaultCalendar below reads them in
	 * the JVM default zone.
	 */
	public final static Calendar getUTCCalendar(Date dateTime)
	{
		if (dateTime == null) return null;
		Calendar ret = new GregorianCalendar(TIME_ZONE_UTC);
		ret.setTime(dateTime);
		return ret;
	}

	public final static Calendar getDefaultCalendar(Date dateTime)
	{
		if (dateTime == null) return null;
		Calendar ret = new GregorianCalendar();
		ret.setTime(dateTime);
		return ret;
	}

	/**
	 * Clearing the clone leaves only the year set, which reads as midnight on 1 January in the
	 * calendar's own zone.
	 */
	public final static Calendar getYear(Calendar cal)
	{
		Calendar ret = clone(cal);
		ret.clear();
		ret.set(Calendar.YEAR, cal.get(Calendar.YEAR));
		return ret;
	}

	public final static Calendar getMonth(Calendar cal)
	{
		Calendar ret = getYear(cal);
		ret.set(Calendar.MONTH, cal.get(Calendar.MONTH));
		return ret;
	}

	public final static Calendar getDay(Calendar cal)
	{
		Calendar ret = getMonth(cal);
		ret.set(Calendar.DATE, cal.get(Calendar.DATE));
		return ret;
	}

	public final static Calendar getToday()
	{
		// Midnight at the start of the current day in the default zone.
		return getDay(Calendar.getInstance());
	}

	public final static Calendar getPreviousDay(Calendar cal)
	{
		Calendar ret = getDay(cal);
		// add() carries across month and year ends, so the day before 1 January is 31 December of
		// the year before.
		ret.add(Calendar.DAY_OF_YEAR, -1);
		return ret;
	}

	public final static Calendar getYesterday()
	{
		return getPreviousDay(Calendar.getInstance());
	}

	public final static Calendar getNextDay(Calendar cal)
	{
		Calendar ret = getDay(cal);
		ret.add(Calendar.DAY_OF_YEAR, 1);
		return ret;
	}

	public final static Calendar getTomorrow()
	{
		return getNextDay(Calendar.getInstance());
	}

	/**
	 * Returns false only for the eight date fields listed, DATE being the same constant as
	 * DAY_OF_MONTH; every other field, including ERA and ZONE_OFFSET, counts as a time field.
	 */
	public final static boolean isTimeField(int calendarField)
	{
		switch (calendarField)
		{
			case Calendar.YEAR:
			case Calendar.DATE:
			case Calendar.DAY_OF_WEEK:
			case Calendar.MONTH:
			case Calendar.DAY_OF_WEEK_IN_MONTH:
			case Calendar.DAY_OF_YEAR:
			case Calendar.WEEK_OF_MONTH:
			case Calendar.WEEK_OF_YEAR:
				return false;
			default:
				return true;
		}
	}

	/**
	 * Copies the wall-clock fields rather than the instant: 10:00 read from oldCal becomes 10:00
	 * in newZone, a different moment when the offsets differ. A null zone means the default zone,
	 * and the locale is used only together with a zone.
	 */
	public final static Calendar getSameTimeInOtherZone(Calendar oldCal, TimeZone newZone, Locale aLocale)
	{
		if (oldCal == null) return null;

		Calendar newCal;

		if (newZone != null)
		{
			if (aLocale != null)
			{
				newCal = Calendar.getInstance(newZone, aLocale);
			}
			else
			{
				newCal = Calendar.getInstance(newZone);
			}
		}
		else
		{
			newCal = Calendar.getInstance();
		}

		// Clearing first leaves no fields from the current time in place; seconds and milliseconds
		// are then copied explicitly.
		newCal.clear();
		newCal.set(Calendar.YEAR, oldCal.get(Calendar.YEAR));
		newCal.set(Calendar.MONTH, oldCal.get(Calendar.MONTH));
		newCal.set(Calendar.DATE, oldCal.get(Calendar.DATE));

		newCal.set(Calendar.HOUR_OF_DAY, oldCal.get(Calendar.HOUR_OF_DAY));
		newCal.set(Calendar.MINUTE, oldCal.get(Calendar.MINUTE));
		newCal.set(Calendar.SECOND, oldCal.get(Calendar.SECOND));

		newCal.set(Calendar.MILLISECOND, oldCal.get(Calendar.MILLISECOND));

		return newCal;
	}

}
