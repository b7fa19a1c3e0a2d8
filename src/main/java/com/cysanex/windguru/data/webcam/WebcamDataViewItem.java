/*
 * Wraps one webcam record (a WebcamJson tree) as a list item whose view type says how the row is
 * shown. Factory methods build the item for each case: an add row, a row rebuilt from stored
 * columns, a row straight from parsed JSON, a not-found marker, or a title row that carries a spot
 * location. All getters read through the shared webcamJson field and guard the nested objects that
 * may be null. Equality uses the webcam id, and the natural order puts items without an image
 * first and then the newest image update first.
 */
package com.cysanex.windguru.data.webcam;

import android.location.Location;
import android.view.View;

import com.cysanex.windguru.data.TitleViewItem;
import com.cysanex.windguru.data.webcam.json.WebcamJson;
import com.cysanex.windguru.data.webcam.json.WebcamJsonImageUrls;
import com.cysanex.windguru.data.webcam.json.WebcamJsonImages;
import com.cysanex.windguru.data.webcam.json.WebcamJsonLocation;
import com.cysanex.windguru.data.webcam.json.WebcamJsonUrl;
import com.cysanex.windguru.data.webcam.json.WebcamJsonUrls;

public class WebcamDataViewItem extends TitleViewItem
    implements Comparable<WebcamDataViewItem> {

  public static final int ADD_EXPAND_COLLAPSE_STATE_EXPANDED = 0;

  public static final int ADD_EXPAND_COLLAPSE_STATE_COLLAPSED = 1;

  public static final int ADD_EXPAND_COLLAPSE_STATE_ADD_ONLY = 2;

  public static final int VIEW_TYPE_DATA = 0x1;

  public static final int VIEW_TYPE_ADD = 0x2;

  /**
   * 0x3 is the bitwise OR of VIEW_TYPE_DATA (0x1) and VIEW_TYPE_ADD (0x2).
   */
  public static final int VIEW_TYPE_DATA_WITH_ADD_EXPAND_COLLAPSE = 0x3;

  /**
   * Sentinel id that newNotFound puts in an otherwise empty WebcamJson.
   */
  public static final int WEBCAM_NOT_FOUND_ID = -11;

  public static final int VIEW_TYPE_DATA_JSON_ONLY = 0x4;

  /**
   * webcamJson stays null here, so only the title id, title and view type are set.
   */
  public static final WebcamDataViewItem newAdd(final int titleId,
      final String title) {
    final WebcamDataViewItem item = new WebcamDataViewItem(titleId, title,
        VIEW_TYPE_ADD);
    return item;
  }

  public static final WebcamDataViewItem newForDb(final int titleId,
      final String title, final int id, final String webcamTitle,
      final String urlImage, final String urlFull, final int latitudeE6,
      final int longitudeE6, final long utcTimestampInSec) {
    final WebcamDataViewItem item = new WebcamDataViewItem(titleId, title,
        VIEW_TYPE_DATA);

    // JSON initialization
    item.webcamJson = new WebcamJson();
    item.webcamJson.id = id;
    item.webcamJson.title = webcamTitle;
    item.webcamJson.image = new WebcamJsonImages();
    item.webcamJson.image.current = new WebcamJsonImageUrls();
    // The thumbnail URL is stored as given; getCurrentUrlImage rewrites it to the original size
    // when read.
    item.webcamJson.image.current.thumbnail = urlImage;
    item.webcamJson.image.update = utcTimestampInSec;
    item.webcamJson.location = new WebcamJsonLocation();
    // Turns the integer micro-degree columns into degrees, for example 45500000 / 1E6 = 45.5.
    item.webcamJson.location.longitude = longitudeE6 / 1E6;
    item.webcamJson.location.latitude = latitudeE6 / 1E6;
    item.webcamJson.url = new WebcamJsonUrls();
    item.webcamJson.url.current = new WebcamJsonUrl();
    item.webcamJson.url.current.mobile = urlFull;

    return item;
  }

  public static final WebcamDataViewItem newJsonOnly(final WebcamJson webcamJson) {
    // Title id -1 and a null title: the row is driven by the JSON alone.
    final WebcamDataViewItem item = new WebcamDataViewItem(-1, null,
        VIEW_TYPE_DATA_JSON_ONLY);
    item.webcamJson = webcamJson;
    return item;
  }

  public static final WebcamDataViewItem newNotFound() {
    final WebcamDataViewItem item = new WebcamDataViewItem(-1, null,
        VIEW_TYPE_DATA);
    // Only the id is set, so the null-guarded getters return null or 0 for this item.
    item.webcamJson = new WebcamJson();
    item.webcamJson.id = WEBCAM_NOT_FOUND_ID;
    return item;
  }

  public static final WebcamDataViewItem newTitle(final int id,
      final String title, final Location spotLocation) {
    // View type -1 and no webcamJson: this item carries only its title data and the spot location.
    final WebcamDataViewItem item = new WebcamDataViewItem(id, title, -1);
    item.spotLocation = spotLocation;

    return item;
  }

  public WebcamJson webcamJson;

  public int addExpandCollapseState;

  public View dropDownAnchorView;

  public Location spotLocation;

  public WebcamDataViewItem(final int id, final String title,
      final int viewTypeData) {
    super(id, title, viewTypeData);
  }

  @Override
  public boolean equals(final Object o) {
    // Only webcam ids are compared, never title or view type; the argument is cast without a type
    // check, so it must be a WebcamDataViewItem whose webcamJson is set.
    final WebcamDataViewItem item = (WebcamDataViewItem) o;
    return this.webcamJson.id == item.webcamJson.id;
  }

  /**
   * @return The current image URL at original resolution, or null.
   */
  public String getCurrentUrlImage() {
    String urlImage = null;

    if (this.webcamJson.image != null
        && this.webcamJson.image.current != null
        && this.webcamJson.image.current.thumbnail != null) {

      urlImage = this.webcamJson.image.current.thumbnail;

      // Convert to a size with a better resolution
      urlImage = urlImage.replace("/thumbnail/", "/original/");
    }

    return urlImage;
  }

  public String getDaylightUrlThumbnail() {
    String thumbnail = null;

    if (this.webcamJson.image != null
        && this.webcamJson.image.daylight != null) {
      thumbnail = this.webcamJson.image.daylight.thumbnail;
    }

    return thumbnail;
  }

  public int getId() {
    return this.webcamJson.id;
  }

  public int getLatitudeE6() {
    // The cast truncates toward zero instead of rounding, so it gives the inverse of the division
    // in newForDb only when the product is exact.
    return (int) (1E6 * this.webcamJson.location.latitude);
  }

  public int getLongitudeE6() {
    return (int) (1E6 * this.webcamJson.location.longitude);
  }

  public String getStatus() {
    return this.webcamJson.status;
  }

  public String getTitle() {
    return this.webcamJson.title;
  }

  public String getUrlExternal() {
    String urlExternal = null;

    if (this.webcamJson.url != null
        && this.webcamJson.url.current != null) {
      urlExternal = this.webcamJson.url.current.mobile;
    }

    return urlExternal;
  }

  public long getUtcTimestampS() {
    // Returns 0 when there is no image object, the same value an image with no update time holds.
    return this.webcamJson.image != null ? this.webcamJson.image.update
        : 0L;
  }

  public void setWebcamJson(WebcamJson webcamJson) {
    this.webcamJson = webcamJson;
  }

  @Override
  public int compareTo(WebcamDataViewItem another) {
    int result = 0;

    // Items with no image sort before items that have one. Otherwise a later update sorts first:
    // with this = 100 and another = 200 the result is 1, so another comes first. Equal timestamps
    // give 0.
    if (this.webcamJson.image == null) {
      result = another.webcamJson.image == null ? 0 : -1;
    } else if (another.webcamJson.image == null) {
      result = 1;
    } else {
      long anotherUtcTimestampS = another.webcamJson.image.update;
      long thisUtcTimestampS = this.webcamJson.image.update;

      if (anotherUtcTimestampS != thisUtcTimestampS) {
        result = anotherUtcTimestampS >= thisUtcTimestampS ? 1 : -1;
      }
    }

    return result;
  }

}
