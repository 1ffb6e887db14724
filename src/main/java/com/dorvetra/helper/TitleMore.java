/*
 * Turns a "more" parameter string from a resource block title, or a link URL from a group page,
 * into navigation: a section activity, a resource detail page, a search, a web page or a menu
 * switch. dealMoreParams splits the string at its first ':' into a key and a value, and hands
 * "moreLink" values to dealMoreLink, which parses comma-separated tag=value pairs.
 * dealMoreLinkByGroup reads the same i, t and g fields from URI query parameters instead. Both end
 * in dealMoreLinkindex, where g picks the kind of jump, t the resource type and i the resource id.
 * getXbResource swaps a bare typed placeholder for the matching concrete resource bean, and the
 * class keeps no state of its own.
 */
package com.dorvetra.helper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import cn.tallenix.xbook.util.StringUtil;

import com.dorvetra.audio.activity.XingAudioMainActivity;
import com.dorvetra.audio.bean.AudioAlbum;
import com.dorvetra.audio.bean.AudioBean;
import com.dorvetra.baike.bean.BaikeBean;
import com.dorvetra.bean.XbResource;
import com.dorvetra.bean.XbResourceSeries;
import com.dorvetra.cinema.activity.XingVideoMainActivity;
import com.dorvetra.cinema.bean.VideoBean;
import com.dorvetra.common.Constant;
import com.dorvetra.common.XbResourceType;
import com.dorvetra.group.activity.GroupWebActivity;
import com.dorvetra.huiben.activity.HuibenMainActivity;
import com.dorvetra.huiben.bean.HuibenBean;
import com.dorvetra.migu.R;
import com.dorvetra.migu.util.MiguToast;
import com.dorvetra.mine.MineActivity;
import com.dorvetra.paint.PaintGameAct;
import com.dorvetra.parentclass.Bean.ParentClassBean;
import com.dorvetra.park.activity.SearchAct;
import com.dorvetra.park.activity.WebAct;
import com.dorvetra.park.bean.XbResourceBlockTitle;
import com.dorvetra.park.common.ui.XbResBlockTitleUI;
import com.dorvetra.park.net.HttpClient;
import com.dorvetra.park.net.ResponseMessage;
import com.dorvetra.park.service.ResourceService;
import com.dorvetra.service.download.DownloadResouceBean;
import com.dorvetra.special.activity.SpecialDorveTraActivity;
import com.dorvetra.special.bean.SpecialBean;
import com.dorvetra.util.ExternalLinkUtils;
import com.dorvetra.dorvetra.activity.DorveTraMainActivity;
import com.dorvetra.dorvetra.bean.DorveTraSeries;
import com.dorvetra.dorvetra.bean.DorveTraStoreBean;

public class TitleMore {


    /**
     * Dispatches on the text before the first ':' of item.getMoreParams(): "moreLink", "xl", "ss",
     * "tz" or "xtopic". Any other key does nothing, and a null item does nothing. A null or empty
     * string shows the error toast and returns before any parsing.
     */
    public static void dealMoreParams(Activity act,XbResourceBlockTitle item,XbResBlockTitleUI.Callback callBack){

        if(item != null){
            String url = item.getMoreParams();
            if(url == null || "".equals(url)){
                Toast.makeText(act,"更多参数错误，请联系客服人员~",Toast.LENGTH_SHORT).show();
                return;
            }

            // Only the first ':' splits, so a value such as "t=48,i=695" may hold further
            // separators untouched.
            int idx = url.indexOf(':');
            String key = url.substring(0, idx);
            String val = url.substring(idx+1);
            if("moreLink".equals(key)){
                dealMoreLink(val,act,item.getTitle());
            }else if("xl".equals(key)){
                // The "xl" value has the form "t=<type>,i=<id>". For "t=49,i=123",
                // substring(2,pos) skips the two-character "t=" prefix and gives restype 49, val
                // becomes "i=123", and setOrid later strips "i=" to get "123".
                int pos = val.indexOf(',');
                int restype = 0;
                // Without a ',' restype stays 0 and substring(pos+1) with pos -1 keeps the whole
                // value.
                if(pos != -1)
                    restype = StringUtil.toInt(val.substring(2,pos),-1);

                val = val.substring(pos+1);

                // A minimal resource with no download bean and empty list parsers is enough here,
                // because it only carries the series type, name and id into startResourceActivity.
                XbResource res = new XbResource(XbResourceType.getSeriesType(restype)){
                    private static final long serialVersionUID = 1L;
                    @Override
                    public void parserQita(String qjObject) {
                        // Other-data parsing delegates to the base class filter. The two list
                        // parsers are intentionally empty.
                        super.filterParserData(qjObject);
                    }

                    @Override
                    public DownloadResouceBean getDownloadResouceBean() {
                        return null;
                    }
                    @Override
                    public void parserList13Data(String wjObject) {
                    }
                    @Override
                    public void parserList14Data(String sigObject) {
                    }
                };

                res.setName(item.getTitle());
                res.setOrid(val.substring(2));
                XbResourceType.startResourceActivity(act, res);
            }else if("ss".equals(key)){

                // The "ss" value has the same "t=<type>," prefix as "xl", followed by one
                // "name=value" part.
                int pos = val.indexOf(',');
                int restype = 0;
                if(pos != -1)
                    restype = StringUtil.toInt(val.substring(2,pos),-1);
                val = val.substring(pos+1);

                // For "t=48,key=abc", pre is "key" and the search opens with "abc" and false. "mi"
                // passes true instead. Any other name hands the whole remainder, e.g. "all=x", to
                // callBack.showAll, and only when a callback was given.
                pos = val.indexOf('=');
                String pre = val.substring(0,pos);
                if(pre.equals("key"))
                    SearchAct.startSearchAct(act, restype, val.substring(pos+1), false);
                else if(pre.equals("mi"))
                    SearchAct.startSearchAct(act, restype, val.substring(pos+1), true);
                else if(callBack != null)
                    callBack.showAll(val);

            }else if("tz".equals(key)){
                // Everything after the first '=' names the target section, e.g. "page=erge" gives
                // "erge". The audio cases differ only in the restype extra, 64 or 80.
                String title = val.substring(val.indexOf('=')+1);
                switch (title) {
                    case "huiben": {
                        Intent intent = new Intent(act, HuibenMainActivity.class);
                        act.startActivity(intent);
                    } break;
                    case "erge": {
                        Intent intent = new Intent(act, XingAudioMainActivity.class);
                        intent.putExtra("com.dorvetra.audio.activity.XingAudioMainActivity.EXTRA_RESTYPE", 64);
                        act.startActivity(intent);
                    } break;
                    case "dorvetra": {
                        Intent intent = new Intent(act, DorveTraMainActivity.class);
                        act.startActivity(intent);
                    } break;
                    case "gushi": {
                        Intent intent = new Intent(act, XingAudioMainActivity.class);
                        intent.putExtra("com.dorvetra.audio.activity.XingAudioMainActivity.EXTRA_RESTYPE", 80);
                        act.startActivity(intent);
                    } break;
                    case "yingyuan": {
                        Intent intent = new Intent(act, XingVideoMainActivity.class);
                        act.startActivity(intent);
                    } break;
                    default:
                        Toast.makeText(act,"更多参数错误，请联系客服人员~",Toast.LENGTH_SHORT).show();
                        break;
                }
            }else if("xtopic".equals(key)){
                // "xtopic" has no jump and always shows the error toast.
                Toast.makeText(act,"更多参数错误，请联系客服人员~",Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Accepts the string with or without the "moreLink:" prefix. Tags other than t, i and g are
     * ignored, and a later duplicate tag overwrites an earlier one.
     */
    public static void dealMoreLink(String url, final Activity act, String title) {
        // 正确的参数
        // 图书moreLink:t=48,i=695,g=2
        // SpecialDorveTraActivity 专题活动页，moreLink:g=7,i=11
        if (url.startsWith("moreLink:")) {
            url = url.replaceFirst("moreLink:", "");
        }
        String[] mores = url.split(",");
        String i = null;
        // t falls back to -1 and g to 0 when absent or not numeric. g 0 makes dealMoreLinkindex
        // show only an error toast.
        int t = -1,g = 0; // 0:不跳转
        if (mores != null) {
            for (int j = 0; j < mores.length; j++) {
                // For "t=48,i=695,g=2" the loop yields t=48, i="695", g=2. dealMoreLinkindex then
                // takes the 1–3 branch and opens page index 1 of the section chosen by t's base
                // type.
                int index = mores[j].indexOf("=");
                String tag = mores[j].substring(0, index);
                if (tag.equals("t")) {
                    t = StringUtil.toInt(mores[j].substring(index + 1), -1);
                } else if (tag.equals("i")) {
                    i = mores[j].substring(index + 1);
                } else if (tag.equals("g")) {
                    g = StringUtil.toInt(mores[j].substring(index + 1), 0);
                }
            }
            // Called even when no pair matched. With the defaults g is 0, which ends in the error
            // toast.
            dealMoreLinkindex(i, t, g, act, title);
        }
    }

    /**
     * Same jump as dealMoreLink, but i, t and g come from query parameters, e.g.
     * "...?t=48&i=695&g=2". Here a missing t falls back to 0 rather than -1.
     */
    public static void dealMoreLinkByGroup(String url, final Activity act, String title) {
        if (url == null){
            MiguToast.showToast(act, "数据请求错误，请联系客服人员~");
            return;
        }
        String i = Uri.parse(url).getQueryParameter("i");
        int t = StringUtil.toInt(Uri.parse(url).getQueryParameter("t"), 0);
        int g = StringUtil.toInt(Uri.parse(url).getQueryParameter("g"), 0);
        dealMoreLinkindex(i, t, g, act, title);
    }

    /**
     * g selects the jump: 1–3 section pages, 4 resource detail, 5 remote web link, 6 typed
     * resource detail, 7 special activity, 8 and 9 group pages, 10 and 11 community menu, 12
     * painting game. Any other nonzero g does nothing.
     */
    public static void dealMoreLinkindex(String i, int t, int g, final Activity act, String title) {
        if (g == 0){
            Toast.makeText(act, "数据请求错误，请联系客服人员~", Toast.LENGTH_SHORT).show();
        }else if (g >= 1 && g <= 3) {
            Intent intent = null;
            // Sections are matched on the base type of t, so series and subtypes that share a base
            // type open the same section. g-1 turns the 1-based g into a 0-based page index.
            int type = XbResourceType.getBaseType(t);
            switch (type) {
                case 48:
                    intent = new Intent(act, DorveTraMainActivity.class);
                    intent.putExtra("com.dorvetra.dorvetra.activity.DorveTraMainActivity.EXTRA_PAGE", g - 1);
                    break;
                case 96:
                    intent = new Intent(act, XingVideoMainActivity.class);
                    intent.putExtra("com.dorvetra.cinema.activity.XingVideoMainActivity.EXTRA_PAGE", g - 1);
                    break;
                case 64:
                    intent = new Intent(act, XingAudioMainActivity.class);
                    intent.putExtra("com.dorvetra.audio.activity.XingAudioMainActivity.EXTRA_RESTYPE", 64);
                    intent.putExtra("com.dorvetra.audio.activity.XingAudioMainActivity.EXTRA_PAGE", g - 1);
                    break;
                case 80:
                    intent = new Intent(act, XingAudioMainActivity.class);
                    intent.putExtra("com.dorvetra.audio.activity.XingAudioMainActivity.EXTRA_RESTYPE", 80);
                    intent.putExtra("com.dorvetra.audio.activity.XingAudioMainActivity.EXTRA_PAGE", g - 1);
                    break;
                case 112:
                    intent = new Intent(act, HuibenMainActivity.class);
                    intent.putExtra("com.dorvetra.huiben.activity.HuibenMainActivity.EXTRA_PAGE", g - 1);
                    break;
                default:
                    Toast.makeText(act,"数据请求错误，请联系客服人员~",Toast.LENGTH_SHORT).show();
                    break;
            }
            // The default case leaves intent null, so only the toast appears.
            if (intent != null)
                act.startActivity(intent);
        }else if(g == 4){
            // Needs both an id and a nonzero type. The -1 default from dealMoreLink passes this
            // check, so only t 0 is rejected.
            if(i != null && t != 0){
                XbResource res = new XbResource(XbResourceType.getSeriesType(t)){
                    private static final long serialVersionUID = 1L;
                    @Override
                    public void parserQita(String qjObject) {
                        super.filterParserData(qjObject);
                    }

                    @Override
                    public DownloadResouceBean getDownloadResouceBean() {
                        return null;
                    }
                    @Override
                    public void parserList13Data(String wjObject) {
                    }
                    @Override
                    public void parserList14Data(String sigObject) {
                    }
                };
                res.setName(title);
                res.setOrid(i);
                XbResourceType.startResourceActivity(act, res);
            }else {
                Toast.makeText(act, "数据请求错误，请联系客服人员~", Toast.LENGTH_SHORT).show();
            }
        }else if (g == 5){
            // The link lookup is a network call, so it runs on a new thread.
            // ResourceService.moreLink fills linkUtils with the URL, share title and share flag
            // that the intent reads after the call.
            final ExternalLinkUtils linkUtils = new ExternalLinkUtils();
            final String orid = i;
            final int type = t;
            final int method = g;
            new Thread(){
                @Override
                public void run(){
                    ResponseMessage rm = ResourceService.moreLink(orid,type,method,linkUtils);
                    int result = HttpClient.analyzeResponseResult(rm);
                    // Only result 1 opens the page. Any other result starts nothing and shows no
                    // message.
                    if(result==1){
                        Intent intent = new Intent(act, WebAct.class);
                        intent.putExtra("title", linkUtils.getShareTitle());
                        intent.putExtra("jsEnabled", true);
                        intent.putExtra("finishAni", 5);
                        intent.putExtra("url", linkUtils.getLinkUrl());
                        intent.putExtra("titleColor", -6630550);
                        // linkUtils is attached only when its share flag is "1". It is read with
                        // equals on getIsShare(), so that value must be non-null.
                        if(linkUtils.getIsShare().equals("1"))
                            intent.putExtra("linkUtils", linkUtils);
                        act.startActivity(intent);
                    }
                    super.run();
                }
            }.start();
        }else if (g == 6){
            // The anonymous resource only carries type t into getXbResource, which replaces it
            // with a concrete bean. A null result, from type 32, opens nothing.
            XbResource res = new XbResource(t) {
                @Override
                public void parserList13Data(String wjObject) {
                }

                @Override
                public void parserList14Data(String sigObject) {
                }

                @Override
                public void parserQita(String qjObject) {
                }

                @Override
                public DownloadResouceBean getDownloadResouceBean() {
                    return null;
                }
            };
            res.setResType(t);
            res = getXbResource(res);
            if(res != null) {
                res.setOrid(i);
                XbResourceType.startResourceActivity(act, res);
            }
        }else  if (g == 7){ // 活动
            Intent intent = new Intent(act, SpecialDorveTraActivity.class);
            intent.putExtra("orid", i);
            // intent was just constructed and is never null here.
            if (intent != null)
                act.startActivity(intent);
        }else  if (g == 8){ // 社群详情
            // The id is appended directly to the base URL constant, with no separator added.
            String url = Constant.GROUP_DETAIL_URL + i;
            Intent intent = new Intent(act, GroupWebActivity.class);
            intent.putExtra("url", url);
            act.startActivity(intent);
        }else  if (g == 9){ // 话题详情
            String url = Constant.TOPIC_DETAIL_URL + i;
            Intent intent = new Intent(act, GroupWebActivity.class);
            intent.putExtra("url", url);
            act.startActivity(intent);
        }else  if (g == 10){
            // The menu switch applies only when the caller is MineActivity. From any other
            // activity, g 10 and 11 do nothing.
            if(act != null && act instanceof MineActivity){
            	((MineActivity)act).setCommunityMenuIndex(true);
            }
        }else  if (g == 11){
            if(act != null && act instanceof MineActivity){
            	((MineActivity)act).setCommunityMenuIndex(false);
            }
        }else  if (g == 12){ // 涂鸦
            Intent intent = new Intent(act, PaintGameAct.class);
            act.startActivity(intent);
            // Must follow startActivity so the zoom animation applies to this transition.
            act.overridePendingTransition(R.anim.zoom_in_enter, R.anim.zoom_in_exit);
        }
    }

    /**
     * Returns a new concrete bean for the type held by res, the unchanged res for types it does
     * not map, or null for type 32. Series types become album or series beans, and the rest become
     * item beans of the same type.
     */
    public static XbResource getXbResource(XbResource res){
        int realType = res.getResType();
        boolean isSeries = XbResourceType.isSeriesType(realType);
        int baseType = XbResourceType.getBaseType(realType);
        XbResourceType.getNormalType(realType);
        XbResource resource = null;
        // Base types 48, 80, 64 and 96 are tested before the exact types 208, 112, 288 and 304. A
        // type whose base is one of the former never reaches those exact checks.
        if(baseType == 48) {
            if(isSeries)
                resource = new DorveTraSeries();
            else
                resource = new DorveTraStoreBean(realType);
        }else if(baseType == 80) {
            if(isSeries)
                resource = new AudioAlbum(realType);
            else
                resource = new AudioBean(realType);
        }else if(baseType == 64) {
            if (isSeries)
                resource = new AudioAlbum(realType);
            else {
                // Every branch here builds the same AudioBean, so 65, 66 and other non-series
                // types of base 64 end up alike. The same holds for the video branch with 99 and
                // 97.
                if(realType == 65)
                    resource = new AudioBean(realType);
                else if(realType == 66)
                    resource = new AudioBean(realType);
                else
                    resource = new AudioBean(realType);
            }
        }else if (realType == 208){
            resource = new BaikeBean(realType);
        }else if (baseType == 96){
            if(isSeries)
                resource = new XbResourceSeries(realType);
            else {
                if(realType == 99)
                    resource = new VideoBean(realType);
                else if(realType == 97)
                    resource = new VideoBean(realType);
                else
                    resource = new VideoBean(realType);
            }
        }else if (realType == 112) {
            resource = new HuibenBean(realType);
        }else if (realType != 32) {
            // type 32 yields null; unknown types are returned unchanged
            if(realType == 288)
                resource = new SpecialBean(realType);
            else if(realType == 304)
                resource = new ParentClassBean(realType);
            else
                return res;
        }
       // resource stays null only on the type 32 path, because every other path either assigns a
       // bean or has already returned.
       if(resource !=null){
           res = resource;
       }else{
           res = null;
       }
        return res;
    }


}
