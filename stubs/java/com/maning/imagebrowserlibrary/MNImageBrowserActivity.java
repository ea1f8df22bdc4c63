/* Stand-in for MNImageBrowser (com.maning.imagebrowserlibrary, AndroidX V1.2.5X API), which no registry here serves: a small full-screen image browser for the calls this app makes. */
package com.maning.imagebrowserlibrary;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * The browser screen: a black page holding a ViewPager of the images, with the custom shade view
 * on top. It shows what the last {@link MNImageBrowser#show(View)} set up.
 */
public class MNImageBrowserActivity extends FragmentActivity {

    private MNImageBrowser browser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        browser = MNImageBrowser.current;
        if (browser == null) {
            // Nothing to show, e.g. the process was restarted after show().
            finish();
            return;
        }
        MNImageBrowser.openActivity = new WeakReference<>(this);
        if (browser.fullScreenMode) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);

        ViewPager pager = new ViewPager(this);
        pager.setId(View.generateViewId());
        pager.setAdapter(new ImagePagerAdapter(browser.imageList));
        root.addView(pager, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        View shade = browser.customShadeView;
        if (shade != null) {
            if (shade.getParent() instanceof ViewGroup) {
                ((ViewGroup) shade.getParent()).removeView(shade);
            }
            root.addView(shade, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        setContentView(root);

        int count = browser.imageList.size();
        int start = Math.max(0, Math.min(browser.currentPosition, count - 1));
        pager.setCurrentItem(start, false);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (browser.onPageChangeListener != null) {
                    browser.onPageChangeListener.onPageSelected(position);
                }
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        if (browser != null && browser.activityExitAnime != 0) {
            overridePendingTransition(0, browser.activityExitAnime);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (MNImageBrowser.openActivity != null && MNImageBrowser.openActivity.get() == this) {
            MNImageBrowser.openActivity = null;
        }
        if (isFinishing() && MNImageBrowser.current == browser) {
            MNImageBrowser.current = null;
        }
    }

    /** One page per URL: the image with a small progress bar centred over it. */
    private final class ImagePagerAdapter extends PagerAdapter {

        private final List<String> urls;

        ImagePagerAdapter(List<String> urls) {
            this.urls = urls;
        }

        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            final MNImageBrowserActivity activity = MNImageBrowserActivity.this;
            final String url = urls.get(position);

            FrameLayout page = new FrameLayout(activity);
            final ImageView imageView = new ImageView(activity);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            page.addView(imageView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            ProgressBar progress = new ProgressBar(activity, null,
                    android.R.attr.progressBarStyleSmall);
            page.addView(progress, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.CENTER));

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (browser.onClickListener != null) {
                        browser.onClickListener.onClick(activity, imageView, position, url);
                    }
                }
            });
            imageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (browser.onLongClickListener == null) {
                        return false;
                    }
                    browser.onLongClickListener.onLongClick(activity, imageView, position, url);
                    return true;
                }
            });

            container.addView(page);
            if (browser.imageEngine != null) {
                browser.imageEngine.loadImage(activity, url, imageView, progress);
            } else {
                progress.setVisibility(View.GONE);
            }
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
