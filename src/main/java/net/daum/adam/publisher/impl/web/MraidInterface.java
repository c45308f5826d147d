package net.daum.adam.publisher.impl.web;

import org.json.JSONException;
import org.json.JSONObject;

public interface MraidInterface {
	
	String VERSION = "2.0";

	void setDimensions(int width, int height);
	void setContentUrl(String contentUrl);
	void reportError(String msg, String action);
	String getSdkVersion();

	JSONObject getOrientationProperties();
	void setOrientationProperties(JSONObject jsonObject);

	JSONObject getExpandProperties();
	void setExpandProperties(JSONObject jsonObject);
	
	void setResizeProperties(JSONObject jsonObject) ;
    void resize () ;
    
    void expand () throws JSONException;
		    
    void setVisible(boolean visible) throws JSONException;
    void setViewState(ViewState state) throws JSONException;
    ViewState getViewState() ;

    public PlacementType getPlacementType ();

    void openUrl(String url);
	void playVideo(String url);	

	boolean isViewable();
	void hide();
	void close();

	void setUseCustomClose(boolean useCustom);

	void createCalendarEvent(JSONObject paramsObj);

	boolean isFeatureSupported(String feature);

	JSONObject getCurrentPosition();
	JSONObject getDefaultPosition();
	JSONObject getScreenSize();
	JSONObject getMaxSize();
	
	static public enum PlacementType {
		INLINE,
		INTERSTITIAL;
		
		@Override
		final public String toString() {
			return name().toLowerCase();
		}
		
		final public boolean isInterstitial() {
			return (compareTo(INTERSTITIAL) == 0);
		}
	};

	static public enum ViewState {
		LOADING,
		DEFAULT,
		EXPANDED,
		RESIZED,
		HIDDEN;
		
		final public boolean isLoading()		{ return (compareTo(LOADING) == 0);	}
		final public boolean isDefault()		{ return (compareTo(DEFAULT) == 0);	}
		final public boolean isResized()		{ return (compareTo(RESIZED) == 0);	}
		final public boolean isHidden()			{ return (compareTo(HIDDEN) == 0); }
		final public boolean isExpanded()		{ return (compareTo(EXPANDED) == 0); }
				
		@Override
		final public String toString() {
			return name().toLowerCase();
		}
		
	};
	
	static public enum MraidFeature {
		sms,
		tel,
		calendar,
		storePicture,
		inlineVideo;
		
		static public MraidFeature fromName(String name) {
			MraidFeature feature = null;
			if (name.compareTo(sms.toString()) == 0) feature = sms;
            if (name.compareTo(tel.toString()) == 0) feature = tel;
            if (name.compareTo(calendar.toString()) == 0) feature = calendar;
            if (name.compareTo(storePicture.toString()) == 0) feature = storePicture;
            if (name.compareTo(inlineVideo.toString()) == 0) feature = inlineVideo;
            return feature;
		}
	};
}
