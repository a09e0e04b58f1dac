/*
 * Plays live streams listed through the Kaltura API client in a full-screen player, with one
 * channel list shown both in the main view and in a side drawer. After view injection, afterViews
 * wires the drawer, action bar, pull-to-refresh and player, then shows a progress dialog and
 * starts a background load. getTitleList pages through filtered live-stream entries and then
 * triggers the welcome entry fetch; results reach the views through the @UiThread methods. Picking
 * a row plays its HLS URL, which is kept in playerUri so onResume can reopen it after onPause has
 * stopped playback. The screen starts locked to portrait; choosing a channel or tilting the device
 * to a roll of 70 degrees or more releases the lock, and configuration changes re-size the player.
 */
package com.evdevia.arabsat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Point;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsadex.arabsat.R;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;
import com.kaltura.client.KalturaApiException;
import com.kaltura.client.KalturaClient;
import com.kaltura.client.enums.KalturaMediaType;
import com.kaltura.client.enums.KalturaSearchOperatorType;
import com.kaltura.client.services.KalturaMediaService;
import com.kaltura.client.types.KalturaFilterPager;
import com.kaltura.client.types.KalturaLiveStreamEntry;
import com.kaltura.client.types.KalturaLiveStreamEntryFilter;
import com.kaltura.client.types.KalturaLiveStreamListResponse;
import com.kaltura.client.types.KalturaMediaEntry;
import com.kaltura.client.types.KalturaMediaEntryFilter;
import com.kaltura.client.types.KalturaMediaListResponse;
import com.kaltura.client.types.KalturaMetadataSearchItem;
import com.kaltura.client.types.KalturaSearchCondition;
import com.kaltura.client.types.KalturaSearchItem;
import com.evdevia.arabsat.utils.CustomVideoView;
import com.evdevia.arabsat.utils.SystemUiHider;
import com.webimageloader.ImageLoader;
import com.webimageloader.ext.ImageHelper;
import com.webimageloader.ext.ImageLoaderApplication;

import java.util.ArrayList;
import java.util.Arrays;

@EActivity(R.layout.activity_main)
public class main extends Activity  implements SensorEventListener
{
	
	/**
	 * Set by the player's play/pause callbacks so that updatePlayerDimensions restarts playback
	 * after a re-layout only if the user had not paused it.
	 */
	boolean isPlayerPaused=false;

	/**
	 * Number of initial items loaded so far
	 */
	public int itemsLoaded = 0;

	@Bean
	public EntryListAdapter listAdapter;

	
	
	/**
	 * Cached channel list; null means addEntriesToList must fetch it again, which is how
	 * pull-to-refresh forces a reload.
	 */
	public ArrayList<KalturaLiveStreamEntry> listEntries;
	/**
	 * Main ListView
	 */

	@ViewById
	ListView listview;
	/**
	 * Custom player view
	 */
	@ViewById
	CustomVideoView customPlayerView;

	@ViewById
	RelativeLayout main_content_view;

	@ViewById
	ListView left_drawer_listview;
	@ViewById
	SwipeRefreshLayout listviewRefreshLayout, left_drawer_listviewRefreshLayout;
	@ViewById
	ImageView welcomeImage;
	/**
	 * Helpers
	 */
	Point displaySize = new Point();
	/**
	 * Instances and Variables for video player
	 */
	Uri playerUri;
	Display display;
	@ViewById
	MediaController playerController;
	int playerWidth, playerHeight;

	@ViewById
	DrawerLayout drawer_layout;


	
	TextView actionBarTitle;
	

	
	

	
	 SampleApplication app;

	/**
	 * Progress dialog to show that the app is loading initial data
	 */
	ProgressDialog dialog;
	/**
	 * Controller for Fullscreen View
	 */
	private SystemUiHider systemUiHider;

	/**
	 * Passed to SystemUiHider.getInstance as its flags argument.
	 */
	private static final int HIDER_FLAGS = 0;
	/**
	 * Milliseconds to wait before hiding the system bars, both at start-up and each time they
	 * become visible again.
	 */
	private static final int HIDE_DELAY = 2000;
	/**
	 * itemsLoaded counts up to this value: one step when the title list is fetched, one when the
	 * welcome entry is shown.
	 */
	private static final int ITEMS_TO_LOAD = 2;

	SensorManager mSensorManager;
	Sensor accSensor;
	Sensor magnetSensor;

	/**
	 * Latest accelerometer and magnetic field readings; both must be present before
	 * onSensorChanged can compute an orientation.
	 */
	float[] mAccelerometerValues;
	float[] mGeomageneticValues;
	float roll;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = (SampleApplication) getApplicationContext();
		// Window features must be requested before any content view is set, so this stays ahead of
		// the layout inflation that the @EActivity annotation adds.
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
		
		
		
		
        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        accSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        magnetSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        // The activity starts locked to portrait; the lock is released by a list click or by a
        // large enough tilt in onSensorChanged.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);


	}

	@Override
	protected void onResume() {
		super.onResume();
		// Listeners are registered here and unregistered in onPause, so sensor events only arrive
		// while the activity is in the foreground.
		mSensorManager.registerListener(this, accSensor, SensorManager.SENSOR_DELAY_NORMAL);
		mSensorManager.registerListener(this, magnetSensor, SensorManager.SENSOR_DELAY_NORMAL);
		// onPause stops playback, so on return the player is given the last chosen stream URI
		// again and restarted.
		if (!customPlayerView.isPlaying()) {
			customPlayerView.setVideoURI(this.playerUri);
			customPlayerView.start();
		}
	}

	

	@Override
	protected void onPause() {
		super.onPause();
		// Removes this listener from both sensors at once.
		mSensorManager.unregisterListener(this);
		if (customPlayerView.isPlaying()) {
			customPlayerView.stopPlayback();
		}

	}
	
	@AfterViews
	void afterViews() {

		// configureActionBar must run before any entry is shown, because setPlayerViewData writes
		// to the actionBarTitle it looks up.
		configureDrawer();

		configureActionBar();
		configurePullToRefresh();
		configurePlayer();

		// Show dialog first
		showProgressDialog();

		addEntriesToList();

		addClickEventForList();

		systemUiHider = SystemUiHider.getInstance(this, main_content_view,
				HIDER_FLAGS);
		systemUiHider.setup();
		// Each time the system bars reappear, a new hide is scheduled, so they disappear again
		// HIDE_DELAY milliseconds later.
		systemUiHider
				.setOnVisibilityChangeListener(new SystemUiHider.OnVisibilityChangeListener() {
					@Override
					public void onVisibilityChange(boolean visible) {
						if (visible) {
							hideStatusBarWithDelay(HIDE_DELAY);
						}
					}
				});
		hideStatusBarWithDelay(HIDE_DELAY);

	}

	/**
	 * Add the item click code to both of the ListViews
	 */
	public void addClickEventForList() {
		// One listener serves both the main list and the drawer list, and both use the same
		// adapter, so a row position maps to the same entry in either list.
		AdapterView.OnItemClickListener listViewClickListener = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The first channel picked replaces the welcome image with the video view.
				if (welcomeImage.getVisibility() == ImageView.VISIBLE) {
					welcomeImage.setVisibility(ImageView.INVISIBLE);
					customPlayerView.setVisibility(View.VISIBLE);
				}
				// Choosing a channel frees the portrait lock so the user can rotate the stream to
				// landscape.
				if(getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
				};
				// This dialog stays up until the player is prepared or fails to open the stream.
				showProgressDialog();
				KalturaLiveStreamEntry mediaEntry = (KalturaLiveStreamEntry) parent
						.getAdapter().getItem(position);
				// The entry is a live-stream entry, so this call goes to the overload that plays
				// its HLS URL and remembers it.
				setPlayerViewData(mediaEntry);
				// Closes the drawer if the row was picked from the drawer list.
				drawer_layout.closeDrawers();
				

			}

		};
		listview.setOnItemClickListener(listViewClickListener);
		left_drawer_listview.setOnItemClickListener(listViewClickListener);
	}

	@UiThread
	void setPlayerViewData(KalturaLiveStreamEntry entry) {

		customPlayerView.setVideoURI(Uri.parse(entry.hlsStreamUrl));
		customPlayerView.start();
		// Saved so that onResume can reopen the same stream after onPause has stopped playback.
		playerUri = Uri.parse(entry.hlsStreamUrl);
		actionBarTitle.setText(entry.name);

	}
	
	@UiThread
	public void setPlayerViewData(KalturaMediaEntry entry) {
		// Shows the welcome entry: a video is played in the player, while an image is loaded into
		// welcomeImage and the player is hidden.
		actionBarTitle.setText(R.string.welcome_video_title);
		updatePlayerDimensions();
		if (entry.mediaType == KalturaMediaType.VIDEO) {
			customPlayerView.setVideoURI(Uri.parse(entry.dataUrl));
			customPlayerView.start();
		} else if (entry.mediaType == KalturaMediaType.IMAGE) {
			imageLoader = ImageLoaderApplication.getLoader(this);
			
			welcomeImage.setVisibility(View.VISIBLE);
			ImageHelper helper = new ImageHelper(this, imageLoader)
					.setFadeIn(true);
			helper.load(welcomeImage, entry.dataUrl);
			customPlayerView.setVisibility(ImageView.INVISIBLE);
		}
		// Counts the welcome entry as the second item loaded; the limit keeps itemsLoaded from
		// going past ITEMS_TO_LOAD when the entry is shown again.
		if (itemsLoaded < ITEMS_TO_LOAD) {
			itemsLoaded++;
		}
		getActionBar().hide();
	}

	ImageLoader imageLoader;
	
	@Background
	public void getWelcomeEntry(){
			app.startSession();
		
		  KalturaMediaService service = app.client.getMediaService();
		  ArrayList<KalturaMediaEntry> entries = new ArrayList<KalturaMediaEntry>();
			  KalturaMediaEntryFilter filter = new KalturaMediaEntryFilter(); 
			  KalturaFilterPager pager = new KalturaFilterPager();
			  filter.categoriesIdsMatchOr = app.welcomeVideoCategoryId;
			  pager.pageSize = 1;
			  pager.pageIndex = 1;
			  try{
			  KalturaMediaListResponse result = service.list(filter, pager);
			  // An empty or missing page falls back to the fixed welcome entry id; return stops
			  // the code below from reading an empty list.
			  if(result.objects == null || result.objects.isEmpty()){
				  System.out.println("No welcome entries in category. Getting default welcome entry...");
				  KalturaMediaEntry welcomeVideoEntry = service.get(app.welcomeVideoEntryId);
				  if(welcomeVideoEntry != null){
					  setPlayerViewData(welcomeVideoEntry);
				  }
				  return;
			  }
			  entries.addAll(result.objects);
			  System.out.println("Media list results welcome entry category: " + result.objects.toString());
			  setPlayerViewData(entries.get(0));  
		  }
		  catch(KalturaApiException e){
			  System.err.println("Error in API call to Kaltura: " + e.getMessage());
		  }
	}

	/**
	 * Both pull-to-refresh layouts share one listener and the same four-color spinner.
	 */
	public void configurePullToRefresh() {
		SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Clearing the cache makes addEntriesToList fetch the list again instead of
				// reusing the old entries.
				listEntries = null;
				addEntriesToList();
			}
		};
		listviewRefreshLayout.setOnRefreshListener(onRefreshListener);
		left_drawer_listviewRefreshLayout.setOnRefreshListener(onRefreshListener);
		listviewRefreshLayout.setColorScheme(
				android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		left_drawer_listviewRefreshLayout.setColorScheme(
				android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		
		
		

	}

	@UiThread
	public void addToListView(ArrayList<KalturaLiveStreamEntry> data) {
		listAdapter.setAdapterData(data);
		listview.setAdapter(listAdapter);
		left_drawer_listview.setAdapter(listAdapter);
	}

	public ArrayList<KalturaLiveStreamEntry> getTitleList(String lang,
			String stat, Integer selectedDate) {
		ArrayList<KalturaLiveStreamEntry> entries = new ArrayList<KalturaLiveStreamEntry>();

		KalturaLiveStreamEntryFilter titlesFilter = new KalturaLiveStreamEntryFilter();
		titlesFilter.categoriesIdsMatchOr = app.rootCategoryId;

		// Create a search condition telling to bring only metadata tagged
		// "Title Entry"
		KalturaSearchCondition typeCondition = new KalturaSearchCondition();
		typeCondition.field = "/*[local-name()='metadata']/*[local-name()='Type']";
		typeCondition.value = "Title Entry";

		// Create a search condition telling to bring only metadata in the given
		// language
		KalturaSearchCondition langCondition = new KalturaSearchCondition();
		langCondition.field = "/*[local-name()='metadata']/*[local-name()='Language']";
		langCondition.value = lang;

		KalturaMetadataSearchItem searchItem = new KalturaMetadataSearchItem();
		searchItem.metadataProfileId = app.customDataProfileId;
		searchItem.type = KalturaSearchOperatorType.SEARCH_AND;
		searchItem.items = new ArrayList<KalturaSearchItem>(Arrays.asList(typeCondition, langCondition));
		// The filter holds a reference to searchItem, so the status condition added below to
		// searchItem.items still reaches the request.
		titlesFilter.advancedSearch = searchItem;

		// Create a search condition telling to bring only metadata with a given
		// status (if there is a status)
		// If stat is null --> there is no status that was selected, don't
		// filter by status
		if (stat != null) {
			KalturaSearchCondition statusCondition = new KalturaSearchCondition();
			statusCondition.field = "/*[local-name()='metadata']/*[local-name()='Status']";
			statusCondition.value = stat;
			searchItem.items.add(statusCondition);
		}
		if (selectedDate != 0) {
			titlesFilter.createdAtGreaterThanOrEqual = selectedDate;
		}

		// Pager used to fetch the titles page by page
		KalturaFilterPager titlesPager = new KalturaFilterPager();
		titlesPager.pageSize = app.pageSize;

		// Only a null or empty page ends the loop early; a short page does not. With maxPages 3,
		// if page 2 comes back empty, page 3 is never requested.
		for (int i = 1; i <= app.maxPages; i++) {
			System.out.println("Fetching page " + i);
			titlesPager.pageIndex = i;
			KalturaClient apiClient = app.client;
			KalturaLiveStreamListResponse result;
			try {
				result = apiClient.getLiveStreamService().list(titlesFilter,
						titlesPager);
				if (result.objects == null || result.objects.isEmpty()) {
					System.out.println("No more results");
					break;
				}
				entries.addAll(result.objects);
			} catch (KalturaApiException e) {
				System.err.println("Error in API call to Kaltura: "
						+ e.getMessage());
			}
		}
		// If we load the second item successfully --> hide the dialog
		if (itemsLoaded == ITEMS_TO_LOAD) {
			hideProgressDialog();
		} else {
			itemsLoaded++;
			getWelcomeEntry();	
		}
	return entries;
	}

	@Background
	public void addEntriesToList() {
			// Runs on a background thread with fixed filters: English titles, no status, and a
			// date of 0, which turns the date filter off.
			app.startSession();
		// Language, status and date filters for the title list
		String lang = "en";
		String stat = null;
		Integer date = 0;

		if (listEntries == null) {
			listEntries = getTitleList(lang, stat, date);
		}

		if (listEntries != null) {
			addToListView(listEntries);		
		}
		// Stops both refresh spinners and hides the dialog, whether or not new entries were
		// fetched.
		endRefresh();
	}

	@UiThread
	public void showProgressDialog() {
		// The dialog is created only once and cannot be cancelled by the user. The isShowing check
		// keeps repeated calls from showing it twice.
		if (dialog == null) {
			dialog = new ProgressDialog(this);
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setTitle("Please Wait...");
		}
		if (!dialog.isShowing()) {
			dialog.show();
		}

	}

	@UiThread
	public void hideProgressDialog() {
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/**
	 * Turns off the refresh spinner on either list that is refreshing, then closes the loading
	 * dialog.
	 */
	@UiThread
	public void endRefresh() {
		if (listviewRefreshLayout.isRefreshing()) {
			listviewRefreshLayout.setRefreshing(false);
		}

		if (left_drawer_listviewRefreshLayout.isRefreshing()) {
			left_drawer_listviewRefreshLayout.setRefreshing(false);
		}
		hideProgressDialog();

	}

	public int dpToPx(int dp) {
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		// Scales by the horizontal dpi over the default density of 160; for example, 10 dp at an
		// xdpi of 320 gives 10 × 2 = 20 px.
		int px = Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
		return px;
	}
	
	private void configureDrawer(){
		drawer_layout.setDrawerShadow(R.drawable.drawer_shadow,
				GravityCompat.START);

		// Keep the drawer locked closed while it is not open
		drawer_layout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		drawer_layout.setDrawerListener(new DrawerLayout.DrawerListener() {

			@Override
			public void onDrawerStateChanged(int state) {

			}

			@Override
			public void onDrawerSlide(View drawerView, float offset) {

			}

			@Override
			public void onDrawerOpened(View drawerView) {
				// Once open, the drawer is unlocked so it can be swiped shut, and it is locked
				// again when it closes.
				drawer_layout
						.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

			}

			@Override
			public void onDrawerClosed(View drawerView) {
				drawer_layout
						.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

			}
		});

	}

	private void configureActionBar(){
		View home = LayoutInflater.from(this).inflate(R.layout.menu_activity_main, null);
		ImageButton menu = (ImageButton) home
				.findViewById(R.id.action_bar_menu_button);
		// The custom action bar's menu button toggles the start drawer open or closed.
		menu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (drawer_layout.isDrawerOpen(GravityCompat.START)) {
					drawer_layout.closeDrawer(GravityCompat.START);

				} else {
					drawer_layout.openDrawer(GravityCompat.START);
				}
			}
		});

		actionBarTitle = (TextView) home
				.findViewById(com.example.kplayersdk.R.id.action_bar_title);
		getActionBar().setDisplayShowHomeEnabled(false);
		getActionBar().setDisplayShowTitleEnabled(false);
		getActionBar().setDisplayShowCustomEnabled(true);
		getActionBar().setCustomView(home);
		
		// The action bar is shown only on tablets in landscape; onConfigurationChanged keeps this
		// rule after rotation.
		if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT || !app.isTablet){
			getActionBar().hide();
		}
	}
	
	public void configurePlayer(){
		playerController = new MediaController(customPlayerView.getContext());
		customPlayerView
				.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
					@Override
					public void onPrepared(MediaPlayer m) {
						// The media controller is attached only once the player is prepared;
						// hiding the dialog here ends the wait that began when a stream was
						// chosen.
						playerController.setMediaPlayer(customPlayerView);

						customPlayerView.setMediaController(playerController);					
						hideProgressDialog();
					}
				});
		// A stream that fails to open closes the dialog too. Returning false keeps the player's own
		// error message.
		customPlayerView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer m, int what, int extra) {
				hideProgressDialog();
				return false;
			}
		});
		// Records the user's play and pause actions in isPlayerPaused, which
		// updatePlayerDimensions reads before restarting playback.
		customPlayerView.setPlayPauseListener(new CustomVideoView.PlayPauseListener() {

			@Override
			public void onPlay() {
				isPlayerPaused = false;

			}

			@Override
			public void onPause() {
				isPlayerPaused = true;
			}
		});
	}

	@SuppressLint("InlinedApi")
	@UiThread
	public void hideStatusBarWithDelay(final int delay){
		// Posted on a new Handler after the given delay, so the hide happens later on this thread
		// and does not block the caller.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				systemUiHider.hide();
				// Below API 16 the system UI visibility flags are not
				// available, so the fullscreen window flag is used instead
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
					getWindow().setFlags(
							WindowManager.LayoutParams.FLAG_FULLSCREEN,
							WindowManager.LayoutParams.FLAG_FULLSCREEN);
				} else {
					View decor_view = getWindow().getDecorView();
					int ui_options = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
							| View.SYSTEM_UI_FLAG_FULLSCREEN;

					decor_view.setSystemUiVisibility(ui_options);
				}
			}
		}, delay);
	}
	
	/**
	 * Sizes the player to the display. In portrait it uses the full width and a 4:3 height, for
	 * example 1080×1920 gives 1080×810 pinned to the top; in landscape it fills the screen, for
	 * example 1920×1080, and is centred. The view is then removed from its parent and added again
	 * to main_content_view with the new layout.
	 */
	public void updatePlayerDimensions() {
		display = getWindowManager().getDefaultDisplay();
		display.getSize(displaySize);
		if (displaySize.x <= displaySize.y) {
			playerWidth = displaySize.x;
			// 4:3 video aspect ratio
			playerHeight = displaySize.x * 3 / 4;
		} else {
			playerWidth = displaySize.x;
			playerHeight = displaySize.y;
		}
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(playerWidth, playerHeight);

		if (displaySize.x <= displaySize.y) {
			lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
			lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);

		} else {
			lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			
		}
		// Rotation is only possible after the portrait lock is released, so a dialog covers the
		// re-layout of a shown player in that case, until it is prepared again or fails.
		if(getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
				&& customPlayerView.getVisibility() == View.VISIBLE){
			showProgressDialog();
		}
		((RelativeLayout) customPlayerView.getParent())
				.removeView(customPlayerView);
		customPlayerView.setLayoutParams(lp);
		main_content_view.addView(customPlayerView, lp);
		// Restarts playback after the re-layout unless the user had paused it.
		if(!isPlayerPaused){
			customPlayerView.start();
		}
	}

	
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// updatePlayerDimensions must run first, because it refreshes the displaySize read below.
		updatePlayerDimensions();
		// On tablets in portrait, the action bar is hidden and the drawers are closed; in
		// landscape the action bar is shown.
		if(app.isTablet){
			if(displaySize.x < displaySize.y){
				getActionBar().hide();
				drawer_layout.closeDrawers();
			}
			else{
				getActionBar().show();
			}
		}
		
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
	    // The readings are kept together with the computation under the activity's lock.
	    synchronized (this) {
	        // Each event updates only the reading for its own sensor type; the orientation is
	        // computed once both have arrived at least once.
	        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER){
	            mAccelerometerValues = event.values;
	        }
	        if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD){
	            mGeomageneticValues = event.values;
	        }
	        if (mAccelerometerValues != null && mGeomageneticValues != null){
	            
	            // Rotation matrix
	            float[] R = new float[9];
	            // Inclination matrix
	            float[] I = new float[9];
	            boolean success = SensorManager.getRotationMatrix(R, I,
	                    mAccelerometerValues, mGeomageneticValues);
	            if(success){
	                float[] orientation = new float[3];
	                SensorManager.getOrientation(R, orientation);
	                // getOrientation returns the roll in radians at index 2; it is converted to
	                // degrees, so 1.4 rad becomes about 80.2° and releases the portrait lock.
	                roll = orientation[2] * (float)(180/Math.PI);
	                // A roll of 70 degrees or more either way means the device is on its side, so
	                // the orientation lock is released to let the screen rotate.
	                if(roll >= 70 || roll <= -70){
	                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);      
	                }
	            }               
	        }
	    }
	}

	/**
	 * Left empty; it exists only because SensorEventListener declares it.
	 */
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

}
