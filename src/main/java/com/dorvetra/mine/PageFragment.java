/*
 * Shows one of two recent-history lists and opens the item a user taps. pageType 1 reads the
 * "recent_listen" table and any other value reads "recent_see", with loading done by
 * LoadRecentTask on the shared thread pool. An RxBus subscription, filtered by RxEventFilter and
 * delivered on the main thread to RxEventSubscriber, lives from onCreate until onDestroy.
 */
package com.dorvetra.mine;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

import com.dorvetra.common.AppServices;
import com.dorvetra.common.ManagerInterface;
import com.dorvetra.migu.R;
import com.dorvetra.migu.activity.VideoPlayActivity;
import com.dorvetra.migu.util.ToastUtil;
import com.dorvetra.park.helper.DatabaseHelper;
import com.bribeno.common.RxBus;
import com.bribeno.common.RxEven;
import com.bribeno.utils.MoreLinkHelper;

import java.util.ArrayList;
import java.util.List;

public class PageFragment extends Fragment implements MyAdapter.MyItemClickListener {
	public static final String ARG_PAGE = "ARG_PAGE";

    private float density;
    int pageType;

    // DB 帮助类
    DatabaseHelper databaseHelper;

    RecyclerView recyclerView;

    // 最近收听数据源
    List<RecentBean> recentListenItems;

    // 最近观看数据源
    List<RecentBean> recentSeeItems;

    // 最近收听 adapter
    MyAdapter listenAdapter;

    // 最近观看 adapter
    MyAdapter seeAdapter;

    private Subscription subscription;

    /**
     * The page number travels in the arguments Bundle, which Android restores when it recreates
     * the fragment. A fragment built with the bare constructor would have null arguments in
     * onCreate.
     */
    public static PageFragment newInstance(int page) {
		Bundle args = new Bundle();
		args.putInt(ARG_PAGE, page);
		PageFragment fragment = new PageFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // The scale is given to each MyAdapter when it is created in onCreateView.
        density = AppServices.getScale(getActivity());

		pageType = getArguments().getInt(ARG_PAGE);

        try {
            // onBackpressureBuffer queues events that come faster than the main thread takes them.
            // If setup throws, the error is printed and subscription stays null, and onDestroy
            // checks for that.
            subscription = RxBus.getInstance().toObservable(RxEven.class).filter(new RxEventFilter(this)).onBackpressureBuffer().observeOn
                    (AndroidSchedulers.mainThread()).subscribe(new RxEventSubscriber(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflating with a null parent means the layout parameters of the XML root are not
		// applied.
		View view = inflater.inflate(R.layout.fragment_page, null);
		recyclerView = (RecyclerView) view.findViewById(R.id.lv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new RecycleViewDivider(getActivity(), 0, 1, ContextCompat
                .getColor(getActivity(), R.color.divider_color)));
        // If AppServices has no instance or no database helper, no list or adapter is built and
        // nothing is loaded.
        AppServices appServices = AppServices.getInstance();
        if (appServices != null) {
            databaseHelper   = appServices.getDatabaseHelper();
        }
        if (databaseHelper != null) {
        	String table;
        	// The page number selects both the table and the list and adapter pair: 1 means
        	// listening history, and anything else means viewing history.
        	if (pageType == 1) {
        	    table = "recent_listen";
        	    recentListenItems = new ArrayList<>();
                if (listenAdapter == null) {
                    listenAdapter = new MyAdapter(recentListenItems, density);
                }
            } else {
                table = "recent_see";
                recentSeeItems = new ArrayList<>();
                if (seeAdapter == null) {
                    seeAdapter = new MyAdapter(recentSeeItems, density);
                }
            }

            // The database is read on a pool thread, and the task is given this fragment and the
            // table name.
            ManagerInterface.threadPool.execute(new LoadRecentTask(this, table));
        }
		return view;
	}
    @Override
    public void onItemClick(View view, int position) {
        RecentBean resourceItem;
        if (pageType == 1) {
            resourceItem = recentListenItems.get(position);
        } else {
            resourceItem = recentSeeItems.get(position);
        }
        switch ((int) resourceItem.getType()) {
            case 11:
            case 80:
                MoreLinkHelper.getInstance().dealUrlRoute(getActivity(), "xbmg://story/play?orid=" + resourceItem.getOrid());
                break;
            case 10:
                MoreLinkHelper.getInstance().dealUrlRoute(getActivity(),
                          "xbmg://babyclass/single?orid=" + resourceItem.getOrid());
                break;
            case 1:
            case 48:
                MoreLinkHelper.getInstance().dealUrlRoute(getActivity(), "xbmg://dorvetra/detail?orid=" + resourceItem.getOrid());
                break;
            case 2:
            case 64:
            case 65:
			    MoreLinkHelper.getInstance().dealUrlRoute(getActivity(), "xbmg://audioplay?orid=" + resourceItem.getOrid());
                break;
            case 3:
            case 66:
                MoreLinkHelper.getInstance().dealUrlRoute(getActivity(), "xbmg://videoplay?orid=" + resourceItem.getOrid());
                break;
            case 96: // 星宝视频, as the cinema's player (VideoPlayActivity) records it: played again there
                VideoPlayActivity.startCurActivity(getActivity(), 96, resourceItem.getOrid(), resourceItem.getName(), -1, null);
                break;
            default:
                ToastUtil.show(getContext(), "无效的资源类型 : " + resourceItem.getType());
                break;
        }
    }

    @Override
	public void onDestroyView() {
		super.onDestroyView();
	}

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The guard skips the call when subscribing failed in onCreate or the subscription has
        // already ended.
        if (subscription != null && ! subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

}
