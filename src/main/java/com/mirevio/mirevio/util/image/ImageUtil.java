/*
 * Static helpers that build Glide bitmap requests for user profile icons and bundled drawables,
 * plus two reusable rounded-corner option sets. Three parallel families take a Context, Fragment
 * or AppCompatActivity, which decides whose lifecycle a request follows. Within each family, the
 * small and large overloads pick a URL from a Hydration or User and funnel into a private
 * loadUserIcon, which builds the request through loadIcon and, when an ImageView is given, starts
 * it into that view. The builder is returned either way, so callers can add options or start the
 * load themselves.
 */
package com.mirevio.mirevio.util.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.DimenRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.mirevio.mobcam.GlideApp;
import com.mirevio.mobcam.R;
import com.mirevio.mirevio.common.Utils;
import com.mirevio.mirevio.data.model.Hydration;
import com.mirevio.mirevio.data.model.User;

/**
 * Use Glide image library to load images.
 */
public class ImageUtil {

    /**
     * Private so the class is used only through its static methods.
     */
    private ImageUtil() {
    }

    /**
     * FitCenter first scales the image to fit inside the target, then RoundedCorners rounds that
     * scaled bitmap with a radius converted from the dimension resource by Utils.fromDimension;
     * transforms applies them in that order, so the radius is measured on the final size.
     */
    public static RequestOptions getRoundedCornerTransformation(final Context context,
                                                                @DimenRes final int cornerRadiusRes) {
        return new RequestOptions()
            .transforms(new FitCenter(), new RoundedCorners(Utils.fromDimension(context, cornerRadiusRes)));
    }

    /**
     * Same as above, but CenterCrop first fills the target and trims whatever sticks out, so the
     * rounded corners sit on an image that covers the whole target.
     */
    public static RequestOptions getCroppedRoundedCornerTransformation(final Context context,
                                                                       @DimenRes final int cornerRadiusRes) {
        return new RequestOptions()
            .transforms(new CenterCrop(), new RoundedCorners(Utils.fromDimension(context, cornerRadiusRes)));
    }

    /**
     * Shared profile-icon request: decoding prefers RGB_565, two bytes per pixel with no alpha
     * instead of four; one drawable serves as placeholder while loading, as error image on failure
     * and as fallback for a null URL; DATA keeps the downloaded original on disk, so other sizes
     * or transforms reuse it without refetching.
     */
    private static RequestBuilder<Bitmap> loadIcon(final Context context, final String imageUrl) {
        return GlideApp.with(context)
                .asBitmap()
                .load(imageUrl)
                .apply(new RequestOptions()
                    .format(DecodeFormat.PREFER_RGB_565)
                    .error(R.drawable.ic_m)
                    .placeholder(R.drawable.ic_m)
                    .fallback(R.drawable.ic_m)
                    .transform(new FitCenter())
                    .diskCacheStrategy(DiskCacheStrategy.DATA));
    }

    /**
     * Reads the hydration's profileLogoSmall field before any Glide call, so the hydration itself
     * must not be null.
     */
    public static RequestBuilder<Bitmap> loadSmallUserIconOrDefault(final Context context, final Hydration hydration) {
        return loadUserIcon(context, hydration.profileLogoSmall);
    }


    public static RequestBuilder<Bitmap> loadSmallUserIconOrDefault(final Context context, final Hydration hydration,
                                                                    final ImageView imgView) {
        return loadUserIcon(context, hydration.profileLogoSmall, imgView);
    }

    /**
     * User variants read the URL through getProfileLogoSmall or getProfileLogoLarge; a null user
     * throws before Glide is touched.
     */
    public static RequestBuilder<Bitmap> loadSmallUserIconOrDefault(final Context context, final User user) {
        return loadUserIcon(context, user.getProfileLogoSmall());
    }

    public static RequestBuilder<Bitmap> loadSmallUserIconOrDefault(final Context context, final User user,
                                                                    final ImageView imgView) {
        return loadUserIcon(context, user.getProfileLogoSmall(), imgView);
    }

    public static RequestBuilder<Bitmap> loadLargeUserIconOrDefault(final Context context, final User user) {
        return loadUserIcon(context, user.getProfileLogoLarge());
    }

    public static RequestBuilder<Bitmap> loadLargeUserIconOrDefault(final Context context, final User user,
                                                                    final ImageView imgView) {
        return loadUserIcon(context, user.getProfileLogoLarge(), imgView);
    }

    /**
     * Returns the request unstarted: Glide loads nothing until the caller calls into or submit on
     * the returned builder.
     */
    public static RequestBuilder<Bitmap> loadUserIcon(final Context context, final String imgUrl) {
        return loadUserIcon(context, imgUrl, null);
    }

    /**
     * With a view, into wraps it in a BitmapImageViewTarget, clears any earlier request on that
     * view and starts the load; the same builder is still returned, so calling into on it again
     * issues a second load.
     */
    private static RequestBuilder<Bitmap> loadUserIcon(final Context context, final String imgUrl,
                                                       @Nullable final ImageView imgView) {
        final RequestBuilder<Bitmap> requestBuilder = loadIcon(context, imgUrl);
        if (imgView != null)
            requestBuilder.into(new BitmapImageViewTarget(imgView));
        return requestBuilder;
    }

    /**
     * Fragment variants bind the request to the fragment's lifecycle, so Glide pauses it when the
     * fragment stops and clears it when the fragment is destroyed; the options match the Context
     * version.
     */
    private static RequestBuilder<Bitmap> loadIcon(final Fragment fragment, final String imageUrl) {
        return GlideApp.with(fragment)
                .asBitmap()
                .load(imageUrl)
                .apply(new RequestOptions()
                        .format(DecodeFormat.PREFER_RGB_565)
                        .error(R.drawable.ic_m)
                        .placeholder(R.drawable.ic_m)
                        .fallback(R.drawable.ic_m)
                        .transform(new FitCenter())
                        .diskCacheStrategy(DiskCacheStrategy.DATA));
    }

    /**
     * Same overload set as the Context family, differing only in the lifecycle owner passed down.
     */
    public static RequestBuilder<Bitmap> loadSmallUserIconOrDefault(final Fragment fragment, final Hydration hydration) {
        return loadUserIcon(fragment, hydration.profileLogoSmall);
    }


    public static RequestBuilder<Bitmap> loadSmallUserIconOrDefault(final Fragment fragment, final Hydration hydration,
                                                                    final ImageView imgView) {
        return loadUserIcon(fragment, hydration.profileLogoSmall, imgView);
    }

    public static RequestBuilder<Bitmap> loadSmallUserIconOrDefault(final Fragment fragment, final User user) {
        return loadUserIcon(fragment, user.getProfileLogoSmall());
    }

    public static RequestBuilder<Bitmap> loadSmallUserIconOrDefault(final Fragment fragment, final User user,
                                                                    final ImageView imgView) {
        return loadUserIcon(fragment, user.getProfileLogoSmall(), imgView);
    }

    public static RequestBuilder<Bitmap> loadLargeUserIconOrDefault(final Fragment fragment, final User user) {
        return loadUserIcon(fragment, user.getProfileLogoLarge());
    }

    public static RequestBuilder<Bitmap> loadLargeUserIconOrDefault(final Fragment fragment, final User user,
                                                                    final ImageView imgView) {
        return loadUserIcon(fragment, user.getProfileLogoLarge(), imgView);
    }

    public static RequestBuilder<Bitmap> loadUserIcon(final Fragment fragment, final String imgUrl) {
        return loadUserIcon(fragment, imgUrl, null);
    }

    private static RequestBuilder<Bitmap> loadUserIcon(final Fragment fragment, final String imgUrl,
                                                       @Nullable final ImageView imgView) {
        final RequestBuilder<Bitmap> requestBuilder = loadIcon(fragment, imgUrl);
        if (imgView != null)
            requestBuilder.into(new BitmapImageViewTarget(imgView));
        return requestBuilder;
    }

    /**
     * Activity variants tie the request to the activity's lifecycle instead, with the same options
     * as the other two loadIcon methods.
     */
    private static RequestBuilder<Bitmap> loadIcon(final AppCompatActivity activity, final String imageUrl) {
        return GlideApp.with(activity)
                .asBitmap()
                .load(imageUrl)
                .apply(new RequestOptions()
                        .format(DecodeFormat.PREFER_RGB_565)
                        .error(R.drawable.ic_m)
                        .placeholder(R.drawable.ic_m)
                        .fallback(R.drawable.ic_m)
                        .transform(new FitCenter())
                        .diskCacheStrategy(DiskCacheStrategy.DATA));
    }

    public static RequestBuilder<Bitmap> loadSmallUserIconOrDefault(final AppCompatActivity activity, final Hydration hydration) {
        return loadUserIcon(activity, hydration.profileLogoSmall);
    }


    public static RequestBuilder<Bitmap> loadSmallUserIconOrDefault(final AppCompatActivity activity, final Hydration hydration,
                                                                    final ImageView imgView) {
        return loadUserIcon(activity, hydration.profileLogoSmall, imgView);
    }

    public static RequestBuilder<Bitmap> loadSmallUserIconOrDefault(final AppCompatActivity activity, final User user) {
        return loadUserIcon(activity, user.getProfileLogoSmall());
    }

    public static RequestBuilder<Bitmap> loadSmallUserIconOrDefault(final AppCompatActivity activity, final User user,
                                                                    final ImageView imgView) {
        return loadUserIcon(activity, user.getProfileLogoSmall(), imgView);
    }

    public static RequestBuilder<Bitmap> loadLargeUserIconOrDefault(final AppCompatActivity activity, final User user) {
        return loadUserIcon(activity, user.getProfileLogoLarge());
    }

    public static RequestBuilder<Bitmap> loadLargeUserIconOrDefault(final AppCompatActivity activity, final User user,
                                                                    final ImageView imgView) {
        return loadUserIcon(activity, user.getProfileLogoLarge(), imgView);
    }

    public static RequestBuilder<Bitmap> loadUserIcon(final AppCompatActivity activity, final String imgUrl) {
        return loadUserIcon(activity, imgUrl, null);
    }

    /**
     * As in the Context and Fragment versions, passing an ImageView starts the load; otherwise the
     * caller must start it.
     */
    private static RequestBuilder<Bitmap> loadUserIcon(final AppCompatActivity activity, final String imgUrl,
                                                       @Nullable final ImageView imgView) {
        final RequestBuilder<Bitmap> requestBuilder = loadIcon(activity, imgUrl);
        if (imgView != null)
            requestBuilder.into(new BitmapImageViewTarget(imgView));
        return requestBuilder;
    }

    /**
     * Loads a bundled drawable as a bitmap with no placeholder or transformation; RESOURCE caches
     * the decoded result on disk rather than the source data, which for a resource id is already
     * local.
     */
    public static RequestBuilder<Bitmap> loadDrawable(@NonNull final Context context,
                                                               @DrawableRes final int resourceId) {
        return GlideApp.with(context)
            .asBitmap()
            .load(resourceId)
            .apply(new RequestOptions()
                .format(DecodeFormat.PREFER_RGB_565)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE));
    }
}
