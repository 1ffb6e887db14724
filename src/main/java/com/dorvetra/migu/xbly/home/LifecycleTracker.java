/*
 * Records page-view logs for activities by listening to application lifecycle callbacks. An
 * AliLogBean is built for each activity when it is created, keyed by the activity's hash code, and
 * a start time is stored each time the activity starts. On stop, the elapsed seconds, the trail of
 * live page names and any type-specific page name are written into that bean, which goes to
 * UserActionManager as a "pager" log. On destroy, the activity leaves the stack and its bean and
 * start time are dropped, so this relies on the platform's create, start, stop, destroy order.
 */
package com.dorvetra.migu.xbly.home;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;

import com.google.common.base.Strings;
import com.dorvetra.migu.xbly.HomeActivity;
import com.dorvetra.migu.xbly.module.dynamic.activity.DynamicpageActivity;
import com.dorvetra.migu.xbly.module.resource.activity.ResourceDetailActivity;
import com.dorvetra.migu.xbly.module.search.activity.SearchSecActivity;
import com.dorvetra.migu.xbly.module.useraction.UserActionManager;
import com.dorvetra.migu.xbly.module.useraction.bean.AliLogBean;
import com.dorvetra.migu.xbly.utils.LogUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class LifecycleTracker implements Application.ActivityLifecycleCallbacks {
    private static final String TAG = "ActivityLifecycleCallbacks";

    /**
     * Activities still alive, in creation order; the page-name trail in each log is built from
     * this list.
     */
    private List<Activity> activities = new ArrayList<Activity>();
    private List<String> pageNames = new ArrayList<>();
    /**
     * Log beans for each activity, keyed by the boxed hashCode of the activity; created in
     * onActivityCreated and removed in onActivityDestroyed.
     */
    ArrayMap beans = new ArrayMap();

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        LogUtil.debug(TAG, "--onActivityCreated--" + activity.getComponentName());

        AliLogBean bean = new AliLogBean();
        fillLogBean(activity, bean);
        activities.add(activity);
        // The same bean is reused for every start/stop cycle of this activity, so later callbacks
        // overwrite its fields rather than starting afresh.
        beans.put(activity.hashCode(), bean);
    }


    /**
     * Time of each activity's latest onActivityStarted, keyed like beans; a restart overwrites it,
     * so each stop measures only the latest visible period.
     */
    ArrayMap startTimes = new ArrayMap();
    /**
     * startTime and stopTime hold only the most recent values across all activities; the figure
     * for each activity comes from startTimes.
     */
    long startTime;

    @Override
    public void onActivityStarted(Activity activity) {
        startTime = System.currentTimeMillis();
        startTimes.put(activity.hashCode(), startTime);
        if (beans.containsKey(activity.hashCode())) {
            AliLogBean bean = (AliLogBean) beans.get(activity.hashCode());
            // On the home screen the page name follows the tab selected at start time and replaces
            // the name chosen by fillLogBean; an index outside 0 to 4 keeps the earlier name.
            if (activity instanceof HomeActivity) {
                switch (HomeActivity.currentTabIndex) {
                    case 0:
                        bean.setCurrent("TabRecommended");
                        break;
                    case 1:
                        bean.setCurrent("TabLook");
                        break;
                    case 2:
                        bean.setCurrent("Tablisten");
                        break;
                    case 3:
                        bean.setCurrent("TabVip");
                        break;
                    case 4:
                        bean.setCurrent("TabPersonal");
                        break;
                }
            }
        }

        LogUtil.debug(TAG, "--onActivityStarted--" + activity.getComponentName());
    }

    /**
     * Sets the bean's id and page name from the activity's intent. The id comes from the web URL
     * extra, is replaced by the "orid" extra if present, and for a dynamic page is replaced again
     * by its type extra (empty when missing or null). The page name comes from UserActionManager,
     * given the class's simple name and the URL extra, or an empty string when that extra is
     * absent.
     */
    private void fillLogBean(Activity activity, AliLogBean bean) {
        String oridId = "";
        String intent_url = activity.getIntent().getStringExtra("WebActivity.INTENT_URL");
        if (activity.getIntent().hasExtra("WebActivity.INTENT_URL")) {
            oridId = activity.getIntent().getStringExtra("WebActivity.INTENT_URL");
            bean.setCurrentId(oridId);
        }
        if (activity.getIntent().hasExtra("orid")) {
            bean.setCurrentId(activity.getIntent().getStringExtra("orid"));
        }
        if (activity instanceof DynamicpageActivity) {
            String intent_type = "";
            if (activity.getIntent().hasExtra("DynamicpageActivity.INTENT_TYPE")) {
                intent_type = activity.getIntent().getStringExtra("DynamicpageActivity.INTENT_TYPE");
            }
            String intent_title = "";
            if (activity.getIntent().hasExtra("DynamicpageActivity.INTENT_TITLE")) {
                intent_title = activity.getIntent().getStringExtra("DynamicpageActivity.INTENT_TITLE");

            }

            bean.setCurrentId(new StringBuilder(intent_type != null ? intent_type : "").toString());
        }
        bean.setCurrent(UserActionManager.getPageName(activity.getClass().getSimpleName(), oridId));
    }

    @Override
    public void onActivityResumed(Activity activity) {
        LogUtil.debug(TAG, "--onActivityResumed--" + activity.getComponentName());

    }

    @Override
    public void onActivityPaused(Activity activity) {
        LogUtil.debug(TAG, "--onActivityPaused--" + activity.getComponentName());


    }

    long stopTime;

    @Override
    public void onActivityStopped(Activity activity) {
        LogUtil.debug(TAG, "--onActivityStopped--" + activity.getComponentName());
        stopTime = System.currentTimeMillis();
        // Both maps must hold the activity; otherwise the stop is not logged.
        if (startTimes.containsKey(activity.hashCode()) && beans.containsKey(activity.hashCode())) {
            long start = (Long) startTimes.get(activity.hashCode());
            long time = stopTime - start;
            AliLogBean bean = (AliLogBean) beans.get(activity.hashCode());
            bean.setOperateTime(System.currentTimeMillis());
            // The trail is rebuilt from the live activity stack on every stop; dynamic pages
            // appear as "DynamicPage" instead of a resolved name.
            pageNames = new ArrayList<>();
            for (Activity activityItem : activities) {
                if (activityItem instanceof DynamicpageActivity) {
                    pageNames.add("DynamicPage");
                    continue;
                }
                pageNames.add(UserActionManager.getPageNameFromContext(activityItem));
            }
            if (activity instanceof ResourceDetailActivity) {
                // Without a resource type no page log is written
                if (Strings.isNullOrEmpty(((ResourceDetailActivity) activity).getType())) {
                    return;
                }
                // Resource detail pages are named by resource type; PKG splits into series and
                // single courseware, and any other type keeps the name set earlier.
                switch (((ResourceDetailActivity) activity).getType()) {
                    case "BOOK":
                        bean.setCurrent("DorveTraAlbum");
                        break;
                    case "VIDEO":
                        bean.setCurrent("VideoAlbum");
                        break;
                    case "AUDIO":
                        bean.setCurrent("AudioAlbum");
                        break;
                    case "P_CLASS":
                        bean.setCurrent("ParentClassDorveTra");
                        break;
                    case "PKG":
                        if (((ResourceDetailActivity) activity).getisSeries()) {
                            bean.setCurrent("CoursewareAlbum");
                        } else {
                            bean.setCurrent("Courseware");
                        }
                        break;
                }
            }
            if(activity instanceof SearchSecActivity){
                bean.setCurrentId(((SearchSecActivity) activity).getKeyword());
            }
            // Cost is in seconds with two decimals: 1234 ms gives "1.23". The ".00" pattern prints
            // no leading zero, so 500 ms gives ".50". Others holds the trail as List.toString,
            // such as "[a, DynamicPage]".
            bean.setCost(new DecimalFormat(".00").format(time / 1000d))
                    .setOthers(pageNames.toString());
            UserActionManager.getInstance().addLog(bean.setType("pager"));
        }
    }

    @Override
    public void onActivitySaveInstanceState(
            Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        LogUtil.debug(TAG, "--onActivityDestroyed--" + activity.getComponentName());

        // Also removes one matching name from the trail built at the last stop.
        activities.remove(activity);
        if (activity instanceof DynamicpageActivity) {
            pageNames.remove("DynamicPage");
        } else {
            pageNames.remove(UserActionManager.getPageNameFromContext(activity));
        }
        // Dropping both entries means neither map keeps data for an activity that has been
        // destroyed.
        beans.remove(activity.hashCode());
        startTimes.remove(activity.hashCode());
    }
}
