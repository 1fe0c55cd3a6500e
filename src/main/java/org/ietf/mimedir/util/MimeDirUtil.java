package org.ietf.mimedir.util;

import java.lang.reflect.Array;
import java.util.Base64;
import java.util.Calendar;

import org.ietf.mimedir.MimeDir;
import org.ietf.mimedir.vcard.VCard;

public abstract class MimeDirUtil
{
	protected final static String CRLF = "\r\n";

	/**
	 * Prints each content line as NAME;PNAME=v1,v2;...:VALUE and CRLF. With fold, lines longer
	 * than 75 characters are folded (RFC 2425 5.8.1): CRLF and a space before each further 74.
	 */
	public final static String toString(MimeDir mimeDir, boolean fold)
	{
		StringBuffer ret = new StringBuffer();
		MimeDir.ContentLine[] lines = mimeDir.getMDContentLines();
		for (int i = 0; i < lines.length; i++)
		{
			StringBuffer line = new StringBuffer(lines[i].getMDName());
			MimeDir.Parameter[] params = lines[i].getMDParameters();
			for (int j = 0; params != null && j < params.length; j++)
			{
				line.append(';').append(params[j].getMDName()).append('=');
				String[] values = params[j].getMDValues();
				for (int k = 0; k < values.length; k++)
				{
					if (k > 0) line.append(',');
					line.append(values[k]);
				}
			}
			line.append(':').append(lines[i].getMDValue().toString());
			int end = (fold && line.length() > 75) ? 75 : line.length();
			ret.append(line.substring(0, end));
			for (int start = end; start < line.length(); start = end)
			{
				end = Math.min(start + 74, line.length());
				ret.append(CRLF).append(' ').append(line.substring(start, end));
			}
			ret.append(CRLF);
		}
		return ret.toString();
	}

	/**
	 * A byte[] prints as base64, a Calendar as compact ISO 8601, a nested MimeDir on one escaped
	 * line, anything else as escaped text.
	 */
	public final static String toString(MimeDir.SingleValueType value)
	{
		Object obj = value.getMDSingleValue();
		if (obj instanceof byte[]) return Base64.getEncoder().encodeToString((byte[])obj);
		if (obj instanceof Calendar) return DateUtil.printDateTimeISO8601((Calendar)obj, true);
		if (obj instanceof MimeDir) return escape(toString((MimeDir)obj, false));
		return escape(String.valueOf(obj));
	}

	/**
	 * Components are joined with ';', a null component printing as nothing.
	 */
	public final static String toString(VCard.StructuredValueType value)
	{
		StringBuffer ret = new StringBuffer();
		for (int i = 0; i < value.getMDMultipleValueCount(); i++)
		{
			if (i > 0) ret.append(';');
			MimeDir.ValueType component = value.getVCStructuredValue(i);
			if (component != null) ret.append(component.toString());
		}
		return ret.toString();
	}

	/**
	 * RFC 2426 text escaping: backslash, line break, comma and semicolon.
	 */
	protected final static String escape(String text)
	{
		StringBuffer ret = new StringBuffer();
		for (int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);
			if (c == '\r' && i + 1 < text.length() && text.charAt(i + 1) == '\n') continue;
			if (c == '\n') ret.append("\\n");
			else
			{
				if (c == '\\' || c == ',' || c == ';') ret.append('\\');
				ret.append(c);
			}
		}
		return ret.toString();
	}

	/**
	 * Drops the trailing null elements into a new componentType[] array; null when values is null
	 * or nothing is left. Inner nulls keep their position.
	 */
	public final static Object[] trim(Object[] values, Class componentType)
	{
		if (values == null) return null;
		int length = values.length;
		while (length > 0 && values[length - 1] == null) length--;
		if (length == 0) return null;
		Object[] ret = (Object[])Array.newInstance(componentType, length);
		System.arraycopy(values, 0, ret, 0, length);
		return ret;
	}

}
