package com.dorvetra.park.service;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import cn.tallenix.xbook.util.StringUtil;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.dorvetra.bean.XbResource;
import com.dorvetra.bean.XbResourceSeries;
import com.dorvetra.common.Manager;
import com.dorvetra.common.XbResourceType;
import com.dorvetra.dorvetra.bean.IndexBean;
import com.dorvetra.group.bean.Group;
import com.dorvetra.order.help.MyOrderCondition;
import com.dorvetra.parentclass.Bean.ParentClassBean;
import com.dorvetra.park.bean.SearchCondition;
import com.dorvetra.park.bean.TodayBlock;
import com.dorvetra.park.bean.XbResourceBlock;
import com.dorvetra.park.bean.XbResourceBlockTitle;
import com.dorvetra.park.common.Constant;
import com.dorvetra.park.common.NewConstant;
import com.dorvetra.park.helper.CollectedRes;
import com.dorvetra.park.helper.RecommendedRes;
import com.dorvetra.park.net.HttpClient;
import com.dorvetra.park.net.NameValuePair;
import com.dorvetra.park.net.ResponseMessage;
import com.dorvetra.park.net.SaxHandler;
import com.dorvetra.special.bean.SpecialBean;
import com.dorvetra.special.bean.SpecialUrlCondition;
import com.dorvetra.util.ExternalLinkUtils;

/**
 * 资源接口：XML应答为 &lt;res result=".." total=".."&gt;，其中 &lt;message&gt; 为提示，
 * &lt;b&gt; 开始一个板块（XbResourceBlock.parseData），&lt;r t="类型"&gt; 为板块中的资源
 * （XbResource.parserData），&lt;jj&gt; 与 &lt;qt&gt; 为前一资源的简介与其他信息（parserJianjieData、parserQita），
 * &lt;specialBrief&gt;、&lt;contentBrief&gt; 为当前板块的专题介绍，&lt;id&gt; 为资源编号，&lt;obj&gt; 为附带的文本。
 * zxapp/migu 下的接口应答为JSON，原文放在ResponseMessage.getObj()中。
 */
public class ResourceService {

	/** 解析后的应答内容 */
	private static class Result {
		final ArrayList<XbResourceBlock> blocks = new ArrayList<XbResourceBlock>();
		final ArrayList<XbResource> resources = new ArrayList<XbResource>();
		final ArrayList<String> ids = new ArrayList<String>();
		int total;
	}

	private static ResponseMessage request(String url, final Result out, NameValuePair... params) {
		HttpClient client = Manager.getClientNew();
		int status = client.methodPost(url, params);
		if (!HttpClient.checkCanSax(status)) {
			return new ResponseMessage(status);
		}
		final ResponseMessage rm = new ResponseMessage(status);
		int result = client.toSAXHandler(new SaxHandler(rm) {
			private XbResourceBlock block;
			private int resType;

			@Override
			public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
				text.delete(0, text.length());
				if (localName.equals("res")) {
					responseMessage.setResult(attributes);
					out.total = StringUtil.toInt(attributes.getValue("total"), 0);
				} else if (localName.equals("r")) {
					resType = StringUtil.toInt(attributes.getValue("t"), block == null ? 0 : block.getResType());
				}
			}

			@Override
			public void endElement(String uri, String localName, String qName) throws SAXException {
				if (localName.equals("message")) {
					responseMessage.setMessage(text.toString());
				} else if (localName.equals("b")) {
					block = new XbResourceBlock();
					block.parseData(text.toString());
					out.blocks.add(block);
				} else if (localName.equals("specialBrief")) {
					block.setSpecialBrief(text.toString());
				} else if (localName.equals("contentBrief")) {
					block.setContentBrief(text.toString());
				} else if (localName.equals("r")) {
					XbResource res = XbResourceType.getResourceBean(resType, true);
					if (res != null) {
						res.parserData(text.toString());
						if (block != null) {
							block.addXbResource(res);
						}
						out.resources.add(res);
					}
				} else if (localName.equals("jj") && !out.resources.isEmpty()) {
					out.resources.get(out.resources.size() - 1).parserJianjieData(text.toString());
				} else if (localName.equals("qt") && !out.resources.isEmpty()) {
					out.resources.get(out.resources.size() - 1).parserQita(text.toString());
				} else if (localName.equals("id")) {
					out.ids.add(text.toString());
				} else if (localName.equals("obj")) {
					responseMessage.setObj(text.toString());
				}
			}
		});
		return result == HttpClient.SAX_OK ? rm : null;
	}

	private static ResponseMessage request(String url, NameValuePair... params) {
		return request(url, new Result(), params);
	}

	/** JSON接口：应答原文放在obj中 */
	private static ResponseMessage requestString(String url, NameValuePair... params) {
		HttpClient client = Manager.getClientNew();
		ResponseMessage rm = new ResponseMessage(client.methodPost(url, params));
		if (rm.getStatusCode() == HttpClient.NET_SUCCESS) {
			try {
				rm.setObj(client.responseString().trim());
				rm.setResultCode(ResponseMessage.RESULT_OK);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return rm;
	}

	private static NameValuePair nv(String name, Object value) {
		return new NameValuePair(name, value == null ? "" : String.valueOf(value));
	}

	private static ResponseMessage blockData(ArrayList<Object> data, String url, NameValuePair... params) {
		Result out = new Result();
		ResponseMessage rm = request(url, out, params);
		for (XbResourceBlock block : out.blocks) {
			data.addAll(block.getSSData(true));
		}
		return rm;
	}

	private static ResponseMessage titleData(LinkedHashMap<XbResourceBlockTitle, ArrayList<Object>> data, String url, NameValuePair... params) {
		Result out = new Result();
		ResponseMessage rm = request(url, out, params);
		for (XbResourceBlock block : out.blocks) {
			data.put(block.getBlockTitle(), new ArrayList<Object>(block.getContents()));
		}
		return rm;
	}

	// ---------- 列表 ----------

	/** 首页推荐（JSON，IndexBean） */
	public static ResponseMessage tj(ArrayList<Object> blocks) {
		ResponseMessage rm = requestString(NewConstant.SERVER_PARK_TJ_URL);
		if (rm.getObj() != null) {
			try {
				IndexBean bean = new Gson().fromJson((String) rm.getObj(), IndexBean.class);
				rm.setResultCode(bean.getResultCode());
				if (bean.getResult() != null) {
					blocks.addAll(bean.getResult());
				}
			} catch (JsonSyntaxException e) {
				rm.setResultCode(ResponseMessage.RESULT_BAD_REQUEST);
			}
		}
		return rm;
	}

	/** 今日列表（JSON，IndexBean，同首页推荐） */
	public static ResponseMessage loadTodayList(int index, long loadTime, ArrayList<TodayBlock> blocks) {
		ResponseMessage rm = requestString(NewConstant.SERVER_PARK_TJ_URL, nv("index", index), nv("time", loadTime));
		if (rm.getObj() != null) {
			try {
				IndexBean bean = new Gson().fromJson((String) rm.getObj(), IndexBean.class);
				rm.setResultCode(bean.getResultCode());
				if (bean.getResult() != null) {
					for (IndexBean.ResultEntity block : bean.getResult()) {
						TodayBlock today = new TodayBlock(block.getTagIList() == null ? 0 : block.getTagIList().size(), loadTime, index, block.getTitle(), null);
						today.setResType(block.getT());
						blocks.add(today);
					}
				}
			} catch (JsonSyntaxException e) {
				rm.setResultCode(ResponseMessage.RESULT_BAD_REQUEST);
			}
		}
		return rm;
	}

	/** 搜索：按关键字、类型和筛选条件取一页（data只留这一页），成功后翻到下一页 */
	public static ResponseMessage ssData(ArrayList<Object> data, SearchCondition condition) {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(nv("key", condition.getKey()));
		params.add(nv("t", condition.getType()));
		params.add(nv("s", condition.getStart()));
		params.add(nv("l", condition.getLimit()));
		for (Map.Entry<String, Integer> filter : condition.getFilterParams().entrySet()) {
			params.add(nv(filter.getKey(), filter.getValue()));
		}
		Result out = new Result();
		ResponseMessage rm = request(NewConstant.SERVER_PARK_SS_URL, out, params.toArray(new NameValuePair[params.size()]));
		data.clear();
		for (XbResourceBlock block : out.blocks) {
			data.addAll(block.getSSData(true));
		}
		if (rm != null && rm.getResult() == ResponseMessage.RESULT_OK) {
			condition.setTotal(out.total);
			condition.setStart(condition.getStart() + out.resources.size());
		}
		return rm;
	}

	public static ResponseMessage ssData(ArrayList<Object> data, SearchCondition condition, String tag) {
		ResponseMessage rm = ssData(data, condition);
		if (rm != null) {
			rm.setUuidTag(tag);
		}
		return rm;
	}

	/** 精选 */
	public static ResponseMessage jxData(ArrayList<Object> data, int resType) {
		Result out = new Result();
		ResponseMessage rm = request(NewConstant.SERVER_PARK_JX_URL, out, nv("t", resType));
		for (XbResourceBlock block : out.blocks) {
			data.addAll(block.getJXDatas());
		}
		return rm;
	}

	/** 排行 */
	public static ResponseMessage phData(LinkedHashMap<XbResourceBlockTitle, ArrayList<Object>> data, int resType) {
		return titleData(data, NewConstant.SERVER_PARK_PH_URL, nv("t", resType));
	}

	/** 我的（收藏、下载等） */
	public static ResponseMessage wd(LinkedHashMap<XbResourceBlockTitle, ArrayList<Object>> data, int resType, int start) {
		return titleData(data, NewConstant.SERVER_PARK_WD_URL, nv("t", resType), nv("s", start));
	}

	/** 系列：obj为应答中的系列资源，其后的资源为其内容 */
	public static ResponseMessage xlData(int resType, String orid, ArrayList<Object> data, int start) {
		Result out = new Result();
		ResponseMessage rm = request(NewConstant.SERVER_PARK_XL_URL, out, nv("t", resType), nv("i", orid), nv("s", start));
		if (rm != null) {
			XbResourceSeries series = null;
			for (XbResource res : out.resources) {
				if (series == null && res instanceof XbResourceSeries) series = (XbResourceSeries) res;
				else if (series != null) series.addItem(res);
			}
			rm.setObj(series);
		}
		if (data != null) {
			for (XbResourceBlock block : out.blocks) {
				data.addAll(block.getXLData(true));
			}
		}
		return rm;
	}

	/** 详情：obj为资源 */
	public static ResponseMessage xqData(int resType, String orid, String params) {
		Result out = new Result();
		ResponseMessage rm = request(NewConstant.SERVER_PARK_XQ_URL, out, nv("t", resType), nv("i", orid), nv("p", params));
		if (rm != null && !out.resources.isEmpty()) {
			rm.setObj(out.resources.get(0));
		}
		return rm;
	}

	/** 热门故事：data只放这一页（无标题行） */
	public static ResponseMessage emgsData(ArrayList<Object> data, SpecialUrlCondition condition) {
		Result out = new Result();
		ResponseMessage rm = request(NewConstant.SERVER_RMGS_URL, out, nv("i", condition.getOrid()),
				nv("s", condition.getStart()), nv("l", condition.getLimit()));
		data.clear();
		for (XbResourceBlock block : out.blocks) {
			data.addAll(block.getSSData());
		}
		return rm;
	}

	public static ResponseMessage ztgsData(ArrayList<Object> data, String orid) {
		Result out = new Result();
		ResponseMessage rm = request(NewConstant.SERVER_ZTGS_ZG_URL, out, nv("i", orid));
		for (XbResourceBlock block : out.blocks) {
			data.addAll(block.getZTGSDatas());
		}
		return rm;
	}

	public static ResponseMessage newSpecialDetailData(ArrayList<Object> data, String orid) {
		Result out = new Result();
		ResponseMessage rm = request(NewConstant.SERVER_PARK_TOPIC_URL, out, nv("i", orid));
		data.clear();
		for (XbResourceBlock block : out.blocks) {
			data.add(block.getBlockTitle());
			data.add(block);
		}
		return rm;
	}

	/** 我的订购：按条件取一页，成功后翻到下一页 */
	public static ResponseMessage orderData(ArrayList<Object> data, MyOrderCondition condition) {
		Result out = new Result();
		ResponseMessage rm = request(NewConstant.SERVER_PARK_MY_ORDER_URL, out, nv("s", condition.getStart()),
				nv("l", condition.getLimit()));
		for (XbResourceBlock block : out.blocks) {
			data.addAll(block.getSSData(true));
		}
		if (rm != null && rm.getResult() == ResponseMessage.RESULT_OK) {
			condition.setStart(condition.getStart() + out.resources.size());
		}
		return rm;
	}

	public static ResponseMessage getOpenClassData(ParentClassBean bean, ArrayList<Object> data) {
		return blockData(data, NewConstant.SERVER_CLASSROOM_LIST);
	}

	public static ResponseMessage loadGroupHome(ArrayList<Group> recommends, ArrayList<XbResource> turns) {
		Result out = new Result();
		ResponseMessage rm = request(NewConstant.SERVER_PARK_MG_URL, out);
		for (XbResource res : out.resources) {
			if (res instanceof Group) {
				recommends.add((Group) res);
			} else {
				turns.add(res);
			}
		}
		return rm;
	}

	public static ResponseMessage mG(ArrayList<Group> recommends, ArrayList<XbResource> turns) {
		return loadGroupHome(recommends, turns);
	}

	/** 热搜词：obj为逗号分隔的文本 */
	public static ResponseMessage listHotKeys() {
		return request(Constant.SERVER_PARK_HOTKEYS_URL);
	}

	/** 收藏的资源编号 */
	public static ResponseMessage MCIds(int start) {
		Result out = new Result();
		ResponseMessage rm = request(NewConstant.SERVER_PARK_MC_URL, out, nv("s", start));
		if (HttpClient.analyzeResponseResult(rm) != 0) {
			CollectedRes.collecteds.clear();
			CollectedRes.addCollects(out.ids);
		}
		return rm;
	}

	/** 点赞过的资源编号 */
	public static ResponseMessage getUserRecommendList() {
		Result out = new Result();
		ResponseMessage rm = request(Constant.SERVER_PARK_LISTUSERRECOMMENDS_URL, out);
		if (HttpClient.analyzeResponseResult(rm) != 0) {
			RecommendedRes.recommendIds.clear();
			RecommendedRes.addRecommends(out.ids);
		}
		return rm;
	}

	// ---------- 操作 ----------

	/** 收藏/取消收藏 */
	public static ResponseMessage sc(String orid, int resType, boolean add) {
		return request(NewConstant.SERVER_PARK_SC_URL, nv("i", orid), nv("t", resType), nv("m", add ? 1 : 0));
	}

	/** 点赞/取消点赞 */
	public static ResponseMessage dz(String orid, int resType, boolean add) {
		return request(NewConstant.SERVER_PARK_DZ_URL, nv("i", orid), nv("t", resType), nv("m", add ? 1 : 0));
	}

	/** 分享上报 */
	public static ResponseMessage fx(String orid, int shareType, int resType, boolean succeed) {
		return request(NewConstant.SERVER_PARK_FX_URL, nv("i", orid), nv("st", shareType), nv("t", resType), nv("r", succeed ? 1 : 0));
	}

	/** 学习记录 */
	public static ResponseMessage addSY(int resType, String orid, int state, int time) {
		return request(NewConstant.SERVER_PARK_SY_URL, nv("t", resType), nv("i", orid), nv("c", state), nv("tm", time));
	}

	/** 能否阅读（已购买或免费） */
	public static ResponseMessage canReadBook(String orid, int resType) {
		return request(NewConstant.SERVER_OPEN_DORVETRA_RESULT, nv("i", orid), nv("t", resType));
	}

	/** 更多链接 */
	public static ResponseMessage moreLink(String orid, int resType, int method, ExternalLinkUtils linkUtils) {
		Result out = new Result();
		ResponseMessage rm = request(NewConstant.SERVER_MORELINK, out, nv("i", orid), nv("t", resType), nv("m", method));
		if (rm != null && rm.getObj() instanceof String) {
			String[] link = ((String) rm.getObj()).split("`", -1);
			linkUtils.setLinkUrl(link[0]);
			linkUtils.setShareTitle(link.length > 1 ? link[1] : "");
			linkUtils.setIsShare(link.length > 2 ? link[2] : "0");
		}
		return rm;
	}

	/** 购买资源：成功时obj为下载地址 */
	public static ResponseMessage buyResource(String orid, int payType, int price) {
		return request(Constant.SERVER_URL_PREFIX + "store/buy.do", nv("i", orid), nv("pt", payType), nv("p", price));
	}

	public static ResponseMessage bySubmit(XbResource resource, String code) {
		return request(NewConstant.SERVER_PAY_RESULT_URL, nv("i", resource.getOrid()), nv("t", resource.getResType()), nv("code", code));
	}

	public static ResponseMessage byunSubscribe(SpecialBean special, String code) {
		return request(NewConstant.SERVER_PAY_RESULT_URL, nv("i", special.getOrid()), nv("t", special.getResType()), nv("m", 0), nv("code", code));
	}

	public static ResponseMessage miguPay(int payType, String name, int price, String order) {
		return requestString(NewConstant.SERVER_PAY_RESULT_URL, nv("pt", payType), nv("n", name), nv("p", price), nv("o", order));
	}

	public static ResponseMessage getTradeInfo(XbResource resource) {
		return requestString(NewConstant.SERVER_TRADE_INFO, nv("i", resource.getOrid()), nv("t", resource.getResType()));
	}

	public static ResponseMessage getSpecialTradeInfo(XbResource resource) {
		return requestString(NewConstant.SERVER_SPECIAL_TRADE_INFO, nv("i", resource.getOrid()), nv("t", resource.getResType()));
	}

	public static ResponseMessage isSupportBossPay(XbResource resource) {
		return requestString(NewConstant.SERVER_IS_BOSS, nv("i", resource.getOrid()), nv("t", resource.getResType()));
	}

	public static ResponseMessage queryTradeResult(String orderNo, XbResource resource) {
		return requestString(NewConstant.SERVER_TRADE_RESULT, nv("o", orderNo), nv("i", resource.getOrid()));
	}

	public static ResponseMessage queryOrderResult(String orderNo, XbResource resource) {
		return requestString(NewConstant.SERVER_ORDER_RESULT, nv("o", orderNo), nv("i", resource.getOrid()));
	}

	// ---------- 社区（JSON） ----------

	public static ResponseMessage getGroupList() {
		return requestString(NewConstant.SERVER_GROUP_LIST);
	}

	public static ResponseMessage getGroupDefault() {
		return requestString(NewConstant.SERVER_GROUP_DEFAULT_TOPIC);
	}

	public static ResponseMessage publishTopic(String title, String content, int groupId) {
		return requestString(NewConstant.SERVER_TOPIC_PUBLISH, nv("title", title), nv("content", content), nv("groupId", groupId));
	}

	public static ResponseMessage commentTopic(String content, String pics, int topicId) {
		return requestString(NewConstant.SERVER_TOPIC_COMMENT, nv("content", content), nv("pics", pics), nv("topicId", topicId));
	}

	public static ResponseMessage replyComment(String content, int commentId, int replyId) {
		return requestString(NewConstant.SERVER_COMMENT_REPLY, nv("content", content), nv("commentId", commentId), nv("replyId", replyId));
	}

	public static ResponseMessage getSTSTemporaryCertificate() {
		return requestString(NewConstant.SERVER_STS);
	}
}
