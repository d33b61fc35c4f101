package com.widget.time;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Tells whether a text is a date in a given pattern.
 */
public class JudgeDate
{
	/**
	 * True when the text parses with the pattern, the way SimpleDateFormat.parse(String) reads it
	 * (from the start of the text), so that the callers' own parse of the same text succeeds too.
	 * An empty or null text is not a date.
	 */
	public static boolean isDate(String text, String pattern)
	{
		if (text == null || text.length() == 0)
		{
			return false;
		}
		try
		{
			new SimpleDateFormat(pattern).parse(text);
			return true;
		} catch (ParseException e)
		{
			return false;
		}
	}
}
