/*
 * Holds one advert description parsed from a JSON object: a success flag, media and click URLs,
 * position, style, a show flag and a value. fromJson is the only code that fills the fields. Only
 * the success flag, image URL, click URL and show flag have getters.
 */
package com.dream.luckynumber;

import org.json.JSONException;
import org.json.JSONObject;

public class AdvertDataModel {

    private boolean mIsSuccess;
    private String mvideo_url;
    private String mimg_url;
    private String mclick_url;
    private String mad_position;
    private String mad_style;
    private boolean mshow_advert;
    private String mvalue;

    /**
     * Reads all eight keys in order. If any key is absent or cannot be converted, the
     * JSONException is printed and null is returned, so callers must handle null rather than a
     * partly filled model.
     */
    public static AdvertDataModel fromJson(JSONObject data) {

        try {
            AdvertDataModel advertDataModel = new AdvertDataModel();

            advertDataModel.mIsSuccess = data.getBoolean("IsSuccess");
            advertDataModel.mvideo_url = data.getString("video_url");
            advertDataModel.mimg_url = data.getString("img_url");
            advertDataModel.mclick_url = data.getString("click_url");
            advertDataModel.mad_position = data.getString("ad_position");
            advertDataModel.mad_style = data.getString("ad_style");
            advertDataModel.mshow_advert = data.getBoolean("show_advert");
            advertDataModel.mvalue = data.getString("value");


            return advertDataModel;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public boolean getmIsSuccess() {
        return mIsSuccess;
    }

    public String getMimg_url() {
        return mimg_url;
    }

    public String getMclick_url() {
        return mclick_url;
    }

    public boolean isMshow_advert() {
        return mshow_advert;
    }
}
