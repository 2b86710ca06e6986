/*
 * Shows a carousel of banners as a swipeable pager with a row of dot indicators, and can advance
 * through it on a timer. setCarrusel must be called before buildPager, which reads the banner
 * list, sizes the pager and the dots from it, and attaches PageChangeListener to the pager. The
 * inner adapter copies each banner's image URL, title, description and link into parallel arrays.
 * It builds one page view per position and loads images through Picasso at a density-specific URL.
 * pageCount and currentPage are shared with AutoAdvanceTask and PageChangeListener, and the
 * handler holds at most one pending advance step.
 */
package com.cyvafen.mfsapp.banners;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.cyvafen.mfsapp.R;
import com.cyvafen.mfsapp.app.MfsApp;
import com.cyvafen.mfsapp.model.Carrusel;
import com.cyvafen.mfsapp.utils.Logger;

public class BannerWidget extends FrameLayout {

    private Carrusel carrusel;
    /**
     * Number of banners, set by buildPager; the adapter's arrays and the dot array are sized from
     * it.
     */
    int pageCount;
    /**
     * Written by AutoAdvanceTask on each step; buildPager starts it at 1.
     */
    int currentPage;
    /**
     * Created on the first scheduled advance, on the thread that calls scheduleAutoAdvance, and
     * then reused so pending steps can be cancelled.
     */
    private Handler handler;

    private OnPageSelectedListener pageSelectedListener;

    public OnPageSelectedListener getPageSelectedListener() {
        return pageSelectedListener;
    }

    public void setPageSelectedListener(OnPageSelectedListener pageSelectedListener) {
        this.pageSelectedListener = pageSelectedListener;
    }

    public interface OnPageSelectedListener {
        void onPageSelected(int page, int totalPages);
    }

    public BannerWidget(Context context, AttributeSet attrs) {
        super(context, attrs);


    }

    /**
     * Needs a carousel with at least one banner, because dots[0] is marked as the starting page.
     */
    public void buildPager() {
        currentPage = 1 ;
        ViewPager viewPager = new ViewPager(getContext());
        viewPager.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // Must come before the adapter is constructed, because the adapter's field initializers
        // size their arrays from pageCount.
        pageCount = carrusel.getBanners().size();
        viewPager.setAdapter(new BannerPagerAdapter());
        addView(viewPager);


        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        LinearLayout dotsLayout = (LinearLayout) layoutInflater.inflate(R.layout.layout_dots_indicator, this, false);
        final ImageView[] dots = new ImageView[pageCount];


        for (int i = 0; i < pageCount; i++) {
            dots[i] = (ImageView) layoutInflater.inflate(R.layout.dot_indicator, dotsLayout, false);

            dotsLayout.addView(dots[i]);
        }

        // Only the first dot starts green, matching the pager's initial item 0; PageChangeListener
        // recolors the dots after that.
        setDotBackground(dots[0], getResources().getDrawable(R.drawable.green_circle));
        addView(dotsLayout);

        //set auto-advance
        scheduleAutoAdvance(viewPager);

        // Attached after the first schedule, so each later page selection restarts the timer
        // through PageChangeListener.
        viewPager.setOnPageChangeListener(new PageChangeListener(this, dots, viewPager));

    }

    /**
     * Runs only for carousels of type "C" (any case) with a positive delay. Any step already
     * queued is dropped first, so each selection restarts the countdown instead of stacking steps.
     */
    public void scheduleAutoAdvance(ViewPager viewPager) {
        if (carrusel.getTimeToAdvance() > 0 && "C".equalsIgnoreCase(carrusel.getType())) {
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            else {
                handler = new Handler();
            }
            // The delay is in seconds; for example, a timeToAdvance of 5 posts the step 5000 ms
            // later.
            handler.postDelayed(new AutoAdvanceTask(this, viewPager), carrusel.getTimeToAdvance() * 1000);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A pending step would keep advancing, and holding the widget, after its screen is gone.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    final void setDotBackground(ImageView dotView, Drawable bg) {
        // setBackground exists only from API 16 (Jelly Bean), so older devices use the older call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            dotView.setBackground(bg);
        } else {
            dotView.setBackgroundDrawable(bg);
        }
    }

    /**
     * Takes a snapshot of the carousel when it is built; banners changed on the carousel
     * afterwards are not seen by the pages.
     */
    public class BannerPagerAdapter extends PagerAdapter {

        String[] imageUrls = new String[pageCount];
        String[] titles = new String[pageCount];
        String[] linkUrls = new String[pageCount];
        String[] descriptions = new String[pageCount];

        int pageHeight, pageWidth;

        public BannerPagerAdapter() {
            int ScreenHeight = MfsApp.getInstance().getScreenSize().y;
            int ScreenWidth = MfsApp.getInstance().getScreenSize().x;

            DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
            // Pages are sized at 1.5 times the screen size divided by density; for example, a
            // 1920-pixel height at density 3.0 gives round(1.5 × 1920 / 3) = 960.
            pageHeight = Math.round(1.5f * ScreenHeight / metrics.density);
            pageWidth = Math.round(1.5f * ScreenWidth / metrics.density);

            // Each banner needs title and description texts, since their default descriptions are
            // read without null checks.
            for (int i = 0; i < pageCount; i++) {
                imageUrls[i] = carrusel.getBanners().get(i).getImageURL();
                titles[i] = carrusel.getBanners().get(i).getTexts().getTitle().getDefaultDescription();
                linkUrls[i] = carrusel.getBanners().get(i).getLinkURL();
                descriptions[i] = carrusel.getBanners().get(i).getTexts().getDescription().getDefaultDescription();
            }
        }


        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // Each page is keyed by its own root view, which instantiateItem returns.
            return view == ((FrameLayout) o);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // A new page view is inflated on every call; no page is recycled.
            View pageView = inflate(getContext(), R.layout.banner_page_item, null);

            PageHolder holder = new PageHolder();
            holder.imageView = (ImageView) pageView.findViewById(R.id.image);
            holder.titleView = (TextView) pageView.findViewById(R.id.textViewTitle);
            holder.descriptionView = (TextView) pageView.findViewById(R.id.textViewDescription);

            Picasso picasso = Picasso.with(getContext());

            picasso.setLoggingEnabled(true);

            //image loading and resizing
            if (!TextUtils.isEmpty(imageUrls[position]) && imageUrls[position] != null) {
                // An image is loaded only for a non-empty URL; it is fetched at the
                // density-specific address and center-cropped to the page size.
                picasso
                        .load(buildDensityImageUrl(imageUrls[position]))
                        .resize(pageWidth, pageHeight)
                        .centerCrop()
                        .into(holder.imageView);
            }


            //title, description
            if (linkUrls[position] != null) {
                // The title and description appear only for banners with a link, and only the
                // title opens that link; without a link, both are cleared.
                holder.titleView.setOnClickListener(new BannerClickListener(this, position));
                holder.titleView.setText(titles[position]);
                holder.descriptionView.setText(descriptions[position]);
            }
            else {
                holder.titleView.setText("");
                holder.descriptionView.setText("");
            }


            Logger.error(String.format("Views %d", ((ViewPager) container).getChildCount()));
            ((ViewPager) container).addView(pageView);

            // Returning the view itself lets isViewFromObject match it and destroyItem remove it.
            return pageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((FrameLayout) object);
        }

    }




    /**
     * Plain holder for the three views of one page, filled once per instantiateItem call.
     */
    public static class PageHolder {
        public ImageView imageView;
        public TextView titleView;
        public TextView descriptionView;
    }

    public Carrusel getCarrusel() {
        return carrusel;
    }

    public void setCarrusel(Carrusel carrusel) {
        this.carrusel = carrusel;
    }

    /**
     * Inserts "android_" plus a density bucket before the file extension; an empty or null URL
     * yields an empty string.
     */
    public String buildDensityImageUrl(String url) {
        String newUrl = "";
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int density = metrics.densityDpi;

        // This default also applies to densities outside the table, so 640 dpi gets xhdpi.
        String suffix = "xhdpi.";
        if (!TextUtils.isEmpty(url)) {
            String[] parts = url.split("\\.");
            String extension = parts[parts.length - 1];
            // Removes every occurrence of the dot plus extension, not only the last one.
            String urlWithoutExtension = url.replace("." + extension, "");
            switch (density) {
                case 160:
                    suffix = "mdpi.";
                    break;
                case 240:
                    suffix = "hdpi.";
                    break;
                case 320:
                    suffix = "xhdpi.";
                    break;
                case 480:
                    suffix = "xxhdpi.";
                    break;
                default:
                    break;
            }
            // For example, banner.png at 480 dpi becomes bannerandroid_xxhdpi.png.
            newUrl = urlWithoutExtension + "android_" + suffix + extension;
        }

        return newUrl;

    }
}
