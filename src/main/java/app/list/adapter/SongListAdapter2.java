/*
 * Feeds a RecyclerView with radio stations, ad slots and a trailing loading row. Positions 0 to
 * songs.size() - 1 map to songs, where a null entry is rendered as a native ad, and one extra
 * position at the end holds the progress bar. The constructor opens a SongDatabase for favorite
 * lookups and starts loading native ads from Admob or Audience Network, depending on AppConfig
 * flags. A successful load sets isAdLoaded and calls notifyDataSetChanged, so ad rows bind again.
 * Station rows read AppConfig to decide which row is highlighted as playing and which theme
 * background the other rows get.
 */
package app.list.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.discomusicfree.r80sdiscomusic.R;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdsManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.squareup.picasso.Picasso;

import es.claucookie.miniequalizerlibrary.EqualizerView;

import app.channels.RadioStation;
import app.config2.AppConfig;
import app.database.SongDatabase;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class SongListAdapter2 extends RecyclerView.Adapter {

    /**
     * View type returned for the trailing row at index songs.size(). Station rows use type 0, so
     * this value has to stay negative to avoid clashing with them.
     */
    private static final int VIEW_TYPE_LOADING = -1;
    /**
     * Base for ad view types: an ad slot at position p reports p + 1000, so onCreateViewHolder
     * treats every type of 1000 or more as an ad.
     */
    private static final int VIEW_TYPE_ADS = 1000;

    /**
     * Null entries mark ad slots. The list is read directly on every bind and count, so any change
     * to it needs a matching notify call from its owner.
     */
    private ArrayList<RadioStation> songs;
    private Context context;
    private OnSongClickListener listener;

    private SongDatabase database;

    private NativeAdsManager nativeAdsManager;
    /**
     * Set to true by the first Admob ad or by the Audience Network batch callback. Until then ad
     * rows bind to nothing.
     */
    private Boolean isAdLoaded = false;

    /**
     * Ad loading starts here, so its callbacks may call notifyDataSetChanged at any later time.
     */
    public SongListAdapter2(Context context, ArrayList<RadioStation> songs, OnSongClickListener listener) {
        this.songs = songs;
        this.context = context;
        this.listener = listener;

        database = new SongDatabase(context);

        loadAds();
    }

    /**
     * Queried on every bind of a station row, by the station's radio id, so the icon follows the
     * database and not a cached flag.
     */
    private Boolean checkIsLiked(int position) {
        RadioStation song = songs.get(position);
        return database.existsByRadioId(song.getRadioId());
    }

    private class SongHolder extends RecyclerView.ViewHolder {

        private TextView nameText;
        private TextView categoryText;
        public ImageView imageView;
        RelativeLayout rowLayout;
        public ImageView bgImage;
        EqualizerView equalizer;
        private TextView viewsText;
        private ImageView favButton;

        private SongHolder(View itemView) {
            super(itemView);

            categoryText = itemView.findViewById(R.id.tv_songlist_cat);
            nameText = itemView.findViewById(R.id.tv_songlist_name);
            imageView = itemView.findViewById(R.id.iv_songlist);
            rowLayout = itemView.findViewById(R.id.thiva2);
            bgImage = itemView.findViewById(R.id.cler);
            equalizer = itemView.findViewById(R.id.equalizer_view);
            viewsText = itemView.findViewById(R.id.tv_songlist_vie);
            favButton = itemView.findViewById(R.id.imageView_fav_home);
        }

        /**
         * The station is captured at bind time, while the position passed to the listener is read
         * at click time. The listener is replaced on each bind, so a recycled holder reports its
         * new station.
         */
        public void setOnItemClick(RadioStation song, OnSongClickListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(song, getLayoutPosition());
                }
            });
        }
    }

    /**
     * Each holder keeps its own bar. The adapter keeps its most recently created ProgressHolder,
     * and hideProgress acts on that holder's bar; the bind branch below acts on the bound holder.
     */
    private static class ProgressHolder extends RecyclerView.ViewHolder {
        private ProgressBar progressBar;

        private ProgressHolder(View v) {
            super(v);
            progressBar = v.findViewById(R.id.progressBar);
        }
    }

    private static class AdHolder extends RecyclerView.ViewHolder {

        private RelativeLayout adContainer;

        private AdHolder(View itemView) {
            super(itemView);
            adContainer = itemView.findViewById(R.id.rl_native_ad);
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The order of tests matters: the loading type -1 is tested first, then any value from
        // 1000 upward as an ad. Everything else, which is type 0, becomes a station row.
        if (viewType == VIEW_TYPE_LOADING) {
            return progressHolder = new ProgressHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_progressbar, parent, false));

        } else if (viewType >= VIEW_TYPE_ADS) {
            return new AdHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_ads, parent, false));
        } else {
            return new SongHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_songlist_radio_grid, parent, false));
        }
    }

    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The holder's class picks the branch: station, ad, or, by elimination, the loading row.
        if (holder instanceof SongHolder) {

            Boolean checkIsLiked = checkIsLiked(position);
            // checkIsLiked also reads songs.get(position), so a station row's position must hold a
            // non-null entry.
            final RadioStation song = songs.get(position);

            if (checkIsLiked) {
                ((SongHolder) holder).favButton.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_bookmark));
            } else {
                ((SongHolder) holder).favButton.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_bookmark2));
            }
            ((SongHolder) holder).favButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read again at click time, so the toggle hits the station
                    // this holder shows now. A true result is treated as now favorited and shows
                    // the filled icon and the add message. A false result shows the outline icon
                    // and the remove message.
                    if (database.toggleFavorite(songs.get(holder.getAdapterPosition()))) {
                        ((SongHolder) holder).favButton.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_bookmark));
                        Toast.makeText(context,context.getString(R.string.add_to_fav),Toast.LENGTH_SHORT).show();
                    } else {
                        ((SongHolder) holder).favButton.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_bookmark2));
                        Toast.makeText(context,context.getString(R.string.remove_from_fav),Toast.LENGTH_SHORT).show();
                    }

                }
            });

            // Cycle through the seven row colors by position
            int color = 1;
            // The loop leaves color equal to position % 7 + 1. Position 0 gives 1, position 6
            // gives 7, position 7 wraps back to 1 and position 8 gives 2.
            for (int l = 1; l < position + 1; l++) {
                if (++color > 7) {
                    color = 1;
                }
            }

            // Only the row whose id matches AppConfig.itemList at index currentIndex gets the
            // cycling color and the animated equalizer. Every other row is reset to the plain
            // background, because holders are recycled and would otherwise keep stale styling.
            if (AppConfig.itemList.get(AppConfig.currentIndex).getId().equals(song.getId())) {

                // Every case sets the same three views and differs only in the color resource. In
                // all seven cases the favorite icon is tinted with the background color.
                switch (color) {
                    case 1:
                        ((SongHolder) holder).rowLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.color_1));
                        ((SongHolder) holder).bgImage.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.color_1)));
                        ((SongHolder) holder).favButton.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.background)));
                        break;
                    case 2:
                        ((SongHolder) holder).rowLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.color_2));
                        ((SongHolder) holder).bgImage.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.color_2)));
                        ((SongHolder) holder).favButton.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.background)));
                        break;
                    case 3:
                        ((SongHolder) holder).rowLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.color_3));
                        ((SongHolder) holder).bgImage.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.color_3)));
                        ((SongHolder) holder).favButton.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.background)));
                        break;
                    case 4:
                        ((SongHolder) holder).rowLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.color_4));
                        ((SongHolder) holder).bgImage.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.color_4)));
                        ((SongHolder) holder).favButton.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.background)));
                        break;
                    case 5:
                        ((SongHolder) holder).rowLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.color_5));
                        ((SongHolder) holder).bgImage.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.color_5)));
                        ((SongHolder) holder).favButton.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.background)));
                        break;
                    case 6:
                        ((SongHolder) holder).rowLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.color_6));
                        ((SongHolder) holder).bgImage.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.color_6)));
                        ((SongHolder) holder).favButton.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.background)));
                        break;
                    case 7:
                        ((SongHolder) holder).rowLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.color_7));
                        ((SongHolder) holder).bgImage.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.color_7)));
                        ((SongHolder) holder).favButton.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.background)));
                        break;
                }

                ((SongHolder) holder).equalizer.setVisibility(View.VISIBLE);
                ((SongHolder) holder).equalizer.animateBars();

            } else {

                // AppConfig.isDarkTheme selects the night or day background for rows that are not
                // highlighted.
                if (AppConfig.isDarkTheme) {
                    ((SongHolder) holder).rowLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.background_Night));
                    ((SongHolder) holder).bgImage.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.background_Night)));
                } else {
                    ((SongHolder) holder).rowLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.background));
                    ((SongHolder) holder).bgImage.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.background)));
                }

                ((SongHolder) holder).equalizer.setVisibility(View.GONE);
                ((SongHolder) holder).favButton.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.color22)));
            }

            ((SongHolder) holder).nameText.setText(song.getTitle());
            ((SongHolder) holder).categoryText.setText(song.getCategoryName());

            ((SongHolder) holder).viewsText.setText(formatCount(Double.parseDouble(song.getTotalViews())) + " Views");

            // The launcher icon shows while the image loads. Picasso ties the request to the
            // ImageView, so a recycled holder's new load replaces the old one.
            Picasso.get()
                    .load(song.getImage())
                    .placeholder(R.mipmap.ic_launcher)
                    .into(((SongHolder) holder).imageView);

            ((SongHolder) holder).setOnItemClick(song, listener);

        } else if (holder instanceof AdHolder) {

            // Ad rows bind nothing until an ad callback has fired. The notifyDataSetChanged in
            // that callback brings them back to this branch.
            if (isAdLoaded) {

                AdHolder nativeHolder = ((AdHolder) holder);
                // An ad is placed only while the container is empty, so rebinding after each Admob
                // load or a scroll keeps an ad already shown.
                if (nativeHolder.adContainer.getChildCount() == 0) {

                    if (AppConfig.isAdmobEnabled) {

                        // At least five loaded ads are required. nextInt(size) picks an index
                        // from 0 to size - 1, so any loaded ad can be chosen.
                        if (nativeAds.size() >= 5) {
                            int show = new Random().nextInt(nativeAds.size());

                            // The context must be an Activity here, because the cast is used to
                            // reach its layout inflater. Any other context throws
                            // ClassCastException.
                            UnifiedNativeAdView adView = (UnifiedNativeAdView) ((Activity) context)
                                    .getLayoutInflater()
                                    .inflate(R.layout.layout_native_ad_admob, null);
                            populateAdView(nativeAds.get(show), adView);

                            nativeHolder.adContainer.removeAllViews();
                            nativeHolder.adContainer.addView(adView);
                            nativeHolder.adContainer.setVisibility(View.VISIBLE);
                        }
                    } else {
                        @SuppressLint("InflateParams") LinearLayout adView = (LinearLayout) ((Activity) context)
                                .getLayoutInflater()
                                .inflate(R.layout.layout_native_ad_fb, null);
                        com.facebook.ads.MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
                        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
                        TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
                        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
                        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
                        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);
                        AdIconView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
                        LinearLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
                        LinearLayout adListView = adView.findViewById(R.id.ad_unit);
                        NativeAd nativeAd;
                        // Once five or more Audience Network ads are cached, a random one of the
                        // first five is reused. Otherwise the manager hands out its next ad, which
                        // is added to the cache.
                        if (fbNativeAds.size() >= 5) {
                            int randomIndex = new Random().nextInt(5);
                            nativeAd = fbNativeAds.get(randomIndex);
                        } else {
                            nativeAd = nativeAdsManager.nextNativeAd();
                            fbNativeAds.add(nativeAd);
                        }
                        if (nativeAd != null) {

                            nativeAdTitle.setText(nativeAd.getAdvertiserName());
                            nativeAdBody.setText(nativeAd.getAdBodyText());
                            nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
                            sponsoredLabel.setText(nativeAd.getSponsoredTranslation());
                            nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
                            nativeAdCallToAction.setVisibility(
                                    nativeAd.hasCallToAction()
                                            ? View.VISIBLE : View.INVISIBLE);

                            // Add adChoices icon
                            AdChoicesView adChoicesView = new AdChoicesView(context, nativeAd, true);
                            // Index 0 puts the AdChoices icon first in its container.
                            adChoicesContainer.addView(adChoicesView, 0);


                            // Register the icon, media and CTA button to listen for clicks.
                            List<View> clickableViews = new ArrayList<>();
                            clickableViews.add(nativeAdIcon);
                            clickableViews.add(nativeAdMedia);
                            clickableViews.add(nativeAdCallToAction);
                            // The holder's whole itemView is registered as the ad's container, not
                            // just the inflated adView.
                            nativeAd.registerViewForInteraction(
                                    nativeHolder.itemView,
                                    nativeAdMedia,
                                    nativeAdIcon,
                                    clickableViews);
                            // Unlike the Admob path, the container is not cleared first, so this
                            // step depends on the empty-container check above.
                            nativeHolder.adContainer.addView(adView);

                        }
                    }
                }
            }
        } else {
            // A count of 1 means songs is empty, so only the loading row exists and its bar is
            // hidden.
            if (getItemCount() == 1) {
                ((ProgressHolder) holder).progressBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Chooses a suffix from the size of the number: floor(log10(n)) / 3 is the index into suffix.
     * 1500 has a log of 3, index 1, and gives "1.5k". 2500000 gives index 2 and "2.5M". 999 has a
     * log of 2, which is below 3, so it uses the grouped format and gives "999". The caller passes
     * Double.parseDouble of the station's total views, so that string must be numeric, and
     * longValue drops any fraction.
     */
    public String formatCount(Number number) {
        char[] suffix = {' ', 'k', 'M', 'B', 'T', 'P', 'E'};
        long numValue = number.longValue();
        // For 0 the log is negative infinity, and for a negative number it is NaN. Both fail the
        // value >= 3 test and fall through to the plain format.
        double value = Math.floor(Math.log10(numValue));
        // The cast applies before the division, so this divides the truncated log as an integer.
        int base = (int) value / 3;
        // The base < suffix.length test keeps the index within the seven suffixes. A long tops out
        // near 9.2e18, which is index 6.
        if (value >= 3 && base < suffix.length) {
            return new DecimalFormat("#0.0").format(numValue / Math.pow(10, base * 3)) + suffix[base];
        } else {
            return new DecimalFormat("#,##0").format(numValue);
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes whenever rows shift.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer test comes first because songs.get(songs.size()) would be out of range.
        if (isFooterPosition(position)) {
            return VIEW_TYPE_LOADING;
        } else {
            // Null entries become ad slots with a type of position + 1000. This gives each ad slot
            // its own view type, so ad holders are not recycled across positions.
            // Stations share type 0.
            return songs.get(position) == null ? position + VIEW_TYPE_ADS : 0;
        }
    }

    /**
     * True only for the trailing row at index songs.size(), which is shown as the loading row.
     */
    public boolean isFooterPosition(int position) {
        return position == songs.size();
    }

    @Override
    public int getItemCount() {
        // The extra 1 is the trailing loading row, so the count is at least 1 even when songs is
        // empty.
        return songs.size() + 1;
    }

    public interface OnSongClickListener {
        void onItemClick(RadioStation song, int position);
    }

    /**
     * Admob ads in load order. Every one is a candidate for random display, and destroyAds walks
     * this list.
     */
    private List<UnifiedNativeAd> nativeAds = new ArrayList<>();
    /**
     * Audience Network ads taken from the manager, reused once five are cached.
     */
    private ArrayList<NativeAd> fbNativeAds = new ArrayList<>();
    private AdLoader adLoader = null;
    private ProgressHolder progressHolder;

    /**
     * Hides this adapter's loading bar. The catch covers the case where no ProgressHolder has been
     * created yet and the field is still null.
     */
    public void hideProgress() {
        try {
            progressHolder.progressBar.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks one ad network from AppConfig: Admob when isAdmobEnabled, otherwise Audience Network
     * when isFacebookEnabled. Both paths ask for five ads.
     */
    private void loadAds() {

        if (AppConfig.isAdmobEnabled) {

            // The builder is given AppConfig.admobNativeId as the ad unit string.
            AdLoader.Builder builder = new AdLoader.Builder(context, AppConfig.admobNativeId);
            builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                @Override
                public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {

                    // Each Admob ad arrives through its own callback, so the list grows one ad at
                    // a time and each arrival rebinds the whole list. The Admob row branch waits
                    // until five are present.
                    nativeAds.add(unifiedNativeAd);

                    isAdLoaded = true;
                    notifyDataSetChanged();
                }
            });

            // Load failures are ignored. isAdLoaded keeps its value, and ad rows stay empty if
            // nothing has loaded.
            builder.withAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                }
            });

            adLoader = builder.build();
            adLoader.loadAds(new AdRequest.Builder().build(), 5);

        } else {

            // The Audience Network path loads ads only when isFacebookEnabled is set. Otherwise
            // nativeAdsManager stays null, and since isAdLoaded then never becomes true, ad rows
            // stay empty.
            if (AppConfig.isFacebookEnabled) {
                // Asks for a batch of five, the same count as the Audience Network cache in the
                // bind branch.
                nativeAdsManager = new NativeAdsManager(context, AppConfig.facebookNativeId, 5);

                nativeAdsManager.setListener(new NativeAdsManager.Listener() {
                    @Override
                    public void onAdsLoaded() {
                        // Audience Network reports the whole batch through this one callback,
                        // after which the bind branch draws ads from the manager.
                        isAdLoaded = true;
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onAdError(AdError adError) {
                    }
                });

                nativeAdsManager.loadAds();
            }
        }
    }

    /**
     * Registers each asset view with the UnifiedNativeAdView, then fills it from the ad, or hides
     * it when that asset is null. A missing asset becomes INVISIBLE so the layout keeps its space,
     * except the icon, which becomes GONE. setNativeAd comes last, after every asset view is
     * registered and filled.
     */
    private void populateAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {

        adView.setMediaView(adView.findViewById(R.id.ad_media));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }

        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }
        adView.setNativeAd(nativeAd);
    }

    /**
     * Destroys the loaded Admob ads in order. An exception from one is only logged, and it ends
     * the loop, so the later ads in the list are not destroyed.
     */
    public void destroyAds() {
        try {
            for (int i = 0; i < nativeAds.size(); i++) {
                nativeAds.get(i).destroy();
            }
        } catch (Exception innerException) {
            innerException.printStackTrace();
        }
    }
}
