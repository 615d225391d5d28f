/*
 * Takes the Aasan passed in the intent and starts downloading its details through
 * AasanDetailManager. Meanwhile it shows a four-tab pager, an interstitial ad and a progress
 * dialog. The manager reports back by sending messages to mHandler. On success, displayDetail
 * reads the parsed AasanDetail from the manager, fills the title and image, and installs a fresh
 * pager adapter whose pages read that same detail. Tapping the image opens AasanaImageActivity
 * with the image address that is stored as the view's tag.
 */
package com.melvinex.yoga.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.melvinex.yoga.R;
import com.melvinex.yoga.dto.Aasan;
import com.melvinex.yoga.dto.AasanDetail;
import com.melvinex.yoga.io.AasanDetailManager;
import com.melvinex.yoga.io.AdManager;
import com.melvinex.yoga.io.HttpTask;
import com.melvinex.yoga.util.BitmapCache;
import com.melvinex.yoga.util.Utility;
import com.jfeinstein.jazzyviewpager.JazzyViewPager;
import com.jfeinstein.jazzyviewpager.OutlineContainer;
import com.viewpagerindicator.TabPageIndicator;

/**
 * Shows the details of the selected aasan: its name, image and tabbed pages
 * built with {@link JazzyViewPager}.
 **/
public class AasanaDetailActivity extends FragmentActivity implements View.OnClickListener{
	
	/**
	 * The extra must hold an Aasan with poseType and identifier set, because onCreate dereferences
	 * it at once to build the download path.
	 */
	public static final String SELECTED_AASAN = "aasan";
	
    private JazzyViewPager mJazzy;
    private Aasan mAasan;
    private AasanDetailManager mDetailManager;
    
    /**
     * Tab titles in page order. getCount uses the array's length, and instantiateItem maps
     * positions 0 to 3 to description, howTo, benefits and contraindications in this same order.
     */
    private static final String[] TITLES = new String[] { "Description","How To Do","Benefits","Avoid If"};
    
	/**
	 * INTERNET_ERROR_MSG and PARSING_ERROR_MSG hide the progress dialog and show a message whose
	 * OK closes this screen. DOWNLOAD_PARSE_SUCCESS_MSG means the detail is ready. Messages are
	 * ignored once the activity is finishing.
	 */
	private Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			if (!isFinishing()) {
				// Any other what value is ignored.
				switch (msg.what) {
				case HttpTask.INTERNET_ERROR_MSG:
					Utility.hideProgressDialog();
					Utility.displayMsgDialog(AasanaDetailActivity
							.this, getString(R.string.msg_title), getString(
							R.string.msg_internet),getDialogOkClickListener());
					break;
				case AasanDetailManager.PARSING_ERROR_MSG:
					Utility.hideProgressDialog();
					Utility.displayMsgDialog(AasanaDetailActivity
							.this, getString(R.string.msg_title), getString(
							R.string.msg_no_coupons),getDialogOkClickListener());
					break;
				case AasanDetailManager.DOWNLOAD_PARSE_SUCCESS_MSG:
					Utility.hideProgressDialog();
					displayDetail();
					break;
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aasana_detail_layout);
		mAasan = (Aasan) getIntent().getSerializableExtra(SELECTED_AASAN);
		mDetailManager = new AasanDetailManager();
        // For example, poseType "standing" and identifier "tree" request the path "standing/tree".
        mDetailManager.downloadAasan(this, mHandler, mAasan.poseType + "/" + mAasan.identifier);
        // The pager is built before the reply arrives; while getDetail() returns null,
        // instantiateItem adds the pages without text.
        setupJazziness(JazzyViewPager.TransitionEffect.Standard);
        AdManager.displayInterstitialAd();
        // Each handled message hides this dialog again, whether it reports success or an error.
        Utility.displayProgressDialog(this);
	}
	
	/**
	 * Runs only after DOWNLOAD_PARSE_SUCCESS_MSG. It sets a new pager adapter so the pages are
	 * rebuilt with the downloaded text.
	 */
	private void displayDetail(){
		AasanDetail aasanDetail = mDetailManager.getDetail();
		TextView titleTextView = (TextView)findViewById(R.id.detail_title_textview);
		titleTextView.setText(aasanDetail.name);
		NetworkImageView imageView = (NetworkImageView)findViewById(R.id.aasan_imageview);
		// A new ImageLoader is made for each call, on the same request queue and cache accessor as
		// the grid.
		imageView.setImageUrl(aasanDetail.imageUrl, new ImageLoader(Utility.getRequestQueue(this), BitmapCache.getInstance(15)));
		mJazzy.setAdapter(new MainAdapter());
		imageView.setOnClickListener(this);
		// The tag carries the URL to onClick, which hands it to AasanaImageActivity as IMAGE_PATH.
		imageView.setTag(aasanDetail.imageUrl);
	}
	
	/**
	 * Returns a listener that closes this screen when the dialog is confirmed.
	 */
	private DialogInterface.OnClickListener getDialogOkClickListener(){
		DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		};
		return clickListener;
	}
	
	private void setupJazziness(JazzyViewPager.TransitionEffect effect) {
		mJazzy = (JazzyViewPager) findViewById(R.id.jazzy_pager);
		mJazzy.setTransitionEffect(effect);
		mJazzy.setAdapter(new MainAdapter());
		// The gap between pages, in pixels.
		mJazzy.setPageMargin(30);
		TabPageIndicator indicator = (TabPageIndicator)findViewById(R.id.tab_indicator);
		// Binds the tab strip to the pager, starting on tab 0; the tab labels come from
		// getPageTitle.
		indicator.setViewPager(mJazzy, 0);
	}

	/**
	 * Pages are registered with the JazzyViewPager through setObjectForPosition, so destroyItem
	 * can find them again by position.
	 */
	private class MainAdapter extends PagerAdapter {

		@Override
		public CharSequence getPageTitle(int position) {
			return TITLES[position];
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = getLayoutInflater().inflate(R.layout.aasan_detail_pager_raw, null);
			// Until the detail exists, the page is still added and registered, just with no text.
			if (mDetailManager.getDetail() != null) {
				TextView descTextView = (TextView)view.findViewById(R.id.pager_cell_description_textview);
				switch (position) {
				case 0:
					descTextView.setText(mDetailManager.getDetail().description);
					break;
				case 1:
					descTextView.setText(mDetailManager.getDetail().howTo);
					break;
				case 2:
					descTextView.setText(mDetailManager.getDetail().benefits);
					break;
				case 3:
					descTextView.setText(mDetailManager.getDetail().contraindications);
					break;

				// Not reached, because getCount limits positions to 0 to 3.
				default:
					break;
				}
			}
			container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			mJazzy.setObjectForPosition(view, position);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The view is located through the pager's position map, matching what instantiateItem
			// registered for that position.
			container.removeView(mJazzy.findViewFromObject(position));
		}

		@Override
		public int getCount() {
			return TITLES.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			if (view instanceof OutlineContainer) {
				// When a page sits inside an OutlineContainer, the page view is compared as the
				// container's first child.
				return ((OutlineContainer) view).getChildAt(0) == object;
			} else {
				return view == object;
			}
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(this, AasanaImageActivity.class);
		intent.putExtra(AasanaImageActivity.IMAGE_PATH, (String)v.getTag());
		startActivity(intent);
		// Replaces the default window transition with the zoom animations.
		overridePendingTransition(R.anim.slide_zoom_in, R.anim.slide_zoom_out);
	}
}
