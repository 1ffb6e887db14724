/*
 * Wraps the e-cloud HTTP endpoints. Each request gets an HttpClient from Manager.getClientNew(),
 * sends a GET or POST with NameValuePair parameters, then parses the XML reply with an anonymous
 * SaxHandler subclass. Each handler builds bean objects as elements open and fills them as
 * elements close, copying the res attributes, the message text and a result object onto a
 * ResponseMessage. Partial objects live in fields of the anonymous handler, so the order of
 * elements in the XML decides where each value lands. Methods return null when toSAXHandler
 * reports anything but 100, and all but the e-book download also return null when checkCanSax
 * rejects the status code.
 */
package com.dorvetra.ecloud.service;

import cn.tallenix.xbook.util.StringUtil;

import com.dorvetra.common.Manager;
import com.dorvetra.ecloud.bean.ECloudContent;
import com.dorvetra.ecloud.bean.ECloudCourse;
import com.dorvetra.ecloud.bean.ECloudCourseDetail;
import com.dorvetra.ecloud.bean.ECloudGrade;
import com.dorvetra.ecloud.bean.ECloudGradeDetail;
import com.dorvetra.ecloud.common.Constant;
import com.dorvetra.group.bean.Group;
import com.dorvetra.group.bean.GroupUser;
import com.dorvetra.group.bean.Topic;
import com.dorvetra.park.net.HttpClient;
import com.dorvetra.park.net.NameValuePair;
import com.dorvetra.park.net.ResponseMessage;
import com.dorvetra.park.net.SaxHandler;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Its only field is the static instance, so each request method works only from its arguments and
 * the server reply.
 */
public class ECloudService {
    private static ECloudService instance;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static ECloudService getInstance() {
        if(instance == null){
            instance = new ECloudService();
        }
        return instance;
    }

    /**
     * The constructor is public, so callers can also build instances apart from the one
     * getInstance hands out.
     */
    public ECloudService() {

    }

    /**
     * 下载导入电子绘本
     */
    public ResponseMessage downloadECloudBook(String ecbid){
        // The e-book id is sent as the orfId query parameter of a GET request.
        HttpClient net = Manager.getClientNew();
        int code = net.methodGet(Constant.SERVER_DOWNECBOOK_URL, new NameValuePair("orfId", ecbid));
        // No checkCanSax test is made here, so the reply is handed to the parser whatever status
        // code came back.
        ResponseMessage rm = new ResponseMessage(code);

        // rm is reassigned to null further down, so it is not effectively final and the anonymous
        // handler cannot capture it; rm1 is a final alias to the same object.
        final ResponseMessage rm1 = rm;
        SaxHandler handler = new SaxHandler(rm) {
            @Override
            public void startElement(String uri, String localName, String qName,
                                     Attributes attributes) throws SAXException {
                // Clearing the inherited text buffer at every start tag keeps content from an
                // earlier element out of the value read in endElement.
                text.delete(0, text.length());
                // The attributes of the res element become the result of the response.
                if (localName.equals("res")) {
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
            public void endElement(String uri, String localName, String qName)
                    throws SAXException {
                // The text of a message element becomes the response message, and the text of a
                // url element is stored as the response object.
                if(localName.equals("message")){
                    rm1.setMessage(text.toString());
                }else if(localName.equals("url")){
                    rm1.setObj(text.toString());
                }
            }
        };
        // Any parse result other than 100 discards the response and the method returns null.
        int result = net.toSAXHandler(handler);
        if(result != 100){
            rm = null;
        }
        return rm;
    }

    /**
     * Passing invite as false selects a GET to the grade-detail endpoint; a null gradeId sends the
     * request with no parameter at all.
     */
    public ResponseMessage getGradeDetail(String gradeId) {
        return inviteOrGradeDetail(gradeId,false);
    }

    /**
     * Passing invite as true selects a POST to the invite endpoint with the number sent as "no";
     * the reply is parsed into the same grade-detail shape.
     */
    public ResponseMessage invite(String inviteNO) {
        return inviteOrGradeDetail(inviteNO,true);
    }

    /**
     * Shared by getGradeDetail and invite: only the request differs, and both replies are parsed
     * into one ECloudGradeDetail set as the response object.
     */
    private ResponseMessage inviteOrGradeDetail(String paramVal,boolean invite){
        HttpClient net = Manager.getClientNew();
        int code;
        if(!invite){
            if(paramVal != null){
                code = net.methodGet(Constant.SERVER_GETGRADEDETAIL_URL, new NameValuePair("gradeId", paramVal));
            }else {
                code = net.methodGet(Constant.SERVER_GETGRADEDETAIL_URL);
            }
        }else {
            code = net.methodPost(Constant.SERVER_INVITE_URL, new NameValuePair("no", paramVal));
        }

        // A status code rejected by checkCanSax ends the call with null before any parsing.
        if(!HttpClient.checkCanSax(code)){
            return null;
        }else {
            ResponseMessage rm = new ResponseMessage(code);
            // rm is reassigned to null below, so the handler captures this final alias to the same
            // object instead.
            final ResponseMessage rm1 = rm;
            SaxHandler handler = new SaxHandler(rm) {
                // Partial objects under construction; cur, prev and next are set back to null at
                // their closing tags, so a non-null one means the parser is inside that element.
                ECloudGradeDetail grade = null;
                ECloudCourse course = null;
                ECloudContent cur = null, next = null,prev = null;
                Group group = null;
                Topic topic = null;
                @Override
                public void startElement(String uri, String localName, String qName,
                                         Attributes attributes) throws SAXException {
                    // Clears the buffer so the text read at the next end tag starts after this
                    // start tag.
                    text.delete(0, text.length());
                    if (localName.equals("res")) {
                        responseMessage.setResult(attributes);
                    }else if(localName.equals("utype")){
                        // A utype start tag creates the grade; every other branch requires grade
                        // to be non-null, so elements that come before any utype are ignored.
                        grade = new ECloudGradeDetail();
                    }else if(localName.equals("course")){
                        if(grade != null){
                            course = new ECloudCourse();
                        }
                    }else if(localName.equals("cur")){
                        // Each content takes course.getId() when it opens, so a course's id
                        // element must come before its cur, pre and next elements, or the
                        // content's course id stays null.
                        if(grade != null && course != null){
                            cur = new ECloudContent(true);
                            cur.setBookId(attributes.getValue("id"));
                            // The id attribute is stored both as the content's book id and as the
                            // orid of its book.
                            cur.getBook().setOrid(attributes.getValue("id"));
                            cur.setCourseId(course.getId());
                        }
                    }else if(localName.equals("pre")){
                        if(grade != null && course != null){
                            prev = new ECloudContent(true);
                            prev.setBookId(attributes.getValue("id"));
                            prev.getBook().setOrid(attributes.getValue("id"));
                            prev.setCourseId(course.getId());
                        }
                    }else if(localName.equals("next")){
                        if(grade != null && course != null){
                            next = new ECloudContent(true);
                            next.setBookId(attributes.getValue("id"));
                            next.getBook().setOrid(attributes.getValue("id"));
                            next.setCourseId(course.getId());
                        }
                    }else if(localName.equals("group")){
                        if(grade != null){
                            group = new Group();
                        }
                    }else if(localName.equals("t")){
                        if(group != null){
                            topic = new Topic();
                        }
                    }else if(localName.equals("p")){
                        // A p start tag gives the current topic a publisher; inside a group it is
                        // tied to the group's orid, so the group's id must already have been read.
                        if(topic != null){
                            if(group != null){
                                topic.publisher = new GroupUser(group.getOrid());
                            }else {
                                topic.publisher = new GroupUser();
                            }
                            // The publisher's user id comes from the id attribute, parsed with 0
                            // passed as the fallback.
                            topic.publisher.setUserId(StringUtil.toLong(attributes.getValue("id"),0));
                        }
                    }
                    // The handler's own work is done before the superclass start handler runs.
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
                    if(localName.equals("message")){
                        rm1.setMessage(text.toString());
                    }else if(localName.equals("utype")){
                        if(grade != null){
                            grade.setuType(StringUtil.toInt(text.toString(),0));
                        }
                    }else if(localName.equals("gradeId")){
                        if(grade != null){
                            grade.setId(text.toString());
                        }
                    }else if(localName.equals("gradeName")){
                        if(grade != null){
                            grade.setName(text.toString());
                        }
                    }else if(localName.equals("icon")){
                        if(grade != null){
                            grade.setKgIconUrl(text.toString());
                        }
                    }else if(localName.equals("id")){
                        if(grade != null){
                            if(group != null){
                                group.setOrid(text.toString());
                            }else if(course != null){
                                course.setId(text.toString());
                            }
                        }
                    }else if(localName.equals("title")){
                        if(grade != null){
                            if(next != null){
                                next.getBook().setName(text.toString());
                            }else if(prev != null){
                                prev.getBook().setName(text.toString());
                            }else if(cur != null){
                                cur.getBook().setName(text.toString());
                            }else if(course != null){
                                course.setTitle(text.toString());
                            }
                        }
                    }else if(localName.equals("num")){
                        // The course's content count is parsed with fallback 0.
                        if(grade != null && course != null){
                            course.setContentNum(StringUtil.toInt(text.toString(),0));
                        }
                    }else if(localName.equals("brief")){
                        // Summaries follow the same next, prev, cur order as titles, but a brief
                        // outside content elements is ignored.
                        if(grade != null){
                            if(next != null){
                                next.getBook().setSummary(text.toString());
                            }else if(prev != null){
                                prev.getBook().setSummary(text.toString());
                            }else if(cur != null){
                                cur.getBook().setSummary(text.toString());
                            }
                        }
                    }else if(localName.equals("img")){
                        // For next and prev the image sets the thumbnail URL, while for cur it
                        // sets the big thumbnail URL.
                        if(grade != null){
                            if(next != null){
                                next.setThumbUrl(text.toString());
                            }else if(prev != null){
                                prev.setThumbUrl(text.toString());
                            }else if(cur != null){
                                cur.setBigThumbUrl(text.toString());
                            }
                        }
                    }else if(localName.equals("lesson")){
                        if(grade != null){
                            if(next != null){
                                next.setLessonId(text.toString());
                            }else if(prev != null){
                                prev.setLessonId(text.toString());
                            }else if(cur != null){
                                cur.setLessonId(text.toString());
                            }
                        }
                    }else if(localName.equals("yuer")){
                        if(grade != null){
                            if(next != null){
                                next.setYuerId(text.toString());
                            }else if(prev != null){
                                prev.setYuerId(text.toString());
                            }else if(cur != null){
                                cur.setYuerId(text.toString());
                            }
                        }
                    }else if(localName.equals("state")){
                        if(grade != null){
                            if(next != null){
                                next.setNetState(StringUtil.toInt(text.toString(), 0));
                            }else if(prev != null){
                                prev.setNetState(StringUtil.toInt(text.toString(), 0));
                            }else if(cur != null){
                                cur.setNetState(StringUtil.toInt(text.toString(), 0));
                            }
                        }
                    }else if(localName.equals("mark")){
                        // A parsed value of exactly 1 marks the content complete; any other value,
                        // such as 0 or 2, leaves it not complete.
                        if(grade != null){
                            if(next != null){
                                next.setComplete(StringUtil.toInt(text.toString(), 0) == 1?true:false);
                            }else if(prev != null){
                                prev.setComplete(StringUtil.toInt(text.toString(), 0) == 1?true:false);
                            }else if(cur != null){
                                cur.setComplete(StringUtil.toInt(text.toString(), 0) == 1?true:false);
                            }
                        }
                    }else if(localName.equals("allow")){
                        // Same rule as mark: only a parsed 1 allows parent access.
                        if(grade != null){
                            if(next != null){
                                next.setAllowParent(StringUtil.toInt(text.toString(), 0) == 1?true:false);
                            }else if(prev != null){
                                prev.setAllowParent(StringUtil.toInt(text.toString(), 0) == 1?true:false);
                            }else if(cur != null){
                                cur.setAllowParent(StringUtil.toInt(text.toString(), 0) == 1?true:false);
                            }
                        }
                    }else if(localName.equals("cur")){
                        // Closing cur attaches it to the grade and clears the field, so later
                        // title, brief and other fields no longer fall through to it.
                        if(grade != null){
                            grade.setCurContent(cur);
                            cur = null;
                        }
                    }else if(localName.equals("pre")){
                        if(grade != null){
                            grade.setPrevContext(prev);
                            prev = null;
                        }
                    }else if(localName.equals("next")){
                        if(grade != null){
                            grade.setNextContent(next);
                            next = null;
                        }
                    }else if(localName.equals("course")){
                        // Closing course attaches it to the grade and clears the field; a second
                        // course element would replace the first on the grade.
                        if(grade != null && course != null){
                            grade.setCourse(course);
                            course = null;
                        }
                    }else if(localName.equals("owner")){
                        // The owner's text is parsed as a user id with fallback 0 and tied to the
                        // group's orid, which must have been read first.
                        if(group != null){
                            GroupUser owner = new GroupUser(group.getOrid());
                            owner.setUserId(StringUtil.toLong(text.toString(),0));
                            group.setGroupOwner(owner);
                        }
                    }else if(localName.equals("manager")){
                        if(group != null){
                            // Managers come as a comma list: text "12,34" yields two GroupUser
                            // entries with user ids 12 and 34, each tied to the group's orid;
                            // empty text adds none.
                            String managers = text.toString();
                            if(managers.length()>0){
                                String[] ms = managers.split(",");
                                if(ms.length>0){
                                    for(String m:ms){
                                        GroupUser manager = new GroupUser(group.getOrid());
                                        manager.setUserId(StringUtil.toLong(m,0));
                                        group.addManager(manager);
                                    }
                                }
                            }
                        }
                    }else if(localName.equals("filters")){
                        if(group != null){
                            group.setTags(text.toString());
                        }
                    }else if(localName.equals("i")){
                        // The i, te and ims elements fill the info, name and images of the current
                        // topic and are ignored outside one.
                        if(topic != null){
                            topic.setInfo(text.toString());
                        }
                    }else if(localName.equals("te")){
                        if(topic != null){
                            topic.setName(text.toString());
                        }
                    }else if(localName.equals("p")){
                        // The p element's text is the publisher's user name, while its id came
                        // from the start tag's attribute.
                        if(topic != null && topic.publisher != null){
                            topic.publisher.setuName(text.toString());
                        }
                    }else if(localName.equals("ims")){
                        if(topic != null){
                            topic.setImgs(text.toString());
                        }
                    }else if(localName.equals("t")){
                        // A topic is added to its group only when both exist; topic is cleared in
                        // every case, so the next t element starts afresh.
                        if(group != null && topic != null){
                            group.addTopic(topic);
                        }
                        topic=null;
                    }else if(localName.equals("group")){
                        // Closing group attaches it to the grade and clears the field, so later id
                        // elements go to the course again.
                        if(grade != null && group != null){
                            grade.setGroup(group);
                            group = null;
                        }
                    }else if(localName.equals("res")){
                        // Closing res stores the grade as the response object; it is null if the
                        // reply held no utype element.
                        rm1.setObj(grade);
                    }
                }
            };
            // As elsewhere, any parse result other than 100 makes the method return null.
            int result = net.toSAXHandler(handler);
            if(result != 100){
                rm = null;
            }
            return rm;
        }
    }

    /**
     * 获取大课详情信息
     */
    public ResponseMessage getCourseDetail(String courseId,String gradeId) {
        // Fetches one course's detail for a grade and returns it as an ECloudCourseDetail in the
        // response object.
        HttpClient net = Manager.getClientNew();
        // Both ids are sent as query parameters of a GET request.
        int code = net.methodGet(Constant.SERVER_GETCOURSEDETAIL_URL, new NameValuePair("courseId", courseId), new NameValuePair("gradeId", gradeId));
        if(!HttpClient.checkCanSax(code)){
            return null;
        }else {
            ResponseMessage rm = new ResponseMessage(code);
            final ResponseMessage rm1 = rm;
            SaxHandler handler = new SaxHandler(rm) {
                ECloudCourseDetail course = null;
                ArrayList<ECloudContent> contents = null;
                ECloudContent content = null;

                @Override
                public void startElement(String uri, String localName, String qName,
                                         Attributes attributes) throws SAXException {
                    text.delete(0, text.length());
                    if (localName.equals("res")) {
                        responseMessage.setResult(attributes);
                    } else if (localName.equals("course")) {
                        // The course takes its id from the courseId argument, not from the reply.
                        course = new ECloudCourseDetail();
                        course.setId(courseId);
                    } else if (localName.equals("contentList")) {
                        // Each contentList start tag begins a new list; content elements outside a
                        // list are ignored because content is only created when contents exists.
                        contents = new ArrayList<ECloudContent>();
                    } else if (localName.equals("content")) {
                        if (contents != null) {
                            content = new ECloudContent(true);
                            // Each content item also takes the courseId argument as its course id.
                            content.setCourseId(courseId);
                        }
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
                    if (localName.equals("message")) {
                        rm1.setMessage(text.toString());
                    } else if (localName.equals("cur")) {
                        if (course != null) {
                            course.setCurrent(StringUtil.toInt(text.toString(), 0));
                        }
                    } else if (localName.equals("goal")) {
                        if (course != null) {
                            course.setGoal(text.toString());
                        }
                    } else if (localName.equals("plan")) {
                        if (course != null) {
                            course.setPlan(text.toString());
                        }
                    } else if (localName.equals("summary")) {
                        if (course != null) {
                            course.setSummary(text.toString());
                        }
                    } else if (localName.equals("id")) {
                        // An item id is stored both as the content's book id and as the orid of
                        // its book.
                        if (content != null) {
                            String id = text.toString();
                            content.setBookId(id);
                            content.getBook().setOrid(id);
                        }
                    } else if (localName.equals("title")) {
                        // A title inside an open content names that item's book; otherwise it is
                        // the course title.
                        if (content != null) {
                            content.getBook().setName(text.toString());
                        } else if (course != null) {
                            course.setTitle(text.toString());
                        }
                    } else if (localName.equals("brief")) {
                        if (content != null) {
                            content.getBook().setSummary(text.toString());
                        }
                    } else if (localName.equals("od")) {
                        // The od value is parsed as an int with fallback 0.
                        if (content != null) {
                            content.setOd(StringUtil.toInt(text.toString(), 0));
                        }
                    } else if (localName.equals("state")) {
                        if (content != null) {
                            content.setNetState(StringUtil.toInt(text.toString(), 0));
                        }
                    } else if (localName.equals("mark")) {
                        if (content != null) {
                            // Only a parsed value of 1 counts as complete or allowed; anything
                            // else is false.
                            content.setComplete(StringUtil.toInt(text.toString(), 0) == 1?true:false);
                        }
                    } else if (localName.equals("allow")) {
                        if (content != null) {
                            content.setAllowParent(StringUtil.toInt(text.toString(), 0) == 1?true:false);
                        }
                    } else if (localName.equals("yuer")) {
                        if (content != null) {
                            content.setYuerId(text.toString());
                        }
                    } else if (localName.equals("lesson")) {
                        if (content != null) {
                            content.setLessonId(text.toString());
                        }
                    } else if (localName.equals("img")) {
                        // In this reply the image sets the thumbnail URL, not the big thumbnail.
                        if (content != null) {
                            content.setThumbUrl(text.toString());
                        }
                    } else if (localName.equals("content")) {
                        // A finished item is added to the current list, and content is cleared in
                        // every case so stray fields after it are dropped.
                        if (content != null && contents != null) {
                            contents.add(content);
                        }
                        content = null;
                    } else if (localName.equals("contentList")) {
                        // The list is attached to the course only when both exist, then cleared so
                        // a later contentList starts empty.
                        if (contents != null && course != null) {
                            course.setContents(contents);
                        }
                        contents = null;
                    } else if (localName.equals("course")) {
                        // Closing course stores it as the response object, so values that arrive
                        // after this tag are set on the course but no longer matter to which
                        // object is returned.
                        rm1.setObj(course);
                    }
                }
            };
            // Any parse result other than 100 makes the method return null.
            int result = net.toSAXHandler(handler);
            if(result != 100){
                return null;
            }else {
                return rm;
            }
        }
    }

    /**
     * 获取我的年级列表
     */
    public ResponseMessage getGradeList() {
        // Lists the grades of the current user with a parameterless GET and returns them as an
        // ArrayList of ECloudGrade.
        HttpClient net = Manager.getClientNew();
        int code = net.methodGet(Constant.SERVER_LISTMYGRADES_URL);
        if(!HttpClient.checkCanSax(code)){
            return null;
        }else {
            ResponseMessage rm = new ResponseMessage(code);
            final ResponseMessage rm1 = rm;
            SaxHandler handler = new SaxHandler(rm) {
                ArrayList<ECloudGrade> grades = null;
                ECloudGrade grade = null;

                @Override
                public void startElement(String uri, String localName, String qName,
                                         Attributes attributes) throws SAXException {
                    text.delete(0, text.length());
                    if (localName.equals("res")) {
                        responseMessage.setResult(attributes);
                    } else if (localName.equals("gradeList")) {
                        // The list exists only once a gradeList element opens; grades closed
                        // before that are dropped.
                        grades = new ArrayList<ECloudGrade>();
                    } else if (localName.equals("grade")) {
                        // Each grade start tag replaces any unfinished grade object.
                        grade = new ECloudGrade();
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
                    if (localName.equals("message")) {
                        rm1.setMessage(text.toString());
                    } else if (localName.equals("id")) {
                        if(grade != null){
                            grade.setId(text.toString());
                        }
                    } else if (localName.equals("name")) {
                        if(grade != null){
                            grade.setName(text.toString());
                        }
                    } else if (localName.equals("num")) {
                        if(grade != null){
                            // The num text is parsed to the child count with fallback 0.
                            grade.setChildNum(StringUtil.toInt(text.toString(),0));
                        }
                    } else if (localName.equals("banzhuren")) {
                        if(grade != null){
                            grade.setChargerName(text.toString());
                        }
                    } else if (localName.equals("grade")) {
                        // A closed grade joins the list, and grade is cleared so fields outside
                        // any grade are ignored.
                        if(grade != null && grades != null){
                            grades.add(grade);
                        }
                        grade = null;
                    } else if (localName.equals("gradeList")) {
                        // Closing gradeList stores the list as the response object; a list with no
                        // grade elements is stored empty, and a reply without gradeList leaves the
                        // object unset.
                        rm1.setObj(grades);
                    }
                }
            };
            int result = net.toSAXHandler(handler);
            if(result != 100){
                return null;
            }else {
                return rm;
            }
        }
    }

    /**
     * 修改状态
     */
    public ResponseMessage modifyState(String gradeId,String courseId,int od,int type) {
        // Posts a state change for one item of a course in a grade; the reply carries only a
        // result and a message.
        HttpClient net = Manager.getClientNew();
        // The int arguments od and type are sent as decimal strings through String.valueOf.
        int code = net.methodPost(Constant.SERVER_MODIFYSTATE_URL, new NameValuePair("gradeId", gradeId), new NameValuePair("courseId", courseId), new NameValuePair("od", String.valueOf(od)), new NameValuePair("type", String.valueOf(type)));
        if(!HttpClient.checkCanSax(code)){
            return null;
        }else {
            ResponseMessage rm = new ResponseMessage(code);
            final ResponseMessage rm1 = rm;
            SaxHandler handler = new SaxHandler(rm) {

                @Override
                public void startElement(String uri, String localName, String qName,
                                         Attributes attributes) throws SAXException {
                    text.delete(0, text.length());
                    // Only the res attributes and the message text are read from this reply; no
                    // response object is set.
                    if (localName.equals("res")) {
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
                public void endElement(String uri, String localName, String qName)
                        throws SAXException {
                    if(localName.equals("message")){
                        rm1.setMessage(text.toString());
                    }
                }
            };
            // Any parse result other than 100 makes the method return null.
            int result = net.toSAXHandler(handler);
            if(result != 100){
                return null;
            }else {
                return rm;
            }
        }
    }
}
