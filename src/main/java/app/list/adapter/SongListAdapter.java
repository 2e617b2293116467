/*
 * Adapts a list of radio stations into a scrolling list of three row kinds: station rows, native
 * ad rows at the list's null entries, and one trailing progress footer. getItemViewType sorts each
 * position into a type. onCreateViewHolder inflates the matching layout, and onBindViewHolder
 * fills it. The constructor opens the favorites database and starts loading ads. Each ad callback
 * sets adsLoaded and refreshes the whole list, so ad rows are filled on a later bind rather than
 * when first shown. Station rows read shared AppConfig state (current item, theme, ad flags) on
 * every bind, and clicks are passed to the caller's OnSongClickListener.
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

import app.channels.RadioStation;
import app.config2.AppConfig;
import app.database.SongDatabase;

import com.discomusicfree.r80sdiscomusic.R;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdsManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import es.claucookie.miniequalizerlibrary.EqualizerView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Uses the raw RecyclerView.Adapter, so every bind branch checks the holder's class with
 * instanceof and casts it before touching its views.
 */
public class SongListAdapter extends RecyclerView.Adapter {

    /**
     * The caller's list object itself, not a copy. A null entry marks a slot for a native ad row,
     * and the position one past the end is the footer.
     */
    private ArrayList<RadioStation> songs;

    private Context context;
    private OnSongClickListener listener;
    /**
     * Queried on each station bind to choose the bookmark icon, and updated by the bookmark
     * button's click handler.
     */
    private SongDatabase favorites;
    private NativeAdsManager adsManager;
    /**
     * Set to true by whichever network's load callback fires first. Until then, ad rows are bound
     * with an empty container.
     */
    private Boolean adsLoaded = false;
    private AdLoader adLoader = null;
    /**
     * Grows by one for each AdMob ad the loader delivers. The bind branch picks from it at random
     * once it holds five or more.
     */
    private List<UnifiedNativeAd> unifiedAds = new ArrayList<>();
    /**
     * Facebook ads already taken from the manager. Entries are added only while the list holds
     * fewer than five, so it never grows past five.
     */
    private ArrayList<NativeAd> facebookAds = new ArrayList<>();
    /**
     * Only the most recently created footer holder is kept here. hideProgress acts on this one,
     * not on whichever footer is currently bound.
     */
    private ProgressViewHolder progressViewHolder;

    /**
     * Ads start loading here, before any row is bound. Their callbacks later call
     * notifyDataSetChanged on this adapter.
     */
    public SongListAdapter(Context context, ArrayList<RadioStation> songs, OnSongClickListener listener) {
        this.songs = songs;
        this.context = context;
        this.listener = listener;
        this.favorites = new SongDatabase(context);
        loadAds();
    }

    /**
     * Looks up the station's radio id in the favorites database, so i must point at a non-null
     * station entry.
     */
    private Boolean isFavorite(int i){
        return favorites.existsByRadioId(songs.get(i).getRadioId());
    }

    private void loadAds(){

        // The flag chooses the ad network. The AdMob loader requests 5 ads at once. Otherwise the
        // Facebook manager is set up only when its flag is on, and with neither, adsLoaded stays
        // false and ad rows stay empty.
        if(AppConfig.isAdmobEnabled) {

            AdLoader.Builder builder = new AdLoader.Builder(context, AppConfig.admobNativeId);
            builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                @Override
                public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                    // Called once for each ad the loader returns. Each arrival appends the ad and
                    // rebinds every row, so ad rows that stayed empty get another try.
                    unifiedAds.add(unifiedNativeAd);
                    adsLoaded = true;
                    notifyDataSetChanged();
                }
            });
            builder.withAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int i) {
                }
            });

            adLoader = builder.build();
            // Asks for up to five ads in one request. The success listener above runs separately
            // for each ad that arrives, and the failure listener does nothing.
            adLoader.loadAds(new AdRequest.Builder().build(), 5);

        } else {

            if(AppConfig.isFacebookEnabled) {
                // The manager is asked to hold five ads. Rows later pull them one at a time with
                // nextNativeAd in the bind branch.
                adsManager = new NativeAdsManager(context, AppConfig.facebookNativeId, 5);
                adsManager.setListener(new NativeAdsManager.Listener() {
                    @Override
                    public void onAdsLoaded() {
                        // Fires once the manager's batch is ready. The refresh rebinds ad rows
                        // that were bound with an empty container before this point.
                        adsLoaded = true;
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onAdError(AdError adError) {
                    }
                });
                adsManager.loadAds();
            }
        }

    }

    /**
     * Each asset view is registered with the ad view first, so that the getters below return those
     * views. The views then get their values.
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

        // Each optional asset that is null is hidden with INVISIBLE, which keeps its space in the
        // layout. Only the icon uses GONE, which removes its space.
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
            ((ImageView) adView.getIconView())
                    .setImageDrawable(nativeAd.getIcon().getDrawable());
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
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // Called last, after every asset view is registered and filled, so the ad is tied to the
        // finished view.
        adView.setNativeAd(nativeAd);

    }

    /**
     * Releases each loaded AdMob ad. The first exception ends the loop, and it is printed rather
     * than thrown.
     */
    public void destroyAds() {
        try {
            for (int i = 0; i < unifiedAds.size(); i++) {
                unifiedAds.get(i).destroy();
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Shortens a count to one decimal with a thousands suffix. For example, 1500 gives exp 3 and
     * log 1, so 1500 / 10^3 prints as "1.5k". 2,345,678 gives exp 6 and log 2, so it prints
     * "2.3M". Below 1000 it prints the whole number with grouping, so 999 stays "999".
     */
    public String formatCount(Number count) {
        char[] suffix = {' ', 'k', 'M', 'B', 'T', 'P', 'E'};

        long longmag = count.longValue();
        double doublemag = longmag;
        // A zero count makes log10 return negative infinity, and the int cast turns that into a
        // very negative exp. So 0 takes the plain branch below and prints "0". A negative count
        // makes log10 return NaN, which casts to 0, so negatives also take the plain branch.
        int exp = (int) Math.floor(Math.log10(doublemag));
        int log = (int) (exp / 3.0);
        if(exp < 3 || log >= 7) {
            return new DecimalFormat("#,##0").format(longmag);
        }
        DecimalFormat df = new DecimalFormat("#0.0");
        // log is at least 1 here, so suffix[0] (the blank) is never appended by this line.
        return df.format(doublemag/Math.pow(10,(log*3.0))) + suffix[log];
    }

    /**
     * Holder for ad rows. Its container starts empty, and the bind branch adds the ad view to it
     * only while it has no children.
     */
    private static class NativeAdViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout adContainer;

        private NativeAdViewHolder(View view) {
            super(view);
            adContainer = view.findViewById(R.id.rl_native_ad);
        }
    }

    private static class ProgressViewHolder extends RecyclerView.ViewHolder {
        /**
         * The bar of this footer holder. hideProgress() reaches it through the adapter's most
         * recently created footer holder; the bind branch through the bound holder.
         */
        private ProgressBar progressBar;

        private ProgressViewHolder(View view) {
            super(view);
            progressBar = view.findViewById(R.id.progressBar);
        }
    }

    /**
     * If no footer holder has been created yet, progressViewHolder is null. The resulting
     * exception is caught and printed, and nothing is hidden.
     */
    public void hideProgress() {
        try {
            progressViewHolder.progressBar.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The footer sits at index songs.size(), one past the last entry. With three stations,
     * position 3 is the footer.
     */
    public boolean isFooterPosition(int position) {
        return position == songs.size();
    }

    @Override
    public int getItemCount() {
        // One extra slot for the footer. An empty list still reports 1, which is what
        // onBindViewHolder checks to hide the spinner.
        return songs.size() + 1;
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so an id follows a row's place in the list, not the station
        // shown there.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        if (isFooterPosition(position))
            return -1;

        // Non-null songs share type 0. Null entries are offset by 1000, and
        // onCreateViewHolder sends every type >= 1000 to the ad holder. -1 is reserved for the
        // footer, so these ranges must not overlap.
        return (null != songs.get(position) ? 0 : 1000 + position);
    }

    @Override
    @SuppressLint("NewApi")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof SongViewHolder) {

            // Set on each bind from the database, because a recycled holder may still show the
            // icon of the station it showed before.
            Boolean isFav = isFavorite(position);
            if(isFav)
                ((SongViewHolder)holder).favButton.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_bookmark));
            else
                ((SongViewHolder)holder).favButton.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_bookmark2));

            final RadioStation song = songs.get(position);
            ((SongViewHolder) holder).favButton.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {

                    // The song is looked up by holder.getAdapterPosition() when the click happens,
                    // not by the position captured at bind time. This way a recycled or moved row
                    // toggles the song it currently shows. A false result takes the removal branch,
                    // showing the unbookmarked icon and the removal message.
                    if (favorites.toggleFavorite(songs.get(holder.getAdapterPosition()))) {
                        ((SongViewHolder)holder).favButton.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_bookmark));
                        Toast.makeText(context, context.getString(R.string.add_to_fav), Toast.LENGTH_SHORT).show();
                    } else {
                        ((SongViewHolder)holder).favButton.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_bookmark2));
                        Toast.makeText(context, context.getString(R.string.remove_from_fav), Toast.LENGTH_SHORT).show();
                    }

                }
            });

            // Cycles through the seven row colors by position
            int CurrentNum = 1;

            // Leaves CurrentNum equal to position % 7 + 1. For example, position 0 gives 1,
            // position 6 gives 7, position 7 wraps to 1, and position 8 gives 2.
            for (int i = 1; i < position + 1; i++){

                CurrentNum++;
                if (CurrentNum > 7) {
                    CurrentNum = 1;
                }

            }

            // Only the row whose stream id matches the item at index AppConfig.currentIndex in
            // AppConfig.itemList gets a cycled color and the visible equalizer. Every other row
            // resets to a plain background, so recycled views do not keep the highlight.
            if(AppConfig.itemList.get(AppConfig.currentIndex).getId().equals(song.getId())) {
                switch (CurrentNum) {
                    case 1:
                        ((SongViewHolder) holder).rowLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.color_1));
                        ((SongViewHolder) holder).backgroundView.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.color_1)));
                        ((SongViewHolder) holder).favButton.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.background)));
                        break;
                    case 2:
                        ((SongViewHolder) holder).rowLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.color_2));
                        ((SongViewHolder) holder).backgroundView.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.color_2)));
                        ((SongViewHolder) holder).favButton.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.background)));
                        break;
                    case 3:
                        ((SongViewHolder) holder).rowLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.color_3));
                        ((SongViewHolder) holder).backgroundView.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.color_3)));
                        ((SongViewHolder) holder).favButton.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.background)));
                        break;
                    case 4:
                        ((SongViewHolder) holder).rowLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.color_4));
                        ((SongViewHolder) holder).backgroundView.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.color_4)));
                        ((SongViewHolder) holder).favButton.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.background)));
                        break;
                    case 5:
                        ((SongViewHolder) holder).rowLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.color_5));
                        ((SongViewHolder) holder).backgroundView.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.color_5)));
                        ((SongViewHolder) holder).favButton.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.background)));
                        break;
                    case 6:
                        ((SongViewHolder) holder).rowLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.color_6));
                        ((SongViewHolder) holder).backgroundView.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.color_6)));
                        ((SongViewHolder) holder).favButton.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.background)));
                        break;
                    case 7:
                        ((SongViewHolder) holder).rowLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.color_7));
                        ((SongViewHolder) holder).backgroundView.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.color_7)));
                        ((SongViewHolder) holder).favButton.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.background)));
                        break;
                }

                ((SongViewHolder) holder).equalizerView.setVisibility(View.VISIBLE);
                ((SongViewHolder) holder).equalizerView.animateBars();

            } else {

                // The plain background depends on AppConfig.isDarkTheme, which chooses between the
                // night and normal background colors.
                if(AppConfig.isDarkTheme) {
                    ((SongViewHolder) holder).rowLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.background_Night));
                    ((SongViewHolder) holder).backgroundView.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.background_Night)));
                } else {
                    ((SongViewHolder) holder).rowLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.background));
                    ((SongViewHolder) holder).backgroundView.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.background)));
                }
                ((SongViewHolder) holder).equalizerView.setVisibility(View.GONE);
                ((SongViewHolder) holder).favButton.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.color22)));

            }

            ((SongViewHolder) holder).titleView.setText(song.getTitle());
            ((SongViewHolder) holder).categoryView.setText(song.getCategoryName());
            ((SongViewHolder) holder).viewsView.setText(formatCount(Double.parseDouble(song.getTotalViews())) + " Views");
            // The launcher icon is shown while the image loads. Picasso loads into the holder's
            // ImageView, replacing whatever a recycled row showed.
            RequestCreator picasso = Picasso.get().load(song.getImage());
            picasso.placeholder(R.mipmap.ic_launcher);
            picasso.into(((SongViewHolder) holder).thumbView);

            ((SongViewHolder)holder).bind(song, listener);
        } else if (holder instanceof NativeAdViewHolder) {

            if(adsLoaded) {
                NativeAdViewHolder nativeAdViewHolder = (NativeAdViewHolder) holder;
                // Every ad slot has its own view type (1000 + position), so its holder is reused
                // only for that same position. A container that already has a child keeps its ad
                // and is not refilled on later binds.
                if(nativeAdViewHolder.adContainer.getChildCount() == 0) {

                    if (AppConfig.isAdmobEnabled) {
                        // AdMob ads are shown only after at least five have arrived. nextInt(size)
                        // picks any loaded ad, from index 0 to size - 1.
                        if(unifiedAds.size() >= 5) {
                            int randomInt = new Random().nextInt(unifiedAds.size());
                            // The cast needs the adapter's context to be an Activity. The view is
                            // inflated without a parent and then attached to the container below.
                            UnifiedNativeAdView unifiedAdView = (UnifiedNativeAdView) ((Activity) context).getLayoutInflater().inflate(R.layout.layout_native_ad_admob, null);
                            populateAdView(unifiedAds.get(randomInt), unifiedAdView);
                            nativeAdViewHolder.adContainer.removeAllViews();
                            nativeAdViewHolder.adContainer.addView(unifiedAdView);
                            nativeAdViewHolder.adContainer.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // This branch runs when AdMob is off. adsLoaded can only be true on this
                        // path if the Facebook manager's listener set it.
                        LinearLayout adView = (LinearLayout) ((Activity) context).getLayoutInflater().inflate(R.layout.layout_native_ad_fb, null);

                        com.facebook.ads.MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
                        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
                        TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
                        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
                        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
                        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

                        AdIconView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
                        LinearLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
                        LinearLayout adUI = adView.findViewById(R.id.ad_unit);

                        NativeAd ad;
                        if(facebookAds.size() >= 5) {
                            // Once five ads have been taken from the manager, rows reuse one of
                            // them at random. The list holds exactly five here, so nextInt(5)
                            // covers every index.
                            int rand = new Random().nextInt(5);
                            ad = facebookAds.get(rand);
                        } else {
                            // adsManager is created only when isFacebookEnabled is set. Reaching this line
                            // also requires adsLoaded, which only its listener sets on this path.
                            ad = adsManager.nextNativeAd();
                            // The ad is stored even before the null check below. Each bind on this
                            // path therefore moves the list one step closer to five.
                            facebookAds.add(ad);
                        }

                        // When ad is null, nothing is added and the container stays empty, so a
                        // later bind of this row tries again.
                        if(ad != null) {

                            // Set the Text.
                            nativeAdTitle.setText(ad.getAdvertiserName());
                            nativeAdBody.setText(ad.getAdBodyText());
                            nativeAdSocialContext.setText(ad.getAdSocialContext());
                            sponsoredLabel.setText(ad.getSponsoredTranslation());
                            nativeAdCallToAction.setText(ad.getAdCallToAction());
                            nativeAdCallToAction.setVisibility(
                                    ad.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);

                            // Add the AdChoices icon
                            AdChoicesView adChoicesView = new AdChoicesView(context, ad, true);
                            // Index 0 puts the AdChoices view first in its container.
                            adChoicesContainer.addView(adChoicesView, 0);

                            ArrayList<View> clickableViews = new ArrayList<>();
                            clickableViews.add(nativeAdIcon);
                            clickableViews.add(nativeAdMedia);
                            clickableViews.add(nativeAdCallToAction);
                            // Registers the whole row view for the ad. Only the icon, media view
                            // and call-to-action button are listed as clickable.
                            ad.registerViewForInteraction(nativeAdViewHolder.itemView, nativeAdMedia, nativeAdIcon, clickableViews);

                            nativeAdViewHolder.adContainer.addView(adView);
                        }
                    }

                }
            }

        } else {
            // The footer only hides its spinner when the station list is empty, because the count
            // is then just the footer's slot. Otherwise the footer is left as it is until
            // hideProgress is called.
            if(getItemCount() == 1) {
                ((ProgressViewHolder) holder).progressBar.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // -1 is the footer type from getItemViewType.
        if (viewType == -1) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_progressbar, parent, false);
            // The assignment both returns the new holder and stores it, replacing any earlier
            // footer holder kept for hideProgress.
            return progressViewHolder = new ProgressViewHolder(v);
        } else if (viewType >= 1000) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_ads, parent, false);
            // Every type of 1000 or more comes from a null entry, so all of them get the same
            // ad-row layout.
            return new NativeAdViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_songlist_radio, parent, false);
            return new SongViewHolder(v);
        }
    }

    /**
     * Looks up its views in field initializers. These run after super(view) sets itemView, so each
     * field finds its view in the inflated row.
     */
    private class SongViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView = itemView.findViewById(R.id.tv_songlist_name);
        private TextView categoryView = itemView.findViewById(R.id.tv_songlist_cat);
        public ImageView thumbView = itemView.findViewById(R.id.iv_songlist);
        RelativeLayout rowLayout = itemView.findViewById(R.id.thiva);
        public ImageView backgroundView = itemView.findViewById(R.id.cler);
        EqualizerView equalizerView = itemView.findViewById(R.id.equalizer_view);
        private TextView viewsView = itemView.findViewById(R.id.tv_songlist_vie);
        private ImageView favButton = itemView.findViewById(R.id.imageView_fav_home);


        private SongViewHolder(View view) {
            super(view);
        }

        public void bind(final RadioStation song, final OnSongClickListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {
                    // The station is the one captured at bind time, but the position is read when
                    // the click happens, so it reflects the row's current layout position.
                    listener.onSongClick(song, getLayoutPosition());
                }
            });
        }
    }

    /**
     * Implemented by the caller. It receives each row click with the station and the row's layout
     * position.
     */
    public interface OnSongClickListener {
        void onSongClick(RadioStation song, int position);
    }
}
