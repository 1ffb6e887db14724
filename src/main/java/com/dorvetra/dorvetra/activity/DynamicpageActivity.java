/*
 * Shows one content page chosen by the parameter holder passed in the launching intent. onCreate
 * reads that holder, turns its "pageType" entry into a title for the title bar, then places a
 * DynamicpageFragment in R.id.content with the same holder as its argument. The activity also
 * listens for RxEven events on the RxBus and delivers them on the main thread to a
 * DynamicpageEventAction bound to that fragment. The subscription lives from onCreate until
 * onDestroy releases it.
 */
package com.dorvetra.dorvetra.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

import com.dorvetra.common.AppServices;
import com.dorvetra.util.Utils;
import com.dorvetra.migu.R;
import com.dorvetra.park.fragment.DynamicpageFragment;
import com.bribeno.base.activity.BaseNormalActivity;
import com.bribeno.common.RxBus;
import com.bribeno.common.RxEven;
import com.bribeno.utils.ParamHolder;

import java.util.Map;

public class DynamicpageActivity extends BaseNormalActivity {
	private static final int REQUEST_CODE = 124;
	String pageTitle="";
	private Subscription subscription2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		float barHeight = AppServices.getScale(this);
		setContentView(R.layout.activity_dynamicpage);
		Utils.setStatusBar(this);
		@SuppressWarnings("unchecked")
		ParamHolder<String>fragmentParam = (ParamHolder<String>) getIntent().
		getSerializableExtra("com.bribeno.utils.INTENT_SERIALIZABLE_MAP");
		// The intent must carry a holder whose map has "pageType", because getPageTypeLabel
		// switches on that value directly.
		pageTitle = getPageTypeLabel(fragmentParam);
		setupTitleBar(barHeight, pageTitle);
		FragmentManager supportFragmentManager = getSupportFragmentManager();
		Fragment dynamicpageFragment = new DynamicpageFragment();
		Bundle bundle = new Bundle();
		
		// The fragment gets the same holder under the same key, so it reads the same parameters
		// the activity used for its title.
		bundle.putSerializable("com.bribeno.utils.INTENT_SERIALIZABLE_MAP", fragmentParam);
		
		dynamicpageFragment.setArguments(bundle);
		supportFragmentManager
		.beginTransaction().
		replace(R.id.content,dynamicpageFragment).commitAllowingStateLoss();
		// The subscription is kept in a field only so that onDestroy can cancel it; each event is
		// handled on the main thread.
		subscription2 = RxBus.getInstance().toObservable(RxEven.class)
               .observeOn(AndroidSchedulers.mainThread())
               .subscribe(new DynamicpageEventAction(this,dynamicpageFragment));
	}

	
	@Override
	protected void onDestroy() {
		// This relies on onCreate having already assigned subscription2.
		if (!subscription2.isUnsubscribed()) {
		    subscription2.unsubscribe();
		}
		super.onDestroy();
	}
	
	 public String getPageTypeLabel(ParamHolder<String>holder){
    	 Map<String, String> paraMap = holder.getMap();
    	 String pageType = paraMap.get("pageType");
    	 String label;
    	 // Codes "1" to "6" and "8" map to fixed titles; any other code, such as "7", gives an
    	 // empty title. A missing entry makes the String switch throw NullPointerException.
    	 switch (pageType) {
		case "1":
		    label="父母课堂";
			break;
		case "2":
		    label="VIP专区";
			break;
		case "3":
		    label="互动绘本";
			break;
		case "4":
		    label="看动画";
			break;
		case "5":
		    label="听故事";
			break;
		case "6":
		    label="唱儿歌";
			break;
		case "8":
		    label="故事屋";
			break;
		default:
			label="";
			break;
		}
    	 return label;
     }


	@Override
	public String getPageName() {
		return null;
	}
}
