package com.sybelia.brinolin.http.xmlparse;

import android.util.Xml;

import com.brinolin.electronicpayment.globle.LogGloble;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class XMLParser {

	/**
	 * Parses a UTF-8 XML stream with a pull parser; each student element becomes a map of its name
	 * and age texts. Parse and read errors are logged, not thrown, so the caller gets whatever list
	 * was built so far, or null if the failure came before the document start.
	 */
	public static List<Object> getDate(InputStream inStream) {

		List<Object> persons = null;

		Map<String, String> currPerson = null;

		boolean currTag = false;

		String currTagName = null;

		XmlPullParser parser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例

		try {

			parser.setInput(inStream, "UTF-8");

			int eventType = parser.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT) {

				switch (eventType) {

				case XmlPullParser.START_DOCUMENT:

					persons = new ArrayList<Object>();

					break;

				case XmlPullParser.START_TAG:

					currTagName = parser.getName();

					if (currTagName.equalsIgnoreCase("student")) {

						currPerson = new HashMap<String, String>();

						currTag = true;

					} else if (currTag && (currTagName.equalsIgnoreCase("name")
							|| currTagName.equalsIgnoreCase("age"))) {

						currPerson.put(currTagName, parser.nextText());

					}

					break;

				case XmlPullParser.END_TAG:

					if (currTag && parser.getName().equalsIgnoreCase("student")) {

						persons.add(currPerson);

						currPerson = null;

						currTag = false;

					}

					break;

				}

				// Advancing must stay at the end of the loop, or the END_DOCUMENT check would
				// never see a new event.
				eventType = parser.next();

			}

		} catch (XmlPullParserException e) {

			LogGloble.exceptionPrint(e);

		} catch (IOException e) {

			LogGloble.exceptionPrint(e);

		}

		return persons;

	}

}
