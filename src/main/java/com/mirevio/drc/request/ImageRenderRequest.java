/*
 * Parses image extras from JSON, checks the url, then renders the image into a FrameLayout with
 * Glide. with() must succeed before into(), because into() reads the parsed Image. On bad extras
 * with() throws, logs, or quietly returns an UnrecognizedRenderRequest, depending on the inherited
 * flags. Subclasses change the view size and the placeholder through buildLayoutParams() and
 * shouldAnimate().
 */
package com.mirevio.drc.request;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.URLUtil;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.mirevio.drc.R;
import com.mirevio.drc.exception.InvalidRenderParameterException;
import com.mirevio.drc.model.Image;

public class ImageRenderRequest extends AbstractRequest implements RenderRequest
{
    private Image image;

    public ImageRenderRequest() { super(); }

    public ImageRenderRequest(boolean isDebuggable, boolean throwsExceptions)
    {
        super(isDebuggable, throwsExceptions);
    }

    @Override
    public RenderRequest with(@NonNull String extras)
    {
        // Malformed JSON is handled like missing data: the image is nulled and falls into the else
        // branch below.
        try
        {
            image = new Gson().fromJson(extras, Image.class);
        }
        catch (JsonSyntaxException e)
        {
            image = null;
        }

        // Only url is required; version, width and height may be absent, which leaves the int
        // sizes at 0.
        if (image != null && image.url != null)
        {
            if (TextUtils.isEmpty(image.url) || !URLUtil.isValidUrl(image.url))
            {
                // Throwing takes precedence over logging, and when both flags are false the
                // failure is silent.
                if (throwsExceptions)
                {
                    throw new InvalidRenderParameterException("invalid url: " + image.url);
                }
                else if (isDebuggable)
                {
                    Log.e("Renderer", "image extras should be of the form {\"url\":\"<url>\",\"version\":\"<version>\"}");
                }

                // On failure a different object is returned rather than this, so callers must use
                // the returned request.
                return new UnrecognizedRenderRequest();
            }
        }
        else
        {
            if (throwsExceptions)
            {
                throw new InvalidRenderParameterException("image extras should be of the form {\"url\":\"<url>\",\"version\":\"<version>\"}");
            }
            else if (isDebuggable)
            {
                Log.e("Renderer", "image extras should be of the form {\"url\":\"<url>\",\"version\":\"<version>\"}");
            }

            return new UnrecognizedRenderRequest();
        }

        return this;
    }

    protected boolean shouldAnimate() { return false; }

    protected FrameLayout.LayoutParams buildLayoutParams(Context context)
    {
        int maxWidth = context.getResources().getDimensionPixelSize(R.dimen.max_image_width);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(maxWidth, FrameLayout.LayoutParams.WRAP_CONTENT);

        // With maxWidth 600 and a 1200x800 image, width becomes 600 and height 600*800/1200 = 400,
        // truncated by integer division. If either size is 0 or less, the view keeps maxWidth by
        // wrap-content.
        if (image.height > 0 && image.width > 0)
        {
            // Scale wide images down to the maximum width, keeping the aspect ratio
            if (image.width > maxWidth)
            {
                layoutParams.width = maxWidth;
                layoutParams.height = (layoutParams.width * image.height) / image.width;
            }
            else
            {
                layoutParams.width = image.width;
                layoutParams.height = image.height;
            }
        }

        return layoutParams;
    }

    @Override
    public void into(@NonNull FrameLayout container)
    {
        if (image == null)
        {
            throw new IllegalArgumentException("image data has not been set by calling with(extras)");
        }

        // Clears earlier content so that a reused container shows only this image.
        container.removeAllViews();

        final Context context = container.getContext();

        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(buildLayoutParams(context));
        imageView.setAdjustViewBounds(true);

        RequestBuilder<Drawable> requestBuilder = Glide.with(context).load(image.url);
        RequestOptions options = new RequestOptions().fitCenter();

        // Subclasses that animate show a local drawable at once and a colour placeholder while
        // Glide loads.
        if (shouldAnimate())
        {
            options = options.placeholder(R.color.link_bg);
            imageView.setImageResource(R.drawable.link_bg);
        }

        container.addView(imageView);
        // Glide replaces what the view shows once the url has loaded, fitted to the view's bounds.
        requestBuilder.apply(options).into(imageView);
    }
}
