/*
 * Parses small XML payloads with an XmlPullParser, walking events until END_DOCUMENT and copying
 * the text of known tags into one result object; also turns a JSON body wrapped in html tags into
 * a QShoolCode through GsonHelper.
 */
package com.welvelix.utils;

import com.miratra.util.GsonHelper;
import com.miratra.util.LogUtil;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class PullXMLTools {

	/**
	 * The reason argument is passed to setInput as the input encoding; unknown tags are skipped,
	 * and a repeated tag overwrites the earlier value.
	 */
	public static XmppState parseXmppStateXML(InputStream inStream,String reason) throws Exception{
		//new一个xml的pull解析器
		XmlPullParserFactory factory=XmlPullParserFactory.newInstance();
		XmlPullParser parser=factory.newPullParser();
		//设置输入流，并指明编码方式
		parser.setInput(inStream, reason);
		
		XmppState state=null;
		
		//输出事件的事件类型
		int eventType=parser.getEventType();
		while(eventType!=XmlPullParser.END_DOCUMENT){
			switch(eventType){
				case XmlPullParser.START_DOCUMENT:
					// START_DOCUMENT is the first event, so the object exists before any START_TAG
					// handler uses it.
					state=new XmppState();
					break;
				case XmlPullParser.START_TAG:
					if("status".equals(parser.getName())){
						// nextText leaves the parser on the matching END_TAG, which the following
						// next() moves past.
						state.setStatus(parser.nextText());
					}else if("show".equals(parser.getName())){
						state.setShow(parser.nextText());
					}
					break;
				case XmlPullParser.END_TAG:
					break;
			}
			//下一个事件
			eventType=parser.next();
		}
		return state;
	}

	/**
	 * 解析学校编码XML
	 *
	 */
	public static QShoolCode parseQShoolCodeXML(InputStream inStream, String reason) throws Exception {
		//new一个xml的pull解析器
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		XmlPullParser parser = factory.newPullParser();
		//设置输入流，并指明编码方式
		parser.setInput(inStream, reason);

		QShoolCode shoolCode = null;

		//输出事件的事件类型
		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					shoolCode = new QShoolCode();
					break;
				case XmlPullParser.START_TAG:
					if ("name".equals(parser.getName())) {
						shoolCode.setName(parser.nextText());
					} else if ("ip".equals(parser.getName())) {
						shoolCode.setIp(parser.nextText());
					} else if ("code".equals(parser.getName())) {
						shoolCode.setCode(parser.nextText());
						// Logs at each code tag, showing only the fields filled so far.
						LogUtil.e(">>>getQShoolCode QShoolCode", shoolCode.toString() + "");
					}
					break;
				case XmlPullParser.END_TAG:
					break;
			}
			//下一个事件
			eventType = parser.next();
		}
		return shoolCode;
	}

	/**
	 * 解析h5的html
	 */
	public static QShoolCode parseQShoolCodeHTML(String html) {
		// Strips only these exact CRLF-delimited wrappers; other line endings or spacing leave
		// them in place for the JSON parser.
		html = html.replace("<html>\r\n<body>\r\n", "").replace("\r\n</body>\r\n</html>", "");
		QShoolCode shoolCode = GsonHelper.fromJson(html, QShoolCode.class);
		return shoolCode;
	}

}
