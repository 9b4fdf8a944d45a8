/*
 * Static helpers for a payment order exchange in XML: building a signed order body, posting a body
 * over HTTP, reading a flat XML reply into a map, and making MD5 hex digests. getXmlParams lists
 * the order fields, and toXml writes them as XML. toXml then appends the sign from getSign, which
 * hashes the joined fields plus a key through getMessageDigest. getNoncestr also hashes through
 * getMessageDigest, and httpPost sends bodies with a client from getNewHttpClient. The class keeps
 * no state between calls.
 */
package com.melsatix.remotetutor.activity.pay;

import android.util.Log;
import android.util.Xml;

import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class WeiXinUtils {	
	  /**
	   * Returns the response body as bytes, or null for an empty or null URL, any status other
	   * than 200, or any exception while sending.
	   */
	  public static byte[] httpPost(String url, String entity) {
	        if (url == null || url.length() == 0) {
	            return null;
	        }

	        HttpClient httpClient = getNewHttpClient();
	        HttpPost httpPost = new HttpPost(url);

	        try {
	            httpPost.setEntity(new StringEntity(entity));
	            httpPost.setHeader("Accept", "application/json");
	            httpPost.setHeader("Content-type", "application/json");

	            HttpResponse resp = httpClient.execute(httpPost);
	            if (resp.getStatusLine().getStatusCode() != 200) {
	                return null;
	            }
	            return EntityUtils.toByteArray(resp.getEntity());
	        } catch (Exception e) {
	            e.printStackTrace();
	            return null;
	        }
	    }

	    /**
	     * Registers plain HTTP on port 80 and HTTPS on port 443 under a thread-safe connection
	     * manager with HTTP/1.1 and UTF-8 settings; any exception here yields a default
	     * DefaultHttpClient.
	     */
	    private static HttpClient getNewHttpClient() {  
	        try {  
	            // 使用系统默认的证书校验与主机名校验
	            SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();  
	      
	            BasicHttpParams params = new BasicHttpParams();  
	            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);  
	            HttpProtocolParams.setContentCharset(params, "UTF-8");  
	      
	            SchemeRegistry registry = new SchemeRegistry();  
	            registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));  
	            registry.register(new Scheme("https", sf, 443));  
	      
	            ThreadSafeClientConnManager ccm = new ThreadSafeClientConnManager(params, registry);  
	      
	            return new DefaultHttpClient(ccm, params);  
	        } catch (Exception e) {  
	            return new DefaultHttpClient();  
	        }  
	    }  
	    
	    
	    
	    /**
	     * 发送到微信请求的参数，订单生成
	     * @param attach
	     * @param body
	     * @param total_fee
	     * @param out_trade_no
	     * @return
	     */
	    public static String getXmlParams(String attach, String body, String total_fee,  
	            String out_trade_no) {  
	        // getSign joins these pairs in list order, and the keys are listed in ascending
	        // alphabetical order; a new field should go in at its sorted place.
	        List<NameValuePair> packageParams = new LinkedList<NameValuePair>();  
	        packageParams.add(new BasicNameValuePair("appid", "YOUR_WECHAT_APP_ID"));
	        packageParams.add(new BasicNameValuePair("attach", attach));
	        packageParams.add(new BasicNameValuePair("body", body));  
	        packageParams.add(new BasicNameValuePair("mch_id", "YOUR_WECHAT_MCH_ID"));
	        // A new nonce is made on every call, so two calls with the same arguments give
	        // different bodies and signs.
	        packageParams.add(new BasicNameValuePair("nonce_str", getNoncestr()));
	        packageParams.add(new BasicNameValuePair("notify_url","http://wxpay.example/Notify.aspx"));
	        packageParams.add(new BasicNameValuePair("out_trade_no", out_trade_no));  
	        packageParams.add(new BasicNameValuePair("spbill_create_ip","203.0.113.1"));
	        packageParams.add(new BasicNameValuePair("total_fee", total_fee));  
	        packageParams.add(new BasicNameValuePair("trade_type", "APP"));  
	  
	        String xmlstring;  
	        try {  
	            // The XML is encoded with the default charset and the bytes are read back as
	            // ISO-8859-1, one char per byte, so encoding the result as ISO-8859-1 gives back
	            // exactly those bytes.
	            xmlstring = new String(toXml(packageParams).getBytes(), "ISO-8859-1");
	        } catch (UnsupportedEncodingException e) {  
	            e.printStackTrace();  
	            xmlstring = "";
	        }  
	  
	        return xmlstring;  
	  
	    }  
	    
	  //解析xml
	    public static Map<String, String> decodeXml(String content) {  
	  
	        // Each start tag except the root "xml" is stored under its name with its text, so
	        // "<xml><a>1</a></xml>" gives {a=1}. A repeated tag keeps its last value. A nested
	        // element makes nextText throw, and the method then returns null, as it does for any
	        // parse error.
	        try {  
	            Map<String, String> xml = new HashMap<String, String>();  
	            Map<String, String> xmlFank = new HashMap<String, String>();  
	            XmlPullParser parser = Xml.newPullParser();  
	            parser.setInput(new StringReader(content));  
	            int event = parser.getEventType();  
	            
	            while (event != XmlPullParser.END_DOCUMENT) {  
	  
	                String nodeName = parser.getName();  
	                switch (event) {  
	                    case XmlPullParser.START_DOCUMENT:  
	  
	                        break;  
	                    case XmlPullParser.START_TAG:  
	  
	                        if (!"xml".equals(nodeName)) {  
	                            xml.put(nodeName, parser.getText());
	                            // Reading the text moves the parser to the element's end tag, so
	                            // the next loop step starts after this element.
	                            xmlFank.put(nodeName, safeNextText(parser));
	                        }  
	                        break;  
	                    case XmlPullParser.END_TAG:  
	                        
	                        break;  
	                }  
	  
	                event = parser.next();  
	            }  
	            
	            return xmlFank;  
	        } catch (Exception e) {  
	            e.printStackTrace();  
	        }  
	        return null;  
	    
	    }  
	    private static String safeNextText(XmlPullParser parser) throws XmlPullParserException, IOException {
	        String result = parser.nextText();
	        // nextText normally ends on the END_TAG; if it does not, nextTag moves the parser to
	        // the next tag.
	        if (parser.getEventType() != XmlPullParser.END_TAG) {
	            parser.nextTag();
	        }
	        return result;
	    } 

	    /**
	     * 生成xml
	     * @param params
	     * @return
	     */
	    private static String toXml(List<NameValuePair> params) {  
	        StringBuilder builder = new StringBuilder();
	        builder.append("<xml>");
	        for (int i = 0; i < params.size(); i++) {
	        	//添加标签
	            builder.append("<"+params.get(i).getName()+">");  
	            //添加值
	            builder.append(params.get(i).getValue());  
	            //添加尾部标签
	            builder.append("</"+params.get(i).getName()+">");
	        }  
	        // The sign is computed over the same pairs written above and is added last, outside
	        // the signed input.
	        builder.append("<sign>"+getSign(params)+"</sign>\n");
	        builder.append("</xml>");  
	        Log.e("orion",builder.toString());  
	        return builder.toString();  
	    }  
	    
	    
	    /**
	     * 获取签名sign
	     * @param params
	     * @return
	     */
	    public static String getSign(List<NameValuePair> params){  
	
	        // The pairs are joined as "name=value" with "&" between them, so two pairs give
	        // "a=1&b=2". The string "&key=" and the fixed key are then added, and the MD5 hex of
	        // the whole string is upper-cased.
	        StringBuilder sb = new StringBuilder();
	        for (int i = 0; i < params.size(); i++) {  
	            sb.append(params.get(i).getName());  
	            sb.append('=');  
	            sb.append(params.get(i).getValue());  
	            if(i!=(params.size()-1)){  
	                sb.append('&');  
	            }  
	        }  
	        sb.append("&key=");//不可少，切記
	        sb.append("YOUR_WECHAT_PAY_API_KEY");  
	        String sign = getMessageDigest(sb.toString().getBytes()).toUpperCase(); //进行md5加密  
	        return sign;  
	    }  
	    
	    /**
	     * 获取 nonce_str,主要为为签名加密
	     * @return
	     */
	    public static String getNoncestr(){  
	        // Math.random() * 89999 + 10000, rounded, lies between 10000 and 99999. That number is
	        // added to the current time in milliseconds, and the decimal sum is hashed into a
	        // 32-character lowercase hex string.
	        long nextLong = Math.round(Math.random() * 89999.0 + 10000.0);  
	        final String TOKEN = getMessageDigest(String.valueOf(System.currentTimeMillis()+nextLong).getBytes());  
	        return TOKEN;  
	    }  
	    
	    
	    
	    /**
	     * Returns the lowercase hex of the MD5 digest, 32 characters for its 16 bytes, or null if
	     * the digest cannot be made.
	     */
	    public final static String getMessageDigest(byte[] buffer) {  
	        char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };  
	        try {  
	            MessageDigest mdTemp = MessageDigest.getInstance("MD5");  
	            mdTemp.update(buffer);  
	            byte[] md = mdTemp.digest();  
	            int j = md.length;  
	            char str[] = new char[j * 2];  
	            int k = 0;  
	            for (int i = 0; i < j; i++) {  
	                byte byte0 = md[i];  
	                // Each byte gives two hex chars, the high nibble first; the & 0xf undoes the
	                // sign extension of the shift, so byte 0xA3 gives 'a' and then '3'.
	                str[k++] = hexDigits[byte0 >>> 4 & 0xf];  
	                str[k++] = hexDigits[byte0 & 0xf];  
	            }  
	            return new String(str);  
	        } catch (Exception e) {  
	            return null;  
	        }  
	    }  
	   
}
