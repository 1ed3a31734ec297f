// Stand-in for the backend's multipart/form-data reader: splits the mission-log upload into parts.
package com.lanvatro.sky.stub.backend;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parses a whole multipart/form-data body held in memory.
 */
final class Multipart
{
	/**
	 * One part: its form name, its file name (null for a plain value) and its bytes.
	 */
	static final class Part
	{
		final String name;
		final String fileName;
		final byte[] content;

		Part(String name, String fileName, byte[] content)
		{
			this.name = name;
			this.fileName = fileName;
			this.content = content;
		}

		String text()
		{
			return new String(content, StandardCharsets.UTF_8);
		}
	}

	private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");
	private static final Pattern NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");
	private static final Pattern FILE_NAME = Pattern.compile("filename=\"([^\"]*)\"");

	private Multipart()
	{
	}

	/**
	 * Throws IllegalArgumentException when the content type has no boundary or the body is not
	 * framed by it.
	 */
	static List<Part> parse(String contentType, byte[] body)
	{
		Matcher boundaryMatcher = BOUNDARY.matcher(contentType == null ? "" : contentType);
		if (!boundaryMatcher.find())
		{
			throw new IllegalArgumentException("not a multipart body");
		}
		byte[] delimiter = ("--" + boundaryMatcher.group(1)).getBytes(StandardCharsets.ISO_8859_1);
		byte[] headerEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);

		List<Part> parts = new ArrayList<>();
		int start = indexOf(body, delimiter, 0);
		if (start < 0)
		{
			throw new IllegalArgumentException("boundary not found in body");
		}
		while (true)
		{
			int afterDelimiter = start + delimiter.length;
			// "--" right after a delimiter closes the body.
			if (afterDelimiter + 1 < body.length && body[afterDelimiter] == '-' && body[afterDelimiter + 1] == '-')
			{
				return parts;
			}
			int headersStart = afterDelimiter + 2;
			int headersEnd = indexOf(body, headerEnd, headersStart);
			int next = indexOf(body, delimiter, headersStart);
			if (headersEnd < 0 || next < 0 || headersEnd > next)
			{
				throw new IllegalArgumentException("malformed part");
			}
			String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
			// The part's content ends with the CRLF that precedes the next delimiter.
			byte[] content = Arrays.copyOfRange(body, headersEnd + headerEnd.length, next - 2);
			parts.add(new Part(find(NAME, headers), find(FILE_NAME, headers), content));
			start = next;
		}
	}

	private static String find(Pattern pattern, String headers)
	{
		Matcher matcher = pattern.matcher(headers);
		return matcher.find() ? matcher.group(1) : null;
	}

	private static int indexOf(byte[] data, byte[] target, int from)
	{
		outer:
		for (int i = from; i <= data.length - target.length; i++)
		{
			for (int j = 0; j < target.length; j++)
			{
				if (data[i + j] != target[j])
				{
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}
