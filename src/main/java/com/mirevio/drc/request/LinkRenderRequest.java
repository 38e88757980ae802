/*
 * Parses link-preview extras from JSON, checks the required fields and both urls, then inflates a
 * card. The card shows the title, the description and a Glide-loaded image, and it opens the link
 * url when tapped. with() must succeed before into(). On invalid extras with() throws, logs or
 * quietly returns an UnrecognizedRenderRequest according to the inherited flags, so callers must
 * chain on its return value.
 */
package com.mirevio.drc.request;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.mirevio.drc.R;
import com.mirevio.drc.exception.InvalidRenderParameterException;
import com.mirevio.drc.model.Link;

public class LinkRenderRequest extends AbstractRequest implements RenderRequest
{
    private Link link;

    public LinkRenderRequest() { super(); }

    public LinkRenderRequest(boolean isDebuggable, boolean throwsExceptions)
    {
        super(isDebuggable, throwsExceptions);
    }

    @Override
    public RenderRequest with(@NonNull String extras)
    {
        // A JsonSyntaxException is folded into the missing-data branch below by nulling the link.
        try
        {
            link = new Gson().fromJson(extras, Link.class);
        }
        catch (JsonSyntaxException e)
        {
            link = null;
        }

        // url, title, description and image must all be present; site_name and version are
        // optional and are not read here.
        if (link != null && link.url != null && link.title != null && link.description != null && link.image != null)
        {
            // The image url is checked before the link url, so when both are invalid only the
            // image error is thrown or logged.
            if (TextUtils.isEmpty(link.image) || !URLUtil.isValidUrl(link.image))
            {
                if (throwsExceptions)
                {
                    throw new InvalidRenderParameterException("invalid image url: " + link.image);
                }
                else if (isDebuggable)
                {
                    Log.e("Renderer", "invalid image url: " + link.image);
                }

                return new UnrecognizedRenderRequest();
            }

            // An empty string fails here, as does any string that URLUtil rejects, such as one
            // with no recognised scheme prefix.
            if (TextUtils.isEmpty(link.url) || !URLUtil.isValidUrl(link.url))
            {
                if (throwsExceptions)
                {
                    throw new InvalidRenderParameterException("invalid link url: " + link.url);
                }
                else if (isDebuggable)
                {
                    Log.e("Renderer", "invalid link url: " + link.url);
                }

                return new UnrecognizedRenderRequest();
            }
        }
        else
        {
            // With both flags false the caller gets an UnrecognizedRenderRequest and no
            // diagnostic.
            if (throwsExceptions)
            {
                throw new InvalidRenderParameterException("link extras should be of the form {\"site_name\":\"<site_name>\",\"image\":\"<image_url>\",\"description\":\"<description_text>\",\"title\":\"<title>\",\"version\":\"<version>\",\"url\":\"<url>\"}");
            }
            else if (isDebuggable)
            {
                Log.e("Renderer", "link extras should be of the form {\"site_name\":\"<site_name>\",\"image\":\"<image_url>\",\"description\":\"<description_text>\",\"title\":\"<title>\",\"version\":\"<version>\",\"url\":\"<url>\"}");
            }

            return new UnrecognizedRenderRequest();
        }

        return this;
    }

    @Override
    public void into(@NonNull FrameLayout container)
    {
        if (link == null)
        {
            throw new IllegalArgumentException("link data has not been set by calling with(extras)");
        }

        // Earlier content is removed so that repeated renders into one container do not stack
        // cards.
        container.removeAllViews();

        final Context context = container.getContext();
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing the container supplies layout params from the parent, while attachToRoot false
        // leaves adding the view to the next step.
        View linkView = inflater.inflate(R.layout.link, container, false);

        container.addView(linkView);

        ((TextView)linkView.findViewById(R.id.title)).setText(link.title);
        ((TextView)linkView.findViewById(R.id.description)).setText(link.description);

        ImageView imageView = (ImageView)linkView.findViewById(R.id.link_image);

        // dontAnimate shows the loaded image without a crossfade; centerCrop fills the image view
        // and crops what overflows.
        Glide.with(context)
                .load(link.image)
                .apply(new RequestOptions().placeholder(R.drawable.default_image).centerCrop().dontAnimate())
                .into(imageView);

        // The listener reads link.url at tap time, so calling with() again on the same request
        // changes where a later tap goes.
        linkView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(link.url));
                context.startActivity(intent);
            }
        });
    }
}
