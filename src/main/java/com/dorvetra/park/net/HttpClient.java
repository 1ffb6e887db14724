/*
 * Sends GET or POST requests through HttpURLConnection and hands the response body to a SAX
 * handler, Gson or a string reader, with an optional disk cache for the CACHE variants. Each
 * methodXxx call builds a URL, stores it and any post pairs in fields, and calls doMethod, which
 * opens the connection and leaves the body in the shared field is. One of toSAXHandler,
 * toJsonHandler or responseString must then be called to read the body and close it. For cached
 * calls doMethod keys the file by the MD5 of the full URL plus the app version code and sends
 * If-Modified-Since; on 304, or on a failure with a cache record, it reads the cached file
 * instead. One instance holds a single request at a time, because every call overwrites url,
 * postData, is and conn.
 */
package com.dorvetra.park.net;

import cn.tallenix.xbook.util.StringUtil;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.InstanceCreator;
import com.dorvetra.common.Constant;
import com.dorvetra.common.FileHelper;
import com.dorvetra.common.Manager;
import com.dorvetra.dorvetra.bean.IndexBean;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.lang.reflect.Type;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 通过HTTP，连接网站并获取相关内容的类。
 */
public class HttpClient {

	/**
	 * Request kinds passed to doMethod; the two CACHE kinds add the If-Modified-Since check and
	 * the disk cache.
	 */
	public final static int HTTP_METHOD_GET = 0;
	public final static int HTTP_METHOD_POST = 1;
	public final static int HTTP_METHOD_CACHE_GET = 2;
	public final static int HTTP_METHOD_CACHE_POST = 3;

	/**
	 * 200 and 304 are HTTP codes passed through from getResponseCode, and any other HTTP code is
	 * returned as is; the small values are local failure codes.
	 */
	public final static int NET_SUCCESS = 200;
	public final static int NET_ERROR = -1;
	public final static int NET_IO_ERROR = 1;
	public final static int NET_URL_ERROR = 2;
	public final static int NET_ENCODING_ERROR = 3;
	public final static int NET_CLIENT_PROTOCOL_ERROR = 4;
	public final static int NET_TIME_OUT = 5;
	public final static int NET_NOT_MODIFIED = 304;

	/**
	 * Codes for a failed request that fell back to the cached file, formed as 900 plus the network
	 * code, e.g. an IOException with a usable cache gives 900 + 1 = 901, and NET_CACHE_ERROR is
	 * 900 - 1 = 899.
	 */
	public final static int NET_CACHE_BASE = 900;
	public final static int NET_CACHE_ERROR = NET_CACHE_BASE + NET_ERROR;
	public final static int NET_CACHE_IO_ERROR = NET_CACHE_BASE + NET_IO_ERROR;
	public final static int NET_CACHE_ENCODING_ERROR = NET_CACHE_BASE + NET_ENCODING_ERROR;
	public final static int NET_CACHE_CLIENT_PROTOCOL_ERROR = NET_CACHE_BASE + NET_CLIENT_PROTOCOL_ERROR;
	public final static int NET_CACHE_TIME_OUT = NET_CACHE_BASE + NET_TIME_OUT;

	public final static int SAX_OK = 100;
	public final static int SAXCONFIG_ERROR = 101;
	public final static int SAXPARSER_ERROR = 102;
	
	/**
	 * While false, SAX parse errors and saveResponseData IO errors are swallowed without a stack
	 * trace.
	 */
	private final static boolean DEBUG_SHOW_RESPONSE = false;

	/**
	 * Response body left by doMethod, either the network stream, a caching wrapper or the cache
	 * file; null when no body is available.
	 */
	private InputStream is;
	
	/**
	 * Sent with every request while useDefaultHeader is true; each call to setDefaultHeaders
	 * replaces the whole set.
	 */
	private NameValuePair[] defaultHeaders = null;
	private NameValuePair[] postData = null;
	private boolean useDefaultHeader = true;

	private URL url;
	private HttpURLConnection conn = null;

	public HttpClient() {
	}

	public void setDefaultHeaders(NameValuePair... values) {
		defaultHeaders = values;
	}
	
	public void setUseDefaultHeader(boolean bln) {
		this.useDefaultHeader = bln;
	}

	/**
	 * The pairs are not put on the URL here; doMethod turns them into a form-encoded style body. A
	 * malformed URL returns NET_URL_ERROR before any connection is opened.
	 */
	public int methodPost(String urlString, NameValuePair... values) {
		try {
			url = new URL(urlString);
		} catch (MalformedURLException e) {
			return NET_URL_ERROR;
		}

		postData = values;
		return doMethod(HTTP_METHOD_POST, false);
	}

	/**
	 * 带缓存的提交数据型
	 * @param urlString		
	 * @param userRealvance	是否与用户进行关联
	 * @param values		提交信息
	 * @return
	 */
	public int methodCachePost(String urlString, boolean userRealvance, NameValuePair... values) {
		try {
			url = new URL(urlString);
		} catch (MalformedURLException e) {
			return NET_URL_ERROR;
		}

		postData = values;
		return doMethod(HTTP_METHOD_CACHE_POST, userRealvance);
	}

	public int methodGet(String urlMain, NameValuePair... queryData) {
		String urlString = urlMain;
		if (queryData != null) {
			StringBuffer resultString = new StringBuffer(urlMain);
			if (urlMain.indexOf('?') != -1) {
				resultString.append('&');
			} else {
				resultString.append('?');
			}
			for (NameValuePair nv : queryData) {
				if (nv != null) {
					resultString.append(nv.getName()).append('=').append(nv.getValue()).append('&');
				}
			}
			// Only a trailing '&' is trimmed, so when every pair is null the '?' or '&' just
			// appended stays on the URL.
			if (resultString.charAt(resultString.length() - 1) == '&') {
				resultString.deleteCharAt(resultString.length() - 1);
			}
			urlString = resultString.toString();
		}

		try {
			url = new URL(urlString);
		} catch (MalformedURLException e) {
			return NET_URL_ERROR;
		}
		return doMethod(HTTP_METHOD_GET, false);
	}
	
	/**
	 * 带缓存的Get访问型
	 * @param urlMain		域名、Action名
	 * @param userRelvance	是否与用户进行关联
	 * @param queryData		访问参数
	 * @return
	 */
	public int methodCacheGet(String urlMain, boolean userRelvance, NameValuePair... queryData) {
		// Builds the query string the same way as methodGet; userRelvance only chooses between the
		// user cache folder and the shared one.
		String urlString = urlMain;
		if (queryData != null) {
			StringBuffer resultString = new StringBuffer(urlMain);
			if (urlMain.indexOf('?') != -1) {
				resultString.append('&');
			} else {
				resultString.append('?');
			}
			for (NameValuePair nv : queryData) {
				if (nv != null) {
					resultString.append(nv.getName()).append('=').append(nv.getValue()).append('&');
				}
			}
			if (resultString.charAt(resultString.length() - 1) == '&') {
				resultString.deleteCharAt(resultString.length() - 1);
			}
			urlString = resultString.toString();
		}

		try {
			url = new URL(urlString);
		} catch (MalformedURLException e) {
			return NET_URL_ERROR;
		}
		return doMethod(HTTP_METHOD_CACHE_GET, userRelvance);
	}

	/**
	 * 执行获取或提交数据的主模块
	 * @param postType		访问方式 0:GET 1:POST 2:CACHE_GET 3:CACHE_POST
	 * @param userRelvance	是否与用户进行关联
	 * @return				返回错误代码
	 */
	private int doMethod(int postType, boolean userRelvance) {
		// Releases the stream and connection of any earlier request before the fields are reused.
		close();
		boolean isCachePost = false;
		if (postType == HTTP_METHOD_CACHE_POST || postType == HTTP_METHOD_CACHE_GET) {
			isCachePost = true;
		}
		String cName = null;
		String cMd5 = null;
		String tempUrl = url.toString();
		// For CACHE_POST the post pairs are folded into the key string, so different bodies sent
		// to one address get separate cache files; the version code in the key keeps entries made
		// under another version code from matching.
		if(isCachePost){
			if(postType == HTTP_METHOD_CACHE_POST){
				StringBuilder urlString = new StringBuilder(tempUrl);
				if(postData != null && postData.length > 0){
					if (tempUrl.indexOf('?') != -1) {
						urlString.append('&');
					} else {
						urlString.append('?');
					}
					for (NameValuePair nv : postData) {
						if (nv != null) {
							urlString.append(nv.getName()).append('=').append(nv.getValue()).append('&');
						}
					}
					if (urlString.charAt(urlString.length() - 1) == '&') {
						urlString.deleteCharAt(urlString.length() - 1);
					}
				}
				cMd5 = StringUtil.MD5(urlString.toString() + Manager.getIdentify().getVersion().getVersionCode());
			}else{
				String urlString = tempUrl;
				cMd5 = StringUtil.MD5(urlString + Manager.getIdentify().getVersion().getVersionCode());
			}
			if (userRelvance) {
				cName = Constant.CACHE_PATH_USER + cMd5;
			} else {
				cName = Constant.CACHE_PATH + cMd5;
			}
		}
		
		int result;
		byte[] byteUrl = null;
		try {
			//处理POST/GET
			if (postType == HTTP_METHOD_POST || postType == HTTP_METHOD_CACHE_POST) {
				StringBuilder modifyUrl = new StringBuilder(tempUrl);
				String strUrl;
				if(postData != null && postData.length > 0){
					if (tempUrl.indexOf('?') != -1) {
						modifyUrl.append('&');
					} else {
						modifyUrl.append('?');
					}
					for (NameValuePair nv : postData) {
						if (nv != null) {
							modifyUrl.append(nv.getName()).append('=').append(nv.getValue()).append('&');
						}
					}
					if (modifyUrl.charAt(modifyUrl.length() - 1) == '&') {
						modifyUrl.deleteCharAt(modifyUrl.length() - 1);
					}
				}
				
				int pos = modifyUrl.indexOf("?");
				if (pos > -1) {
					strUrl = modifyUrl.substring(0, pos);
					modifyUrl.delete(0, pos+1);
				} else {
					strUrl = modifyUrl.toString();
					modifyUrl.delete(0, modifyUrl.length());
				}
				conn = (HttpURLConnection) new URL(strUrl).openConnection();
				conn.setRequestMethod("POST");
				// A body is written only when the split left some text; otherwise the POST goes
				// out without output.
				if(modifyUrl.length()>0){
					byteUrl = modifyUrl.toString().getBytes("UTF-8");
				}
			}else{
				conn = (HttpURLConnection) url.openConnection();
				conn.setRequestMethod("GET");
			}
			
			// The value is the millisecond Last-Modified stored by an earlier 200 response;
			// getLastModified yields null when there is no record or the cache file is missing or
			// empty.
			if(isCachePost){
				conn.addRequestProperty("If-Modified-Since", getLastModified(cMd5, cName));
			}

			if (useDefaultHeader && this.defaultHeaders != null) {
				// When useDefaultHeader is true, the headers given to setDefaultHeaders, if any,
				// are added to the request.
				for (NameValuePair v : this.defaultHeaders) {
					conn.addRequestProperty(v.getName(), v.getValue());
				}
			}

			// Five-second connect and read limits; a timeout surfaces as an IOException and is
			// handled by the IOException branch below.
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);
			// The body must be written before getResponseCode, which completes the request.
			if(byteUrl != null){
				conn.setRequestProperty("Content-Length", String.valueOf(byteUrl.length));
				conn.setDoOutput(true);
				conn.setDoInput(true);
				OutputStream outputStream=conn.getOutputStream();
				outputStream.write(byteUrl);
				outputStream.flush();
				outputStream.close();
			}
			
			if (conn == null) {
				result = NET_IO_ERROR;
			} else {
				// For a code other than 200 or 304 the field is stays null after close(), so
				// toSAXHandler then returns NET_IO_ERROR and responseString returns "".
				result = conn.getResponseCode();
				if (result == NET_SUCCESS) { //返回网页
					// -1 when the server sends no length; HttpInputStream compares its copied byte
					// count with this value before keeping the copy.
					long contentLength = conn.getContentLength();
					is = conn.getInputStream();
					if (isCachePost) {
						// A 200 without Last-Modified gives 0, and cName is nulled so the body is
						// read directly and not cached, since no If-Modified-Since could be sent
						// for it later.
						long lasttime = conn.getLastModified();
						if (lasttime != 0) {
							saveLastModified(cMd5, lasttime);
						} else {
							cName = null;
						}
					} else {
						cName = null;
					}
					//如果需要对返回文件进行缓存，就用HttpInputStream进行处理。
					if (cName == null) { 
						//保持原信息
					} else { 
						is = new HttpInputStream(is, cName, contentLength);
					}
				} else if (result == NET_NOT_MODIFIED) {
					is = new FileInputStream(cName);
				}
			}
		} catch (UnsupportedEncodingException e) {
			// Each catch follows one pattern: for a cached call with a stored record and a
			// non-empty file, the cache file is opened and 900 is added to the code; otherwise is
			// is null and the plain code is returned.
			result = NET_ENCODING_ERROR;
			e.printStackTrace();
			String lastModified = getLastModified(cMd5, cName);
			if(lastModified != null && isCachePost){
				try{
					is = new FileInputStream(cName);
					result = NET_CACHE_ENCODING_ERROR;
				} catch (FileNotFoundException e1) {
					result = NET_ENCODING_ERROR;
					e1.printStackTrace();
				}
			}else{
				is = null;
				result = NET_ENCODING_ERROR;
			}
		} catch (UnknownHostException e) {
			// UnknownHostException extends IOException, so it must be caught first to give
			// NET_ERROR (-1) or NET_CACHE_ERROR (899) instead of the IO codes.
			result = NET_ERROR;
			e.printStackTrace();
			String lastModified = getLastModified(cMd5, cName);
			if(lastModified != null && isCachePost){
				try{
					is = new FileInputStream(cName);
					result = NET_CACHE_ERROR;
				} catch (FileNotFoundException e1) {
					result = NET_ERROR;
					e1.printStackTrace();
				}
			}else{
				is = null;
				result = NET_ERROR;
			}
		} catch (IOException e) {
			// Covers connect failures, timeouts and read errors; with a usable cache the result is
			// 901.
			result = NET_IO_ERROR;
			e.printStackTrace();
			String lastModified = getLastModified(cMd5, cName);
			if(lastModified != null && isCachePost){
				try{
					is = new FileInputStream(cName);
					result = NET_CACHE_IO_ERROR;
				} catch (FileNotFoundException e1) {
					result = NET_IO_ERROR;
					e1.printStackTrace();
				}
			}else{
				is = null;
				result = NET_IO_ERROR;
			}
		}
		
		// Runs on failure paths as well, reading the userState header whenever a connection was
		// opened.
		getResponseHeader();//读取头文件中的信息
		return result;
	}

	/**
	 * 关闭缓冲区
	 */
	public void close() {
		// The stream is closed before the connection is dropped; an HttpInputStream may save its
		// cache copy during this close.
		try {
			if (is != null) {
				is.close();
				is = null;
			}
			if (conn != null) {
				conn.disconnect();
				conn = null;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 使用SAX，直接对数据流进行分析的方式。
	 * @param handler
	 * @return
	 */
	public int toSAXHandler(DefaultHandler handler) {
		// Parses the body straight from the stream. Only when the handler is a SaxHandler whose
		// response result is 0 is an HttpInputStream told to keep its copy, so responses the
		// server reports as failed are not cached.
		int result = SAX_OK;

		SAXParserFactory saxParserFactory = SAXParserFactory.newInstance();
		saxParserFactory.setNamespaceAware(true);
		try {
			SAXParser saxParser = saxParserFactory.newSAXParser();
			// 禁止解析外部实体
			try {
				// External general and parameter entities are switched off; a parser that rejects
				// these features keeps its defaults.
				saxParser.getXMLReader().setFeature("http://xml.org/sax/features/external-general-entities", false);
				saxParser.getXMLReader().setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (SAXException e) {
				// 解析器不支持时沿用默认设置
			}
			if(is != null){
				saxParser.parse(is, handler);
				if(handler instanceof SaxHandler)
					if(((SaxHandler)handler).responseMessage.getResult() == 0 && is instanceof HttpInputStream){
						((HttpInputStream)is).setResultOK(true);
					}
			}else{
				result = NET_IO_ERROR;
			}
		} catch (ParserConfigurationException e) {
			result = SAXCONFIG_ERROR;
			e.printStackTrace();
		} catch (SAXException e) {
			result = SAXPARSER_ERROR;
			if (DEBUG_SHOW_RESPONSE) {
				e.printStackTrace();
			}
		} catch (IOException e) {
			result = NET_IO_ERROR;
			e.printStackTrace();
		} finally {
			// Closing here is what makes an HttpInputStream rename its temp copy into the cache
			// file once resultOK was set.
			try {
				if (is != null) {
					is.close();
					is = null;
				}
				if (conn != null) {
					conn.disconnect();
					conn = null;
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	////////////////////////////JSON解析////////////////////////////////////////////////
	public int toJsonHandler(IndexBean mIndexBean) {
			// Returns SAX_OK on success and NET_IO_ERROR when there is no body or reading or
			// parsing throws; the stream is closed in every case.
			int result = SAX_OK;
			if (is == null) {
				result = NET_IO_ERROR;
			} else {
				Gson mGson = new Gson();
				try {
					String respondString = getRespondData(is);
					final IndexBean target = mIndexBean;
					// The InstanceCreator returns the caller's object, so Gson fills the fields of
					// mIndexBean in place rather than building a new bean; with a null argument a
					// plain Gson builds a fresh one.
					Gson fillGson = target == null ? mGson : new GsonBuilder().registerTypeAdapter(IndexBean.class, new InstanceCreator<IndexBean>() {
						public IndexBean createInstance(Type type) {
							return target;
						}
					}).create();
					IndexBean mBean = fillGson.fromJson(respondString, IndexBean.class);
				} catch (Exception e) {
					result = NET_IO_ERROR;
					e.printStackTrace();
				} finally {
					if (is != null) {
						try {
							is.close();
							is = null;
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
			return result;
		}
	
	////////////////////////////////////////////////////////////////
	/**
	 * 将访问后的响应以字符串的方式传回。注意：使用本方法后，不要使用第2个方法，
	 * 因为连接已关闭。
	 * @return
	 * @throws IOException			读取过程中出错时不抛出异常，仅记录操作。
	 */
	public synchronized String responseString() throws IOException {
		// Decodes with the platform default charset and appends "\n" after every line, including
		// the last. A read error is printed and the text read so far is returned; the stream and
		// connection are released either way.
		if (is == null) { // 能调用本api，前面必须进入request
			return "";
		}
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder result = new StringBuilder();
		try{
			String line = null;
			while ((line = reader.readLine()) != null) {
				result.append(line + "\n"); //每行后加换行符
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally{
			if (is != null) {
				is.close();
				is = null;
			}
			if (conn != null) {
				conn.disconnect();
				conn = null;
			}
		}
		
		return result.toString();
	}
	
	/**
	 * Reads until end of stream in 1 KB chunks, closes the given stream and decodes the bytes as
	 * UTF-8.
	 */
	public static String getRespondData(InputStream inputStream) throws Exception {  
		ByteArrayOutputStream outStream = new ByteArrayOutputStream(); 
		byte[] buffer = new byte[1024]; 
		int len = 0; 
		while((len=inputStream.read(buffer))!=-1){ 
			outStream.write(buffer, 0, len); 
		} 
		byte[] data = outStream.toByteArray();
		outStream.close(); 
		inputStream.close();
		return (new String(data, "UTF-8")); 
	}  
	
	
	/**
	 * Returns the stored Last-Modified only when the cache file exists and is non-empty. A missing
	 * file also drops the stored record; an empty file is deleted while its record stays.
	 */
	private String getLastModified(String md5Name, String fileName) {
		String lastModified = Manager.getIdentify().getSPValue(md5Name);
		if(lastModified != null)
		{
			File cFile = new File(fileName);
			if(!cFile.exists()){
				Manager.getIdentify().removeSPItem(md5Name);
				lastModified = null;
			}
			else if(cFile.length() == 0){
				lastModified = null;
				cFile.delete();
			}
		}
    	return lastModified;
	}
	
	/**
	 * Stored as decimal text under the same MD5 key that names the cache file.
	 */
	private void saveLastModified(String urlMd5, long lastModify){
		Manager.getIdentify().saveSP(urlMd5, Long.toString(lastModify));
	}

    /**
     * Returns an unopened connection with a five-second connect timeout and a fixed User-Agent;
     * the caller connects and reads it.
     */
    public static HttpURLConnection getConnection(String url) throws IOException{  
        HttpURLConnection connection = null;  
        URL httpUrl = new URL(url);  
          
        connection = (HttpURLConnection)httpUrl.openConnection();  
          
        if(connection != null){ 
            //连接超时  
            connection.setConnectTimeout(5*1000);  
            //添加header  
            connection.addRequestProperty("User-Agent", "OpenRead/Dorvetra Android");  
        }  
          
        return connection;  
    }

    /**
     * True for codes after which is should hold a body: 200, 304 (cache file) and every cache
     * fallback code.
     */
    public static boolean checkCanSax(int check)
    {
    	if(check == NET_SUCCESS || check == NET_NOT_MODIFIED
    		|| check == NET_CACHE_CLIENT_PROTOCOL_ERROR
    		||check == NET_CACHE_ENCODING_ERROR
    		||check == NET_CACHE_ERROR 
    		||check == NET_CACHE_IO_ERROR
    		||check == NET_CACHE_TIME_OUT)
    	{
    		return true;
    	}
    	else
    		return false;
    }
    
    /**
     * 网络处理结果归类
     * @param rm _ResponseMessage
     * @return 0-无法使用 1-网络成功且结果正常 2-网络成功但结果异常 3-使用缓存且结果正常
     */
    public static int analyzeResponseResult(ResponseMessage rm) {
    	// Codes outside checkCanSax give 0. For example, status 200 with result 0 gives 1, status
    	// 200 with result 5 gives 2, status 901 with result 0 gives 3, and status 901 with result
    	// 5 gives 0.
    	if (rm != null && HttpClient.checkCanSax(rm.getStatusCode())) {
	    	int result = rm.getStatusCode();
	    	if (result == HttpClient.NET_SUCCESS || result == HttpClient.NET_NOT_MODIFIED) {
				if (rm.getResult() == 0) {
					return 1;
				} else {
					return 2;
				}
	    	}else if (result == HttpClient.NET_CACHE_CLIENT_PROTOCOL_ERROR ||
	    			result == HttpClient.NET_CACHE_ENCODING_ERROR ||
	    			result == HttpClient.NET_CACHE_ERROR ||
	    			result == HttpClient.NET_CACHE_IO_ERROR ||
	    			result == HttpClient.NET_CACHE_TIME_OUT) {
	    		if (rm.getResult() == 0) {
	    			return 3;
				} else {
					return 0;
				}
	    	} 
    	}
    	return 0;	
    }
    
    /**
     * 尝试从http中获取头文件信息，以获的用户状态等参数。
     */
    public void getResponseHeader() {
    	// A missing userState header leaves the stored state unchanged; a non-numeric value sets
    	// it to 0.
    	String value;
    	if (conn != null) {
    		value = conn.getHeaderField("userState");
    		if (value != null) {
    			try {
    				Manager.getInstance();
    				Manager.accountInfo.userState = Integer.parseInt(value);
    			} catch (NumberFormatException e) {
    				Manager.getInstance();
    				Manager.accountInfo.userState = 0;
    			}
    		}
    	}
    }

    /**
     * 将检测的结果存入文件保存,此方法需单独在非UI线程中进行
     * */
    public boolean saveResponseData(String fileName){

    	// Returns true without writing when no connection is held. Otherwise it reads the
    	// connection's input stream directly, not the field is, and reports what FileHelper.toFile
    	// returns, or false on an IOException.
    	boolean result = true;
    	if(conn != null){
    		result = false;
    		try {
    			File file = new File(fileName);
    			
    			InputStream inp=conn.getInputStream();
    			result = FileHelper.toFile(file, inp);
    		} catch (IOException e) {
    			if (DEBUG_SHOW_RESPONSE) {
    				e.printStackTrace();
    			}
    		}
    	}
    	return result;
    }
}
