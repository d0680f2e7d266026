/*
 * Runs a full-screen, portrait-only screen that shows one of two post lists, chosen by the "load"
 * intent extra ("loadTribute" or "loadSquare"), below a TributePanel and a ToolbarView. Page loads
 * are requested by sending message 0 to BoardLoadHandler, which runs on a background
 * HandlerThread. BoardUpdateHandler and BlinkHandler on the main thread handle results and blink
 * ticks. The fields pageIndex, loadingFirstPage, loadingMore and totalCount are shared between the
 * scroll callbacks and those handlers to decide when another page may be requested. A
 * TributeReceiver reacts to login, registration and load broadcasts, and releaseAndFinish undoes
 * the registrations and stops the thread before closing.
 */
package app.tribute;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import fjl.oofdskl.cache.ImageCache;
import app.tools.AppConfig;
import app.tools.DataLoadThread;
import app.tools.NoPostsView;
import app.tools.LoadingView;
import app.tools.ProgressRow;
import app.tools.LoadFailedView;

public class YyLt extends Activity implements AbsListView.OnScrollListener
{
	/**
	 * Row data for each list kind; reloadFirstPage clears only the list that matches loadType.
	 */
	List<Map<String,Object>> tributeItems=new ArrayList<Map<String,Object>>(); 
	List<Map<String,Object>> tributeOlderItems=new ArrayList<Map<String,Object>>();
	List<Map<String,Object>> squareItems=new ArrayList<Map<String,Object>>();
	List<Map<String,Object>> squareOlderItems=new ArrayList<Map<String,Object>>();
	ListView listView=null;
	
	NoteAdapter squareAdapter;
	NoteAdapter tributeAdapter;
	ProgressRow progressRow;
	LoadingView loadingView;
    NoPostsView dataView;
    LoadFailedView widgets;
    TributeReceiver activityReceiver;
    ToolbarView squareHeader;
    /**
     * Static, so a single timer thread is shared by every instance; startBlinking creates it the
     * first time it is needed.
     */
    public static Timer blinkTimer=null; 
    BitmapDrawable bickerIcon;
    BitmapDrawable refreshIcon;
    BitmapDrawable refreshClickedIcon;
    BitmapDrawable againIcon;
    BitmapDrawable againClickedIcon;
    BitmapDrawable messageIcon;
    BitmapDrawable messageClickedIcon;
    
    TributePanel tributeHeader;
    /**
     * Page counter starting at 1; reloadFirstPage resets it to 1.
     */
    int pageIndex=1;
    boolean loadedFlag=false;
	private LinearLayout rootLayout;
	/**
	 * loadingFirstPage marks a full reload and loadingMore marks a next-page fetch. While
	 * loadingMore is set, neither reloadFirstPage nor the scroll check sends another request.
	 */
	boolean loadingFirstPage=false;
	boolean loadingMore=false;
	int totalCount;
	BoardLoadHandler workerHandler;
	
	boolean firstLoad=true;
	boolean pendingLogin=false;

	static void setAutoLogin(YyLt tribute, boolean b)
	{
		tribute.pendingLogin=b;
	}

	void setFirstLoad(boolean b)
	{
		firstLoad=b;
	}

	boolean reachedLast=false;
	String loadType=null;
    /**
     * Both handlers are created on the main thread during field initialisation, so their messages
     * are processed on that thread.
     */
    Handler tributeHandler= new BoardUpdateHandler(this);
    Handler blinkHandler = new BlinkHandler(this);

    // Releases the receivers, the worker looper and the loaded images, then closes the activity
    void releaseAndFinish()
    {
        this.unregisterReceiver(activityReceiver);
        this.unregisterReceiver(tributeHeader.iconReceiver);
        // Quitting the looper ends the worker thread, and any workerHandler message sent after
        // this is dropped.
        workerHandler.getLooper().quit();
        tributeHeader.messageButton.setBackgroundDrawable(null);
        squareHeader.refreshButton.setBackgroundDrawable(null);
        // Backgrounds are detached before the bitmaps below are recycled, so these views do not
        // draw a recycled bitmap; retryButton is a static field of LoadFailedView.
        LoadFailedView.retryButton.setBackgroundDrawable(null);
        DataLoadThread.recycleBitmap(messageClickedIcon.getBitmap());
        DataLoadThread.recycleBitmap(messageIcon.getBitmap());
        DataLoadThread.recycleBitmap(refreshClickedIcon.getBitmap());
        DataLoadThread.recycleBitmap(againClickedIcon.getBitmap());
        DataLoadThread.recycleBitmap(againIcon.getBitmap());
        DataLoadThread.recycleBitmap(refreshIcon.getBitmap());
        DataLoadThread.recycleBitmap(bickerIcon.getBitmap());
        this.finish();
    }

    // Drops the current list and reloads the first page, unless a fling or a page load is in progress
    void reloadFirstPage()
    {
        // A reload is refused during a fling or while a next page is loading, so it never overlaps
        // a next-page fetch.
        if(scrollState!=SCROLL_STATE_FLING && !loadingMore)
        {
            pageIndex=1;
            loadingFirstPage=true;
            if(loadType.equals("loadTribute"))
            {
                tributeAdapter=null;
                tributeItems.clear();
            }
            else if(loadType.equals("loadSquare"))
            {
                squareAdapter=null;
                squareItems.clear();
            }
            // Message 0 is the only load request this class sends, for the first load, reloads and
            // next pages alike; only the flags set beforehand differ.
            workerHandler.sendEmptyMessage(0);
        }
    }

    void startBlinking()
    {
        // The first call schedules a BlinkTask after 1000 ms and then every 500 ms. blinkScheduled
        // makes later calls do nothing, so tasks do not stack on the shared timer.
        if(blinkTimer==null)
            blinkTimer=new Timer();
        if(!blinkScheduled)
        {
            blinkScheduled=true;
            blinkTimer.schedule(new BlinkTask(this), 1000L, 500L);
        }
    }

	/** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE); 
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Icons are loaded once and kept in fields so that releaseAndFinish can recycle their
        // bitmaps.
        messageClickedIcon=DataLoadThread.loadAssetDrawable(this,"discuss/tribute_message_clk.png");
        messageIcon=DataLoadThread.loadAssetDrawable(this,"discuss/tribute_message.png");
        refreshClickedIcon=DataLoadThread.loadAssetDrawable(this,"discuss/tribute_refresh_clk.png");
        againClickedIcon=DataLoadThread.loadAssetDrawable(this,"button/again02.png");
        againIcon=DataLoadThread.loadAssetDrawable(this,"button/again01.png");
        refreshIcon=DataLoadThread.loadAssetDrawable(this,"discuss/tribute_refresh.png");
        bickerIcon=DataLoadThread.loadAssetDrawable(this,"discuss/tribute_message_bicker.png");
        
        Intent intent = this.getIntent();
        loadType = intent.getStringExtra("load");
       
        // The thread must be started before its looper is passed to BoardLoadHandler; getLooper
        // waits until the thread has created that looper.
        HandlerThread workerThread = new HandlerThread("discuss");
        workerThread.start();
        workerHandler= new BoardLoadHandler(this, workerThread.getLooper());
        
        rootLayout=new LinearLayout(this);
        rootLayout.setBackgroundColor(Color.WHITE);
        rootLayout.setBackgroundDrawable(DataLoadThread.loadAssetDrawable(this,"tabhost/back.png"));
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        tributeHeader=new TributePanel(this);
		// If a forum session is already active, the header shows it at once instead of the
		// logged-out default.
		if (AppConfig.forumLoggedIn)
			tributeHeader.showLoggedIn(AppConfig.userAccount, AppConfig.userRank);
        squareHeader=new ToolbarView(this);
        tributeHeader.messageButton.setOnTouchListener(new MessageButtonTouchListener(this));
        squareHeader.refreshButton.setOnClickListener(new RefreshClickListener(this));
        squareHeader.postButton.setOnTouchListener(new ActionTouchListener(this,loadType));
        
        loadingView=new LoadingView(this);
        loadingView.setGravity(Gravity.CENTER);
        
        dataView=new NoPostsView(this);
        dataView.setVisibility(View.GONE);
        
		widgets = new LoadFailedView(this);
		widgets.setVisibility(View.GONE);
		LoadFailedView.retryButton.setOnTouchListener(new RetryTouchListener(this));

		 progressRow=new ProgressRow(this);
        listView=new ListView(this);
        listView.setDivider(DataLoadThread.loadAssetDrawable(this, "bitmap/dividerH.png"));
        listView.setDividerHeight(2);
        listView.setClickable(false);
        listView.setClipChildren(false);
        listView.setPressed(false);
        listView.setFastScrollEnabled(true);
        ImageCache.bindListView(listView,this);
        listView.setBackgroundDrawable(DataLoadThread.loadAssetDrawable(this, "tabhost/back.png"));
        listView.setCacheColorHint(Color.WHITE);
        // The footer row is the progress indicator at the end of the list; onScroll makes it
        // visible whenever the list moves.
        listView.addFooterView(progressRow);
        listView.setOnScrollListener(this);
        
        // Heights come from the screen height. For example, 800 pixels gives 110 for the panel, 60
        // for the toolbar and 656 for each content view. The list, loading, failure and empty
        // views share that slot, and the failure and empty views start hidden.
        rootLayout.addView(tributeHeader, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,AppConfig.screenHeightPixels/8+10,1));
        rootLayout.addView(squareHeader, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,AppConfig.screenHeightPixels/16+10,1));
        rootLayout.addView(listView, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,AppConfig.screenHeightPixels*41/50,10));
        rootLayout.addView(loadingView, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,AppConfig.screenHeightPixels*41/50,10));
        rootLayout.addView(widgets, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,AppConfig.screenHeightPixels*41/50,10));
        rootLayout.addView(dataView, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,AppConfig.screenHeightPixels*41/50,10));
        setContentView(rootLayout);
		// The first page request is sent only after setContentView, once every view it may update
		// exists.
		workerHandler.sendEmptyMessage(0);
		
		activityReceiver = new TributeReceiver(this, (byte) 0);
		IntentFilter filter = new IntentFilter();    
        filter.addAction("Registersucess");
        // Only the load action for the chosen list is subscribed, and "non_support" only for the
        // square list.
        if(loadType.equals("loadTribute"))
        	filter.addAction("loadTribute");
        else if(loadType.equals("loadSquare"))
        {
        	filter.addAction("loadSquare");
        	filter.addAction("non_support");
        }
        filter.addAction("loginsucess"); 
		filter.addAction("loginfalse");  
        filter.addAction("loginexit"); 
		filter.addAction("AppDiscussDestroy"); 
        this.registerReceiver(activityReceiver, filter);   
		
    }
    int scrollState;
    private int lastVisibleIndex;
    @Override
    protected void onResume()
    {
        // Forces portrait each time the screen comes to the front, and skips the call when already
        // in portrait so that no needless orientation change is triggered.
        if (this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        	this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        
        super.onResume();
    }
    
    int blinkCount=0;
    boolean blinkScheduled=false;

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) 
	{
			
			progressRow.setVisibility(View.VISIBLE);
			// Index of the last visible row, counting the footer; for example, first row 12 with 9
			// rows visible gives 12+9-1 = 20.
			lastVisibleIndex = firstVisibleItem+visibleItemCount-1;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) 
	{
		this.scrollState = scrollState;  
		// A next page is requested once scrolling stops with that index equal to totalCount. With
		// 20 data rows the footer sits at index 20, so the example above triggers a load when
		// totalCount is 20. loadingMore blocks repeat requests until it is cleared.
		if(lastVisibleIndex ==totalCount && scrollState==SCROLL_STATE_IDLE&&!loadingMore)
		{
			loadingMore=true;
			workerHandler.sendEmptyMessage(0);
		}
	}
}
