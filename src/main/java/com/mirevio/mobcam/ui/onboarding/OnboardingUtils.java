/*
 * Turns a TextView into the legal notice shown during onboarding: a lead-in line, then the Terms
 * and privacy policy titles as bold tappable links joined by "and". Each link runs the caller's
 * Action, and any Throwable from that Action is logged instead of being thrown out of the click
 * handler.
 */
package com.mirevio.mobcam.ui.onboarding;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v4.content.res.ResourcesCompat;
import android.view.View;
import android.widget.TextView;

import com.etiennelawlor.trestle.library.Span;
import com.etiennelawlor.trestle.library.Trestle;
import com.mirevio.mobcam.R;
import com.mirevio.mobcam.util.log.LogUtil;
import com.mirevio.mirevio.ui.text.ClickableSpanMovementMethod;
import com.mirevio.mirevio.ui.text.ColoredClickableSpan;

import io.reactivex.functions.Action;

import java.util.LinkedList;
import java.util.List;

public class OnboardingUtils {
    public static void initTosAndPrivacyPolicy(@NonNull TextView view, @NonNull Action onTosClick, @NonNull Action onPrivacyPolicyClick) {
        // Lets the clickable spans below react to taps
        view.setMovementMethod(new ClickableSpanMovementMethod());

        Context context = view.getContext();

        // The font is loaded from assets on every call, and a missing font file makes
        // createFromAsset throw.
        Typeface typefaceBold = Typeface.createFromAsset(context.getAssets(), "fonts/Gotham-Bold.otf");
        List<Span> spans = new LinkedList<>();

        // The white, aqua-marine and transparent resource colours are passed in that order to both
        // link spans.
        final int foregroundColor = ResourcesCompat.getColor(context.getResources(), R.color.white, null);
        final int highlightColor = ResourcesCompat.getColor(context.getResources(), R.color.mc_aqua_marine, null);
        final int linkBackgroundColor = ResourcesCompat.getColor(context.getResources(), R.color.transparent, null);
        // The trailing newline puts both links on their own line below the lead-in sentence.
        spans.add(new Span.Builder(context.getString(R.string.by_signing_up_you_agree_to_our) + "\n").build());

        spans.add(new Span.Builder(context.getString(R.string.Terms))
                .clickableSpan(new ColoredClickableSpan(foregroundColor, highlightColor, linkBackgroundColor) {
                    @Override
                    public void onClick(View widget) {
                        // Action.run declares a checked exception, so the call must be wrapped;
                        // logging the failure keeps it from propagating out of the click.
                        try {
                            onTosClick.run();

                        } catch (Throwable throwable) {
                            LogUtil.loge(throwable);
                        }
                    }
                })
                .typeface(typefaceBold)
                .build());

        // The spaces on both sides keep the "and" text from running into the bold link titles.
        spans.add(new Span.Builder(" " + context.getString(R.string.onboarding_signup_username_legal_info_and) + " ").build());

        spans.add(new Span.Builder(context.getString(R.string.privacy_policy))
                .clickableSpan(new ColoredClickableSpan(foregroundColor, highlightColor, linkBackgroundColor) {
                    @Override
                    public void onClick(View widget) {
                        try {
                            onPrivacyPolicyClick.run();
                        } catch (Throwable throwable) {
                            LogUtil.loge(throwable);
                        }
                    }
                })
                .typeface(typefaceBold)
                .build());

        // Trestle joins the spans in list order into one styled text, so the LinkedList's
        // insertion order is the reading order.
        view.setText(Trestle.getFormattedText(spans));
    }
}
