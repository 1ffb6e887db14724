/*
 * Talks to the group server and turns each XML reply into beans for the caller. Most public
 * methods follow the same path. They get a new HttpClient from Manager, send a GET or POST with
 * name/value pairs, and stop with null when HttpClient.checkCanSax rejects the reply. Otherwise
 * they wrap the code in a ResponseMessage and stream the body through an anonymous SaxHandler.
 * That handler fills the message, a list the caller passed in, or an object stored with setObj.
 * Handlers clear the inherited text buffer at each start tag and read it at end tags, so only leaf
 * text is used. publishPost instead writes a binary body over HttpURLConnection and returns the
 * reply as a string.
 */
package com.dorvetra.group.service;

import cn.tallenix.xbook.util.StringUtil;

import com.dorvetra.bean.AccountInfo;
import com.dorvetra.common.Manager;
import com.dorvetra.common.XbOutputStream;
import com.dorvetra.group.bean.Group;
import com.dorvetra.group.bean.GroupCatalog;
import com.dorvetra.group.bean.GroupUser;
import com.dorvetra.group.bean.JoinResult;
import com.dorvetra.group.bean.MyPost;
import com.dorvetra.group.bean.MyTopicsInfo;
import com.dorvetra.group.bean.Post;
import com.dorvetra.group.bean.PostCondition;
import com.dorvetra.group.bean.RankItem;
import com.dorvetra.group.bean.SignIn;
import com.dorvetra.group.bean.Topic;
import com.dorvetra.group.bean.TopicCondition;
import com.dorvetra.group.common.Constant;
import com.dorvetra.group.helper.JoinedGroup;
import com.dorvetra.park.net.HttpClient;
import com.dorvetra.park.net.NameValuePair;
import com.dorvetra.park.net.ResponseMessage;
import com.dorvetra.park.net.SaxHandler;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GroupService {
	/**
	 * Single shared instance, created lazily by getInstance and kept for the life of the class.
	 */
	private static GroupService instance;
	
	/**
	 * Creates the instance on the first call and hands back that same object on every later call.
	 */
	public static GroupService getInstance(){
		if(instance==null)
			instance = new GroupService();
		return instance;
	}
	
	/**
	 * 按目录返回小组列表
	 * @param catalogs
	 * @return
	 */
	public ResponseMessage listGroupByCatalog(final ArrayList<GroupCatalog> catalogs){
		// A fresh client per call, so no request state is shared between methods of this class.
		HttpClient client = Manager.getClientNew();
		// Plain GET with no parameters; the whole catalog tree comes back in one reply.
		int result = client.methodGet(Constant.SERVER_LISTGROUPBYCATALOG_URL);
		ResponseMessage rm= null;
		// When the reply can't be parsed, null is returned before any ResponseMessage exists, so
		// callers must treat null as a failed request.
		if(!HttpClient.checkCanSax(result)){
			return null;
		}
		rm = new ResponseMessage(result);
		// The handler is an anonymous class and rm is assigned twice, so it can't be captured
		// directly; this final copy is what the callbacks write the message into.
		final ResponseMessage rm1= rm;
		result = client.toSAXHandler(new SaxHandler(rm) {
			// catalog and group hold the c and g elements that are currently open; null means the
			// parser is outside that element.
			GroupCatalog catalog = null;
			Group group = null;
			
			@Override
			public void startElement(String uri, String localName, String qName,
					Attributes attributes) throws SAXException {
				// Clearing the buffer at every start tag keeps text from an earlier sibling or
				// parent out of the next leaf element read in endElement.
				text.delete(0, text.length());
				if(localName.equals("res")){
					responseMessage.setResult(attributes);
				}else if(localName.equals("c")){
    				catalog = new GroupCatalog();
				}else if(localName.equals("g")){
					group = new Group(176);
				}
				super.startElement(uri, localName, qName, attributes);
			}
			
			@Override
			public void characters(char[] ch, int start, int length)
					throws SAXException {
				super.characters(ch, start, length);
			}

			@Override
			public void endElement(String uri, String localName, String qName)
					throws SAXException {
				// message text goes into the ResponseMessage whatever element encloses it.
				if(localName.equals("message")){
					rm1.setMessage(text.toString());
				}else if(localName.equals("n")){
					if(group != null)
						group.setName(text.toString());
					else if(catalog != null)
						catalog.name = text.toString();
				}else if(localName.equals("b")){
					// b and i are only used for groups; a catalog's b or i text is ignored.
					if(group != null)
						group.setBrief(text.toString());
				}else if(localName.equals("i")){
					if(group != null)
						group.setInfo(text.toString());
				}else if(localName.equals("g")){
					// A group joins its catalog only when both are open; after that group is
					// reset, so the next n without a g goes to the catalog again.
					if(catalog != null && group!=null){
						catalog.addGroup(group);
						group = null;
					}
				}else if(localName.equals("c")){
					if(catalog != null){
						// Catalogs go into the caller's list in document order, and the list is
						// never cleared here. Repeated calls therefore append to what is already
						// there.
						catalogs.add(catalog);
						catalog = null;
					}
				}
			}
		});
		// Any parse result other than 100 gives null, even though catalogs read before the failure
		// may already sit in the caller's list.
		if(result != 100){
			return null;
		}
		return rm;
	}
	
	
	/**
	 * 加入 取消加入 小组
	 * @param isJoin
	 * @param id
	 * @param name
	 * @param recommends
	 * @return
	 */
	public ResponseMessage joinGroup(boolean isJoin, final String id,final String name, final ArrayList<Group> recommends){
		// Joins when isJoin is true, otherwise leaves. When recommends is non-null, the reply's g
		// elements are collected into it.
		HttpClient client = Manager.getClientNew();
		// type is 1 for join and 0 for leave. require is 1 exactly when a recommends list was
		// passed, so passing null also changes the request.
		int result = client.methodPost(Constant.SERVER_JOINGROUP_URL,new NameValuePair("type", isJoin?"1":"0"),
				new NameValuePair("id", id), new NameValuePair("require", String.valueOf(recommends==null?0:1)));
		ResponseMessage rm = null;
		if(!HttpClient.checkCanSax(result)){
			return null;
		}
		rm = new ResponseMessage(result);
		final ResponseMessage rm1 =rm;
		result = client.toSAXHandler(new SaxHandler(rm) {
			// The result object is built up front from the given name and id, filled as elements
			// close, and published only when res ends.
			JoinResult joinResult = new JoinResult(name, id);
			// Holds the recommended group being read; null between g elements.
			Group group= null;
			@Override
			public void startElement(String uri, String localName,
					String qName, Attributes attributes) throws SAXException {
				text.delete(0, text.length());
				if(localName.equals("res")){
					responseMessage.setResult(attributes);
				}else if(localName.equals("g")){
					// A recommended group's id comes from the g attribute, while its name, brief
					// and view count come from child elements.
					group = new Group();
					group.setOrid(attributes.getValue("id"));
				}
				super.startElement(uri, localName, qName, attributes);
			}
			
			@Override
			public void characters(char[] ch, int start, int length)
					throws SAXException {
				super.characters(ch, start, length);
			}

			@Override
			public void endElement(String uri, String localName, String qName)throws SAXException {
				if(localName.equals("message")){
					rm1.setMessage(text.toString());
				}else if(localName.equals("levelInfo")){
					// levelInfo holds five comma-separated fields in order: level, current
					// experience, next experience, upgrade flag, again flag. For example
					// "3,120,200,1,0" gives level 3, cExperience 120, nExperience 200, upgrade
					// true and isAgain false. A flag counts only when it is exactly 1. The text
					// needs at least five parts, or the indexing throws.
					String []infos = text.toString().split(",");
					joinResult.level= StringUtil.toInt(infos[0], 0);
					joinResult.cExperience = StringUtil.toInt(infos[1], 0);
					joinResult.nExperience = StringUtil.toInt(infos[2], 0);
					joinResult.upgrade = StringUtil.toInt(infos[3], 0)==1;
					joinResult.isAgain = StringUtil.toInt(infos[4], 0)==1;
				}else if(localName.equals("levelName")){
					joinResult.levelName = text.toString();
				}else if(localName.equals("n")){
					if(group != null)
						group.setName(text.toString());
				}else if(localName.equals("b")){
					if(group != null)
						group.setBrief(text.toString());
				}else if(localName.equals("g")){
					// The group is kept only when the caller supplied a list, but it is reset
					// either way so later n or b tags don't land on it.
					if(group != null && recommends != null)
						recommends.add(group);
					group = null;
				}else if(localName.equals("viewNum")){
					// The recommended group's view count is stored as its point value.
					if(group != null)
						group.setPoint(StringUtil.toInt(text.toString(), 0));
				}else if(localName.equals("res")){
					rm1.setObj(joinResult);
				}
			}
		});
		if(result != 100){
			return null;
		}
		return rm;
	}
	
	
	/**
	 * 签到
	 * @param id
	 * @return
	 */
	public ResponseMessage signIn(String id){
		HttpClient client = Manager.getClientNew();
		int result = client.methodPost(Constant.SERVER_SIGNIN_URL, new NameValuePair("id", id));
		ResponseMessage rm = null;
		if(!HttpClient.checkCanSax(result)){
			return null;
		}
		rm = new ResponseMessage(result);
		final ResponseMessage rm1 =rm;
		result = client.toSAXHandler(new SaxHandler(rm) {
			// Created once per call and stored in the message when res closes.
			SignIn signIn = new SignIn();
			
			@Override
			public void startElement(String uri, String localName,
					String qName, Attributes attributes) throws SAXException {
				text.delete(0, text.length());
				if(localName.equals("res")){
					responseMessage.setResult(attributes);
				}
				super.startElement(uri, localName, qName, attributes);
			}
			
			@Override
			public void characters(char[] ch, int start, int length)
					throws SAXException {
				super.characters(ch, start, length);
			}

			@Override
			public void endElement(String uri, String localName, String qName)throws SAXException {
				if(localName.equals("message")){
					rm1.setMessage(text.toString());
				}else if(localName.equals("levelInfo")){
					// Four comma-separated fields: level, experience, experience needed for the
					// next level, and upgrade flag. "5,40,100,0" gives level 5, experience 40,
					// next 100 and upgrade false.
					String []infos = text.toString().split(",");
					signIn.level = StringUtil.toInt(infos[0], 0);
					signIn.experience = StringUtil.toInt(infos[1], 0);
					signIn.next = StringUtil.toInt(infos[2], 0);
					signIn.upgrade = StringUtil.toInt(infos[3], 0)==1;
				}else if(localName.equals("levelName")){
					signIn.levelName = text.toString();
				}else if(localName.equals("res")){
					rm1.setObj(signIn);
				}
			}
		});
		if(result != 100){
			return null;
		}
		return rm;
	}
	
	
	/**
	 * 返回排行榜
	 * @param id
	 * @return
	 */
	public ResponseMessage rank(String id, final ArrayList<RankItem> rankItems) {
		HttpClient client = Manager.getClientNew();
		int result = client.methodPost(Constant.SERVER_LISTRANK_URL, new NameValuePair("id", id));
		ResponseMessage rm = null;
		if(!HttpClient.checkCanSax(result)){
			return null;
		}
		rm = new ResponseMessage(result);
		final ResponseMessage rm1 =rm;
		result = client.toSAXHandler(new SaxHandler(rm) {
			RankItem item = null;
			// mine is the current user's entry; it is filled from levelInfo, levelName, o and role
			// tags that appear outside any r element.
			RankItem mine = new RankItem(id);
			// Counts r entries as they are read, so the first ranked item gets groupOd 1, the
			// second 2, and so on.
			int od=0;
			
			public void startElement(String uri, String localName,
					String qName, Attributes attributes) throws SAXException {
				text.delete(0, text.length());
				if(localName.equals("res")){
					responseMessage.setResult(attributes);
					// mine is added first, at the start of res, so with an empty list passed in it
					// sits at index 0 and ranked items follow. The loop at the end of res relies
					// on this by starting at index 1.
					rankItems.add(mine);
				}else if(localName.equals("r")){
					// Each r element starts a new ranked item; the shared id is passed to it just
					// as for mine.
					item = new RankItem(id);
				}
				super.startElement(uri, localName, qName, attributes);
			}
			
			public void characters(char[] ch, int start, int length)
					throws SAXException {
				super.characters(ch, start, length);
			}

			public void endElement(String uri, String localName, String qName)throws SAXException {
				if(localName.equals("message")){
					rm1.setMessage(text.toString());
				}else if(localName.equals("i")){
					if(item != null){
						// Ten comma-separated fields: level, experience, user id, topic count,
						// post count, sign-in count, recommend count, quality count, last sign-in
						// time, and icon detail. The item's rank is taken from the od counter at
						// this point, not from the text.
						String[] infos = text.toString().split(",");
						item.groupLevel = StringUtil.toInt(infos[0], 0);
						item.groupExperience = StringUtil.toInt(infos[1], 0);
						item.setUserId(StringUtil.toLong(infos[2], 0));
						item.groupTopicNum = StringUtil.toInt(infos[3], 0);
						item.groupPostNum = StringUtil.toInt(infos[4], 0);
						item.groupSignIns = StringUtil.toInt(infos[5], 0);
						item.groupRecommendNum = StringUtil.toInt(infos[6], 0);
						item.groupQuailtyNum = StringUtil.toInt(infos[7], 0);
						item.setGroupLastSignIn(StringUtil.toLong(infos[8], 0));
						item.iconDetail = infos[9];
						item.groupOd = ++od;
					}
				}else if(localName.equals("role")){
					// role belongs to the open ranked item; outside any r it is the current user's
					// role.
					if(item != null)
						item.setRole(text.toString());
					else mine.setRole(text.toString());
				}else if(localName.equals("n")){
					if(item != null)
						item.setuName(text.toString());
				}else if(localName.equals("ln")){
					if(item != null)
						item.groupLevelName = text.toString();
				}else if(localName.equals("levelInfo")){
					// The user's own level data comes from the first three fields, while id and
					// name come from Manager.accountInfo. That means an account must be present
					// when this tag arrives.
					String []infos = text.toString().split(",");
					mine.groupLevel = StringUtil.toInt(infos[0], 0);
					mine.groupExperience = StringUtil.toInt(infos[1], 0);
					mine.groupNext = StringUtil.toInt(infos[2], 0);
					mine.setUserId(Manager.accountInfo.getSuberId());
					mine.setuName(Manager.accountInfo.userName);
				}else if(localName.equals("levelName")){
					mine.groupLevelName = text.toString();
				}else if(localName.equals("o")){
					// The server's own rank for the user. The loop at the end of res may replace
					// it.
					mine.groupOd = StringUtil.toInt(text.toString(), 0);
				}else if(localName.equals("r")){
					if(item != null){
						rankItems.add(item);
						item = null;
					}
				}else if(localName.equals("res")){
					// When the user's id also appears among the ranked items, that item's position
					// overrides o. For example, if mine has user id 42 and index 2 holds user 42
					// with groupOd 2, then mine.groupOd becomes 2. The loop does not stop early,
					// so the last match wins.
					int size = rankItems.size();
					for(int i=1; i<size; i++){
						if(rankItems.get(i).getUserId() == mine.getUserId())
							mine.groupOd = rankItems.get(i).groupOd;
					}
				}
			}
		});
		if(result != 100){
			return null;
		}
		return rm;
	}
	
	
	/**
	 * 获得小组信息
	 * @param id
	 * @param type
	 * @param tag
	 * @return
	 */
	public ResponseMessage getGroupDetail(String id, int type, int tag){
		HttpClient client = Manager.getClientNew();
		int result = client.methodPost(Constant.SERVER_GETGROUPDETAIL_URL,new NameValuePair("id", id),
				new NameValuePair("type", String.valueOf(type)),new NameValuePair("tag", String.valueOf(tag)));
		ResponseMessage rm = null;
		if(!HttpClient.checkCanSax(result)){
			return null;
		}
		rm = new ResponseMessage(result);
		final ResponseMessage rm1 =rm;
		result = client.toSAXHandler(new SaxHandler(rm) {
			Topic top=null;
			Topic topic= null;
			GroupUser manager = null;
			GroupUser owner = null;
			// Built up front and filled by almost every tag, then stored as the message object
			// when res closes.
			Group group = new Group();
			
			@Override
			public void startElement(String uri, String localName,
					String qName, Attributes attributes) throws SAXException {
				text.delete(0, text.length());
				if(localName.equals("res")){
					responseMessage.setResult(attributes);
				}else if(localName.equals("m")){
					manager = new GroupUser();
					manager.setUserId(StringUtil.toLong(attributes.getValue("id"), 0));
					manager.iconDetail = attributes.getValue("icon");
					group.addManager(manager);
				}else if(localName.equals("o")){
					owner = new GroupUser();
					owner.setUserId(StringUtil.toLong(attributes.getValue("id"), 0));
					owner.iconDetail = attributes.getValue("icon");
					group.setGroupOwner(owner);
				}else if(localName.equals("tp")){
					top = new Topic();
					top.setOrid(attributes.getValue("id"));
				}else if(localName.equals("t")){
					topic = new Topic();
					topic.setOrid(attributes.getValue("id"));
				}else if(localName.equals("p")){
					if(topic != null){
						topic.publisher = new GroupUser();
						topic.publisher.setUserId(StringUtil.toLong(attributes.getValue("id"), 0));
					}
				}
				super.startElement(uri, localName, qName, attributes);
			}
			
			public void characters(char[] ch, int start, int length)
					throws SAXException {
				super.characters(ch, start, length);
			}

			public void endElement(String uri, String localName, String qName)throws SAXException {
				if(localName.equals("message")){
					rm1.setMessage(text.toString());
				}else if(localName.equals("limit")){
					group.setLimit(StringUtil.toInt(text.toString(), 0));
				}else if(localName.equals("gi")){
					// gi holds nine comma-separated fields: id, tags, post count, topic count,
					// join count, creation time, minimum age, maximum age, and point. In the tags
					// field, semicolons and colons both become commas, so "a;b:c" is stored as
					// "a,b,c".
					String[] infos = text.toString().split(",");
					group.setOrid(infos[0]);
					group.setTags(infos[1].replace(";", ",").replace(":", ","));
					group.postNum = StringUtil.toInt(infos[2], 0);
					group.topicNum = StringUtil.toInt(infos[3], 0);
					group.joinNum = StringUtil.toInt(infos[4], 0);
					group.ctime = StringUtil.toLong(infos[5], 0);
					group.minAge = StringUtil.toInt(infos[6], 0);
					group.maxAge = StringUtil.toInt(infos[7], 0);
					group.setPoint(StringUtil.toInt(infos[8], 0));
				}else if(localName.equals("i")){
					if(topic != null)
						topic.setInfo(text.toString());
				}else if(localName.equals("n")){
					// n, c, b, s and l are read as group-level fields, and nothing checks which
					// element encloses them.
					group.setName(text.toString());
				}else if(localName.equals("c")){
					group.catalog = text.toString();
				}else if(localName.equals("b")){
					group.setBrief(text.toString());
				}else if(localName.equals("s")){
					group.summary = text.toString();
				}else if(localName.equals("m")){
					// manager is never null here because the m start tag just assigned it; the
					// same holds for owner on o.
					manager.setuName(text.toString());
				}else if(localName.equals("o")){
					owner.setuName(text.toString());
				}else if(localName.equals("l")){
					group.location = text.toString();
				}else if(localName.equals("te")){
					if(top != null)
						top.setName(text.toString());
					else if(topic != null)
						topic.setName(text.toString());
				}else if(localName.equals("tp")){
					// top was set when this same tp started, so the object added is the one just
					// filled.
					group.addTop(top);
					top = null;
				}else if(localName.equals("p")){
					if(topic != null && topic.publisher != null)
						topic.publisher.setuName(text.toString());
				}else if(localName.equals("t")){
					group.addTopic(topic);
					topic = null;
				}else if(localName.equals("isSignIn")){
					// Signed in only when the value is exactly 1.
					group.isSignIn = StringUtil.toInt(text.toString(), 0)==1;
				}else if(localName.equals("mt")){
					group.refreshTime = StringUtil.toLong(text.toString(), 0);
				}else if(localName.equals("ims")){
					if(topic != null)
						topic.setImgs(text.toString());
				}else if(localName.equals("res")){
					// isJoin comes from the local JoinedGroup record for this group's id, not from
					// the reply. It reflects whatever getJoinedIds and join calls have stored by
					// now.
					group.isJoin = JoinedGroup.isJoined(group.getOrid());
					rm1.setObj(group);
				}
			}
		});
		if(result != 100){
			return null;
		}
		return rm;
	}
	
	
	/**
	 * 查询主题列表
	 * @param condition
	 * @return
	 */
	public ResponseMessage getTopicByCondition(TopicCondition condition){
		// For type 0 the refresh time is sent in place of markTime. With type 0, refreshTime 1700
		// and markTime 900, the request carries markTime=1700.
		long markTime = condition.markTime;
		if(condition.type == 0)
			markTime = condition.refreshTime;
		HttpClient client = Manager.getClientNew();
		int result = client.methodGet(Constant.SERVER_LISTTOPICBYPAGE_URL,
				new NameValuePair("id", condition.id),
				new NameValuePair("start", String.valueOf(condition.start)),
				new NameValuePair("size", String.valueOf(condition.size)),
				new NameValuePair("type", String.valueOf(condition.type)),
				new NameValuePair("tag", String.valueOf(condition.tag)),
				new NameValuePair("markTime", String.valueOf(markTime)));
		ResponseMessage rm= null;
		if(!HttpClient.checkCanSax(result)){
			return null;
		}
		rm = new ResponseMessage(result);
		final ResponseMessage rm1 = rm;
		result = client.toSAXHandler(new SaxHandler(rm) {
			Topic topic = null;
			// A new list for each call; it is handed back through setObj at the end of res rather
			// than through a parameter.
			ArrayList<Topic> topics = new ArrayList<Topic>();
			
			@Override
			public void startElement(String uri, String localName,
					String qName, Attributes attributes) throws SAXException {
				text.delete(0, text.length());
				if(localName.equals("res")){
					responseMessage.setResult(attributes);
				}else if(localName.equals("t")){
					// Each t starts a topic; i, te, p and ims inside it fill that topic before the
					// end tag adds it to the list.
					topic = new Topic();
				}else if(localName.equals("p")){
					if(topic != null){
						topic.publisher = new GroupUser();
						topic.publisher.setUserId(StringUtil.toLong(attributes.getValue("id"), 0));
					}
				}
				super.startElement(uri, localName, qName, attributes);
			}
			
			public void characters(char[] ch, int start, int length)
					throws SAXException {
				super.characters(ch, start, length);
			}

			public void endElement(String uri, String localName, String qName)throws SAXException {
				if(localName.equals("message")){
					rm1.setMessage(text.toString());
				}else if(localName.equals("i")){
					if(topic != null)
						topic.setInfo(text.toString());
				}else if(localName.equals("te")){
					topic.setName(text.toString());
				}else if(localName.equals("p")){
					if(topic != null && topic.publisher != null)
						topic.publisher.setuName(text.toString());
				}else if(localName.equals("ims")){
					if(topic != null)
						topic.setImgs(text.toString());
				}else if(localName.equals("t")){
					topics.add(topic);
					topic = null;
				}else if(localName.equals("res")){
					rm1.setObj(topics);
				}
			}
		});
		if(result != 100){
			return null;
		}
		return rm;
	}
	
	
	/**
	 * 获得主题详细信息
	 * @param id
	 * @param type
	 * @param topic
	 * @return
	 */
	public ResponseMessage getTopicDetail(String id, int type, final Topic topic){
		HttpClient client = Manager.getClientNew();
		int result = client.methodGet(Constant.SERVER_TOPICDETAIL_URL,
				new NameValuePair("id", id),
				new NameValuePair("type", String.valueOf(type)));
		ResponseMessage rm= null;
		if(!HttpClient.checkCanSax(result)){
			return null;
		}
		rm = new ResponseMessage(result);
		final ResponseMessage rm1 = rm;
		result = client.toSAXHandler(new SaxHandler(rm) {
			Post post;
			
			@Override
			public void startElement(String uri, String localName,
					String qName, Attributes attributes) throws SAXException {
				text.delete(0, text.length());
				if(localName.equals("res")){
					responseMessage.setResult(attributes);
					// Existing posts are cleared at the start of the reply, so a reload replaces
					// the topic's posts rather than adding to them.
					topic.posts.clear();
				}else if(localName.equals("g")){
					// The g element gives the group id through its attribute and the group name
					// through its text at the end tag.
					topic.groupId = attributes.getValue("id");
				}else if(localName.equals("p")){
					// Nesting inside a post is: pb is the poster, t is the quoted target post, and
					// pub is the target's poster. Each is created at its start tag and named at
					// its end tag.
					post = new Post();
				}else if(localName.equals("pb")){
					post.poster = new GroupUser();
					post.poster.setUserId(StringUtil.toLong(attributes.getValue("id"), 0));
					post.poster.setUserState(StringUtil.toInt(attributes.getValue("state"), 0));
					post.poster.setRole(attributes.getValue("role"));
				}else if(localName.equals("t")){
					post.target = new Post();
				}else if(localName.equals("pub")){
					post.target.poster = new GroupUser();
					post.target.poster.setUserId(StringUtil.toLong(attributes.getValue("id"), 0));
					post.target.poster.setUserState(StringUtil.toInt(attributes.getValue("state"), 0));
				}
				super.startElement(uri, localName, qName, attributes);
			}

			public void endElement(String uri, String localName, String qName)throws SAXException {
				if(localName.equals("message")){
					rm1.setMessage(text.toString());
				}else if(localName.equals("owner")){
					topic.setGroupOwnerId(StringUtil.toLong(text.toString(), 0));
				}else if(localName.equals("manager")){
					topic.setGroupManagerIds(text.toString());
				}else if(localName.equals("limit")){
					topic.setLimit(StringUtil.toInt(text.toString(), 0));
				}else if(localName.equals("ti")){
					// ti holds ten comma-separated fields: id, creation time, publisher id, post
					// count, collect, like, point, recommend, quality and hot. Each of the six
					// flags is true only when its value is 1. A fresh publisher replaces any
					// earlier one.
					String[] infos = text.toString().split(",");
					topic.setOrid(infos[0]);
					topic.ctime = StringUtil.toLong(infos[1], 0);
					topic.publisher = new GroupUser();
					topic.publisher.setUserId(StringUtil.toLong(infos[2], 0));
					topic.postNum = StringUtil.toInt(infos[3], 0);
					topic.isCollect = StringUtil.toInt(infos[4], 0)==1;
					topic.isLike = StringUtil.toInt(infos[5], 0)==1;
					topic.setPoint(StringUtil.toInt(infos[6], 0));
					topic.isRecommend = StringUtil.toInt(infos[7], 0)==1;
					topic.isQuality = StringUtil.toInt(infos[8], 0)==1;
					topic.isHot = StringUtil.toInt(infos[9], 0)==1;
				}else if(localName.equals("te")){
					topic.setName(text.toString());
				}else if(localName.equals("type")){
					topic.type = StringUtil.toInt(text.toString(), 0);
				}else if(localName.equals("g")){
					topic.groupName = text.toString();
				}else if(localName.equals("i")){
					// The same i tag serves the post and its quoted target, and which one it fills
					// depends on whether t has started yet. The post's own i must come before its
					// t. It must also come after its pb, because the fifth field is written to the
					// poster's icon.
					String[] infos = text.toString().split(",");
					if(post != null){
						if(post.target == null){
							post.id = infos[0];
							post.floor = StringUtil.toInt(infos[1], 0);
							post.ctime = StringUtil.toLong(infos[2], 0);
							post.state = StringUtil.toInt(infos[3], 0);
							post.poster.iconDetail = infos[4];
						}else{
							post.target.id = infos[0];
							post.target.floor = StringUtil.toInt(infos[1], 0);
							post.target.ctime = StringUtil.toLong(infos[2], 0);
							post.target.state = StringUtil.toInt(infos[3], 0);
						}
					}
				}else if(localName.equals("pb")){
					post.poster.setuName(text.toString());
				}else if(localName.equals("c")){
					post.setContent(text.toString());
				}else if(localName.equals("pub")){
					post.target.poster.setuName(text.toString());
				}else if(localName.equals("ct")){
					// ct carries the quoted target's content, while c carries the post's own
					// content.
					post.target.setContent(text.toString());
				}else if(localName.equals("p")){
					// Posts are appended through addPost in document order, after the clear done
					// at the start of res.
					if(post != null){
						topic.addPost(post);
						post = null;
					}
				}
			}
		});
		if(result != 100){
			return null;
		}
		return rm;
	}
	
	
	/**
	 * 查询贴子列表
	 * @param condition
	 * @param posts
	 * @return
	 */
	public ResponseMessage getPostListByCondition(PostCondition condition, final ArrayList<Post> posts){
		HttpClient client = Manager.getClientNew();
		// floor and size select the page; floor is sent as given.
		int result = client.methodGet(Constant.SERVER_LISTPOSTBYPAGE_URL,
				new NameValuePair("id", condition.id),
				new NameValuePair("floor", String.valueOf(condition.floor)),
				new NameValuePair("size", String.valueOf(condition.size)),
				new NameValuePair("type", String.valueOf(condition.type)));
		ResponseMessage rm= null;
		if(!HttpClient.checkCanSax(result)){
			return null;
		}
		rm = new ResponseMessage(result);
		final ResponseMessage rm1 = rm;
		result = client.toSAXHandler(new SaxHandler(rm) {
			Post post;
			
			@Override
			public void startElement(String uri, String localName,
					String qName, Attributes attributes) throws SAXException {
				text.delete(0, text.length());
				if(localName.equals("res")){
					responseMessage.setResult(attributes);
				}else if(localName.equals("p")){
					post = new Post();
				}else if(localName.equals("pb")){
					post.poster = new GroupUser();
					post.poster.setUserId(StringUtil.toLong(attributes.getValue("id"), 0));
					post.poster.setUserState(StringUtil.toInt(attributes.getValue("state"), 0));
					post.poster.setRole(attributes.getValue("role"));
				}else if(localName.equals("t")){
					post.target = new Post();
				}else if(localName.equals("pub")){
					post.target.poster = new GroupUser();
					post.target.poster.setUserId(StringUtil.toLong(attributes.getValue("id"), 0));
					post.target.poster.setUserState(StringUtil.toInt(attributes.getValue("state"), 0));
				}
				super.startElement(uri, localName, qName, attributes);
			}
			
			public void characters(char[] ch, int start, int length)
					throws SAXException {
				super.characters(ch, start, length);
			}

			public void endElement(String uri, String localName, String qName)throws SAXException {
				if(localName.equals("message")){
					rm1.setMessage(text.toString());
				}else if(localName.equals("i")){
					// First i before t fills the post itself, with five fields ending in the
					// poster icon; once t has started, i fills the target with four fields.
					String[] infos = text.toString().split(",");
					if(post != null){
						if(post.target == null){
							post.id = infos[0];
							post.floor = StringUtil.toInt(infos[1], 0);
							post.ctime = StringUtil.toLong(infos[2], 0);
							post.state = StringUtil.toInt(infos[3], 0);
							post.poster.iconDetail = infos[4];
						}else{
							post.target.id = infos[0];
							post.target.floor = StringUtil.toInt(infos[1], 0);
							post.target.ctime = StringUtil.toLong(infos[2], 0);
							post.target.state = StringUtil.toInt(infos[3], 0);
						}
					}
				}else if(localName.equals("pb")){
					post.poster.setuName(text.toString());
				}else if(localName.equals("c")){
					post.setContent(text.toString());
				}else if(localName.equals("pub")){
					post.target.poster.setuName(text.toString());
				}else if(localName.equals("ct")){
					post.target.setContent(text.toString());
				}else if(localName.equals("p")){
					if(post != null){
						// Only posts whose p start tag was seen are added, and post is reset so a
						// stray end tag adds nothing.
						posts.add(post);
						post = null;
					}
				}
			}
		});
		if(result != 100){
			return null;
		}
		return rm;
	}
	
	
	/**
	 * 删除主题
	 * @param id
	 * @return
	 */
	public ResponseMessage delTopic(String id){
		// time and suberId are both sent or signed, so the sign matches only this exact request.
		long time = System.currentTimeMillis();
		// -1 stands for no logged-in account; the request is still sent with that value in the
		// sign.
		long suberId = -1;
		if(Manager.accountInfo != null)
			suberId = Manager.accountInfo.getSuberId();
		// The sign is an MD5 of a fixed topic prefix followed by the decimal suberId, the id and
		// the time. For suberId 42, id "t9" and time 1000, the hashed text is the prefix followed
		// by "42t91000". The time sent must be the same value used here.
		String sign = StringUtil.MD5("TOPIC_SIGN_KEY"+ suberId + id + time);
		HttpClient client = Manager.getClientNew();
		int result = client.methodPost(Constant.SERVER_DELTOPIC_URL,new NameValuePair("id", id),
				new NameValuePair("time", String.valueOf(time)),new NameValuePair("sign", sign));
		ResponseMessage rm= null;
		if(!HttpClient.checkCanSax(result)){
			return null;
		}
		rm = new ResponseMessage(result);
		final ResponseMessage rm1 = rm;
		result = client.toSAXHandler(new SaxHandler(rm) {
			@Override
			public void startElement(String uri, String localName,
					String qName, Attributes attributes) throws SAXException {
				text.delete(0, text.length());
				if(localName.equals("res")){
					responseMessage.setResult(attributes);
				}
				super.startElement(uri, localName, qName, attributes);
			}
			
			@Override
			public void characters(char[] ch, int start, int length)
					throws SAXException {
				super.characters(ch, start, length);
			}

			@Override
			public void endElement(String uri, String localName, String qName)throws SAXException {
				// Only the message text is kept; the result is read from the res attributes.
				if(localName.equals("message")){
					rm1.setMessage(text.toString());
				}
			}
		});
		if(result != 100){
			return null;
		}
		return rm;
	}
	
	
	/**
	 * 点赞
	 * @param id
	 * @param isLike
	 * @return
	 */
	public ResponseMessage likeTopic(String id, boolean isLike){
		HttpClient client = Manager.getClientNew();
		// type is 1 to like and 0 to undo the like.
		int result = client.methodPost(Constant.SERVER_LIKETOPIC_URL,new NameValuePair("id", id),
				new NameValuePair("type", String.valueOf(isLike ? 1:0)));
		ResponseMessage rm= null;
		if(!HttpClient.checkCanSax(result)){
			return null;
		}
		rm = new ResponseMessage(result);
		final ResponseMessage rm1 = rm;
		result = client.toSAXHandler(new SaxHandler(rm) {
			@Override
			public void startElement(String uri, String localName,
					String qName, Attributes attributes) throws SAXException {
				text.delete(0, text.length());
				if(localName.equals("res")){
					responseMessage.setResult(attributes);
				}
				super.startElement(uri, localName, qName, attributes);
			}
			
			@Override
			public void characters(char[] ch, int start, int length)
					throws SAXException {
				super.characters(ch, start, length);
			}

			@Override
			public void endElement(String uri, String localName, String qName)throws SAXException {
				if(localName.equals("message")){
					rm1.setMessage(text.toString());
				}
			}
		});
		if(result != 100){
			return null;
		}
		return rm;
	}
	
	
	/**
	 * 收藏
	 * @param id
	 * @param isLike
	 * @return
	 */
	public ResponseMessage collectTopic(String id, boolean isLike){
		HttpClient client = Manager.getClientNew();
		// type is 1 when isLike is true and 0 otherwise, the same encoding as likeTopic, sent to
		// the collect endpoint.
		int result = client.methodPost(Constant.SERVER_COLLECTTOPIC_URL,new NameValuePair("id", id),
				new NameValuePair("type", String.valueOf(isLike ? 1:0)));
		ResponseMessage rm= null;
		if(!HttpClient.checkCanSax(result)){
			return null;
		}
		rm = new ResponseMessage(result);
		final ResponseMessage rm1 = rm;
		result = client.toSAXHandler(new SaxHandler(rm) {
			@Override
			public void startElement(String uri, String localName,
					String qName, Attributes attributes) throws SAXException {
				text.delete(0, text.length());
				if(localName.equals("res")){
					responseMessage.setResult(attributes);
				}
				super.startElement(uri, localName, qName, attributes);
			}
			
			@Override
			public void characters(char[] ch, int start, int length)
					throws SAXException {
				super.characters(ch, start, length);
			}

			@Override
			public void endElement(String uri, String localName, String qName)throws SAXException {
				if(localName.equals("message")){
					rm1.setMessage(text.toString());
				}
			}
		});
		if(result != 100){
			return null;
		}
		return rm;
	}
	
	
	/**
	 * 分享
	 * @param id
	 * @param target
	 * @return
	 */
	public ResponseMessage shareTopic(String id, int target){
		HttpClient client = Manager.getClientNew();
		// target is sent as its decimal value, unchanged.
		int result = client.methodPost(Constant.SERVER_SHARETOPIC_URL,new NameValuePair("id", id),
				new NameValuePair("target", String.valueOf(target)));
		ResponseMessage rm= null;
		if(!HttpClient.checkCanSax(result)){
			return null;
		}
		rm = new ResponseMessage(result);
		final ResponseMessage rm1 = rm;
		result = client.toSAXHandler(new SaxHandler(rm) {
			@Override
			public void startElement(String uri, String localName,
					String qName, Attributes attributes) throws SAXException {
				text.delete(0, text.length());
				if(localName.equals("res")){
					responseMessage.setResult(attributes);
				}
				super.startElement(uri, localName, qName, attributes);
			}
			
			@Override
			public void characters(char[] ch, int start, int length)
					throws SAXException {
				super.characters(ch, start, length);
			}

			@Override
			public void endElement(String uri, String localName, String qName)throws SAXException {
				if(localName.equals("message")){
					rm1.setMessage(text.toString());
				}
			}
		});
		if(result != 100){
			return null;
		}
		return rm;
	}
	
	
	/**
	 * 发表新贴
	 * @param suberId
	 * @param topicId
	 * @param targetId
	 * @param title
	 * @param tag
	 * @param content
	 * @param imgPaths
	 * @param postLimit
	 * @return
	 * @throws Exception
	 */
	public String publishPost(long suberId, String topicId, String targetId, String title, int tag,
			String content, ArrayList<String> imgPaths, int postLimit)throws Exception{
		URL url = new URL(Constant.SERVER_PUBLISHPOST_URL);
		// A raw connection is used here instead of HttpClient because the body is a custom binary
		// layout that includes image bytes.
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setDoOutput(true);
		conn.setDoInput(true);
		conn.setRequestMethod("POST");
		
		XbOutputStream xos  = new XbOutputStream(conn.getOutputStream());
		// A null topicId means a new topic. In that case a title and tag are written and no topic
		// id is sent.
		boolean isNewTopic = topicId==null?true:false;
		// A null target is sent as an empty string, so writeStringSp never receives null.
		if(targetId == null)
			targetId = "";
		long time = System.currentTimeMillis();
		xos.writeBoolean(isNewTopic);
		// The sign hashes the target id for a new topic, or the topic id for a reply, then
		// suberId, time and a fixed address suffix. It must use the same time that is written just
		// below.
		String sign = StringUtil.MD5(
				(isNewTopic?targetId:topicId) + suberId + time + "http://app2.reader.example/");
		// Field order is what the server reads. It goes: new-topic flag, sign, suberId (32-bit),
		// time (64-bit), topic id for replies only, target id, title and tag for new topics only,
		// content, image count and headers, the file bytes, and finally postLimit.
		xos.writeStringSp(sign);
		xos.writeLong32(suberId);
		xos.writeLong64(time);
		if(!isNewTopic)
			xos.writeStringSp(topicId);
		xos.writeStringSp(targetId);
		if(isNewTopic){
			xos.writeStringSp(title);
			xos.writeInt8(tag);
		}
		xos.writeStringSp(content);

		ArrayList<File> imgFiles = null;
		int imageNum = 0;
		if(imgPaths != null){
			// imageNum counts the files that processImageFiles returns, which may be fewer than
			// the paths given. The count and headers below use that number, not the path count.
			imgFiles = XbOutputStream.processImageFiles(imgPaths);
			imageNum = imgFiles.size();
			if(imageNum < imgPaths.size()){
			}
		}
		// Written even when there are no images, so the server always finds a count; 0 means no
		// headers and no file data follow.
		xos.writeInt8(imageNum);
		if(imageNum>0){
			for(File file:imgFiles){
				// Each image header is a 1 byte, the file length and the file name. All headers
				// come first, then writeFiles sends the bytes in the same order.
				xos.writeInt8(1);
				xos.writeLong32(file.length());
				xos.writeStringSp(file.getName());
			}
			xos.writeFiles(imgFiles);
		}
		// postLimit is the last field and follows the image data.
		xos.writeInt8(postLimit);
		
		// The reply is read only after the whole body is written. Lines are joined without
		// separators.
		BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
		String result = "";
		String line="";
		while((line=in.readLine())!=null)
			result += line;
		// The reply is URL-decoded twice. For example, "%2541" becomes "%41" after the first pass
		// and "A" after the second.
		result = URLDecoder.decode(URLDecoder.decode(result,"UTF-8"),"UTF-8");
		xos.close();
		in.close();
		return result;
	}
	
	/**
	 * 删除贴子
	 * @param id
	 * @return
	 */
	public ResponseMessage delPost(String id){
		long time = System.currentTimeMillis();
		long suberId = -1;
		if(Manager.accountInfo != null)
			suberId = Manager.accountInfo.getSuberId();
		// Same scheme as delTopic but with the post prefix. A sign built for a topic won't match
		// here.
		String sign = StringUtil.MD5("POST_SIGN_KEY"+ suberId + id + time);
		HttpClient client = Manager.getClientNew();
		int result = client.methodPost(Constant.SERVER_DELPOST_URL,new NameValuePair("id", id),
				new NameValuePair("time", String.valueOf(time)),new NameValuePair("sign", sign));
		ResponseMessage rm= null;
		if(!HttpClient.checkCanSax(result)){
			return null;
		}
		rm = new ResponseMessage(result);
		final ResponseMessage rm1 = rm;
		result = client.toSAXHandler(new SaxHandler(rm) {
			@Override
			public void startElement(String uri, String localName,
					String qName, Attributes attributes) throws SAXException {
				text.delete(0, text.length());
				if(localName.equals("res")){
					responseMessage.setResult(attributes);
				}
				super.startElement(uri, localName, qName, attributes);
			}
			
			@Override
			public void characters(char[] ch, int start, int length)
					throws SAXException {
				super.characters(ch, start, length);
			}

			@Override
			public void endElement(String uri, String localName, String qName)throws SAXException {
				if(localName.equals("message")){
					rm1.setMessage(text.toString());
				}
			}
		});
		if(result != 100){
			return null;
		}
		return rm;
	}
	
	/**
	 * 屏蔽/解除屏蔽贴子
	 * @param postId
	 * @param isHide
	 * @return
	 */
	public ResponseMessage hidePost(String postId, boolean isHide){
		// Hiding sends type 0 and unhiding sends 1, the reverse of the flag order in likeTopic and
		// attention.
		int type = isHide ? 0 : 1;
		long time = System.currentTimeMillis();
		long suberId = -1;
		if(Manager.accountInfo != null)
			suberId = Manager.accountInfo.getSuberId();
		// Signed with the post prefix over the post id, the same way as delPost.
		String sign = StringUtil.MD5("POST_SIGN_KEY"+ suberId + postId + time);
		HttpClient client = Manager.getClientNew();
		int result = client.methodPost(Constant.SERVER_HIDEPOST_URL,new NameValuePair("id", postId),
				new NameValuePair("type", String.valueOf(type)),
				new NameValuePair("time", String.valueOf(time)),
				new NameValuePair("sign", sign));
		ResponseMessage rm= null;
		if(!HttpClient.checkCanSax(result)){
			return null;
		}
		rm = new ResponseMessage(result);
		final ResponseMessage rm1 = rm;
		result = client.toSAXHandler(new SaxHandler(rm) {
			@Override
			public void startElement(String uri, String localName,
					String qName, Attributes attributes) throws SAXException {
				text.delete(0, text.length());
				if(localName.equals("res")){
					responseMessage.setResult(attributes);
				}
				super.startElement(uri, localName, qName, attributes);
			}
			
			@Override
			public void characters(char[] ch, int start, int length)
					throws SAXException {
				super.characters(ch, start, length);
			}

			@Override
			public void endElement(String uri, String localName, String qName)throws SAXException {
				if(localName.equals("message")){
					rm1.setMessage(text.toString());
				}
			}
		});
		if(result != 100){
			return null;
		}
		return rm;
	}
	
	/**
	 * 设置主题的加精 推荐
	 * @param topicId
	 * @param type
	 * @return
	 */
	public ResponseMessage setTopicLimit(String topicId, int type){
		long time = System.currentTimeMillis();
		long suberId = -1;
		if(Manager.accountInfo != null)
			suberId = Manager.accountInfo.getSuberId();
		// Signed with the topic prefix like delTopic. type is passed through and picks which
		// marking the server sets.
		String sign = StringUtil.MD5("TOPIC_SIGN_KEY"+ suberId + topicId + time);
		HttpClient client = Manager.getClientNew();
		int result = client.methodPost(Constant.SERVER_SETTOPICLIMIT_URL,new NameValuePair("id", topicId),
				new NameValuePair("type", String.valueOf(type)),
				new NameValuePair("time", String.valueOf(time)),
				new NameValuePair("sign", sign));
		ResponseMessage rm= null;
		if(!HttpClient.checkCanSax(result)){
			return null;
		}
		rm = new ResponseMessage(result);
		final ResponseMessage rm1 = rm;
		result = client.toSAXHandler(new SaxHandler(rm) {
			@Override
			public void startElement(String uri, String localName,
					String qName, Attributes attributes) throws SAXException {
				text.delete(0, text.length());
				if(localName.equals("res")){
					responseMessage.setResult(attributes);
				}
				super.startElement(uri, localName, qName, attributes);
			}
			
			@Override
			public void characters(char[] ch, int start, int length)
					throws SAXException {
				super.characters(ch, start, length);
			}

			@Override
			public void endElement(String uri, String localName, String qName)throws SAXException {
				if(localName.equals("message")){
					rm1.setMessage(text.toString());
				}
			}
		});
		if(result != 100){
			return null;
		}
		return rm;
	}
	
	
	/**
	 * 举报
	 * @param id
	 * @param suberId
	 * @param type
	 * @param explain 举报内容
	 * @return
	 */
	public ResponseMessage report(String id, long suberId, int type, String explain){
		long time = System.currentTimeMillis();
		String key = "POST_SIGN_KEY";
		// The sign order here is prefix, id, type, suberId, time. suberId comes from the parameter
		// rather than Manager.accountInfo and is not itself sent, so the server can only match it
		// through the sign.
		String sign = StringUtil.MD5(key + id + type + suberId + time);
		HttpClient client = Manager.getClientNew();
		int result = client.methodPost(Constant.SERVER_REPORT_URL, 
				new NameValuePair("id", id),
				new NameValuePair("type", String.valueOf(type)),
				new NameValuePair("time", String.valueOf(time)),
				new NameValuePair("explain", explain),
				new NameValuePair("sign", sign));
		ResponseMessage rm= null;
		if(!HttpClient.checkCanSax(result)){
			return null;
		}
		rm = new ResponseMessage(result);
		final ResponseMessage rm1 = rm;
		result = client.toSAXHandler(new SaxHandler(rm) {
			@Override
			public void startElement(String uri, String localName,
					String qName, Attributes attributes) throws SAXException {
				text.delete(0, text.length());
				if(localName.equals("res")){
					responseMessage.setResult(attributes);
				}
				super.startElement(uri, localName, qName, attributes);
			}
			
			@Override
			public void characters(char[] ch, int start, int length)
					throws SAXException {
				super.characters(ch, start, length);
			}

			@Override
			public void endElement(String uri, String localName, String qName)throws SAXException {
				if(localName.equals("message")){
					rm1.setMessage(text.toString());
				}
			}
		});
		if(result != 100){
			return null;
		}
		return rm;
	}
	
	/**
	 * 关注/取消关注
	 * @param id
	 * @param suberId 用户ID
	 * @param attention 关注/取消关注
	 * @return
	 */
	public ResponseMessage attention(long id, long suberId, boolean attention){
		// 1 follows and 0 unfollows.
		int type = attention ? 1 : 0;
		long time = System.currentTimeMillis();
		String key = "ATTENTION_SIGN_KEY";
		// The sign order here is prefix, id, time, suberId, which differs from report; keep each
		// method's order when editing.
		String sign = StringUtil.MD5(key + id + time + suberId);
		HttpClient client = Manager.getClientNew();
		int result = client.methodPost(Constant.SERVER_ATTENTION_URL, 
				new NameValuePair("id", String.valueOf(id)),
				new NameValuePair("type", String.valueOf(type)),
				new NameValuePair("time", String.valueOf(time)),
				new NameValuePair("sign", sign));
		ResponseMessage rm= null;
		if(!HttpClient.checkCanSax(result)){
			return null;
		}
		rm = new ResponseMessage(result);
		final ResponseMessage rm1 = rm;
		result = client.toSAXHandler(new SaxHandler(rm) {
			@Override
			public void startElement(String uri, String localName,
					String qName, Attributes attributes) throws SAXException {
				text.delete(0, text.length());
				if(localName.equals("res")){
					responseMessage.setResult(attributes);
				}
				super.startElement(uri, localName, qName, attributes);
			}
			
			@Override
			public void characters(char[] ch, int start, int length)
					throws SAXException {
				super.characters(ch, start, length);
			}

			@Override
			public void endElement(String uri, String localName, String qName)throws SAXException {
				if(localName.equals("message")){
					rm1.setMessage(text.toString());
				}
			}
		});
		if(result != 100){
			return null;
		}
		return rm;
	}
	
	
	/**
	 * Fetches one page of the user's own topics into addTopics, replacing what the list held
	 * before.
	 */
	public ResponseMessage getMyTopics(final int size, final int start, final ArrayList<Topic> addTopics){
		HttpClient client = Manager.getClientNew();
		int result = client.methodGet(Constant.SERVER_MYTOPICS_URL,new NameValuePair("start", String.valueOf(start)),
				new NameValuePair("size", String.valueOf(size)));
		ResponseMessage rm= null;
		if(!HttpClient.checkCanSax(result)){
			return null;
		}
		rm = new ResponseMessage(result);
		final ResponseMessage rm1 = rm;
		result = client.toSAXHandler(new SaxHandler(rm) {
			Topic topic = null;
			
			@Override
			public void startElement(String uri, String localName,
					String qName, Attributes attributes) throws SAXException {
				text.delete(0, text.length());
				if(localName.equals("res")){
					responseMessage.setResult(attributes);
					// The list is cleared once the reply starts, so a failed request leaves the
					// old contents, while a parsed one leaves only this page.
					addTopics.clear();
				}else if(localName.equals("t")){
					topic = new Topic();
				}
				super.startElement(uri, localName, qName, attributes);
			}
			
			public void characters(char[] ch, int start, int length)
					throws SAXException {
				super.characters(ch, start, length);
			}

			public void endElement(String uri, String localName, String qName)throws SAXException {
				if(localName.equals("message")){
					rm1.setMessage(text.toString());
				}else if(localName.equals("i")){
					// Five comma-separated fields: id, creation time, post count, group id, and
					// point. i is expected only inside an open t, since topic is used without a
					// check.
					String[] infos = text.toString().split(",");
					topic.setOrid(infos[0]);
					topic.ctime = StringUtil.toLong(infos[1], 0);
					topic.postNum= StringUtil.toInt(infos[2], 0);
					topic.groupId = infos[3];
					topic.setPoint(StringUtil.toInt(infos[4], 0));
				}else if(localName.equals("te")){
					topic.setName(text.toString());
				}else if(localName.equals("gn")){
					topic.groupName = text.toString();
				}else if(localName.equals("t")){
					if(topic != null){
						addTopics.add(topic);
						topic = null;
					}
				}
			}
		});
		if(result != 100){
			return null;
		}
		return rm;
	}
	
	/**
	 * Fetches one page of the user's posts into addPosts. The server's markTime from the reply is
	 * returned through setObj for the next request.
	 */
	public ResponseMessage getMyPosts(final int size,final long markTime, final int start,final ArrayList<MyPost> addPosts){
		HttpClient client = Manager.getClientNew();
		int result = client.methodGet(Constant.SERVER_MYPOSTS_URL,new NameValuePair("start", String.valueOf(start)),
				new NameValuePair("size", String.valueOf(size)),
				new NameValuePair("markTime", String.valueOf(markTime)));
		ResponseMessage rm= null;
		if(!HttpClient.checkCanSax(result)){
			return null;
		}
		rm = new ResponseMessage(result);
		final ResponseMessage rm1 = rm;
		result = client.toSAXHandler(new SaxHandler(rm) {
			MyPost post = null;
			// Holds the name of the user being replied to; reset at each p so one post's name
			// never carries into the next.
			String targetUName="";
			// This field shadows the markTime parameter. It starts at 0 and stays 0 unless the
			// reply has a markTime element, and that value is what is handed back.
			long markTime =0;
			
			@Override
			public void startElement(String uri, String localName,
					String qName, Attributes attributes) throws SAXException {
				text.delete(0, text.length());
				if(localName.equals("res")){
					responseMessage.setResult(attributes);
					addPosts.clear();
				}else if(localName.equals("p")){
					post = new MyPost();
					targetUName = "";
				}else if(localName.equals("pb")){
					// A poster object is created, but the pb text is stored in targetUName, not on
					// the poster.
					post.poster = new GroupUser();
				}
				super.startElement(uri, localName, qName, attributes);
			}
			
			public void characters(char[] ch, int start, int length)
					throws SAXException {
				super.characters(ch, start, length);
			}

			public void endElement(String uri, String localName, String qName)throws SAXException {
				if(localName.equals("message")){
					rm1.setMessage(text.toString());
				}else if(localName.equals("i")){
					// Four comma-separated fields: post id, creation time, topic id, and post
					// count.
					String[] infos = text.toString().split(",");
					post.id = infos[0];
					post.ctime = StringUtil.toLong(infos[1], 0);
					post.topicId = infos[2];
					post.postNum = StringUtil.toInt(infos[3], 0);
				}else if(localName.equals("c")){
					// The name goes through AccountInfo.getUserName before use. Content reads as a
					// reply line with that name, so pb must close before c or the name part stays
					// empty. For pb "ann" and c "hi", the content is the reply prefix, then the
					// converted name, a colon and "hi".
					if(targetUName != null)
						targetUName = AccountInfo.getUserName(targetUName);
					post.setContent("回复 "+targetUName+"：" + text.toString());
				}else if(localName.equals("t")){
					post.topicTitle = text.toString();
				}else if(localName.equals("gn")){
					post.groupName = text.toString();
				}else if(localName.equals("pb")){
					targetUName = text.toString();
				}else if(localName.equals("p")){
					if(post != null){
						addPosts.add(post);
						post = null;
					}
				}else if(localName.equals("markTime")){
					markTime = StringUtil.toLong(text.toString(), 0);
				}else if(localName.equals("res")){
					rm1.setObj(markTime);
				}
			}
		});
		if(result != 100){
			return null;
		}
		return rm;
	}
	
	
	/**
	 * Same parsing as getMyTopics, against the collected-topics endpoint; the list is cleared at
	 * the start of the reply.
	 */
	public ResponseMessage getCollectTopics(final int size,final int start,final ArrayList<Topic> addTopics){
		HttpClient client = Manager.getClientNew();
		int result = client.methodGet(Constant.SERVER_COLLECTTOPICS_URL,new NameValuePair("start", String.valueOf(start)),
				new NameValuePair("size", String.valueOf(size)));
		ResponseMessage rm= null;
		if(!HttpClient.checkCanSax(result)){
			return null;
		}
		rm = new ResponseMessage(result);
		final ResponseMessage rm1 = rm;
		result = client.toSAXHandler(new SaxHandler(rm) {
			Topic topic = null;
			
			@Override
			public void startElement(String uri, String localName,
					String qName, Attributes attributes) throws SAXException {
				text.delete(0, text.length());
				if(localName.equals("res")){
					responseMessage.setResult(attributes);
					addTopics.clear();
				}else if(localName.equals("t")){
					topic = new Topic();
				}
				super.startElement(uri, localName, qName, attributes);
			}
			
			public void characters(char[] ch, int start, int length)
					throws SAXException {
				super.characters(ch, start, length);
			}

			public void endElement(String uri, String localName, String qName)throws SAXException {
				if(localName.equals("message")){
					rm1.setMessage(text.toString());
				}else if(localName.equals("i")){
					String[] infos = text.toString().split(",");
					topic.setOrid(infos[0]);
					topic.ctime = StringUtil.toLong(infos[1], 0);
					topic.postNum= StringUtil.toInt(infos[2], 0);
					topic.groupId = infos[3];
					topic.setPoint(StringUtil.toInt(infos[4], 0));
				}else if(localName.equals("te")){
					topic.setName(text.toString());
				}else if(localName.equals("gn")){
					topic.groupName = text.toString();
				}else if(localName.equals("t")){
					if(topic != null){
						addTopics.add(topic);
						topic = null;
					}
				}
			}
		});
		if(result != 100){
			return null;
		}
		return rm;
	}
	
	
	/**
	 * Fetches replies addressed to the user into addPosts, cleared first. The reply's mt value is
	 * returned through setObj.
	 */
	public ResponseMessage getPostMeList(final int size,final long markTime, final int start,final ArrayList<MyPost> addPosts){
		HttpClient client = Manager.getClientNew();
		int result = client.methodGet(Constant.SERVER_POSTME_URL,new NameValuePair("start", String.valueOf(start)),
				new NameValuePair("size", String.valueOf(size)),
				new NameValuePair("markTime", String.valueOf(markTime)));
		ResponseMessage rm= null;
		if(!HttpClient.checkCanSax(result)){
			return null;
		}
		rm = new ResponseMessage(result);
		final ResponseMessage rm1 = rm;
		result = client.toSAXHandler(new SaxHandler(rm) {
			MyPost post = null;
			long markTime=0;
			
			@Override
			public void startElement(String uri, String localName,
					String qName, Attributes attributes) throws SAXException {
				text.delete(0, text.length());
				if(localName.equals("res")){
					responseMessage.setResult(attributes);
					addPosts.clear();
				}else if(localName.equals("p")){
					post = new MyPost();
					// Each post gets its poster at creation, since the i and n tags both write to
					// it.
					post.poster = new GroupUser();
				}else if(localName.equals("tc")){
					// tc opens the quoted item being replied to; its text becomes the target's
					// content at the end tag.
					post.target = new MyPost();
				}
				super.startElement(uri, localName, qName, attributes);
			}
			
			public void characters(char[] ch, int start, int length)
					throws SAXException {
				super.characters(ch, start, length);
			}

			public void endElement(String uri, String localName, String qName)throws SAXException {
				if(localName.equals("message")){
					rm1.setMessage(text.toString());
				}else if(localName.equals("i")){
					// Six comma-separated fields: poster id, creation time, group id, topic id,
					// target type, and poster icon.
					String[] infos = text.toString().split(",");
					post.poster.setUserId(StringUtil.toLong(infos[0], 0));
					post.ctime = StringUtil.toLong(infos[1], 0);
					post.groupId = infos[2];
					post.topicId = infos[3];
					post.targetType = StringUtil.toInt(infos[4], 0);
					post.poster.iconDetail = infos[5]; 
				}else if(localName.equals("n")){
					post.poster.setuName(text.toString());
				}else if(localName.equals("gn")){
					post.groupName = text.toString();
				}else if(localName.equals("c")){
					post.setContent(text.toString());
				}else if(localName.equals("tc")){
					// The prefix depends on targetType, so i must close before tc. Type 0 gets the
					// reply-to-my-topic prefix and any other value gets the reply-to-my-post
					// prefix.
					String prefix = "";
					if(post.targetType == 0)
						prefix = "回复我的主题：";
					else prefix = "回复我的贴子：";
					post.target.setContent(prefix+text.toString());
				}else if(localName.equals("p")){
					if(post != null){
						addPosts.add(post);
						post = null;
					}
				}else if(localName.equals("mt")){
					// Stored and handed back at the end of res; 0 when the reply has no mt.
					markTime = StringUtil.toLong(text.toString(), 0);
				}else if(localName.equals("res")){
					rm1.setObj(markTime);
				}
			}
		});
		if(result != 100){
			return null;
		}
		return rm;
	}
	
	public ResponseMessage getMyTopicsInfo(){
		HttpClient client = Manager.getClientNew();
		int result = client.methodGet(Constant.SERVER_MYTOPICSINFO_URL);
		ResponseMessage rm= null;
		if(!HttpClient.checkCanSax(result)){
			return null;
		}
		rm = new ResponseMessage(result);
		final ResponseMessage rm1 = rm;
		result = client.toSAXHandler(new SaxHandler(rm) {
			
			// Counts not present in the reply keep the values MyTopicsInfo starts with.
			private MyTopicsInfo info = new MyTopicsInfo();
			
			@Override
			public void startElement(String uri, String localName,
					String qName, Attributes attributes) throws SAXException {
				text.delete(0, text.length());
				if(localName.equals("res")){
					responseMessage.setResult(attributes);
				}
				super.startElement(uri, localName, qName, attributes);
			}
			
			public void characters(char[] ch, int start, int length)
					throws SAXException {
				super.characters(ch, start, length);
			}

			public void endElement(String uri, String localName, String qName)throws SAXException {
				if(localName.equals("message")){
					rm1.setMessage(text.toString());
				}else if(localName.equals("topicNum")){
					info.topicNum = StringUtil.toInt(text.toString(), 0);
				}else if(localName.equals("postNum")){
					info.postNum = StringUtil.toInt(text.toString(), 0);
				}else if(localName.equals("myReplyNum")){
					info.myReplyNum = StringUtil.toInt(text.toString(), 0);
				}else if(localName.equals("newReplyNum")){
					info.newReplyNum = StringUtil.toInt(text.toString(), 0);
				} else if(localName.equals("collectNum")){
					info.collectNum = StringUtil.toInt(text.toString(), 0);
				}else if(localName.equals("res")){
					rm1.setObj(info);
				}
			}
		});
		if(result != 100){
			return null;
		}
		return rm;
	}
	
	
	
	/**
	 * synchronized, so only one call at a time on this instance updates JoinedGroup.
	 */
	public synchronized ResponseMessage getJoinedIds(){
		HttpClient client = Manager.getClientNew();
		// Uses methodCacheGet rather than methodGet; the flag is passed as true.
		int result = client.methodCacheGet(Constant.SERVER_JOINEDIDS_URL, true);
		ResponseMessage rm = null;
		if(!HttpClient.checkCanSax(result)){
			return null;
		}
		rm = new ResponseMessage(result);
		// Unlike the other methods, no final copy of rm is needed, because message text is not
		// read here.
		result = client.toSAXHandler(new SaxHandler(rm) {
			@Override
			public void startElement (String uri, String localName, String qName,
					Attributes attr) throws SAXException
			{
				// These callbacks don't call the SaxHandler versions; this handler clears and
				// appends the buffer itself.
				text.delete(0, text.length());
				if(localName.equals("res")){
					responseMessage.setResult(attr);
				}
			}
			
			@Override
			public void characters(char[] ch, int start, int length)
					throws SAXException {
				text.append(ch, start, length);
			}
			
			@Override
			public void endElement(String uri, String localName, String qName)
					throws SAXException {
				// The comma-separated ids are each wrapped in a Group carrying only its id and
				// recorded in JoinedGroup. Ids are only added here, and earlier entries are not
				// removed. getGroupDetail later reads this record for isJoin.
				if(localName.equals("joinedGroupsi")){
					String[] ids = text.toString().split(",");
					for(String id : ids){
						Group group = new Group();
						group.setOrid(id);
						JoinedGroup.join(group, true);
					}
				}
			}
		});
		if(result != 100){
			return null;
		}
		return rm;
	}
}
