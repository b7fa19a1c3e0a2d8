/*
 * Holds one native ad's assets, parsed from a JSON response or from a map of JSON strings, as an
 * immutable tree of value objects, each with its own Builder. NativeAdData.Builder assembles an
 * AdData.Builder and a ClickUrl.Builder from the input, and build() turns each nested builder into
 * its value, dropping any part that lacks its required fields. Every value type has a newBuilder()
 * that copies it back into a builder, so an ad can be edited and rebuilt. The NativeAssets getters
 * read from the built AdData, and openDestinationUrl launches the click URL through an Android
 * VIEW intent.
 */
package com.belbelix.sdk.nativeassets.model;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;

import com.belbelix.sdk.logger.Logger;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pairs the required AdData with an optional ClickUrl; instances come from Builder.build(), which
 * never passes a null adData, so the getters below can dereference it.
 */
public class NativeAdData implements NativeAssets {

    /**
     * Collects nested builders and may be left without an AdData, in which case build() yields
     * null rather than an ad.
     */
    public static class Builder {

        private AdData.Builder adData;
        private ClickUrl.Builder clickUrl;

        /**
         * Copy path used by newBuilder(); adData is dereferenced without a check, while a missing
         * clickUrl stays null.
         */
        private Builder(NativeAdData nativeAdData) {
            this.adData = nativeAdData.adData.newBuilder();
            this.clickUrl = nativeAdData.clickUrl == null
                    ? null
                    : nativeAdData.clickUrl.newBuilder();
        }

        /**
         * Reads the "native", "url" and "adChoice" objects; any missing object simply leaves its
         * builder null.
         */
        public Builder(JSONObject jsonObject) {
            if (jsonObject.optJSONObject("native") != null) {
                this.adData = new AdData.Builder(jsonObject.optJSONObject("native"));
            }
            if (jsonObject.optJSONObject("url") != null) {
                this.clickUrl = new ClickUrl.Builder(jsonObject.optJSONObject("url"));
            }
            // An ad choice is attached only when "native" was present, so an "adChoice" object
            // with no "native" is dropped.
            if (jsonObject.optJSONObject("adChoice") != null && this.adData != null) {
                this.adData.setAdChoice(new AdData.AdChoice.Builder(jsonObject.optJSONObject("adChoice")));
            }
        }

        /**
         * Same layout as the JSON constructor, but each value is a JSON string that must be parsed
         * first.
         */
        public Builder(Map<String, String> extras) {
            // Parsing runs in order and stops at the first JSONException; for example a malformed
            // "url" keeps the parsed "native" data but also skips "adChoice", and a malformed
            // "native" leaves everything null so build() returns null.
            try {
                if (extras.get("native") != null) {
                    this.adData = new AdData.Builder(new JSONObject(extras.get("native")));
                }
                if (extras.get("url") != null) {
                    this.clickUrl = new ClickUrl.Builder(new JSONObject(extras.get("url")));
                }
                if (extras.get("adChoice") != null && this.adData != null) {
                    this.adData.setAdChoice(new AdData.AdChoice.Builder(new JSONObject(extras.get("adChoice"))));
                }
            } catch (JSONException e) {
                // malformed JSON is logged and the remaining parts are skipped
                Logger.error("Cannot parse native ad extras: " + e.getMessage());
            }
        }
        /**
         * Replaces any builder state with a copy of the given AdData; a null argument throws.
         */
        public Builder setAdData(AdData nativeAdData) {
            this.adData = nativeAdData.newBuilder();
            return this;
        }

        /**
         * Starts from an empty AdData.Builder when none exists; the setter's return value replaces
         * the held builder, so returning null makes build() return null.
         */
        public Builder setAdData(Setter<AdData.Builder> nativeAdDataSetter) {
            if (this.adData == null) {
                this.adData = new AdData.Builder();
            }
            this.adData = nativeAdDataSetter.set(this.adData);
            return this;
        }

        /**
         * Returns null when no AdData builder exists; a ClickUrl builder whose URLs are both empty
         * also builds to null, giving an ad with no click URL.
         */
        public NativeAdData build() {
            return this.adData == null ? null : new NativeAdData(
                    this.adData.build(),
                    this.clickUrl == null ? null : this.clickUrl.build()
            );
        }
    }

    /**
     * Never null for instances made by Builder.build().
     */
    public final AdData adData;

    /**
     * Null when the input had no "url" object or both of its URLs were empty.
     */
    public final ClickUrl clickUrl;

    protected NativeAdData(AdData adData,
                           ClickUrl clickUrl) {
        this.adData = adData;
        this.clickUrl = clickUrl;
    }

    public NativeAdData.Builder newBuilder() {
        return new NativeAdData.Builder(this);
    }

    /**
     * Used to open the ad's destination url with the fallback support. If "url" object is missing
     * from the response body, and this method is called, nothing will happen.
     *
     * @param context the context to be used from the application
     */
    public void openDestinationUrl(Context context) {
        // Does nothing when there is no click URL, so callers need no null check.
        if (clickUrl != null) {
            clickUrl.openWithFallback(context);
        }
    }

    /**
     * This getter and the ones below return the nested AdData fields as built, so each may be null
     * when its builder dropped the value.
     */
    @Override
    public String getTitle() {
        return adData.title;
    }

    @Override
    public String getText() {
        return adData.text;
    }

    @Override
    public String getCallToAction() {
        return adData.callToAction;
    }

    @Override
    public Rating getRating() {
        return adData.starRating;
    }

    @Override
    public AdChoice getAdChoice() {
        return adData.adChoice;
    }

    @Override
    public Image getImage() {
        return adData.image;
    }

    @Override
    public Image getIcon() {
        return adData.icon;
    }

    /**
     * Fully qualified because the nested ClickUrl class shadows the interface name inside this
     * class.
     */
    @Override
    public com.belbelix.sdk.nativeassets.model.ClickUrl getClickUrl() {
        return this.clickUrl;
    }

    @Override
    public VastTag getVastTag() {
        return adData.vastTag;
    }

    /**
     * Immutable pair of a destination and fallback URL; at least one of them is non-empty when
     * built through its Builder.
     */
    public static class ClickUrl implements com.belbelix.sdk.nativeassets.model.ClickUrl {

        private final String destinationUrl;

        private final String fallbackUrl;

        ClickUrl(String destinationUrl, String fallbackUrl) {
            this.destinationUrl = destinationUrl;
            this.fallbackUrl = fallbackUrl;
        }

        /**
         * FLAG_ACTIVITY_NEW_TASK lets the activity start from a non-Activity context such as the
         * application context.
         */
        private static Intent buildViewIntent(String destinationUrl) {
            return new Intent(Intent.ACTION_VIEW)
                    .setData(Uri.parse(destinationUrl))
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        /**
         * Returns false without launching anything for a null or empty URL, and also when no
         * activity can handle the intent; true means startActivity returned normally.
         */
        static boolean openUrl(Context context, String url) {
            if (!TextUtils.isEmpty(url)) {
                Intent intent = buildViewIntent(url);
                try {
                    context.startActivity(intent);
                    return true;
                } catch (ActivityNotFoundException exp) {
                    Logger.error("Cannot open " + intent.toUri(0));
                }
            }

            return false;
        }

        @Override
        public String getDestinationUrl() {
            return destinationUrl;
        }

        @Override
        public String getFallbackUrl() {
            return fallbackUrl;
        }

        /**
         * The fallback is tried only when the destination URL is empty or no activity handled it;
         * its own result is ignored.
         */
        void openWithFallback(Context context) {
            if (!openUrl(context, destinationUrl)) {
                openUrl(context, fallbackUrl);
            }
        }

        public NativeAdData.ClickUrl.Builder newBuilder() {
            return new NativeAdData.ClickUrl.Builder(this);
        }

        public static class Builder {

            private final String destinationUrl;

            private final String fallbackUrl;

            public Builder(ClickUrl clickUrl) {
                this.destinationUrl = clickUrl.destinationUrl;
                this.fallbackUrl = clickUrl.fallbackUrl;
            }

            /**
             * Reads the "direct" and "fallback" keys; a missing key leaves its field null.
             */
            public Builder(JSONObject jsonObject) {
                this.destinationUrl = jsonObject.optString("direct", null);
                this.fallbackUrl = jsonObject.optString("fallback", null);
            }

            /**
             * Either URL alone is enough; both null or empty yields null, which
             * NativeAdData.Builder.build() passes on as a missing click URL.
             */
            public ClickUrl build() {
                if (TextUtils.isEmpty(destinationUrl) &&
                        TextUtils.isEmpty(fallbackUrl)) {
                    return null;
                }
                return new ClickUrl(
                        this.destinationUrl,
                        this.fallbackUrl
                );
            }
        }
    }

    /**
     * Immutable bundle of the ad's content; any field may be null because each nested builder can
     * drop its value.
     */
    public static class AdData {

        public final Image image;

        public final Image icon;

        public final VastTag vastTag;

        public final String text;

        public final String title;

        public final String callToAction;

        public final Rating starRating;

        public final AdChoice adChoice;

        private AdData(Image image,
                       Image icon,
                       VastTag vastTag,
                       String text,
                       String title,
                       String callToAction,
                       Rating starRating,
                       AdChoice adChoice) {
            this.image = image;
            this.icon = icon;
            this.vastTag = vastTag;
            this.text = text;
            this.title = title;
            this.callToAction = callToAction;
            this.starRating = starRating;
            this.adChoice = adChoice;
        }

        public AdData.Builder newBuilder() {
            return new AdData.Builder(this);
        }

        /**
         * Built only through its Builder, which guarantees a non-null icon and a non-empty click
         * URL; the caption may be null.
         */
        public static class AdChoice implements com.belbelix.sdk.nativeassets.model.AdChoice {

            public final Image icon;

             public final String iconCaption;

            public final  String clickUrl;

            private AdChoice(Image icon, String iconCaption, String clickUrl) {
                this.icon = icon;
                this.iconCaption = iconCaption;
                this.clickUrl = clickUrl;
            }

            public AdData.AdChoice.Builder newBuilder() {
                return new AdData.AdChoice.Builder(this);
            }

            @Override
            public com.belbelix.sdk.nativeassets.model.Image getIcon() {
                return icon;
            }

            @Override
            public String getIconCaption() {
                return iconCaption;
            }

            @Override
            public String getClickUrl() {
                return clickUrl;
            }

            public static class Builder {

                private Image.Builder icon;

                private String iconCaption;

                private String clickUrl;

                public Builder() {

                }

                /**
                 * Relies on the icon being non-null, which AdChoice.Builder.build() ensures for
                 * every AdChoice it creates.
                 */
                public Builder(AdData.AdChoice adChoice) {
                    this.icon = adChoice.icon.newBuilder();
                    this.iconCaption = adChoice.iconCaption;
                    this.clickUrl = adChoice.clickUrl;
                }

                /**
                 * Reads "icon" as an image URL plus "iconCaption" and "clickUrl"; missing keys
                 * leave fields null.
                 */
                public Builder(JSONObject jsonObject) {
                    if (jsonObject.optString("icon", null) != null) {
                        this.icon = new  Image.Builder().setUrl(jsonObject.optString("icon", null));
                    }
                    this.iconCaption = jsonObject.optString("iconCaption", null);
                    this.clickUrl = jsonObject.optString("clickUrl", null);
                }

                public AdData.AdChoice.Builder setIcon(Setter<Image.Builder> imageSetter) {
                    if (this.icon == null) {
                        this.icon = new Image.Builder();
                    }
                    this.icon = imageSetter.set(this.icon);
                    return this;
                }

                public AdData.AdChoice.Builder setIconCaption(String iconCaption) {
                    this.iconCaption = iconCaption;
                    return this;
                }

                public AdData.AdChoice.Builder setClickUrl(String clickUrl) {
                    this.clickUrl = clickUrl;
                    return this;
                }

                /**
                 * Returns null unless the icon builds to an image (a URL or drawable) and the
                 * click URL is non-empty; for example an icon URL with no "clickUrl" gives no
                 * AdChoice.
                 */
                public AdData.AdChoice build() {
                    Image image = icon == null
                            ? null
                            : icon.build();

                    if (image == null) {
                        return null;
                    } else if (TextUtils.isEmpty(clickUrl)) {
                        return null;
                    }

                    return new AdData.AdChoice(image, iconCaption, clickUrl);
                }
            }
        }

        /**
         * Wraps the raw VAST XML string returned by getXml().
         */
        public static class VastTag implements com.belbelix.sdk.nativeassets.model.VastTag {

            public final String xml;

            private VastTag(String xml) {
                this.xml = xml;
            }

            public Builder newBuilder() {
                return new Builder(this);
            }

            @Override
            public String getXml() {
                return xml;
            }

            public static class Builder {

                private String xml;

                public Builder() {
                }

                public Builder(AdData.VastTag vastTag) {
                    this.xml = vastTag.xml;
                }

                public Builder setXml(String xml) {
                    this.xml = xml;
                    return this;
                }

                /**
                 * Empty or null XML yields null here; AdData.Builder.build() creates its VastTag
                 * without this check.
                 */
                public AdData.VastTag build() {
                    if (TextUtils.isEmpty(this.xml)) {
                        return null;
                    }
                    return new AdData.VastTag(xml);
                }
            }
        }

        /**
         * An image is known by its URL, its drawable, or both; size is optional.
         */
        public static class Image implements com.belbelix.sdk.nativeassets.model.Image {

            public final String url;

            public final Drawable drawable;

            public final SizePixels sizePixels;

            private Image(String url, Drawable drawable, SizePixels sizePixels) {
                this.url = url;
                this.drawable = drawable;
                this.sizePixels = sizePixels;
            }

            public AdData.Image.Builder newBuilder() {
                return new Builder(this);
            }

            @Override
            public String getUrl() {
                return url;
            }

            @Override
            public Drawable getDrawable() {
                return drawable;
            }

            /**
             * Returns -1 for width and height when no size was set, as the interface documents.
             */
            @Override
            public int getWidth() {
                return this.sizePixels != null
                        ? this.sizePixels.width
                        : -1;
            }

            @Override
            public int getHeight() {
                return this.sizePixels != null
                        ? this.sizePixels.height
                        : -1;
            }

            public static class Builder {

                private String url;

                private Drawable drawable;

                private SizePixels.Builder sizePixels;

                public Builder() {
                }

                /**
                 * Shares the same Drawable reference and copies the size into a new builder when
                 * present.
                 */
                public Builder(AdData.Image image) {
                    this.url = image.url;
                    this.drawable = image.drawable;
                    if (image.sizePixels != null) {
                        this.sizePixels = image.sizePixels.newBuilder();
                    }
                }

                public AdData.Image.Builder setUrl(String url) {
                    this.url = url;
                    return this;
                }

                public AdData.Image.Builder setDrawable(Drawable drawable) {
                    this.drawable = drawable;
                    return this;
                }

                public AdData.Image.Builder setSizePixels(SizePixels.Builder sizePixels) {
                    this.sizePixels = sizePixels;
                    return this;
                }

                /**
                 * Returns null only when there is neither a drawable nor a non-empty URL; a
                 * drawable with no URL is still a valid image.
                 */
                public AdData.Image build() {
                    if (drawable == null && TextUtils.isEmpty(url)) {
                        return null;
                    }

                    return new AdData.Image(
                            url,
                            drawable,
                            sizePixels == null ? null : sizePixels.build()
                    );
                }
            }

            /**
             * Width and height in pixels; built only when both are known.
             */
            public static final class SizePixels {

                public final int width;

                public final int height;

                SizePixels(int width, int height) {
                    this.width = width;
                    this.height = height;
                }

                /**
                 * Divides width by height in floating point, so 300 by 250 gives 1.2; a zero
                 * height returns 1.0 instead of dividing by zero.
                 */
                public float getAspectRatio() {
                    return height != 0 ? width * 1.0f / height : 1.0f;
                }

                public SizePixels.Builder newBuilder() {
                    return new Builder(this);
                }

                public static class Builder {

                    /**
                     * Boxed so that "not set" can be told apart from zero.
                     */
                    private Integer width;
                    private Integer height;

                    public Builder() {

                    }

                    private Builder(SizePixels sizePixels) {
                        this.width = sizePixels.width;
                        this.height = sizePixels.height;
                    }

                    public SizePixels.Builder setWidth(Integer width) {
                        this.width = width;
                        return this;
                    }

                    public SizePixels.Builder setHeight(Integer height) {
                        this.height = height;
                        return this;
                    }

                    /**
                     * Yields null if either dimension is unset, which makes the image report -1
                     * for both sizes.
                     */
                    public SizePixels build() {
                        if (width == null) {
                            return null;
                        }
                        if (height == null) {
                            return null;
                        }

                        return new SizePixels(width, height);
                    }
                }
            }
        }

        /**
         * Holds a value and the scale it is measured against.
         */
        public static class Rating implements com.belbelix.sdk.nativeassets.model.Rating {

            public final double value;

            public final double scale;

            private Rating(double value, double scale) {
                this.value = value;
                this.scale = scale;
            }

            public AdData.Rating.Builder newBuilder() {
                return new AdData.Rating.Builder(this);
            }

            @Override
            public double getScale() {
                return scale;
            }

            @Override
            public double getValue() {
                return value;
            }

            public static class Builder {

                private Double value;
                private Double scale;

                private Builder(AdData.Rating rating) {
                    this.value = rating.value;
                    this.scale = rating.scale;
                }

                public Builder() {
                }

                public AdData.Rating.Builder setValue(Double value) {
                    this.value = value;
                    return this;
                }

                public AdData.Rating.Builder setScale(Double scale) {
                    this.scale = scale;
                    return this;
                }

                /**
                 * A missing value yields no rating at all, while a missing scale is defaulted
                 * below.
                 */
                public AdData.Rating build() {
                    if (value == null) {
                        return null;
                    }

                    // Defaults the scale to 5; this writes the builder field, so later builds from
                    // the same builder keep 5. For example value 4.5 with no scale builds
                    // Rating(4.5, 5.0).
                    if (scale == null) {
                        scale = 5.d;
                    }

                    return new AdData.Rating(value, scale);
                }
            }
        }

        /**
         * Stores nested builders rather than values, so each part is validated only when build()
         * runs.
         */
        public static class Builder {

            private Image.Builder image;

            private Image.Builder icon;

            private String vastXml;

            private String text;

            private String title;

            private String callToAction;

            private Rating.Builder starRating;

            private AdChoice.Builder adChoice;

            public Builder() {
            }

            /**
             * Copies each present part back into a builder; the VAST tag is kept only as its XML
             * string.
             */
            public Builder(AdData adData) {
                this.image = adData.image == null ? null : adData.image.newBuilder();
                this.icon = adData.icon == null ? null : adData.icon.newBuilder();
                this.vastXml = adData.vastTag == null ? null : adData.vastTag.xml;
                this.text = adData.text;
                this.title = adData.title;
                this.callToAction = adData.callToAction;
                this.starRating = adData.starRating == null ? null : adData.starRating.newBuilder();
                this.adChoice = adData.adChoice != null ? adData.adChoice.newBuilder() : null;
            }

            /**
             * Maps "image" and "icon" to image URLs, and "vasttag", "text", "title" and
             * "callToActionTitle" to strings; missing keys leave fields null.
             */
            public Builder(JSONObject jsonObject){
                if (jsonObject.optString("image", null) != null) {
                    this.image = new  Image.Builder().setUrl(jsonObject.optString("image", null));
                }
                if (jsonObject.optString("icon", null) != null) {
                    this.icon = new  Image.Builder().setUrl(jsonObject.optString("icon", null));
                }
                this.vastXml = jsonObject.optString("vasttag", null);
                this.text = jsonObject.optString("text", null);
                this.title = jsonObject.optString("title", null);
                this.callToAction = jsonObject.optString("callToActionTitle", null);
                // A missing or non-numeric "starRating" returns the -1 default and is skipped, so
                // a rating of exactly -1 is also treated as absent; the value is read again once
                // it is known to be numeric.
                if (jsonObject.optDouble("starRating", -1) != -1) {
                    this.starRating = new Rating.Builder().setValue(jsonObject.optDouble("starRating"));
                }
            }

            /**
             * Starts from an empty image builder if needed; the builder returned by the setter
             * replaces the held one, so returning null removes the image.
             */
            public AdData.Builder setImage(com.belbelix.sdk.nativeassets.model.NativeAdData.Setter<Image.Builder> imageSetter) {
                if (this.image == null) {
                    this.image = new Image.Builder();
                }
                this.image = imageSetter.set(this.image);
                return this;
            }

            public AdData.Builder setIcon(com.belbelix.sdk.nativeassets.model.NativeAdData.Setter<Image.Builder> iconImageSetter) {
                if (this.icon == null) {
                    this.icon = new Image.Builder();
                }
                this.icon = iconImageSetter.set(this.icon);
                return this;
            }

            public AdData.Builder setVastXml(String vastXml) {
                this.vastXml = vastXml;
                return this;
            }

            public AdData.Builder setText(String text) {
                this.text = text;
                return this;
            }

            public AdData.Builder setTitle(String title) {
                this.title = title;
                return this;
            }

            public AdData.Builder setCallToAction(String callToAction) {
                this.callToAction = callToAction;
                return this;
            }

            public AdData.Builder setStarRating(com.belbelix.sdk.nativeassets.model.NativeAdData.Setter<Rating.Builder> starRatingSetter) {
                if (this.starRating == null) {
                    this.starRating = new Rating.Builder();
                }
                this.starRating = starRatingSetter.set(this.starRating);
                return this;
            }

            public AdData.Builder setAdChoice(AdChoice.Builder adChoice) {
                this.adChoice = adChoice;
                return this;
            }

            /**
             * Same pattern as the other Setter overloads: creates an empty AdChoice builder if
             * none exists, then keeps whatever the setter returns.
             */
            public AdData.Builder setAdChoice(com.belbelix.sdk.nativeassets.model.NativeAdData.Setter<AdChoice.Builder> adChoiceSetter) {
                if (this.adChoice == null) {
                    this.adChoice = new AdChoice.Builder();
                }
                this.adChoice = adChoiceSetter.set(this.adChoice);
                return this;
            }

            /**
             * Always returns an AdData, even when every part is null; any VAST string that is
             * non-null, including an empty one, becomes a VastTag here.
             */
            public AdData build() {
                return new AdData(
                        image == null ? null : image.build(),
                        icon == null ? null : icon.build(),
                        vastXml == null ? null : new VastTag(vastXml),
                        text, title,
                        callToAction,
                        starRating == null ? null : starRating.build(),
                        adChoice == null ? null : adChoice.build()
                );
            }
        }
    }

    /**
     * Receives the current builder and returns the builder to keep, which may be the same one
     * after edits, a replacement, or null.
     */
    public interface Setter<T> {

        T set(T setter);
    }
}
