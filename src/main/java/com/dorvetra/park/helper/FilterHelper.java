/*
 * Loads per-resource-type filter definitions from an XML file and caches them in the static
 * filters list. init downloads the file from Constant.SHAIXUAN_URL when a refresh is asked or the
 * local copy at Constant.SHAIXUAN_FILE is missing or empty, then parses it with a SAX handler that
 * builds one FilterBean per resource element. getFilter goes through check, which runs init on the
 * calling thread or on the shared thread pool when the cache is not marked loaded. getIndexByFile
 * separately reads a local JSON file into an IndexBean, copies out its result list and also
 * empties the filter cache.
 */
package com.dorvetra.park.helper;

import cn.tallenix.xbook.util.StringUtil;

import com.google.gson.Gson;
import com.dorvetra.common.Constant;
import com.dorvetra.common.FileHelper;
import com.dorvetra.common.ManagerInterface;
import com.dorvetra.park.bean.FilterBean;
import com.dorvetra.park.net.HttpClient;
import com.dorvetra.park.net.ResponseMessage;
import com.dorvetra.dorvetra.bean.IndexBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class FilterHelper {
    /**
     * Read and written through the synchronized accessors below.
     */
    private static boolean isInit = false;
    /**
     * Holds only beans whose setData accepted their element text, in document order.
     */
    private static ArrayList<FilterBean> filters = new ArrayList<FilterBean>();
    public static synchronized boolean isInit() {
        return isInit;
    }
    private static synchronized void setInit(boolean value) {
        isInit = value;
    }
    /**
     * Loads synchronously if needed, then takes the first bean of the given type. If that bean
     * uses the default, the first type-0 bean is returned instead, or null when there is none; an
     * unknown type also gives null. With beans of types 0 and 3 where 3 uses the default,
     * getFilter(3) returns the type-0 bean.
     */
    public static FilterBean getFilter(int resType) {
        check(true);
        FilterBean result = null;
        for (FilterBean bean : filters) {
            if (bean.getResType() == resType) {
                result = bean;
                break;
            }
        }
        if (result != null && result.isUseDefault()) {
            result = null;
            for (FilterBean bean : filters) {
                if (bean.getResType() == 0) {
                    result = bean;
                    break;
                }
            }
        }
        return result;
    }
    /**
     * Marking the cache uninitialised makes the next check reload it.
     */
    public static void clear() {
        filters.clear();
        setInit(false);
    }
    
    /**
     * Returns false at once when already loaded and no refresh is asked. A failed download sets
     * the result to false, yet parsing still runs on whatever local file exists, so filters may be
     * filled while isInit stays false.
     */
    public static synchronized boolean init(boolean isClear) {
        if (isInit && !isClear) {
            return false;
        }
        boolean result = true;
        File fileDefaultFilter = new File(Constant.SHAIXUAN_FILE);
        // Downloads when refreshing or when the local copy is missing or zero-length; otherwise
        // the existing file is reused.
        if (isClear || !fileDefaultFilter.exists()
                || fileDefaultFilter.length() == 0) {
            InputStream inputStream;
            {// load
                try {
                    inputStream = new URL(Constant.SHAIXUAN_URL)
                            .openStream();
                    // The downloaded stream is written over the local file through
                    // FileHelper.toFile.
                    FileHelper.toFile(fileDefaultFilter, inputStream);
                } catch (IOException e) {
                    e.printStackTrace();
                    result = false;
                }
            }// load
        }
        // read
        clear();
        // The cache was emptied just above, so after a parse error filters holds only the beans
        // read before the error.
        SAXParserFactory factory = SAXParserFactory.newInstance();
        // Namespace awareness makes SAX fill in localName, which the handler compares against
        // "resource".
        factory.setNamespaceAware(true);
        try {
            SAXParser parser = factory.newSAXParser();
            parser.parse(new FileInputStream(fileDefaultFilter),
                    new DefaultHandler() {
                        // Reset at every start tag, so for a resource element it holds only the
                        // text after its last nested start tag.
                        StringBuilder text = new StringBuilder();
                        FilterBean filter = null;
                        
                        @Override
                        public void startElement(String uri, String localName,
                                String qName, Attributes attributes)
                                throws SAXException {
                            text.delete(0, text.length());
                            if (localName.equals("resource")) {
                                filter = new FilterBean(
                                        StringUtil.toInt(
                                                attributes
                                                        .getValue("type"),
                                                -1));
                                // A present recursion attribute replaces RECURSION_LIMIT, which is
                                // then raised to at least 100; recursion="40" ends as 100, while
                                // "250" stays 250.
                                if (attributes.getIndex("recursion") != -1) {
                                    filter.RECURSION_LIMIT = StringUtil
                                            .toInt(
                                                    attributes
                                                            .getValue("recursion"),
                                                    filter.RECURSION_LIMIT);
                                    if (filter.RECURSION_LIMIT < 100) {
                                        filter.RECURSION_LIMIT = 100;
                                    }
                                }
                            }
                            super.startElement(uri, localName,
                                    qName, attributes);
                        }
                        
                        @Override
                        public void characters(char[] ch, int start,
                                int length) throws SAXException {
                            // SAX may deliver one text node in several calls, so the pieces are
                            // appended.
                            text.append(ch, start, length);
                        }
                        
                        @Override
                        public void endElement(String uri,
                                String localName, String qName)
                                throws SAXException {
                            if (localName.equals("resource")
                                    && filter != null) {
                                // Only beans that accept the collected text are kept; resetting
                                // filter makes a stray end tag do nothing.
                                if (filter.setData(text.toString())) {
                                    filters.add(filter);
                                }
                                filter = null;
                            }
                            super.endElement(uri, localName, qName);
                        }
                    });
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            result = false;
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
            // Parser and XML errors delete the local file so the next init downloads a fresh copy;
            // a missing file or read error leaves it in place.
            fileDefaultFilter.delete();
            result = false;
        } catch (SAXException e) {
            e.printStackTrace();
            fileDefaultFilter.delete();
            result = false;
        } catch (IOException e) {
            e.printStackTrace();
            result = false;
        }
        // -read
        setInit(result);
        return result;
    }
    //从本地文件读取图书数据
    public static synchronized boolean getIndexByFile(String indexPath,ArrayList<Object> destList,ResponseMessage responseMessage) {
        // A missing or empty file returns false without touching destList; otherwise destList is
        // emptied, filled from IndexBean.getResult, and the result code is copied into
        // responseMessage.
        boolean result = true;
        File fileDefaultFilter = new File(indexPath);
        if (!fileDefaultFilter.exists() || fileDefaultFilter.length() == 0) {
        	result = false;
        }else{
        	destList.clear();
            // Also empties the filter cache and marks it uninitialised, so the next check reloads
            // the filters.
            clear();
            Gson gson = new Gson();
            FileInputStream inputStream = null;
            try {
            	inputStream = new FileInputStream(fileDefaultFilter);
            	// The whole stream is read into one JSON string, which Gson maps onto IndexBean.
            	String respondString = HttpClient.getRespondData(inputStream);
            	
                IndexBean beanIndex = gson.fromJson(
                        respondString, IndexBean.class);
                
                destList.addAll(beanIndex.getResult());
                responseMessage.setResultCode(beanIndex.getResultCode());
                
            } catch (Exception e) {
            	// Any failure, including Gson returning null for empty input, gives false;
            	// destList may then be left empty.
            	result = false;
                e.printStackTrace();
            }finally{
            	// Closed in finally so the file is released on both the success and failure paths.
            	if(inputStream!=null){
            		try {
						inputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
            	}
            }
        }
        return result;
    }
    
    public static void check() {
        check(false);
    }
    
    /**
     * When isInit is true but filters is empty, init(false) returns at once, so only an
     * uninitialised cache actually reloads.
     */
    public static void check(boolean isWaite) {
        boolean needInit = false;
        try {
            if (!isInit()) {
                needInit = true;
            }
            if (filters.size() == 0) {
                needInit = true;
            }
        } catch (NullPointerException e) {
            needInit = true;
        }
        if (needInit) {
            init(false, isWaite);
        }
    }
    
    private static void init(final boolean isClear,
            final boolean isWaite) {
        // Without waiting, the load goes to the shared pool and check returns before filters is
        // filled.
        if (isWaite) {
            init(isClear);
        } else {
            ManagerInterface.threadPool.execute(new Runnable() {
                @Override
                public void run() {
                    init(isClear);
                }
            });
        }
    }
    
}
