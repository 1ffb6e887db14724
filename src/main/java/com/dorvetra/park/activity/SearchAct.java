/*
 * Provides a search screen with a keyword box, clear and search buttons, a row of resource-type
 * tabs with a moving pointer, a hot-keyword panel, and a result list that loads further pages.
 * Searches and load-more requests run on ManagerInterface.threadPool, fill a fresh list, and
 * return through postResult to UIHandler on the main thread. UIHandler drops any reply whose tag
 * differs from the latest one stored in searchCondition. searchCondition is the shared query
 * state: keyword, the type of the selected tab, the intel flag and the last request tag. Item
 * callbacks send book, audio and download actions to purchase helpers or other activities, and
 * check read permission off the main thread unless Constant.pricetype is 1.
 */
package com.dorvetra.park.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.dorvetra.audio.bean.AudioAlbum;
import com.dorvetra.audio.bean.AudioBean;
import com.dorvetra.audio.helper.AudioPurchase;
import com.dorvetra.audio.ui.BlockAudioItemUI_Normal;
import com.dorvetra.common.Manager;
import com.dorvetra.common.ManagerInterface;
import com.dorvetra.common.XbResourceType;
import com.dorvetra.migu.R;
import com.dorvetra.migu.util.ReloadDorveTraUtil;
import com.dorvetra.park.adapter.SearchAdapter;
import com.dorvetra.park.bean.SearchCondition;
import com.dorvetra.park.common.Constant;
import com.dorvetra.park.common.ui.LoadingMoreUI;
import com.dorvetra.park.net.HttpClient;
import com.dorvetra.park.net.ResponseMessage;
import com.dorvetra.park.service.ResourceService;
import com.dorvetra.park.ui.AudioPlayingAniUI;
import com.dorvetra.park.ui.MiguSearchHotKeyUI;
import com.dorvetra.park.ui.ParkUIUtils;
import com.dorvetra.park.ui.SearchTitleItemUI;
import com.dorvetra.service.download.DownloadRequestInterface;
import com.dorvetra.ting.activity.TingPlayAct;
import com.dorvetra.ui.InsufficientView;
import com.dorvetra.ui.TitleBarView;
import com.dorvetra.ui.XbLabelView;
import com.dorvetra.ui.XbLayout;
import com.dorvetra.ui.XbLoadingBar;
import com.dorvetra.ui.XbMessageBox;
import com.dorvetra.util.Utils;
import com.dorvetra.dorvetra.activity.DorveTraDetailActivity;
import com.dorvetra.dorvetra.bean.DorveTraBean;
import com.dorvetra.dorvetra.bean.DorveTraStoreBean;
import com.dorvetra.dorvetra.helper.NormalPurchase;
import com.dorvetra.dorvetra.helper.PurchasedDorveTra;
import com.dorvetra.dorvetra.ui.DorveTraListItemUI;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Handles clicks on its own views and title-bar clicks, and forwards download requests to the
 * shared download client.
 */
public class SearchAct extends BaseActivity implements View.OnClickListener , TitleBarView.TitleBarListener , DownloadRequestInterface{
  
  /**
   * View ids for the search button, clear button and failure panel. They stay below
   * BASE_TYPE_BTN_ID, so onClick can treat every id from 100 up as a type tab.
   */
  private static final int TAG_SEARCH_BTN = 1;
  private static final int TAG_SEARCH_CLEAR_BTN = 2;
  private static final int TAG_SEARCH_FAILED_LAYOTU = 3;
  private static final int BASE_HOT_WIDTH = 96;
  /**
   * Tab i gets view id 100 + i. onClick subtracts this base to get back the index into the
   * parallel resource arrays.
   */
  private static final int BASE_TYPE_BTN_ID = 100;
  
  private LinearLayout failedView;
  private ImageView failedIcon;
  private TextView failedText;
  
  private Context context ;
  private EditText searchBox;
  private XbLoadingBar loadingBar;
  private RelativeLayout pbParent;
  public XbMessageBox msgBox;
  private ListView listView;
  /**
   * Parallel arrays indexed by currentTypeIndex: the type id sent in searchCondition, the tab
   * label, the tab and pointer color, and the pointer x. The first id equals Integer.MAX_VALUE,
   * which the list code treats as the all-types query that never loads more pages.
   */
  private int[] resourceTypeIds = new int[]{ 0x7fffffff, 48, 112, 80, 64, 96 };
  private String[] resourceNames = new String []{"全部","星宝书","绘本","听听","儿歌","影院"};
  private int[] resourceColors = new int[] { -765379, -8930049, -27705, -8854938, -11460, -4737033 };
  /**
   * setupUi fills this with the left x of the pointer under each tab. Every entry is zero until
   * then.
   */
  private int[] resourcePositions = new int[]{ 0,0,0,0,0,0 };
  
  /**
   * Y where the tabs end and the pointer starts. It is set in setupUi and reused wherever the
   * pointer moves.
   */
  private int linkLineTop; 
  private View bottomLineView;
  private LinkLineView linkLineView;
  
  private RelativeLayout mainLayout;
  private LinearLayout searchLayout;
  private MiguSearchHotKeyUI hotKeyUI;
  /**
   * Change it only through setCurrentTypeIndex, so the type in searchCondition stays in step.
   */
  private int currentTypeIndex = 0;
  private SearchAdapter adapter;
  /**
   * Holds the list last handed over by postResult. UIHandler reads it right after it is set.
   */
  private ArrayList<Object> data;
  private SearchCondition searchCondition;  
  /**
   * Keyword from the launching intent. onPostResume consumes it once and then sets it to null.
   */
  private String intent_hint = null;
  
  /**
   * Read and written only through the synchronized accessors, because the pool thread clears it
   * after a load-more request.
   */
  private boolean loadingMore = false;
  /**
   * Created while the activity is constructed on the main thread, so its messages run there.
   */
  private UIHandler uiHandler = new UIHandler(this);
  
  /**
   * Audio rows: playback opens TingPlayAct with the album the adapter holds for the audio's series
   * type. A download goes through AudioPurchase, with this activity as the download target.
   */
  private BlockAudioItemUI_Normal.Callback audioItemCallback = new BlockAudioItemUI_Normal.Callback(){

    @Override
    public void playAudio(AudioBean audio) {
      
        AudioAlbum album = adapter.getAlbum(audio.getSeriesType() );    
        TingPlayAct.startPlay(album, audio, SearchAct.this,false, false);    
    }

    @Override
    public void downAudio(AudioBean audio) {
      new AudioPurchase(SearchAct.this,audio,SearchAct.this).transact();
    }
      
  };
  
  /**
   * Book rows: open, show details and download. The open and detail actions log an analytics event
   * keyed by the book's orid.
   */
  private DorveTraListItemUI.Callback dorveTraListItemCallback = new DorveTraListItemUI.Callback(){

    @Override
    public void openBook(final DorveTraBean book) {
      Map<String, String> map_value = new HashMap<String, String>();
			map_value.put("orid",book.getOrid());
			MobclickAgent.onEventValue(SearchAct.this, "clickSearchXbookIcon", map_value, 0);
			
      // When Constant.pricetype is 1 the reader opens at once. Otherwise read permission is
      // checked on the pool thread, and the answer reaches UIHandler as MSG_WHAT_CAN_OPEN_DORVETRA
      // or MSG_WHAT_CAN_NOT_OPEN_DORVETRA with the book as obj.
      if( Constant.pricetype == 1) {  
        Intent intent = new Intent(SearchAct.this,OpenBookAct.class);
        intent.putExtra("com.dorvetra.park.BOOK_ID", book.getOrid() );
        intent.putExtra("com.dorvetra.park.BOOK_NAME", book.getName());
        intent.putExtra("com.dorvetra.park.TO_STORE", false);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra( "com.dorvetra.park.activity" , book);
        startActivity(intent);
      }else {
        final String orid = book.getOrid();
        final int resType = book.getResType();
        ManagerInterface.threadPool.execute(new Runnable(){

          @Override
          public void run() {
            
            ResponseMessage rm = ResourceService.canReadBook(orid, resType);
            // Only an analyze result of 1 counts as allowed. Every other result, a network failure
            // included, sends the user to the detail page.
            if( HttpClient.analyzeResponseResult(rm)==1 ) {
              uiHandler.obtainMessage(UIHandler.MSG_WHAT_CAN_OPEN_DORVETRA, book).sendToTarget();            
            }else{
              uiHandler.obtainMessage(UIHandler.MSG_WHAT_CAN_NOT_OPEN_DORVETRA, book).sendToTarget();
            }
          }
          
        });
        
      }
    
      
    }

    @Override
    public void openDetailAct(DorveTraBean story) {
      Map<String, String> map_value = new HashMap<String, String>();
			map_value.put("orid",story.getOrid());
		
			// Logs the same event as openBook, but with value 1 instead of 0, so detail clicks can
			// be told apart.
			MobclickAgent.onEventValue(SearchAct.this, "clickSearchXbookIcon", map_value, 1);
	  DorveTraDetailActivity.startCuActivity(SearchAct.this.context, story.getOrid(), false);
      
    }

    @Override
    public void down(DorveTraBean story) {
      
      //点击下载
      if(story!=null){
        // A store bean with a nonzero price goes to the resource page when the user is not a
        // member of Constant.MEMBERIDS and has no local purchase record. A free, member or already
        // bought store book is transacted with its price. A shelf bean is transacted without a
        // price.
        if(story instanceof DorveTraStoreBean){                     //星宝书商店
          
          //收费、非会员且本地无购买记录时打开资源页面
          if( ((DorveTraStoreBean)story).getSprice()!=0 && !Manager.getIdentify().isSuchMember( Constant.MEMBERIDS)
              && !PurchasedDorveTra.isPurchased( story.getOrid()) ){

            XbResourceType.startResourceActivity(SearchAct.this, story);
          }else{

            new NormalPurchase( SearchAct.this,story,SearchAct.this,iPurchase).transact(0,((DorveTraStoreBean)story).getSprice());
          }
        }else{                              //星宝书书架
          new NormalPurchase( SearchAct.this,story,SearchAct.this,iPurchase).transact(0);
        }
      }            
    }
      
  };
  
  
  /**
   * Purchase hooks used by the NormalPurchase calls here and passed to ReloadDorveTraUtil in
   * onResume. The progress calls map onto this activity's single ProgressDialog.
   */
  private NormalPurchase.IDorvetraPurchase iPurchase= new NormalPurchase.IDorvetraPurchase() {  
    
    @Override
    public void onInsufficient() {
        // Opens the coin top-up page and shows a short notice that there are not enough coins.
        XbResourceType.startXingbiAct(SearchAct.this);
        Toast.makeText(SearchAct.this, "您的金币不足~", Toast.LENGTH_SHORT).show();
    }
    
    @Override
    public void onPaySucceed() {}
    
    @Override
    public void showProgressDialog(String tack, boolean isshow) {
        // Only the message text is passed on.
        SearchAct.this.showProgressDialog(tack);
        
    }
    
    @Override
    public void dismissProgressDialog() {
        SearchAct.this.dismissProgressDialog();
        
    }
};

  /**
   * The order of steps matters. searchCondition and data must exist before the tab is chosen. The
   * adapter must exist before setupUi attaches it to the list. setupUi must run before the loading
   * bar is built, because pbParent is created there.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    
    this.context = this.getApplicationContext();
    Bundle extras = this.getIntent().getExtras();
    // The default is the all-types id. The intent's type is matched against resourceTypeIds from
    // the end, and the first match selects the tab.
    int defaultTypeId = this.resourceTypeIds[0] ;   

    this.searchCondition = new SearchCondition();
    this.data = new ArrayList<Object>();
      
    if( extras!=null){
      defaultTypeId = extras.getInt( SearchAct.EXTRA_RESOURCE_TYPE, this.resourceTypeIds[0]); 
      this.intent_hint = extras.getString( SearchAct.EXTRA_SEARCH_KEY);
      for( int i=resourceTypeIds.length-1 ; i>=0; i--){
        if( this.resourceTypeIds[i] == defaultTypeId){
          // The adapter is still null here, so setCurrentTypeIndex only records the index and the
          // type.
          this.setCurrentTypeIndex(i);
          break;
        }
      }      
      
      
    }else {
      this.setCurrentTypeIndex(0);      
    }
   
    // Keeps the keyboard closed when the screen opens.
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    // A tapped hot keyword fills the box and runs the search, and an empty key is ignored. Setting
    // the text fires the watcher from setupUi, which clears the intel flag.
    this.hotKeyUI = new MiguSearchHotKeyUI( this,Manager.getUiScale(this), new MiguSearchHotKeyUI.Callback(){
        
        @Override
        public void doSearch(String key) {
          if (key == null || "".equals(key))
            return;
          searchBox.setText(key);
          SearchAct.this.searchCondition.setKey(key);
          SearchAct.this.doSearch();
        }
      } );
    
    // With no hint the panel starts hidden. With a hint the key is stored so that onPostResume can
    // search it.
    if(intent_hint==null || "".equals(intent_hint)) hotKeyUI.hide();
    else  searchCondition.setKey(intent_hint);
    // The loading row's callback fetches the next page through getMoreData.
    this.adapter = new SearchAdapter( this,new LoadingMoreUI.Callback() {

      @Override
      public void loadMore() {
        getMoreData();

      }
    },this.audioItemCallback,this.dorveTraListItemCallback,titleItemCallback);
    
    this.setupUi();
    // Repeats the pointer placement from setupUi, using the chosen tab's color and position.
    linkLineView.setBackgroundColor(this.resourceColors[currentTypeIndex]);
    linkLineView.layout( resourcePositions[currentTypeIndex], linkLineTop, 
        resourcePositions[currentTypeIndex]+linkLineView.width, linkLineTop+linkLineView.height);
    bottomLineView.setBackgroundColor( this.resourceColors[currentTypeIndex]);
    
    
    // Built after setupUi, because it attaches to pbParent.
    this.loadingBar = XbLoadingBar.build(this.pbParent, this);
    super.onCreate(savedInstanceState);
    
    // Registered here and removed in onDestroy, so the adapter hears download progress only while
    // the activity is alive.
    Manager.getInstance().getDownloadClient().addViewDownloadListener(this.adapter);
    
    AudioPlayingAniUI.setup(this, mainLayout, Manager.getUiScale(this), 0, 0, 0, 0);    
   
    // The hot-key panel overlays everything below the title bar through a top margin of
    // TitleBarView.height, and is then shown. When the intent brings a keyword, the search in
    // onPostResume hides it again.
    if( this.hotKeyUI!=null){
      RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
      params.topMargin = TitleBarView.height;
      hotKeyUI.getView().setLayoutParams(params);
      mainLayout.addView( hotKeyUI.getView() );      
      hotKeyUI.show();
    }
    // The intent's intel flag is used only together with a keyword. Any later edit of the box
    // resets it through the watcher in setupUi.
    if(extras !=null&& intent_hint != null && !"".equals(intent_hint) ){
  searchCondition.setIsintel(extras.getBoolean( SearchAct.EXTRA_ISMULTINTEL ,false));
  } 
       
  }
  
  /**
   * Builds the whole view tree in code and places most children with explicit layout calls scaled
   * by uiScaleX. It fills resourcePositions and linkLineTop, which tab switching relies on.
   */
  @SuppressLint("NewApi")
  private void setupUi(){
    
    this.mainLayout = new RelativeLayout(this);
    Utils.setStatusBar(SearchAct.this, mainLayout);
    
    this.mainLayout.setBackgroundColor(Color.WHITE );
    this.mainLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
    
    this.searchLayout = new LinearLayout(this);
    this.searchLayout.setOrientation(LinearLayout.VERTICAL);
    this.searchLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
    this.mainLayout.addView( this.searchLayout );
    
    XbLayout topLayout = new XbLayout(this);
    
    float uiScaleX = Manager.getUiScaleX(this);
    int screenWidth = Manager.getScreenWidth(this);
    
    TitleBarView titleBar = new TitleBarView( SearchAct.this,this);
    titleBar.setTitle(null);       //标题设为空
    titleBar.bgColor = -6630550;
    titleBar.hilightedColor = 0xffd5d5d5;
    titleBar.layout(0, 0, screenWidth, TitleBarView.height);    
    topLayout.addView( titleBar );
        
    int color_searchbox = Color.argb(0xff, 72, 206, 255);
    
    float SEARCH_TEXT_SIZE = 30.86f * uiScaleX;
    
    int searchBoxPadding = Math.round( 20f * uiScaleX);
    int searchBtnWidth = Math.round( 126f * uiScaleX);
    
    this.searchBox = new EditText(this);
    this.searchBox.setFocusable(true);
    this.searchBox.setFocusableInTouchMode(true);
    this.searchBox.setSingleLine();
    this.searchBox.setTextSize( TypedValue.COMPLEX_UNIT_PX, SEARCH_TEXT_SIZE );
    this.searchBox.setTextColor( Color.argb(0xff,0,0,0) );
    this.searchBox.setHint("搜索星宝世界");
    if( this.intent_hint!=null && !"".equals(this.intent_hint)){
      this.searchBox.setText(this.intent_hint);
    }
    Paint paint = this.searchBox.getPaint();
    Paint.FontMetrics fm = paint.getFontMetrics();
    
//    ---------平局值肯定会有小数部分 必须四舍五入
    int searchBoxTextPaddingVertical = Math.round( (( TitleBarView.height - searchBoxPadding*2) - fm.descent +fm.ascent) / 2f);    
    
    // The vertical padding centers one line of text in the box. The ascent is negative, so adding
    // it subtracts the text height. For example, a 96 px bar, 20 px padding and 36 px of text give
    // (96 - 40 - 36) / 2 = 10.
    this.searchBox.setPadding( searchBoxPadding , searchBoxTextPaddingVertical, searchBoxPadding, searchBoxTextPaddingVertical);
    
    // Both the clearing and the later setting of the background are split at API 16, where
    // setBackground replaced setBackgroundDrawable.
    if (Build.VERSION.SDK_INT >= 16) {
        searchBox.setBackground(null);
    } else {
        searchBox.setBackgroundDrawable(null);
    } 
    if (Build.VERSION.SDK_INT >= 16) {
      this.searchBox.setBackground( ParkUIUtils.getGradientDrawable(0 , 0xffffff, (int)(10f * uiScaleX), Color.WHITE)  );
  } else {
      this.searchBox.setBackgroundDrawable( ParkUIUtils.getGradientDrawable(0 , 0xffffff, (int)(10f * uiScaleX), Color.WHITE) );
  }
    // The box runs from 96 scaled px to just left of the search button and its margins. At scale 1
    // on a 720 px screen its right edge is 720 - 40 - 126 = 554.
    this.searchBox.layout( Math.round( 96f * uiScaleX) , searchBoxPadding, screenWidth- searchBoxPadding*2-searchBtnWidth , TitleBarView.height - searchBoxPadding);
    topLayout.addView( this.searchBox );
    
    // The clear button is a square as tall as the box, placed inside the right end of the box. It
    // stays hidden until the box has text.
    int clearBtnWidth = TitleBarView.height - searchBoxPadding*2 ;    
    
    View clearBtn = new View(this);
    clearBtn.setId(TAG_SEARCH_CLEAR_BTN);
    clearBtn.setClickable(true);
    clearBtn.setOnClickListener(this);
    clearBtn.setVisibility(View.GONE);
    clearBtn.setBackgroundResource( R.drawable.park_search_clear);
    clearBtn.layout( screenWidth- searchBoxPadding*2-searchBtnWidth - clearBtnWidth, searchBoxPadding, 
        screenWidth- searchBoxPadding*2-searchBtnWidth , TitleBarView.height - searchBoxPadding);
    topLayout.addView( clearBtn );
    
    this.searchBox.addTextChangedListener( new TextWatcher(){

      @Override
      public void onTextChanged(CharSequence s, int start, int before,
          int count) {
        
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count,
          int after) {
        
      }

      @Override
      public void afterTextChanged(Editable s) {
        // Any edit toggles the clear button, hides the loading bar and the failure panel, and
        // clears the intel flag.
        if( s.length()>0){
          clearBtn.setVisibility(View.VISIBLE);
        }else {
          clearBtn.setVisibility(View.GONE);
        }
        loadingBar.hide();
        failedView.setVisibility(View.GONE);
        searchCondition.setIsintel(false);
      }
      
    });
    
    XbLabelView searchBtn = new XbLabelView(this);
    searchBtn.setId(TAG_SEARCH_BTN);
    searchBtn.setClickable(true);
    searchBtn.setOnClickListener(this);
    searchBtn.text = "搜索";
    searchBtn.textColor = Color.WHITE;
    searchBtn.textSize = SEARCH_TEXT_SIZE;    
    searchBtn.backgroundColor = -10448062;
    searchBtn.cornerRadius = 20f * uiScaleX ;
    searchBtn.setHilighted( 0xffd5d5d5 );
    
    // The search button sits one padding from the right edge, from 574 to 700 on a 720 px screen
    // at scale 1.
    searchBtn.layout( screenWidth-searchBoxPadding-searchBtnWidth, searchBoxPadding,
        screenWidth-searchBoxPadding, TitleBarView.height-searchBoxPadding   );
    topLayout.addView(searchBtn);
    
    // Created before the tab loop, because each tab's pointer position uses its width.
    this.linkLineView = new LinkLineView( this , uiScaleX );
    
    int RESOURCE_TYPE_NUM = resourceNames.length;
    int resourceTypeBtnWidth = Math.round( 120f * uiScaleX) ;    
    // The margin is computed for five tab widths although there are six tabs. At scale 1 on a 720
    // px screen, (720 - 600) / 7 = 17 px, so the row is wider than the screen and scrolls.
    int resourceTypeBtnMarginH =  Math.round( (screenWidth- resourceTypeBtnWidth*5 )/7) ;
    int resourceTypeBtnTop = Math.round( 176f * uiScaleX); 
    // Centers the round tabs in the 176 scaled px strip. At scale 1 this is (176 - 120) / 2 = 28,
    // so linkLineTop becomes 148.
    int resourceTypeBtnMarginV = ( resourceTypeBtnTop - resourceTypeBtnWidth  )/2 ;
    int resourceTypeBtnLeft = 0;
    
    XbLayout resourceTypeLayout =new XbLayout(this);
    linkLineTop =  resourceTypeBtnMarginV+resourceTypeBtnWidth ;   
    for( int i=0; i<RESOURCE_TYPE_NUM ;i++){
      XbLabelView resourceTypeBtn = new XbLabelView(this);
      resourceTypeBtn.setId( BASE_TYPE_BTN_ID+i);
      resourceTypeBtn.setClickable(true);
      resourceTypeBtn.setOnClickListener(this);
      resourceTypeBtn.backgroundColor = resourceColors[i];
      resourceTypeBtn.text = resourceNames[i];
      resourceTypeBtn.textColor = Color.WHITE;
      resourceTypeBtn.textSize = 35f * uiScaleX;
      resourceTypeBtn.gravity = Gravity.CENTER_HORIZONTAL ;
      // A radius of half the width makes each tab a circle, since the tab's width and height are
      // both resourceTypeBtnWidth.
      resourceTypeBtn.cornerRadius = resourceTypeBtnWidth/2f;     
      
      resourceTypeBtnLeft =resourceTypeBtnLeft+ resourceTypeBtnMarginH;
      resourceTypeBtn.layout( resourceTypeBtnLeft , resourceTypeBtnMarginV, resourceTypeBtnLeft+resourceTypeBtnWidth , linkLineTop);
      resourceTypeBtnLeft =resourceTypeBtnLeft + resourceTypeBtnWidth;
      resourceTypeLayout.addView(resourceTypeBtn);
      // After the tab is placed, the left value is its right edge. Subtracting half of the pointer
      // width plus the tab width centers the pointer under the tab. For tab 0 at scale 1 the tab
      // runs from 17 to 137, and 137 - (20 + 120) / 2 = 67, which puts the pointer center at 77,
      // the tab center.
      this.resourcePositions[i] =  Math.round( resourceTypeBtnLeft - ( linkLineView.width + resourceTypeBtnWidth ) /2f);
    }
   
    //--------------创建底部的线段
    int bottomLineHeight = Math.round( 3f*uiScaleX );    
    // The line is lifted by the dot's radius plus half its own height, so it runs through the
    // dot's center. At scale 1, bottom is 148 + 36 = 184 and the offset is -(10 + 1) = -11, so the
    // line spans y 173 to 176.
    int bottomLineOffsetY = - (linkLineView.path[6] + bottomLineHeight/2 );
    
    this.bottomLineView = new View(this);
    this.bottomLineView.setBackgroundColor(-6630550);
    resourceTypeLayout.addView(bottomLineView);
    
    this.linkLineView.setBackgroundColor(this.resourceColors[this.currentTypeIndex]);
    this.linkLineView.layout(this.resourcePositions[this.currentTypeIndex], linkLineTop, 
        this.resourcePositions[this.currentTypeIndex] +linkLineView.width, linkLineTop+linkLineView.height);
    resourceTypeLayout.addView(linkLineView);
    
    int bottom = linkLineTop+linkLineView.height;
    // The strip is six tab widths plus seven margins. At scale 1 on a 720 px screen that is 720 +
    // 119 = 839 px.
    int scrollWidth =  resourceTypeBtnWidth*RESOURCE_TYPE_NUM + (RESOURCE_TYPE_NUM+1)*resourceTypeBtnMarginH;
    bottomLineView.layout( 0 , bottom+bottomLineOffsetY, scrollWidth , bottom+bottomLineOffsetY+bottomLineHeight);
  
    //*-------------用HorizontalScrollView 来显示资源类型子分类
    HorizontalScrollView scroll = new HorizontalScrollView( this );
    //屏蔽水平滚动条
    scroll.setHorizontalScrollBarEnabled( false );
    // The tab row can be wider than the screen, so it sits in a horizontal scroller.
    scroll.addView( resourceTypeLayout );
   
    topLayout.addView( scroll );
    scroll.layout( 0 , TitleBarView.height , screenWidth , TitleBarView.height +bottom);
    resourceTypeLayout.layout( 0 , 0 , scrollWidth , bottom );
    
    

    // The height of everything above the list. failedView and pbParent use it as their top margin,
    // so they cover only the list area.
    int mainViewTop = TitleBarView.height + bottom ;
    
    this.searchLayout.addView( topLayout , 
        screenWidth, mainViewTop );
    
    this.listView = new ListView(this);
    this.listView.setCacheColorHint(0);
    this.listView.setSelector( R.color.transparent );
    this.listView.setOnScrollListener(null);   //下滑加载在listview中处理
    this.listView.setDividerHeight(0);
    this.listView.setAdapter( adapter);
    this.listView.setLayoutParams( new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    this.listView.setMinimumHeight( Manager.getScreenHeight(this) - mainViewTop);
    this.listView.setMinimumWidth( Manager.getScreenWidth(this) );    
    this.listView.setOnScrollListener( new AbsListView.OnScrollListener(){
      
      // Updated on every scroll event. Once scrolling stops, it decides whether to fetch the next
      // page.
      boolean mLastItemVisible = false;

      @Override
      public void onScrollStateChanged(AbsListView view, int scrollState) {
        if ( scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE ) {
          if ( mLastItemVisible ) {
            // The all-types query never pages.
            if( resourceTypeIds[currentTypeIndex] == Integer.MAX_VALUE ){
              //查询全部时不加载更多
            }else {
              getMoreData();
          }  
          }
       }
      }

      @Override
      public void onScroll(AbsListView view, int firstVisibleItem,
          int visibleItemCount, int totalItemCount) {
        // True when the last or next-to-last row is visible. For example, 20 rows with the first
        // visible at 15 and 4 visible give 19 >= 19.
        mLastItemVisible = (totalItemCount > 0 ) &&
            ( firstVisibleItem + visibleItemCount >= totalItemCount -1);
      }
      
    });

    this.searchLayout.addView( this.listView );
    
    this.failedView =new LinearLayout(this);    
    this.failedView.setId( TAG_SEARCH_FAILED_LAYOTU );
    this.failedView.setVisibility(View.GONE);
    this.failedView.setOrientation(LinearLayout.HORIZONTAL);
    // A tap on the panel retries the search through onClick. A view that has been
    // setEnabled(false) delivers no click, so the network-error state offers no retry by tap.
    this.failedView.setOnClickListener(this);
    this.failedView.setGravity(Gravity.CENTER);
    RelativeLayout.LayoutParams parmas_rl = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
    parmas_rl.topMargin = mainViewTop;
    this.failedView.setLayoutParams( parmas_rl );
    this.mainLayout.addView(failedView);
    
    this.failedIcon =new ImageView( this );
    this.failedIcon.setScaleType(ImageView.ScaleType.FIT_XY);
    LinearLayout.LayoutParams llP = new LinearLayout.LayoutParams( (int)(65*uiScaleX), (int)(69*uiScaleX));
    this.failedIcon.setLayoutParams( llP);
    this.failedIcon.setImageResource(R.drawable.net_failed_icon);
    this.failedView.addView( this.failedIcon );
    
    this.failedText =new TextView( this );
    this.failedText.setTextSize(TypedValue.COMPLEX_UNIT_PX,35f * uiScaleX);
    this.failedText.setTextColor(0xff999999);
    LinearLayout.LayoutParams llP1 = new LinearLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    llP1.leftMargin = (int) (10*uiScaleX) ;
    this.failedText.setLayoutParams( llP1);
    this.failedText.setText("加载失败，轻触屏幕重新加载！");
    this.failedView.addView(this.failedText);
    
    // Host for the loading bar, placed below the top area.
    this.pbParent = new RelativeLayout(this);
    
    RelativeLayout.LayoutParams parmas_rl1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
    parmas_rl1.topMargin = mainViewTop;
    pbParent.setLayoutParams( parmas_rl1);    
    this.mainLayout.addView( pbParent );
    
    this.insufficientView = new InsufficientView(this); 
    this.insufficientView.setVisibility(View.GONE);
    this.mainLayout.addView(this.insufficientView,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT) );
    
    this.setContentView( mainLayout );
    
  }
  
  
  /**
   * Starts a fresh search for the key stored in searchCondition. An empty key only shows a prompt.
   */
  private void doSearch(){
    if( this.hotKeyUI!=null) this.hotKeyUI.hide();
    // Detaching the adapter hides the old results. WHAT_LOAD_SUCCEED attaches it again.
    this.listView.setAdapter(null);
    if( searchCondition.getKey()==null || searchCondition.getKey().equals("")){
      Toast.makeText(SearchAct.this, "请输入搜索关键字", Toast.LENGTH_SHORT).show();
      
    }else{
        
        this.uiHandler.sendEmptyMessage( UIHandler.WHAT_LOAD_START);
        ManagerInterface.threadPool.execute(new Runnable(){
          
          @Override
          public void run() {
            int what = UIHandler.WHAT_LOAD_NETERROR;
            ResponseMessage rm = null;
            ArrayList<Object> result = new ArrayList<Object>();
            if( Manager.checkUserData() ){
              // Each request gets a new tag. Storing it as the last tag makes UIHandler ignore
              // replies to any earlier request still in flight.
              String tag = UUID.randomUUID().toString();
              
              searchCondition.setUuidTagLast(tag);
              // Reset is called only for a fresh search. getMoreData reuses the condition as it
              // stands.
              searchCondition.reset();
              // Each request fills its own list on the pool thread. The list is handed to the main
              // thread together with the result message.
              rm = ResourceService.ssData( result, searchCondition, tag );
              int analyzeResult = HttpClient.analyzeResponseResult(rm);
              // Results 1 and 3 both count as success and 2 as a failure. Any other value, 0
              // included, stays a network error.
              if( analyzeResult == 1 ) what = UIHandler.WHAT_LOAD_SUCCEED;
              else if( analyzeResult == 3 ) what = UIHandler.WHAT_LOAD_SUCCEED;
              else if( analyzeResult == 2 )  what = UIHandler.WHAT_LOAD_FAILED;
              else if( analyzeResult == 0 ) what = UIHandler.WHAT_LOAD_NETERROR;
              
            }else{
              // If the user-data check fails, rm stays null. This message kind skips the tag check
              // in UIHandler.
              what = UIHandler.WHAT_LOAD_USERDATAERROR;
            }
            
            SearchAct.this.postResult(what, rm, result);
          }
          
        });
      }      
  }
  
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    
    boolean result = false;    
    
    if ( event.getKeyCode() == KeyEvent.KEYCODE_BACK ) {
      
      // If the hot-key panel is visible, or missing, back leaves the screen. If it is hidden,
      // results are showing, so back clears the box and the list and shows the panel instead.
      if( this.hotKeyUI == null || 
          this.hotKeyUI.getView() == null || 
          this.hotKeyUI.getView().getVisibility() != View.GONE )
      this.finishAct();
      else{
        searchBox.setText("");
        adapter.setData(null);
        if(this.hotKeyUI!=null){
          this.hotKeyUI.show();
          Manager.hideImm(this);
        }
      }
      // Back is always consumed. Other keys return false without reaching the base class.
      result = true; 
    }
    
    return result;
  }

  @Override
  public void onClick(View v) {

    int id = v.getId();
        
    // Ids from BASE_TYPE_BTN_ID upward are tabs. Indexes outside the names array are ignored.
    if( id>= BASE_TYPE_BTN_ID	){
      int index = id - BASE_TYPE_BTN_ID;
      if( index>=0 && index<this.resourceNames.length ){
        // Tapping the tab that is already selected does nothing.
        if( index==this.currentTypeIndex) return;     //点击相同的不操作
        Manager.hideImm(this);
        this.adapter.setData(null);
        this.linkLineView.setBackgroundColor(this.resourceColors[index]);
        this.linkLineView.layout(this.resourcePositions[index], linkLineTop, 
            this.resourcePositions[index]+this.linkLineView.width, this.linkLineTop+this.linkLineView.height);
        this.bottomLineView.setBackgroundColor( this.resourceColors[index]);
        
        this.setCurrentTypeIndex(index);
        
        // The new tab re-runs the current keyword only when the box holds non-blank text. Text
        // made only of spaces is cleared, and an empty box just switches the tab.
        Editable editable = this.searchBox.getText();   
        if( editable.length()>0  ){
          String kw = editable.toString().trim();
          if( kw.length()==0 ){
            this.searchBox.setText("");
            this.searchCondition.setKey("");
          }else{ 
            this.searchCondition.setKey(kw );
            doSearch();
          }
        }
      }
    }else if( id == TAG_SEARCH_BTN || id ==TAG_SEARCH_FAILED_LAYOTU){
      // Both the search button and a retry tap on the failure panel run the trimmed keyword from
      // the box.
      MobclickAgent.onEvent(this, "clickSearchSearch");
    	Manager.hideImm(this);
      Editable editable = this.searchBox.getText();
      
      if( editable.length()>0  ){
        String kw = editable.toString().trim();
        if( kw.length()==0 ){          
          Toast.makeText(SearchAct.this, "请输入有效关键词", Toast.LENGTH_SHORT).show();
          this.searchBox.setText("");
          this.searchCondition.setKey("");
        }else{ 
          this.searchCondition.setKey(kw );
          
          doSearch();
        }
      }else{
        Toast.makeText(SearchAct.this, "请输入关键词", Toast.LENGTH_SHORT).show();
      }
      if(this.hotKeyUI != null) this.hotKeyUI.hide();
    }else if ( id == TAG_SEARCH_CLEAR_BTN ){
      // Clearing also empties the list and brings back the hot-key panel.
      searchBox.setText("");
      adapter.setData(null);
      if(this.hotKeyUI!=null){
        this.hotKeyUI.show();
        Manager.hideImm(this);
      }
    }
     
  }
  
  protected void onResume() {
    
    super.onResume();
    
    // The loading bar and the message box are rebuilt on every resume, and notifyDataSetChanged
    // redraws the visible rows.
    this.loadingBar = XbLoadingBar.build(this.pbParent, this);
    
    this.adapter.notifyDataSetChanged();
    this.msgBox = XbMessageBox.build( this.mainLayout, this);
   
    ReloadDorveTraUtil.reloadDorveTra(this, this, iPurchase, dorveTraListItemCallback);
  }
    
  @Override
  protected void onPostResume() {
      super.onPostResume();

          // Runs the intent keyword once. Setting intent_hint to null stops later resumes from
          // searching again.
          if (this.intent_hint != null && !"".equals(this.intent_hint)) {
              this.intent_hint = null;
              Manager.hideImm(this);
              Editable editable = this.searchBox.getText();

              if (editable.length() > 0) {
                  String kw = editable.toString().trim();
                  if (kw.length() == 0) {
                      Toast.makeText(SearchAct.this, "请输入有效关键词", Toast.LENGTH_SHORT).show();
                      this.searchBox.setText("");
                      this.searchCondition.setKey("");
                  } else {
                      this.searchCondition.setKey(kw);
                      doSearch();
                  }
              } else {
                  Toast.makeText(SearchAct.this, "请输入关键词", Toast.LENGTH_SHORT).show();
              }
          }

  }
  
  @Override
  public String getTongjiPageName() {    
    return "搜索";
  }

  @Override
  public void onTitleBarClicked(int index) {
    // Index 0 of the title bar acts like the back key, with the panel test written the other way
    // round.
    if ( index == 0 ) {
      if( (this.hotKeyUI != null && this.hotKeyUI.getView()!=null && this.hotKeyUI.getView().getVisibility() == View.GONE) ){
        searchBox.setText("");
            adapter.setData(null);
            if(this.hotKeyUI!=null){
          this.hotKeyUI.show();
          Manager.hideImm(this);
            }   
        }else {
          this.finishAct();  
        }
     }    
  }
  
  /**
   * Shared with the pool thread, which clears the flag when a page request ends.
   */
  public synchronized boolean isLoadingMore(){
    return loadingMore;
  }
  
  public synchronized void  setLoadingMore( boolean flag ){
    this.loadingMore = flag;
  }
  
  /**
   * Fetches the next page when no page request is running and searchCondition allows more. The
   * start message shows the spinner in the loading row.
   */
  protected void getMoreData(){
    if( this.isLoadingMore()) return;
    if( this.searchCondition.canLoadMore() ){
      this.setLoadingMore( true );
      this.uiHandler.obtainMessage( UIHandler.WHAT_LOADMORE_START ).sendToTarget();
     
      ManagerInterface.threadPool.execute( new Runnable(){

        @Override
        public void run() {
          int what = UIHandler.WHAT_LOADMORE_NETERROR;
          String tag = UUID.randomUUID().toString();
          // A new tag replaces the last one, so a reply to an older search arriving later is
          // dropped.
          searchCondition.setUuidTagLast( tag );
          ArrayList<Object> result = new ArrayList<Object>();
          ResponseMessage rm = ResourceService.ssData( result, searchCondition, tag ) ;
          int analyzeResult = HttpClient.analyzeResponseResult(rm);
          if(  analyzeResult == 1 ) what = UIHandler.WHAT_LOADMORE_SUCCEED;
          else if( analyzeResult == 3 ) what = UIHandler.WHAT_LOADMORE_SUCCEED;
          else if(  analyzeResult == 2 ) what = UIHandler.WHAT_LOADMORE_FAILED;
          else if(  analyzeResult == 0 ) what = UIHandler.WHAT_LOADMORE_NETERROR;
          
          SearchAct.this.postResult(what, rm, result);
          // The flag is cleared after the result is posted, not after it is handled. It therefore
          // only blocks overlapping network requests.
          SearchAct.this.setLoadingMore( false );
        }
        
      });
    }
  }
  
  /**
   * Selecting a tab also sets the search type and clears the list when the adapter exists.
   */
  private void setCurrentTypeIndex(int index){
    this.currentTypeIndex = index;
    this.searchCondition.setType(this.resourceTypeIds[index]);
    if( this.adapter != null ) this.adapter.setData(null);
  }

  /**
   * Hands the worker's list and status to the main thread. Inside the posted runnable, data is set
   * and the message is dispatched directly, so the handler sees the list that belongs to this
   * message.
   */
  private void postResult(final int what, final ResponseMessage rm, final ArrayList<Object> result){
    uiHandler.post(new Runnable(){
      @Override
      public void run() {
        data = result;
        uiHandler.dispatchMessage(uiHandler.obtainMessage(what, rm));
      }
    });
  }
      
  /**
   * Static, and holds the activity only through a WeakReference, so pending messages don't keep a
   * finished activity alive. Once the activity is collected, messages are ignored.
   */
  private static class UIHandler extends Handler{
    
    protected static final int WHAT_LOAD_START = 1;
    protected static final int WHAT_LOAD_SUCCEED = 2;
    protected static final int WHAT_LOAD_FAILED = 3;
    protected static final int WHAT_LOAD_NETERROR = 4;
    protected static final int WHAT_LOAD_USERDATAERROR = 5;
    
    protected static final int WHAT_LOADMORE_START = 6;
    protected static final int WHAT_LOADMORE_SUCCEED = 7;
    protected static final int WHAT_LOADMORE_FAILED = 8;
    protected static final int WHAT_LOADMORE_NETERROR = 9;
    
    protected static final int MSG_WHAT_CAN_OPEN_DORVETRA = 10;   //可以打开星宝书阅读
    protected static final int MSG_WHAT_CAN_NOT_OPEN_DORVETRA = 11;   //不可以打开星宝书阅读
    
    private WeakReference<SearchAct> ref;
    public UIHandler( SearchAct act ){
      ref = new WeakReference<SearchAct>( act);
    }
    
    @Override
    public void handleMessage(Message msg) {
      SearchAct act = ref.get();
      if( act == null ){
        super.handleMessage(msg);
        return;
      }
     
      ResponseMessage rm =null;
      
      // A network error updates the failure panel before the tag check. A reply with no matching
      // tag is dropped below and would otherwise show nothing.
      if( rm==null && msg.what == WHAT_LOAD_NETERROR){     //必须先检验网路状态 否则rm不对
        act.loadingBar.hide();
        act.failedText.setText("网络连接失败，请检查网络后重试！");      //控制重试
        act.failedView.setVisibility(View.VISIBLE);
        act.failedView.setEnabled(false); 
        
      }
      
      // Result messages carry a ResponseMessage and must match the last tag. Start, user-data and
      // read-permission messages carry no response and skip this check.
      if( msg.what != WHAT_LOAD_START && msg.what !=WHAT_LOAD_USERDATAERROR && msg.what != WHAT_LOADMORE_START && msg.what!=MSG_WHAT_CAN_NOT_OPEN_DORVETRA 
          &&msg.what!= MSG_WHAT_CAN_OPEN_DORVETRA ){        //忽略
        if( msg.obj!=null && msg.obj instanceof ResponseMessage ){       //必须先检验网路状态 否则rm不对
          rm = (ResponseMessage)msg.obj;
        }
      
        if( rm==null || rm.getUuidTag()==null || !rm.getUuidTag().equals(act.searchCondition.getUuidTagLast())){
          super.handleMessage(msg);
          return;
        }
      }
      switch( msg.what ){
      case WHAT_LOAD_START:
        act.loadingBar.show();   
        act.failedView.setVisibility(View.GONE);
        break;
      case WHAT_LOAD_SUCCEED:
        // The all-types query and short pages end paging. For example, with a limit of 20, 20
        // items keep the loading row active and 7 items end it.
        act.loadingBar.hide();
        //如果是查询全部，不显示加载更多
        if (act.resourceTypeIds[act.currentTypeIndex] == Integer.MAX_VALUE) {
          act.adapter.getMoreUI().endLoading(false , null );
        } else if (act.data.size() < act.searchCondition.getLimit()) {
          act.adapter.getMoreUI().endLoading(false , null );
        } else {
          act.adapter.getMoreUI().endLoading(true , null );
        }
        // An empty result shows only the no-content text in the loading-more row.
        if( act.data.size() == 0){
          act.loadingBar.hide();
          act.failedView.setVisibility(View.GONE);
          // The empty-result text replaces the paging state that was just set.
          act.adapter.getMoreUI().endLoading(false, "暂时没有相关内容，试试其他检索条件吧~");
        }
        act.adapter.setData( act.data );
        // Reattaches the adapter that doSearch removed.
        act.listView.setAdapter(act.adapter);
        break;
      case WHAT_LOAD_FAILED:
        act.loadingBar.hide();
        // rm is set here, because failures pass the tag check only with a matching
        // ResponseMessage.
        act.failedText.setText("加载错误:" + rm.getMessage() + "，轻触屏幕重试！");       //控制重试
        act.failedView.setVisibility(View.VISIBLE);
        act.failedView.setEnabled(true); 
        break;
      case WHAT_LOAD_NETERROR:
        act.loadingBar.hide();
        act.failedText.setText("网络连接失败，请检查网络后重试！");      //控制重试
        act.failedView.setVisibility(View.VISIBLE);
        act.failedView.setEnabled(false);          
        break;
      case WHAT_LOAD_USERDATAERROR:
        act.loadingBar.hide();
        act.failedText.setText("用户数据加载失败，轻触屏幕重试！");     //控制重试
        act.failedView.setVisibility(View.VISIBLE);
        act.failedView.setEnabled(true);         
        break;
      case WHAT_LOADMORE_START:
        act.adapter.getMoreUI().startLoading();
        break;
      case WHAT_LOADMORE_SUCCEED:
        boolean hasData = act.data.size() > 0;
        // A page smaller than the limit ends paging. New items are appended to what the adapter
        // already holds.
        act.adapter.getMoreUI().endLoading( act.data.size() < act.searchCondition.getLimit() ? false : true , null );
        if ( hasData ) {
          act.adapter.addData( act.data );
        } else {          
          // The no-content text appears only when the list is empty overall, not when a later page
          // comes back empty.
          if( !act.adapter.hasData() ){
            act.adapter.getMoreUI().endLoading(false, "暂时没有相关内容，试试其他检索条件吧~");
          }          
        }         
        break;
      case WHAT_LOADMORE_FAILED:
        // These failure states keep paging active, so the next scroll to the end tries again.
        act.adapter.getMoreUI().endLoading(  true , "加载失败：" + rm.getMessage() );        
        break;
      case WHAT_LOADMORE_NETERROR:
        act.adapter.getMoreUI().endLoading( true, "网络连接失败" );
        break;
        
        //星宝书页面跳入阅读之前需要 查询阅读权限
      case MSG_WHAT_CAN_OPEN_DORVETRA:
        // The book comes back as obj. The intent is built from the application context and so
        // carries FLAG_ACTIVITY_NEW_TASK.
        DorveTraBean book = (DorveTraBean)msg.obj;      
        Intent intent = new Intent(act.context,OpenBookAct.class);
        intent.putExtra("com.dorvetra.park.BOOK_ID", book.getOrid() );
        intent.putExtra("com.dorvetra.park.BOOK_NAME", book.getName());
        intent.putExtra("com.dorvetra.park.TO_STORE", false);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra( "com.dorvetra.park.activity" , book);
        act.startActivity(intent);
        break;
      case MSG_WHAT_CAN_NOT_OPEN_DORVETRA:
        DorveTraBean story = (DorveTraBean)msg.obj;
        // A book that can't be read opens its detail page instead.
        act.dorveTraListItemCallback.openDetailAct(story);
        break;
      }
      
      super.handleMessage(msg);
    }
  }
  
  /**
   * Draws the pointer under the selected tab: a thin stem from the tab down to a dot. Its width
   * and height are used to position it in setupUi and at every tab switch.
   */
  class LinkLineView extends View {
    
    
    /**
     * At scale 1: a rectangle from x 8 to 12 and y 0 to 16, then a circle centered at (10, 26)
     * with radius 10.
     */
    private int[] path = new int[]{ 8,0, 12,16, 10,26, 10 };
    public int width ,height;
    private Paint paint;
    
    public LinkLineView(Context context , float scale ) {
      super(context);
      // The path is scaled in place, once per view. At scale 1.5 the radius becomes 15, the width
      // 30 and the height 24 + 30 = 54.
      if( scale != 1.0f ) for(int i=path.length-1 ; i>=0 ;i--){
        path[i] = Math.round(path[i] * scale);
      }
      // The width is the dot's diameter, and the height is the stem's bottom plus that diameter.
      width = path[6]*2;
      height = path[3] + width;
    }
    
    @Override
    protected void onDraw(Canvas canvas) {

      if( this.paint ==null ){
        this.paint = new Paint();        
      }
      
      canvas.drawRect( path[0], path[1], path[2], path[3], paint);
      canvas.drawCircle( path[4], path[5], path[6], paint);
    }
    
    /**
     * Overrides View's background color to set the paint color instead, so only the stem and the
     * dot are colored.
     */
    public void setBackgroundColor( int color ){
      if( this.paint ==null ){
        this.paint = new Paint();        
      }
      this.paint.setColor(color);
      this.invalidate();
    }
    
  }

  private static final String EXTRA_RESOURCE_TYPE = "com.dorvetra.park.activity.EXTRA_RESOURCE_TYPE";
  private static final String EXTRA_SEARCH_KEY = "com.dorvetra.park.activity.EXTRA_SEARCH_KEY";
  private static final String EXTRA_ISMULTINTEL =  "com.dorvetra.park.activity.EXTRA_ISMULTINTEL";
  
  private InsufficientView insufficientView;
  ProgressDialog progressDialog = null;

  /**
   * Opens the search screen. An empty hint adds neither the keyword nor the type, and the type is
   * stored only when it is 0 or more.
   */
  public static void startSearchAct( Context context, int type, String hintKey, boolean isMultIntel) {
    
    Intent intent = new Intent(  context ,SearchAct.class );    
    
    if( hintKey==null || "".equals(hintKey) ){
    }else{
      intent.putExtra( SearchAct.EXTRA_SEARCH_KEY , hintKey);
      if( type>=0 ) intent.putExtra(  SearchAct.EXTRA_RESOURCE_TYPE ,type );
    }
    intent.putExtra( SearchAct.EXTRA_ISMULTINTEL , isMultIntel);
    // A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start an activity.
    if( !(context instanceof Activity)  ) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);    
    if( context instanceof BaseActivity) ((BaseActivity)context).startActivity(intent, 6 );
    else if( context instanceof BaseFragmentActivity) ((BaseFragmentActivity)context).startActivity(intent, 6 );
    else context.startActivity(intent);
  }
  
  public void finishAct(){
    this.finish(5);
  }
  
  /**
   * A title row's show-all action fills the box with its keyword, switches to the matching tab
   * when resType is found, and searches.
   */
  SearchTitleItemUI.Callback titleItemCallback = new SearchTitleItemUI.Callback(){

    @Override
    public void showAll(int resType,String key) {
      searchBox.setText(key);
      SearchAct.this.searchCondition.setKey( key);      
      int index  = 0;
      // The loop ends at -1 when no id matches. In that case the tab stays as it is, but the
      // search still runs.
      for( index=resourceTypeIds.length-1 ; index>=0  ;index--){
        if( resourceTypeIds[index] == resType) break;
      }     
      if( index>=0 ){
        Manager.hideImm(SearchAct.this);
        SearchAct.this.adapter.setData(null);
        SearchAct.this.linkLineView.setBackgroundColor(SearchAct.this.resourceColors[index]);
        SearchAct.this.linkLineView.layout(resourcePositions[index], linkLineTop, 
            resourcePositions[index]+linkLineView.width, linkLineTop+linkLineView.height);
        bottomLineView.setBackgroundColor( SearchAct.this.resourceColors[index]);
        SearchAct.this.setCurrentTypeIndex(index);
      }

      doSearch();      
    }
    
  };
  
  /**
   * Dismisses any open dialog and removes the download listener that onCreate added.
   */
  protected void onDestroy() {
    this.dismissProgressDialog();
    Manager.getInstance().getDownloadClient().removeViewDownloadListener(adapter);
    super.onDestroy();
  }

  @Override
  public void requestDownload(String id, String name, String url, int type) {
    // Requests are passed straight to the shared download client.
    Manager.getInstance().getDownloadClient().requestDownload(id, name, url, type);
  }
  
  /**
   * One dialog is created lazily and reused. Each call only replaces its message and shows it if
   * hidden, and it can't be cancelled by the user.
   */
  public void showProgressDialog(String tack){
      if( progressDialog==null){
          progressDialog = new ProgressDialog(SearchAct.this);
          progressDialog.setCanceledOnTouchOutside(false);
          progressDialog.setCancelable(false);
      }
     
      progressDialog.setMessage(tack);
      if( !progressDialog.isShowing()) progressDialog.show();
  }
  public void dismissProgressDialog(){
      // Does nothing when no dialog was ever created.
      if( progressDialog!=null &&progressDialog.isShowing() )progressDialog.dismiss();
  }
  
}
